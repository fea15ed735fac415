/*
 * An entry reporting view type 1 that holds only its title text.
 */
package com.prinolix.playsetting

import com.module.playsetting.model.ViewTypeProvider

class TitleItem(val title: String) : ViewTypeProvider {
    override fun getViewType(): Int {
        return 1
    }
}
