/*
 * Gathers tab icon, banner and logo urls from each column's posters, keyed by column code, then
 * preloads a selected/unselected drawable pair for every column that has both a banner and a logo.
 * cachePosters must run for the columns before loadTabIcons, which hands preloadDrawables to
 * TaskRunner. That background pass fetches images through Glide, fills tabDrawables, sets loaded
 * and posts a sticky RefreshTableTitleEvent. Lookups turn a localized tab title into a category
 * code through string resources and AppConfig, and read the maps with that code.
 */
package com.module.util

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.core.layout.TaskRunner
import com.module.R
import com.module.bean.ColumnPosterBean
import com.module.codeprop.AppConfig
import com.module.event.RefreshTableTitleEvent
import com.module.view.SelectorDrawable
import com.rentarex.AppInitializer
import com.rentarex.result.ChildColumn
import com.rentarex.result.PosterList
import com.rentarex.rx.isStringNotEmpty
import org.greenrobot.eventbus.EventBus

/**
 * Collects the per-tab icon urls from a column's poster data and preloads
 * the tab drawables for the table title.
 */
object TabIconCache {
    private val logTag = javaClass.simpleName

    // categoryCode -> tab icon url
    private val tabIconUrls = HashMap<String, String>()

    // categoryCode -> banner url
    private val tabBannerUrls = HashMap<String, String>()

    // categoryCode -> column id with its logo and banner urls
    private val tabIcons = HashMap<String, ColumnPosterBean>()

    // Loaded drawables: categoryCode -> SelectorDrawable (with selected/unselected states)
    private val tabDrawables = HashMap<String, SelectorDrawable>()

    /**
     * Set only at the end of preloadDrawables, even if no drawable loaded; getTabDrawable returns
     * null until then.
     */
    private var loaded = false

    /**
     * For each poster type, a later matching poster overwrites an earlier one. A column with a
     * banner but no logo still lands in tabBannerUrls, but not in tabIcons.
     */
    fun cachePosters(column: ChildColumn) {
        val posters = column.posterList
        if ((posters?.size ?: 0) > 0) {
            var bannerUrl = ""
            var logoUrl = ""
            // The size check above means posters is non-null here.
            for (poster in posters!!) {
                if (poster.fileType == PosterTypes.FileType.TabIconType.getValue() && isStringNotEmpty(poster.fileUrl)) {
                    tabIconUrls[column.code] = poster.fileUrl
                } else if (poster.fileType == PosterTypes.FileType.BannerType.getValue() && isStringNotEmpty(poster.fileUrl)) {
                    tabBannerUrls[column.code] = poster.fileUrl
                    bannerUrl = poster.fileUrl
                } else if (poster.fileType == PosterTypes.FileType.LogoType.getValue() && isStringNotEmpty(poster.fileUrl)) {
                    logoUrl = poster.fileUrl
                }
            }
            // Both urls needed for the selected/unselected drawable swap
            if (bannerUrl.isNotEmpty() && logoUrl.isNotEmpty()) {
                // preloadDrawables later reads bean.iconUrl for the selected state and
                // bean.logoUrl for the unselected one.
                tabIcons[column.code] = ColumnPosterBean(column.id, logoUrl, bannerUrl)
            }
        }
    }

    /** Starts the background preload of tab drawables if any icons were collected. */
    fun loadTabIcons() {
        if (tabIcons.isNotEmpty()) {
            // When no column had both urls, nothing runs, so loaded stays false and getTabDrawable
            // keeps returning null.
            TaskRunner.execute("load tab icon", { preloadDrawables() }, false)
        }
    }

    private fun preloadDrawables() {
        for ((code, bean) in tabIcons) {
            try {
                // loadDrawable returns null on failure, so a pair with one missing image is
                // skipped rather than half-built.
                val selected = loadDrawable(bean.iconUrl)
                val unselected = loadDrawable(bean.logoUrl)
                if (selected != null && unselected != null) {
                    // Argument order is unselected first, then selected.
                    tabDrawables[code] = SelectorDrawable(unselected, selected)
                }
            } catch (e: Exception) {
                // skip icons that fail to load
            }
        }
        loaded = true
        if (tabDrawables.isNotEmpty()) {
            // Sticky, so a title subscriber that registers after the preload still gets the
            // refresh.
            EventBus.getDefault().postSticky(RefreshTableTitleEvent())
        }
    }

    /** Synchronously loads a drawable from a url (blocks; must be called off main thread). */
    fun loadDrawable(url: String): Drawable? {
        return try {
            // submit() with no size requests the original dimensions; DATA keeps the fetched
            // source bytes in Glide's disk cache.
            val target = Glide.with(AppInitializer.AppContext.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .submit()
            // get() blocks until the image arrives; any load error or interruption becomes null in
            // the catch below.
            target.get() as Drawable
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the url of the first poster whose fileType equals type, or null for a null list or
     * no match.
     */
    fun findPosterUrl(list: List<PosterList>?, type: String): String? {
        if (list == null) return null
        for (poster in list) {
            if (type == poster.fileType) return poster.fileUrl
        }
        return null
    }

    fun getIconUrl(code: String): String = tabIconUrls[code] ?: ""

    /**
     * Returns null before the preload finishes, and for titles or codes with no loaded pair.
     */
    fun getTabDrawable(context: Context, title: String): SelectorDrawable? {
        return if (loaded) {
            tabDrawables[categoryCodeFor(context, title)]
        } else {
            null
        }
    }

    fun getTabIconUrlForTitle(title: String, context: android.content.Context): String {
        return getIconUrl(categoryCodeFor(context, title))
    }

    /**
     * Compares the title with each localized string in order; the first match wins, and an
     * unmatched title gives "".
     */
    private fun categoryCodeFor(context: android.content.Context, title: String): String {
        return when (title) {
            context.resources.getString(R.string.home_category_live) -> AppConfig.getLiveCode()
            context.resources.getString(R.string.home_category_match) -> AppConfig.getMatchCode()
            context.resources.getString(R.string.home_category_featured) -> AppConfig.getFeaturedCode()
            context.resources.getString(R.string.home_category_movies) -> AppConfig.getMoviesCode()
            context.resources.getString(R.string.home_category_series) -> AppConfig.getSeriesCode()
            context.resources.getString(R.string.home_category_kids) -> AppConfig.getKidsCode()
            context.resources.getString(R.string.home_category_anime) -> AppConfig.getAnimeCode()
            context.resources.getString(R.string.home_category_showtime) -> AppConfig.getShowtimeCode()
            context.resources.getString(R.string.home_category_free) -> AppConfig.getFreeCode()
            context.resources.getString(R.string.home_category_uhd) -> AppConfig.getUhdCode()
            else -> ""
        }
    }
}
