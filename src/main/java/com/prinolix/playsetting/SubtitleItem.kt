/*
 * An entry of view type 3 that wraps the subtitle data list.
 */
package com.prinolix.playsetting

import com.module.playsetting.model.ViewTypeProvider
import com.rentarex.bean.SubTitleItemData

class SubtitleItem(val subTitleDatas:List<SubTitleItemData>) : ViewTypeProvider {
    override fun getViewType(): Int {
        return 3
    }
}
