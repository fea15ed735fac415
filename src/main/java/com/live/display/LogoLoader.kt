/*
 * Loads match and team logos into ImageViews through Glide, and shows a bundled default drawable
 * for an empty URL, while loading and on error. Each loader sends the image to a LogoTarget
 * wrapping the view, and the loaders differ only in which default appears for an empty URL.
 */
package com.live.display

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.live.R
import com.module.target.LogoTarget
import com.rentarex.result.ShelveMatch
import com.rentarex.rx.isStringEmpty

object LogoLoader {
    val instance: LogoLoader get() = this

    private val defaultMatch: ShelveMatch = ShelveMatch(null, "all", null, null)

    fun loadLogo(context: Context, imageView: ImageView, url: String?) {
        // An empty URL sets the drawable directly and returns, so no Glide request is made.
        if (isStringEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_match_logo_default)
            return
        }
        Glide.with(context).load(url).error(R.drawable.ic_match_logo_default).placeholder(R.drawable.ic_match_logo_default).into(LogoTarget(imageView))
    }

    fun loadLogoAlt(context: Context, imageView: ImageView, url: String?) {
        if (isStringEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_match_logo_default)
            return
        }
        Glide.with(context).load(url).error(R.drawable.ic_match_logo_default).placeholder(R.drawable.ic_match_logo_default).into(LogoTarget(imageView))
    }

    fun loadTeamLogo(context: Context, imageView: ImageView, url: String?) = loadLogo(context, imageView, url)

    /**
     * An empty URL shows the play-off default, but a pending or failed load still shows the
     * ordinary match logo default.
     */
    fun loadPlayOffLogo(context: Context, imageView: ImageView, url: String?) {
        if (isStringEmpty(url)) {
            imageView.setImageResource(R.drawable.ic_match_play_off_default)
            return
        }
        Glide.with(context).load(url).error(R.drawable.ic_match_logo_default).placeholder(R.drawable.ic_match_logo_default).into(LogoTarget(imageView))
    }
}
