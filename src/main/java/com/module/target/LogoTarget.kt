package com.module.target

import android.widget.ImageView
import com.bumptech.glide.request.target.DrawableImageViewTarget

/** Loads a team or channel logo into its ImageView. */
class LogoTarget(imageView: ImageView) : DrawableImageViewTarget(imageView)
