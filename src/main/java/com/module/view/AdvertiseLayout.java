/*
 * Shows an advertising or column image as the background of a FrameLayout, falling back to a
 * default drawable. The XML constructor reads the ad type and the default image, then calls loadAd
 * right away. While no column URL is set, loadAd picks the first ad from AdRepository whose
 * is_dealer value matches the cached renew flag, loads it through loadImage and marks it shown.
 * setColumnUrl moves between the two modes: a non-empty URL is loaded directly and blocks later ad
 * loads, and clearing it reloads the ad.
 */
package com.module.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.jalbevan.bean.AdInfo;
import com.jalbevan.data.AdRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.common.utils.cache.CacheUtils;
import com.common.utils.glide.GlideMModule;
import com.core.layout.DrawableUtils;
import com.module.R;
import com.module.target.BackgroundTarget;
import com.module.target.GifBackgroundTarget;
import com.rentarex.AppInitializer;

import java.util.List;
import java.util.Objects;

/**
 * 广告布局
 *
 */

public class AdvertiseLayout extends FrameLayout {

    /**
     * Requested decode size for static images under low memory, with -1 meaning not computed yet;
     * loadImage fills both once and reuses them afterwards.
     */
    private int targetWidth = -1;
    private int targetHeight = -1;
    /**
     * Ad category used to query AdRepository; it stays null when there are no attributes or the
     * attribute is unset, and loadAd then shows the default background.
     */
    private String adType;
    /**
     * While non-empty, loadAd does nothing, so the column image keeps priority over ads.
     */
    private String columnUrl;
    /**
     * Only the attribute branch assigns this, so it stays 0 when attrs is null.
     */
    private int defaultImageRes; // 默认图片资源ID


    /**
     * This is the only constructor, so the view must be inflated or built with attributes; loadAd
     * runs here while columnUrl is still null, so the ad path is always taken first.
     */
    public AdvertiseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    /**
     * 初始化属性
     *
     * @param context 上下文对象
     * @param attrs   属性集
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The attributes must be read before recycle() below, because the TypedArray cannot be
            // used after it is recycled.
            TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.ad_type_view);
            // The default image falls back to bg_home when unset.
            adType = types.getString(R.styleable.ad_type_view_adType);
            defaultImageRes = types.getResourceId(R.styleable.ad_type_view_ad_default_image, R.mipmap.bg_home); // 获取默认图片资源ID
            types.recycle();
        }
        // This runs outside the null check, so an ad load is attempted even without attributes.
        init(context);
    }


    /**
     * 初始化函数
     *
     * @param context 上下文对象
     */
    private void init(Context context) {
        loadAd();
    }


    /**
     * 加载广告
     */
    public void loadAd() {
        // Ads load only when no column URL is set, so a column image is never overwritten by an
        // ad.
        if (TextUtils.isEmpty(columnUrl)) {
            // 清除Glide资源
            Glide.with(this)
                    .clear(this); // 清除与当前视图关联的所有Glide资源

            // Without an ad type there is nothing to query, so the default image is shown and the
            // repository is skipped.
            if (adType == null) {
                // 使用默认背景图片
                setDefaultBackground();
                return;
            }

            // 获取广告信息列表
            List<AdInfo> adInfos = AdRepository.getAds(adType, "picture");

            // A null or empty list shows the default background.
            if (adInfos != null && adInfos.size() > 0) {
                // An absent flag reads as "", which matches neither "1" nor "0" and falls through
                // to the default background.
                String renewFlag = CacheUtils.Companion.getValue(AppInitializer.appContext, "key_renew_flag", "");

                // 判断 renewFlag 的值来决定加载哪种类型的广告
                if ("1".equals(renewFlag)) {
                    // 加载非经销商广告
                    for (int i = 0; i < adInfos.size(); i++) {
                        // Only the first matching entry is used; for example, with flag "1" and
                        // is_dealer values [yes, no], the "yes" entry is skipped and the "no"
                        // entry is loaded. If no entry matches, the loop ends without loading
                        // anything and the current background stays.
                        AdInfo adInfo = adInfos.get(i);
                        if ((Objects.equals(adInfo.is_dealer(), "no") || Objects.equals(adInfo.is_dealer(), "default")) && adInfo.getUrl() != null) {
                            loadImage(adInfo.getUrl());
                            // 标记广告已展示
                            AdRepository.markAsShown(adInfo);
                            // Stopping after the first match loads and marks one ad per call.
                            break;
                        }
                    }
                } else if ("0".equals(renewFlag)) {
                    // 加载经销商广告
                    for (int i = 0; i < adInfos.size(); i++) {
                        AdInfo adInfo = adInfos.get(i);
                        // Flag "0" accepts "yes" or "default" entries and requires a non-null URL,
                        // mirroring the branch above.
                        if ((Objects.equals(adInfo.is_dealer(), "yes") || Objects.equals(adInfo.is_dealer(), "default")) && adInfo.getUrl() != null) {
                            loadImage(adInfo.getUrl());
                            // 标记广告已展示
                            AdRepository.markAsShown(adInfo);
                            break;
                        }
                    }
                } else {
                    // Any flag value other than "1" or "0" shows no ad.
                    setDefaultBackground();
                }
            } else {
                setDefaultBackground();
            }
        }
    }

    /**
     * 设置默认背景
     */
    private void setDefaultBackground() {
        // The default image is applied directly, without going through Glide.
        setBackgroundDrawable(DrawableUtils.getDrawable(getContext(), defaultImageRes));
    }

    /**
     * 设置图片
     *
     * @param url 图片URL
     */


    private void loadImage(String url) {
        // The type is chosen by a case-sensitive suffix check, so ".GIF" takes the static path;
        // url must be non-null.
        if (url.endsWith(".gif")) {
            Glide.with(this)
                    .asGif()
                    .load(url)
                    .placeholder(DrawableUtils.getDrawable(getContext(), defaultImageRes))
                    .error(DrawableUtils.getDrawable(getContext(), defaultImageRes))
                    .into(new GifBackgroundTarget(this, -1));
        } else {
            // The default image serves as both the placeholder while loading and the error image
            // on failure.
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(url)
                    .placeholder(DrawableUtils.getDrawable(getContext(), defaultImageRes))
                    .error(DrawableUtils.getDrawable(getContext(), defaultImageRes));

            if (GlideMModule.Companion.isLowMemory()) {
                // 确保targetWidth和targetHeight有合理的值
                if (targetWidth == -1 || targetHeight == -1) {
                    // The size is computed once from the screen; for example, a 1920x1080 display
                    // gives 960x540.
                    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                    targetWidth = displayMetrics.widthPixels / 2; // 缩小为屏幕的一半
                    targetHeight = displayMetrics.heightPixels / 2; // 缩小为屏幕的一半
                }
                // Both fields are set by this point, so the override uses the cached half-screen
                // size.
                requestBuilder = requestBuilder.override(targetWidth != -1 ? targetWidth : 960,
                        targetHeight != -1 ? targetHeight : 540); // Fallback dimensions
            }

            // RGB_565 applies to every static image, whether or not memory is low, and the result
            // is delivered as a background through BackgroundTarget.
            requestBuilder.format(DecodeFormat.PREFER_RGB_565)
                    .into(new BackgroundTarget(this));
        }
    }

    /**
     * 设置栏目图片地址 -- 如果地址为空，则重新加载广告
     *
     * @param columnUrl 布局URL
     */
    public void setColumnUrl(String columnUrl) {
        // An empty value when already empty returns early to avoid a redundant reload; an empty
        // value after a set URL clears the URL and returns to ad mode.
        if (TextUtils.isEmpty(columnUrl)) {
            if (TextUtils.isEmpty(this.columnUrl)) {
                return;
            }
            this.columnUrl = columnUrl;
            loadAd();  // 重新加载广告
        } else {
            // The URL is stored before loading so that later loadAd calls skip the ad path.
            this.columnUrl = columnUrl;
            loadImage(columnUrl);  // 加载图片
        }
    }


    /**
     * 重写 onMeasure 方法
     *
     * @param widthMeasureSpec  宽度测量规范
     * @param heightMeasureSpec 高度测量规范
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This and the two overrides below only delegate to FrameLayout and add no behaviour.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 重写 onLayout 方法
     *
     * @param changed 是否改变
     * @param left    左边距
     * @param top     上边距
     * @param right   右边距
     * @param bottom  底边距
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * dispatchDraw 绘制
     *
     * @param canvas 画布
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

}
