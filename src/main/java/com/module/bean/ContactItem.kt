package com.module.bean

/** A feedback contact row: the label, then the contact. */
class ContactItem(val contact: String?, label: String) : TypeProvider {
    val text: String = label + (contact ?: "")

    override fun getType(): Int = 2
}
