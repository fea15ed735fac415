/*
 * Audio strings under view type 2; assigning items copies into the same list and resets
 * selectedIndex.
 */
package com.module.playsetting.model

class AudioItem : ViewTypeProvider {
    var items: ArrayList<String> = ArrayList()
        set(value) {
            selectedIndex = 0
            this.items.clear()
            this.items.addAll(value)
        }
    private var selectedIndex: Int = 0

    override fun getViewType() = 2
}
