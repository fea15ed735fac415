/*
 * Loads banner images with Glide, using one placeholder drawable for both loading and error, and
 * skips loading when AdUtils reports the user as ad-free, leaving the ImageView unchanged.
 */
package com.prinolix.image

import android.content.Context
import android.widget.ImageView
import com.selrovex.AdUtils
import com.bumptech.glide.Glide
import com.core.layout.DrawableUtils
import com.prinolix.R
import com.youth.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    private val tag = "GlideImageLoader"
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        if (AdUtils.isAdFree(context)) return
        val drawable = DrawableUtils.getDrawable(context, R.drawable.bg_placehoder)
        Glide.with(context).load(path).placeholder(drawable).error(drawable).into(imageView)
    }
}
