/*
 * A LinearLayout that inflates layout_loading, optionally uses lv_src as the image background, and
 * spins the image while visible. setVisibility starts or stops the rotation, and detaching from
 * the window stops it. The animator is built lazily and dropped on stop, so each start uses a new
 * one.
 */
package com.module.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.module.R;

/**
 * 自定义加载View
 */
public class LoadingView extends LinearLayout {
    private ImageView imageView;
    /**
     * Null until first needed; stopRotation resets it to null.
     */
    private ObjectAnimator rotationAnimator = null;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
        // 获取自定义的src属性值
        Drawable src = typedArray.getDrawable(R.styleable.LoadingView_lv_src);
        typedArray.recycle(); // 回收TypedArray实例
        // 加载布局文件
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this, true);
        imageView = findViewById(R.id.loading_image);
        // Without lv_src, the layout's own image is kept.
        if (src != null) {
            imageView.setBackgroundDrawable(src);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless animation when the view leaves the window.
        stopRotation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Rotation starts only through setVisibility(VISIBLE); construction alone does not start
        // it, and any other visibility stops it.
        if (visibility == View.VISIBLE) {
            startRotation();
        } else {
            stopRotation();
        }
    }

    private ObjectAnimator getRotationAnimator() {
        if (rotationAnimator == null) {
            // Turns 0 to 360 degrees linearly every 1500 ms, restarting forever: one full turn per
            // 1.5 seconds.
            rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
            rotationAnimator.setDuration(1500);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotationAnimator.setInterpolator(new LinearInterpolator());  // 设置线性插值器
        }
        return rotationAnimator;
    }

    private void startRotation() {
        ObjectAnimator rotationAnimator = getRotationAnimator();
        // A running animator is left as is, so repeated VISIBLE calls do not restart the spin.
        if (rotationAnimator.isRunning()) {
            return;
        } else {
            rotationAnimator.start();
        }
    }

    private void stopRotation() {
        ObjectAnimator rotationAnimator = getRotationAnimator();
        if (rotationAnimator.isRunning()) {
            rotationAnimator.cancel();
        }
        // The reference is dropped even when nothing ran, so stopping when idle still builds and
        // then discards an animator.
        this.rotationAnimator = null;
    }
}
