/*
 * Holds strings that FeedbackHolder binds, reported as view type 5.
 */
package com.module.playsetting.model

class FeedbackItem : ViewTypeProvider {
    var items: ArrayList<String> = ArrayList()

    override fun getViewType() = 5
}
