/*
 * An entry of view type 2 carrying a source, its index and the multiSource flag.
 */
package com.prinolix.playsetting

import com.module.bean.SourceBean
import com.module.playsetting.model.ViewTypeProvider

class SourceItem(val sourceBean: SourceBean, val index: Int, val multiSource: Boolean) : ViewTypeProvider {
    override fun getViewType(): Int {
        return 2
    }
}
