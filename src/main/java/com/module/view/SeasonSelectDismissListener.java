/*
 * When the popup closes, hands the animator given at construction to
 * SeasonSelectPopup.reverseAnimation.
 */
package com.module.view;

import android.animation.ObjectAnimator;
import android.widget.PopupWindow;

/** 弹窗关闭时交由 SeasonSelectPopup 处理该动画 */
public final class SeasonSelectDismissListener implements PopupWindow.OnDismissListener {

    public final ObjectAnimator animator;

    public SeasonSelectDismissListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onDismiss() {
        SeasonSelectPopup.reverseAnimation(this.animator);
    }
}
