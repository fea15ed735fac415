/*
 * Finds poster URLs in a list of typed entries and loads them with Glide into an ImageView or into
 * a View's background. URL lookups all go through findPosterUrl, run either on the caller's thread
 * or inside an RxJava Observable whose result then feeds a Glide load. The loadIntoView-style
 * entry points go through a dispatcher that picks a GIF or a static pipeline from the path's
 * extension, and a target from isBackground. Before building a request, every Glide load checks
 * isActivityDestroyed and returns early if the context leads to a destroyed Activity.
 * applyChannelPosters loads nothing; it copies the icon and poster URLs onto a Channel.
 */
package com.module.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.core.layout.RxSchedulers
import com.module.target.BackgroundTarget
import com.module.target.GifBackgroundTarget
import com.module.target.GifImageTarget
import com.rentarex.result.Channel
import com.rentarex.result.PosterList
import com.rentarex.rx.isListEmpty
import io.reactivex.Observable

/**
 * Holds no fields, so calls share no state and each load is independent of the others.
 */
object PosterLoader {
    //异步查找海报
    fun loadPosterAsync(
        list: List<PosterList>?,
        type: ImageType,
        imageView: ImageView?,
        context: Context,
        placeholder: Int,
        radius: Int = 0
    ) {
        // The lookup runs inside fromCallable and passes through the RxSchedulers.ioToMain
        // transformer before the subscriber touches the view; a failure in the lookup reaches only
        // the error callback, which prints the stack trace.
        Observable.fromCallable { findPosterUrl(list, type) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ url ->
                imageView?.let {
                    if (url != null) {
                        loadImage(
                            url, it,
                            context, placeholder, radius
                        )
                    }
                }
            }) { throwable: Throwable -> throwable.printStackTrace() }
    }

    fun loadPosterAsyncWithDrawable(
        list: List<PosterList>?,
        type: ImageType,
        imageView: ImageView?,
        context: Context,
        mDrawable: Drawable,
        radius: Int = 0
    ) {
        // Same flow as loadPosterAsync, but the placeholder is a Drawable instead of a resource
        // id.
        Observable.fromCallable { findPosterUrl(list, type) }
            .compose(RxSchedulers.ioToMain())
            .subscribe({ url ->
                imageView?.let {
                    if (url != null) {
                        loadImageWithDrawable(
                            url, it,
                            context, mDrawable, radius
                        )
                    }
                }
            }, { throwable: Throwable -> throwable.printStackTrace() })
    }

    // 加载图片到ImageView
    fun loadImage(
        url: String?,
        imageView: ImageView,
        context: Context,
        placeholder: Int,
        radius: Int = 0
    ) {

        // Glide refuses to start a load for a destroyed Activity, so the method returns before
        // Glide.with is called.
        if (isActivityDestroyed(context)){
            return
        }
        // 基础加载配置
        var requestBuilder = Glide.with(context)
            .load(url)
            .placeholder(placeholder)
            .error(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // 带圆角处理
        if (radius != 0) {
            // Only zero skips the transform here, unlike loadDrawable, which also requires radius
            // > 0.
            requestBuilder = requestBuilder.transform(RoundedCorners(radius))
        }

        // 执行加载
        requestBuilder.into(imageView)
    }

    // 加载图片到ImageView
    fun loadImageWithDrawable(
        url: String?,
        imageView: ImageView,
        context: Context,
        placeholderDrawable: Drawable,
        radius: Int = 0
    ) {
        if (isActivityDestroyed(context)){
            return
        }
        // 基础加载配置
        var requestBuilder = Glide.with(context)
            .load(url)
            .placeholder(placeholderDrawable)
            .error(placeholderDrawable)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // 带圆角处理
        if (radius != 0) {
            requestBuilder = requestBuilder.transform(RoundedCorners(radius))
        }

        // 执行加载
        requestBuilder.into(imageView)
    }

    /**
     * 构建加载配置
     * @param path 媒体文件路径
     * @param view 目标View
     * @param placeholder 占位图资源ID
     * @param radius 圆角半径（默认不圆角）
     * @param strategy 缓存策略（默认RESOURCE缓存）
     * @param loopCount GIF循环次数
     */
    fun loadIntoView(
        context: Context,
        path: String,
        view: View,
        placeholder: Int? = null,
        radius: Int? = null,
        strategy: DiskCacheStrategy = DiskCacheStrategy.RESOURCE,
        loopCount: Int = -1
    ) {
        // isBackground = true sends the result to the View's background through BackgroundTarget
        // or GifBackgroundTarget, so any View type works here.
        dispatchLoad(context, path, view, placeholder, radius, strategy, loopCount, isBackground = true)
    }

    fun loadIntoViewWithDrawable(
        context: Context,
        path: String,
        view: View,
        drawable: Drawable? = null,
        radius: Int? = null,
        strategy: DiskCacheStrategy = DiskCacheStrategy.RESOURCE,
        loopCount: Int = -1
    ) {
        // Uses the Drawable pipeline; it also always passes isBackground = true.
        dispatchLoadDrawable(context, path, view, drawable, radius, strategy, loopCount, isBackground = true)
    }

    /**
     * 按类型查找海报并加载
     * @param list 海报列表
     * @param type 媒体文件类型
     * @param imageView 目标ImageView
     * @param placeholder 占位图资源ID
     * @param radius 圆角半径（默认不圆角）
     * @param strategy 缓存策略（默认RESOURCE缓存）
     * @param loopCount GIF循环次数
     */
    fun loadPosterIntoView(
        context: Context,
        list: List<PosterList>?,
        type: ImageType,
        imageView: ImageView,
        placeholder: Int? = null,
        radius: Int? = null,
        strategy: DiskCacheStrategy = DiskCacheStrategy.RESOURCE,
        loopCount: Int = -1
    ) {
        // Unlike loadPosterAsync, the lookup runs on the calling thread. If nothing matches, the
        // empty path does not end in ".gif" and so takes the static branch.
        loadIntoImageView(context, findPosterUrl(list, type), imageView, placeholder, radius, strategy, loopCount)
    }

    fun loadIntoImageView(
        context: Context,
        path: String,
        imageView: ImageView,
        placeholder: Int? = null,
        radius: Int? = null,
        strategy: DiskCacheStrategy = DiskCacheStrategy.RESOURCE,
        loopCount: Int = -1
    ) {
        // isBackground = false lets the later view-as-ImageView casts succeed, because this
        // parameter is already typed ImageView.
        dispatchLoad(context, path, imageView, placeholder, radius, strategy, loopCount, isBackground = false)
    }

    private fun dispatchLoad(
        context: Context,
        path: String,
        view: View,
        placeholder: Int?,
        radius: Int?,
        strategy: DiskCacheStrategy,
        loopCount: Int,
        isBackground: Boolean
    ) {
        // The extension check is case-sensitive and looks at the very end of the string: "a/b.gif"
        // takes the GIF branch, but "a/b.GIF" and "a/b.gif?x=1" both go to the static loader.
        when {
            // The GIF branch takes no radius, so rounded corners are never applied to GIFs.
            path.endsWith(".gif") -> loadGif(context, path, view, placeholder, strategy, loopCount, isBackground)
            else -> loadDrawable(context, path, view, placeholder, radius, strategy, isBackground)
        }
    }

    private fun dispatchLoadDrawable(
        context: Context,
        path: String,
        view: View,
        drawable: Drawable?,
        radius: Int?,
        strategy: DiskCacheStrategy,
        loopCount: Int,
        isBackground: Boolean
    ) {
        when {
            path.endsWith(".gif") -> loadGifDrawable(context, path, view, drawable, strategy, loopCount, isBackground)
            else -> loadDrawableWithPlaceholder(context, path, view, drawable, radius, strategy, isBackground)
        }
    }

    private fun loadGif(
        context: Context,
        path: String,
        view: View,
        placeholder: Int?,
        strategy: DiskCacheStrategy,
        loopCount: Int,
        isBackground: Boolean
    ) {
        if (isActivityDestroyed(context)){
            return
        }
        // asGif makes Glide decode the data as an animated GIF; loopCount is handed unchanged to
        // the custom targets, which decide what it means.
        Glide.with(context)
            .asGif()
            .load(path).let { builder ->
                if (placeholder != null) builder.placeholder(placeholder).error(placeholder) else builder
            }
            .diskCacheStrategy(strategy)
            .apply {
                // apply hands back the builder itself, so the result of into is discarded; the
                // target alone carries the loaded GIF to the view.
                if (isBackground) {
                    into(GifBackgroundTarget(view, loopCount))
                } else {
                    into(GifImageTarget(view as ImageView, loopCount))
                }
            }
    }

    private fun loadGifDrawable(
        context: Context,
        path: String,
        view: View,
        drawable: Drawable?,
        strategy: DiskCacheStrategy,
        loopCount: Int,
        isBackground: Boolean
    ) {
        if (isActivityDestroyed(context)){
            return
        }
        // Mirrors loadGif, with a Drawable as placeholder and error image.
        Glide.with(context)
            .asGif()
            .load(path).let { builder ->
                if (drawable != null) builder.placeholder(drawable).error(drawable) else builder
            }
            .diskCacheStrategy(strategy)
            .apply {
                if (isBackground) {
                    into(GifBackgroundTarget(view, loopCount))
                } else {
                    into(GifImageTarget(view as ImageView, loopCount))
                }
            }
    }

    private fun loadDrawable(
        context: Context,
        path: String,
        view: View,
        placeholder: Int?,
        radius: Int?,
        strategy: DiskCacheStrategy,
        isBackground: Boolean
    ) {
        if (isActivityDestroyed(context)){
            return
        }
        // The placeholder is set before the transform, and the rounding is applied only for a
        // positive radius; null, 0 or a negative radius leaves corners square.
        Glide.with(context)
            .load(path).let { builder ->
                if (placeholder != null) builder.placeholder(placeholder).error(placeholder) else builder
            }
            .let { builder ->
                if (radius != null && radius > 0) builder.transform(RoundedCorners(radius)) else builder
            }
            .diskCacheStrategy(strategy)
            .apply {
                // BackgroundTarget puts the image on the View's background; the other branch loads
                // straight into the ImageView.
                if (isBackground) {
                    into(BackgroundTarget(view))
                } else {
                    into(view as ImageView)
                }
            }
    }

    private fun loadDrawableWithPlaceholder(
        context: Context,
        path: String,
        view: View,
        drawable: Drawable?,
        radius: Int?,
        strategy: DiskCacheStrategy,
        isBackground: Boolean
    ) {
        if (isActivityDestroyed(context)){
            return
        }
        // Mirrors loadDrawable, with a Drawable as placeholder and error image.
        Glide.with(context)
            .load(path).let { builder ->
                if (drawable != null) builder.placeholder(drawable).error(drawable) else builder
            }
            .let { builder ->
                if (radius != null && radius > 0) builder.transform(RoundedCorners(radius)) else builder
            }
            .diskCacheStrategy(strategy)
            .apply {
                if (isBackground) {
                    into(BackgroundTarget(view))
                } else {
                    into(view as ImageView)
                }
            }
    }


    /**
     * No diskCacheStrategy is set here, so Glide's default disk strategy applies instead of the
     * RESOURCE default used by the other loaders.
     */
    fun loadImageSimple(
        context: Context,
        url: String,
        view: ImageView,
        placeholder: Int?,
        radius: Int?
    ) {
        if (isActivityDestroyed(context)){
            return
        }
        Glide.with(context)
            .load(url)
            .let { builder ->
                if (placeholder != null) builder.placeholder(placeholder).error(placeholder) else builder
            }
            .let { builder ->
                if (radius != null && radius > 0) builder.transform(RoundedCorners(radius)) else builder
            }
            .into(view)
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity. An Application context
     * ends at a base context that is neither, so it gives false, and so does null. Activity is
     * tested first because an Activity is itself a ContextWrapper.
     */
    private fun isActivityDestroyed(context: Context?): Boolean {
        return when (context) {
            is Activity -> context.isDestroyed
            is ContextWrapper -> isActivityDestroyed(context.baseContext)
            else -> false
        }
    }

    /**
     * Returns the fileUrl of the first entry whose fileType matches type.label, ignoring case. A
     * null list, an empty list or no match all give an empty string, never null, so callers always
     * get a String.
     */
    // the loads and lookups above under the names callers use
    fun displayPosters(list: List<PosterList>?, type: ImageType, imageView: ImageView?, context: Context, drawable: Drawable, radius: Int = 0) =
        loadPosterAsyncWithDrawable(list, type, imageView, context, drawable, radius)

    /**
     * Same target as displayPosters; the overloads of loadPoster are told apart by a Drawable
     * versus an Int placeholder, and by context coming first.
     */
    fun loadPosters(list: List<PosterList>?, type: ImageType, imageView: ImageView?, context: Context, drawable: Drawable, radius: Int = 0) =
        loadPosterAsyncWithDrawable(list, type, imageView, context, drawable, radius)

    fun loadPoster(list: List<PosterList>?, type: ImageType, imageView: ImageView?, context: Context, drawable: Drawable, radius: Int = 0) =
        loadPosterAsyncWithDrawable(list, type, imageView, context, drawable, radius)

    fun loadPoster(list: List<PosterList>?, type: ImageType, imageView: ImageView?, context: Context, placeholder: Int, radius: Int = 0) =
        loadPosterAsync(list, type, imageView, context, placeholder, radius)

    /**
     * loadMode is passed on as loopCount, and this overload looks up the URL on the calling thread
     * instead of through an Observable.
     */
    fun loadPoster(context: Context, list: List<PosterList>?, type: ImageType, imageView: ImageView, placeholder: Int? = null, radius: Int? = null,
                   diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.RESOURCE, loadMode: Int = -1) =
        loadPosterIntoView(context, list, type, imageView, placeholder, radius, diskCacheStrategy, loadMode)

    /**
     * These three names give the same result as findPosterUrl, with no extra handling.
     */
    fun getPosterUrl(list: List<PosterList>?, type: ImageType): String = findPosterUrl(list, type)
    fun getPoster(list: List<PosterList>?, type: ImageType): String = findPosterUrl(list, type)
    fun getImageUrl(list: List<PosterList>?, type: ImageType): String = findPosterUrl(list, type)

    fun findPosterUrl(list: List<PosterList>?, type: ImageType): String {
        list?.let {
            if (it.isNotEmpty()) {
                for (posterList in it) {
                    // label is the receiver because it is never null; a fileType such as
                    // "Special_Topic" matches SPECIAL_TOPIC, and the first matching entry wins, so
                    // later entries of the same type are ignored.
                    if (type.label.equals(posterList.fileType, ignoreCase = true)) {
                        return posterList.fileUrl
                    }
                }
            }
        }
        return ""
    }

    /**
     * Both fields are reset to an empty string before the scan, so a channel with no matching
     * entries never keeps URLs from an earlier call.
     */
    fun applyChannelPosters(channel: Channel?) {
        channel ?: return
        channel.showIconUrl = ""
        channel.showPosterUrl = ""
        val posterList = channel.posterList
        if (isListEmpty(posterList)) return

        // The !! assumes isListEmpty treated a null list as empty. Every entry is visited and
        // later matches overwrite earlier ones, so the last ICON and the last POSTER entry win,
        // unlike the first-match rule in findPosterUrl.
        posterList!!.forEach { poster ->
            when {
                ImageType.ICON.label.equals(poster.fileType, ignoreCase = true) -> {
                    channel.showIconUrl = poster.fileUrl
                }
                // Entries whose fileType matches neither label are skipped without changing the
                // channel.
                ImageType.POSTER.label.equals(poster.fileType, ignoreCase = true) -> {
                    channel.showPosterUrl = poster.fileUrl
                }
            }
        }
    }

    /**
     * Each label is compared with PosterList.fileType ignoring case, so the label's spelling, not
     * the constant's name, decides which entries match.
     */
    enum class ImageType(val label: String) {
        LOGO("logo"),
        BANNER("banner"),
        ICON("icon"),
        TOPIC("topic"),
        SPECIAL_TOPIC("special_topic"),
        POSTER("poster"),
        BACKGROUND("background"),
        SPECIAL_TOPIC_BANNER("special_topic_banner"),
        STAGE("stage")
    }
}
