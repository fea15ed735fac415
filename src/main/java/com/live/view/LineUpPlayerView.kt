/*
 * Shows one lineup player as a number badge styled by team, a name, and a photo loaded through
 * PosterLoader with a default image as fallback. Call setTeamType before bindPlayer, since
 * bindPlayer reads the stored type to choose the badge colour and background.
 */
package com.live.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.live.R
import com.module.util.PosterLoader
import com.rentarex.rx.isStringEmpty
import com.zhy.autolayout.AutoFrameLayout
import com.zhy.autolayout.utils.AutoUtils

class LineUpPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AutoFrameLayout(context, attrs, defStyle) {

    /**
     * Defaults to the visiting style until setTeamType is called.
     */
    private var teamType = TYPE_VISIT

    init {
        // Clipping is turned off so children may draw outside this view's bounds and padding.
        setClipToPadding(false)
        setClipChildren(false)
        LayoutInflater.from(context).inflate(R.layout.layout_line_up_player, this)
    }

    fun setTeamType(type: Int) {
        teamType = type
    }

    fun bindPlayer(no: String, name: String, photo: String?) {
        // A type other than TYPE_VISIT or TYPE_HOME leaves the badge colours from the previous
        // bind or the layout unchanged.
        if (teamType == TYPE_VISIT) {
            findViewById<TextView>(R.id.mPlayerNo).setTextColor(resources.getColor(R.color.color_font_main))
            findViewById<TextView>(R.id.mPlayerNo).setBackgroundResource(R.drawable.bg_visit_player_no)
        } else if (teamType == TYPE_HOME) {
            findViewById<TextView>(R.id.mPlayerNo).setTextColor(resources.getColor(R.color.color_1a1a1a))
            findViewById<TextView>(R.id.mPlayerNo).setBackgroundResource(R.drawable.bg_home_player_no)
        }
        findViewById<TextView>(R.id.mPlayerNo).text = no
        findViewById<TextView>(R.id.mPlayerName).text = name
        // An empty photo shows the default drawable directly; otherwise the same drawable serves
        // as the placeholder while the image loads with a corner radius scaled from 40 by
        // AutoUtils.
        if (isStringEmpty(photo)) {
            findViewById<ImageView>(R.id.mIvPlayer).setImageResource(R.drawable.ic_line_up_player_default)
        } else {
            PosterLoader.loadImage(
                url = photo!!,
                imageView = findViewById<ImageView>(R.id.mIvPlayer),
                context = context,
                placeholder = R.drawable.ic_line_up_player_default,
                radius = AutoUtils.getPercentWidthSize(40)
            )
        }

    }

    companion object {
        val TYPE_VISIT = 0
        val TYPE_HOME = 1
    }
}
