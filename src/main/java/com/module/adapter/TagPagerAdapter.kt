/*
 * Extends FragmentPagerAdapter with a position-to-tag map filled on every instantiateItem call;
 * getItemPosition checks an item's tag against the stored values across all positions, not just
 * its own.
 */
package com.module.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 扩展FragmentPagerAdapter，记录已创建fragment的tag
 */
abstract class TagPagerAdapter(private val fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    private var tags = SparseArray<String>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // Re-instantiating a position overwrites its tag; tags of other positions stay, and
        // nothing is ever removed.
        tags.put(position, fragment.tag)
        return fragment
    }

    /**
     * 已记录tag的fragment沿用默认位置，否则返回POSITION_NONE
     */
    override fun getItemPosition(item: Any): Int {
        return if (tags.indexOfValue((item as Fragment).tag) > -1) {
            super.getItemPosition(item)
        } else {
            POSITION_NONE
        }
    }
}
