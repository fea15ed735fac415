package com.live.view.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.rentarex.result.MatchPromotion;

/**
 * 针对提供的比赛推广数据创建和绑定对应的视图
 */
public interface MatchPromotionViewFactory {

    /**
     * 创建视图
     */
    View createView(LayoutInflater layoutInflater);

    /**
     * 创建视图
     */
    View createView(LayoutInflater layoutInflater, boolean isFullScreen);

    /**
     * 绑定视图
     */
    void bindView(Context context, View view, MatchPromotion promotion);

    /**
     * 绑定视图
     */
    void bindView(Context context, View view, MatchPromotion promotion, boolean isFullScreen);

    /**
     * 更新视图
     */
    void updateView(Context context, View view, MatchPromotion promotion);

    /**
     * 创建默认视图
     */
    View createDefaultView(LayoutInflater layoutInflater);
}
