/*
 * Builds a clockwise rounded-rectangle Path from (0,0) to (width,height), with the same corner
 * radius rx on both axes.
 */
package com.widget.utils;

import android.graphics.Path;
import android.graphics.RectF;

public class DrawUtils {
    /**
     * 生成指定宽高、圆角半径为 rx 的圆角矩形路径
     */
    public static Path addRoundPath3(int width, int height,float rx) {
        Path path = new Path();
        RectF rect=new RectF(0,0,width,height);
        path.addRoundRect(rect,rx,rx,Path.Direction.CW);
        return path;
    }

}
