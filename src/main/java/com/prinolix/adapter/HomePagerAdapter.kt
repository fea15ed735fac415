/*
 * Supplies the home screen pages, pairing each fragment with the tab title at the same index.
 * updateData swaps both lists and notifies the pager, and getItemPosition returns POSITION_NONE,
 * so after each notify every existing page is treated as gone and fetched again through getItem.
 * getItemId gives each known category title, compared against the current localized strings, a
 * fixed id from 101 to 113, so that category keeps its id wherever it sits in the list. Any other
 * title falls back to its position. titles must be at least as long as fragments, because
 * getItemId indexes titles by each page position.
 */
package com.prinolix.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.module.adapter.TagPagerAdapter
import com.module.bean.TabBean
import com.module.ui.FocusFragment
import com.prinolix.R

class HomePagerAdapter(fm: FragmentManager, private val context: Context) : TagPagerAdapter(fm) {
    private val TAG: String = "HomePagerAdapter"
    private var fragments: MutableList<FocusFragment<*>> = ArrayList()
    private var titles: MutableList<TabBean> = ArrayList()
    /**
     * Returning POSITION_NONE for every page makes each notifyDataSetChanged rebuild all pages,
     * even ones that did not change.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Both lists are kept by reference rather than copied, so later changes the caller makes to
     * them are seen here.
     */
    fun updateData(list: ArrayList<FocusFragment<*>>, titles: MutableList<TabBean>) {
        this.fragments = list
        this.titles = titles
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * The comparison is exact string equality with resources resolved on each call, so a title in
     * another locale, or with different text, falls through to the position id.
     */
    override fun getItemId(position: Int): Long {
        val title = titles[position].titleStr
        if (title == context.resources.getString(R.string.home_category_live)) {
            return 101
        } else if (title == context.resources.getString(R.string.home_category_free)) {
            return 102
        } else if (title == context.resources.getString(R.string.home_category_movies)) {
            return 103
        } else if (title == context.resources.getString(R.string.home_category_series)) {
            return 104
        } else if (title == context.resources.getString(R.string.home_category_kids)) {
            return 105
        } else if (title == context.resources.getString(R.string.home_category_showtime)) {
            return 106
        } else if (title == context.resources.getString(R.string.home_category_ranking)) {
            return 107
        } else if (title == context.resources.getString(R.string.home_category_special)) {
            return 108
        } else if (title == context.resources.getString(R.string.home_category_personal)) {
            return 109
        } else if (title == context.resources.getString(R.string.home_category_featured)) {
            return 110
        } else if (title == context.resources.getString(R.string.home_category_match)) {
            return 111
        } else if (title == context.resources.getString(R.string.home_category_anime)) {
            return 112
        } else if (title == context.resources.getString(R.string.home_category_uhd)) {
            return 113
        } else {
            return position.toLong();
        }
    }
}
