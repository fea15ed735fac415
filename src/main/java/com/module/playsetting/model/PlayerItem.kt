/*
 * Holds strings that PlayerHolder binds, reported as view type 4.
 */
package com.module.playsetting.model

class PlayerItem : ViewTypeProvider {
    var items: ArrayList<String> = ArrayList()

    override fun getViewType() = 4
}
