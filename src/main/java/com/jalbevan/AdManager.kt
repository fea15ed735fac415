package com.jalbevan

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.jalbevan.bean.AdInfo
import com.jalbevan.bean.AdInfoWrapper
import com.jalbevan.callback.AdLoadListener
import com.jalbevan.data.AdRepository
import com.jalbevan.listener.AdvertLoader
import com.selrovex.AdPositions

/**
 * Stand-in for the ad service client: there is no ad server here, so loading adverts finds none
 * and every position stays empty; the app's own code then takes its no-advert paths. Pictures of
 * adverts that are given are loaded into their views, and shows are counted.
 */
class AdManager private constructor() {

    fun getAds(context: Context?, position: String?, mediaType: String?, identity: String?): List<AdInfo> =
        AdManager.getAds(context, position, mediaType, identity)

    fun recordShown(adInfo: AdInfo) = markShown(adInfo)

    fun reportAdShow(context: Context?, source: String?, adId: String?) = AdManager.reportAdShow(context, source, adId)

    fun reportAdView(context: Context?, source: String?, adId: String?) = AdManager.reportAdShow(context, source, adId)

    fun loadImage(
        activityContext: Context, imageView: ImageView, adSource: String?, adInfo: AdInfo?,
        callback: (Boolean) -> Unit, loadType: Int = 0
    ) = AdManager.loadImage(activityContext, imageView, adSource, adInfo, callback)

    fun showAd(
        context: Context, imageView: ImageView, source: String?, adInfo: AdInfo?,
        onResult: (Boolean) -> Unit, placeholderRes: Int = Int.MIN_VALUE
    ) = showPauseAd(context, imageView, source, adInfo, onResult, placeholderRes)

    companion object {
        private const val TAG = "AdManager"

        @JvmField
        val instance = AdManager()

        private val handler by lazy { Handler(Looper.getMainLooper()) }

        /** Launch adverts. */
        @JvmStatic
        fun getAds(context: Context?, mediaType: String?): List<AdInfo> =
            AdRepository.getAds(AdPositions.launchAdPosition(), mediaType)

        fun getAds(context: Context?, position: String?, mediaType: String?, identity: String?): List<AdInfo> =
            AdRepository.getAds(position, mediaType)

        @JvmStatic
        fun loadAds(context: Context?, position: String?, mediaType: String?, identity: String?): List<AdInfo> =
            getAds(context, position, mediaType, identity)

        @JvmStatic
        fun loadAds(context: Context?, position: String?, identity: String?): List<AdInfo> =
            getAds(context, position, null, identity)

        @JvmStatic
        fun getAdList(context: Context?, position: String?, identity: String?): ArrayList<AdInfo> =
            ArrayList(getAds(context, position, null, identity))

        /** Asks the ad service for this device's adverts; with no service every position stays empty. */
        @JvmStatic
        fun loadAds(context: Context?, serial: String?, token: String?, loader: AdvertLoader?) {
            handler.post {
                for (position in AdPositions.all()) loader?.onAdTypeLoaded(position, false)
                loader?.onAdLoaded(false)
            }
        }

        /** The adverts of a player slot, each with the file its video is cached in. */
        @JvmStatic
        fun loadAd(context: Context?, slotId: String?, listener: AdLoadListener?, identity: String?) {
            val list = AdRepository.getAds(slotId, null).map { AdInfoWrapper(it, null) }
            handler.post { listener?.onAdLoaded(list) }
        }

        @JvmStatic
        fun markShown(adInfo: AdInfo) = AdRepository.markAsShown(adInfo)

        @JvmStatic fun markSelected(adInfo: AdInfo) = markShown(adInfo)
        @JvmStatic fun onAdSelected(adInfo: AdInfo) = markShown(adInfo)

        fun reportAdShow(context: Context?, source: String?, adId: String?) {
            Log.i(TAG, "shown: $source $adId")
        }

        @JvmStatic
        fun recordImpression(context: Context?, source: String?, adId: String?) = reportAdShow(context, source, adId)

        /** A poster advert was opened. */
        @JvmStatic
        fun showAd(context: Context?, description: String?, contentId: String?) = reportAdShow(context, description, contentId)

        /** Video adverts play from a cached file; with no ad service there is nothing to fetch. */
        @JvmStatic
        fun preloadVideo(context: Context?, source: String?, adId: String?) {
            Log.i(TAG, "no video to preload: $source $adId")
        }

        @JvmStatic
        fun loadImage(context: Context, imageView: ImageView, source: String?, adInfo: AdInfo?, callback: (Boolean) -> Unit) =
            showPauseAd(context, imageView, source, adInfo, callback)

        @JvmStatic
        fun loadAdImage(context: Context, imageView: ImageView, source: String?, adInfo: AdInfo?, onLoaded: (Boolean) -> Unit) =
            showPauseAd(context, imageView, source, adInfo, onLoaded)

        /** Loads the advert's picture into the view and tells whether it arrived. */
        @JvmStatic
        @JvmOverloads
        fun showPauseAd(
            context: Context, imageView: ImageView, source: String?, adInfo: AdInfo?,
            onResult: (Boolean) -> Unit, placeholderRes: Int = Int.MIN_VALUE
        ) {
            val url = adInfo?.url
            if (url.isNullOrEmpty()) return onResult(false)
            var request = Glide.with(context).load(url)
            if (placeholderRes != Int.MIN_VALUE) request = request.placeholder(placeholderRes)
            request.listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                    onResult(false)
                    return false
                }

                override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                    onResult(true)
                    return false
                }
            }).into(imageView)
        }
    }
}
