package com.module.playsetting.model

/**
 * The picture (video size) row, view type 3 like the ratio row.
 */
class PictureItem : ViewTypeProvider {
    override fun getViewType() = 3
}
