package com.module.codeprop

import android.util.Pair
import com.common.utils.config.ProductRegistry
import com.push.PushConfig
import com.rentarex.AppInitializer

/**
 * The portal's column and recommend codes, the web host, and local keys and type values. Callers
 * reach the same code under the names of their screens.
 *
 * Top columns: live (recommend), movies, series, kids, the four VOD tabs (featured, movies,
 * series, kids), special, topic, free, extra, mine. Recommend slots, in the order of
 * configKey01..41: featured 1-5, featured page 2 1-5, explore 1-5, movies 1-7, series 1-7,
 * kids 1-8, 4K 1-4.
 */
object AppConfig {
    val instance: AppConfig get() = this

    // the web pages (help, feedback, privacy) are served by the push host
    fun getHost(): String = PushConfig.getHost()
    fun getWebHost(): String = getHost()
    fun getFeedbackHost(): String = getHost()
    fun feedbackHost(): String = getHost()
    fun getAppId(): String = ProductRegistry.getAppId(AppInitializer.appContext)

    fun getLaunchCountKey(): String = "key_launch_count"
    fun getMergeKey(): String = "app_config"
    fun activeTypeKey(): String = "key_active_type"

    fun saveAreaPair(pair: Pair<String, String>) {
        Pref.areaInfo = pair
    }

    // top columns
    fun recommendCode(): String = "live"
    fun recommendColumnCode(): String = recommendCode()
    fun liveColumnCode(): String = recommendCode()
    fun iconCodeA(): String = "movies"
    fun iconCodeB(): String = "series"
    fun iconCodeC(): String = "kids"
    fun movieColumnCode(): String = iconCodeA()
    fun seriesColumnCode(): String = iconCodeB()
    fun kidsColumnCode(): String = iconCodeC()
    fun navColumnCode2(): String = iconCodeA()
    fun navColumnCode3(): String = iconCodeB()
    fun navColumnCode4(): String = iconCodeC()
    fun tabCodeA(): String = "tab_featured"
    fun tabCodeB(): String = "tab_movies"
    fun tabCodeC(): String = "tab_series"
    fun tabCodeD(): String = "tab_kids"
    fun featuredTabCode(): String = tabCodeA()
    fun movieTabCode(): String = tabCodeB()
    fun seriesTabCode(): String = tabCodeC()
    fun kidsTabCode(): String = tabCodeD()
    fun cachedColumnCode1(): String = tabCodeA()
    fun cachedColumnCode2(): String = tabCodeB()
    fun cachedColumnCode3(): String = tabCodeC()
    fun cachedColumnCode4(): String = tabCodeD()
    fun searchCode(): String = "special"
    fun specialColumnCode(): String = searchCode()
    fun topicCode(): String = "topic"
    fun topicColumnCode(): String = topicCode()
    fun freeColumnCode(): String = "free"
    fun extraTabCode(): String = "extra"
    fun extraColumnCode(): String = extraTabCode()
    fun mineColumnCode(): String = "mine"
    fun navColumnCode1(): String = mineColumnCode()

    // home tab icons, by the tab titles
    fun getLiveCode(): String = recommendCode()
    fun getMatchCode(): String = "match"
    fun getFeaturedCode(): String = tabCodeA()
    fun getMoviesCode(): String = tabCodeB()
    fun getSeriesCode(): String = tabCodeC()
    fun getKidsCode(): String = tabCodeD()
    fun getAnimeCode(): String = "anime"
    fun getShowtimeCode(): String = "showtime"
    fun getFreeCode(): String = freeColumnCode()
    fun getUhdCode(): String = "uhd"

    // the pages' codes, as their clicks report them
    fun getFeaturedEntrance(): String = tabCodeA()
    fun featuredContentType(): String = tabCodeA()
    fun exploreContentType(): String = "explore"
    fun moviesPageCode(): String = tabCodeB()
    fun seriesCategoryCode(): String = tabCodeC()
    fun kidsPageCode(): String = tabCodeD()
    fun uhdCategoryCode(): String = getUhdCode()

    // recommend slots
    private val slots: List<String> by lazy {
        (1..5).map { "featured_0$it" } + (1..5).map { "featured2_0$it" } + (1..5).map { "explore_0$it" } +
            (1..7).map { "movies_0$it" } + (1..7).map { "series_0$it" } + (1..8).map { "kids_0$it" } +
            (1..4).map { "uhd_0$it" }
    }
    private fun slot(index: Int): String = slots[index - 1]

    fun getFeaturedRecommendCode01() = slot(1)
    fun getFeaturedRecommendCode02() = slot(2)
    fun getFeaturedRecommendCode03() = slot(3)
    fun getFeaturedRecommendCode04() = slot(4)
    fun getFeaturedRecommendCode05() = slot(5)
    fun getFeaturedPath01() = "01"
    fun getFeaturedPath02() = "02"
    fun getFeaturedPath03() = "03"
    fun getFeaturedPath04() = "04"
    fun getFeaturedPath05() = "05"
    fun featuredRecommendCode1() = slot(6)
    fun featuredRecommendCode2() = slot(7)
    fun featuredRecommendCode3() = slot(8)
    fun featuredRecommendCode4() = slot(9)
    fun featuredRecommendCode5() = slot(10)
    fun exploreRecommendCode1() = slot(11)
    fun exploreRecommendCode2() = slot(12)
    fun exploreRecommendCode3() = slot(13)
    fun exploreRecommendCode4() = slot(14)
    fun exploreRecommendCode5() = slot(15)
    fun moviesRecommendCode01() = slot(16)
    fun moviesRecommendCode02() = slot(17)
    fun moviesRecommendCode03() = slot(18)
    fun moviesRecommendCode04() = slot(19)
    fun moviesRecommendCode05() = slot(20)
    fun moviesRecommendCode06() = slot(21)
    fun moviesRecommendCode07() = slot(22)
    fun seriesPosterCode01() = slot(23)
    fun seriesPosterCode02() = slot(24)
    fun seriesPosterCode03() = slot(25)
    fun seriesPosterCode04() = slot(26)
    fun seriesPosterCode05() = slot(27)
    fun seriesPosterCode06() = slot(28)
    fun seriesPosterCode07() = slot(29)
    fun kidsRecommendCode01() = slot(30)
    fun kidsRecommendCode02() = slot(31)
    fun kidsRecommendCode03() = slot(32)
    fun kidsRecommendCode04() = slot(33)
    fun kidsRecommendCode05() = slot(34)
    fun kidsRecommendCode06() = slot(35)
    fun kidsRecommendCode07() = slot(36)
    fun kidsRecommendCode08() = slot(37)
    fun uhdPosterCode01() = slot(38)
    fun uhdPosterCode02() = slot(39)
    fun uhdPosterCode03() = slot(40)
    fun uhdPosterCode04() = slot(41)
    fun configKey01() = slot(1)
    fun configKey02() = slot(2)
    fun configKey03() = slot(3)
    fun configKey04() = slot(4)
    fun configKey05() = slot(5)
    fun configKey06() = slot(6)
    fun configKey07() = slot(7)
    fun configKey08() = slot(8)
    fun configKey09() = slot(9)
    fun configKey10() = slot(10)
    fun configKey11() = slot(11)
    fun configKey12() = slot(12)
    fun configKey13() = slot(13)
    fun configKey14() = slot(14)
    fun configKey15() = slot(15)
    fun configKey16() = slot(16)
    fun configKey17() = slot(17)
    fun configKey18() = slot(18)
    fun configKey19() = slot(19)
    fun configKey20() = slot(20)
    fun configKey21() = slot(21)
    fun configKey22() = slot(22)
    fun configKey23() = slot(23)
    fun configKey24() = slot(24)
    fun configKey25() = slot(25)
    fun configKey26() = slot(26)
    fun configKey27() = slot(27)
    fun configKey28() = slot(28)
    fun configKey29() = slot(29)
    fun configKey30() = slot(30)
    fun configKey31() = slot(31)
    fun configKey32() = slot(32)
    fun configKey33() = slot(33)
    fun configKey34() = slot(34)
    fun configKey35() = slot(35)
    fun configKey36() = slot(36)
    fun configKey37() = slot(37)
    fun configKey38() = slot(38)
    fun configKey39() = slot(39)
    fun configKey40() = slot(40)
    fun configKey41() = slot(41)
    fun recommendCode01() = slot(1)
    fun recommendCode02() = slot(2)
    fun recommendCode03() = slot(3)
    fun recommendCode04() = slot(4)
    fun recommendCode05() = slot(5)
    fun recommendCode06() = slot(6)
    fun recommendCode07() = slot(7)
    fun recommendCode08() = slot(8)
    fun recommendCode09() = slot(9)
    fun recommendCode10() = slot(10)
    fun recommendCode11() = slot(11)
    fun recommendCode12() = slot(12)
    fun recommendCode13() = slot(13)
    fun recommendCode14() = slot(14)
    fun recommendCode15() = slot(15)
    fun recommendCode16() = slot(16)
    fun recommendCode17() = slot(17)
    fun recommendCode18() = slot(18)
    fun recommendCode19() = slot(19)
    fun recommendCode20() = slot(20)
    fun recommendCode21() = slot(21)
    fun recommendCode22() = slot(22)
    fun recommendCode23() = slot(23)
    fun recommendCode24() = slot(24)
    fun recommendCode25() = slot(25)
    fun recommendCode26() = slot(26)
    fun recommendCode27() = slot(27)
    fun recommendCode28() = slot(28)
    fun recommendCode29() = slot(29)
    fun recommendCode30() = slot(30)
    fun recommendCode31() = slot(31)
    fun recommendCode32() = slot(32)
    fun recommendCode33() = slot(33)
    fun recommendCode34() = slot(34)
    fun recommendCode35() = slot(35)
    fun recommendCode36() = slot(36)
    fun recommendCode37() = slot(37)
    fun recommendCode38() = slot(38)
    fun recommendCode39() = slot(39)
    fun recommendCode40() = slot(40)
    fun recommendCode41() = slot(41)

    // cache keys of the column data (RecommendCache)
    fun cacheKey(): String = recommendCode()
    fun getLiveColumnCacheKey(): String = recommendCode()
    fun currentColumnKey(): String = topicCode()

    // local type values: play records, topics, categories, the AV1 channels
    fun getTypeId(): Int = 1
    fun getVODTabType(): Int = 1
    fun getAlbumKey(): Int = 1
    fun getAlbumSourceType(): Int = 1
    fun getTopicType(): String = "3"
    fun topicAlbumType(): String = "3"
    fun getTopicAlbumType(): String = topicAlbumType()
    fun getCategoryType(): String = "0"
    fun defaultCategoryType(): String = "0"
    fun defaultVodType(): String = "0"
    fun getVideoTypeAlias(): String = "AV1"
    fun getChannelFilter(): String = "AV1"
    val specialVideoType: String get() = getVideoTypeAlias()
    val specialChannelName: String get() = getChannelFilter()
}
