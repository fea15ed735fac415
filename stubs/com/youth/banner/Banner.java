// Stand-in for Banner 1.4's Banner: a looping, optionally auto-playing image pager with an indicator of dots.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final BannerViewPager pager;
    private final LinearLayout indicator;
    private List<?> images = new ArrayList<>();
    private List<?> titles = new ArrayList<>();
    private Class<? extends ViewPager.PageTransformer> animation;
    private int style;
    private int indicatorGravity = 6;
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private OnBannerListener listener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int page = pager.getCurrentItem();
            if (page > images.size()) {
                page = 1;
                pager.setCurrentItem(page, false);
            }
            pager.setCurrentItem(page + 1);
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new BannerViewPager(context);
        pager.setId(com.quavilio.brasiliptv.R.id.bannerViewPager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setSelected(i == indexOf(page));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // the pages at both ends repeat the last and the first image: jump to the real one
                int n = images.size();
                if (state != ViewPager.SCROLL_STATE_IDLE || n < 2) return;
                if (pager.getCurrentItem() == 0) pager.setCurrentItem(n, false);
                else if (pager.getCurrentItem() == n + 1) pager.setCurrentItem(1, false);
            }
        });
    }

    /** The image shown on a page: with two or more images the pages are last, 0 .. n-1, first. */
    private int indexOf(int page) {
        int n = images.size();
        return n < 2 ? page : (page - 1 + n) % n;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    public Banner setBannerTitles(List<?> titles) {
        this.titles = titles;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> animation) {
        this.animation = animation;
        return this;
    }

    /** 0 shows no indicator; any other style shows a dot per image. */
    public Banner setBannerStyle(int style) {
        this.style = style;
        return this;
    }

    /** 5 left, 6 centre, 7 right. */
    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner start() {
        final int n = images.size();
        if (animation != null) {
            try {
                pager.setPageTransformer(true, animation.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return n < 2 ? n : n + 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                final int index = indexOf(page);
                ImageView view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                if (index < titles.size() && titles.get(index) != null) view.setContentDescription(titles.get(index).toString());
                if (imageLoader != null) imageLoader.displayImage(getContext(), images.get(index), view);
                view.setOnClickListener(v -> {
                    if (listener != null) listener.OnBannerClick(index);
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        if (style != 0 && n > 1) {
            int size = (int) (8 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < n; i++) {
                View dot = new View(getContext());
                GradientDrawable selected = new GradientDrawable(), normal = new GradientDrawable();
                selected.setShape(GradientDrawable.OVAL);
                selected.setColor(Color.WHITE);
                normal.setShape(GradientDrawable.OVAL);
                normal.setColor(0x88FFFFFF);
                StateListDrawable states = new StateListDrawable();
                states.addState(new int[]{android.R.attr.state_selected}, selected);
                states.addState(new int[0], normal);
                dot.setBackground(states);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.setMargins(size / 2, size, size / 2, size);
                indicator.addView(dot, lp);
            }
        }
        int horizontal = indicatorGravity == 5 ? Gravity.LEFT : indicatorGravity == 7 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        pager.setCurrentItem(n < 2 ? 0 : 1, false);
        if (indicator.getChildCount() > 0) indicator.getChildAt(0).setSelected(true);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        removeCallbacks(next);
        if (autoPlay && images.size() > 1) postDelayed(next, delayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
