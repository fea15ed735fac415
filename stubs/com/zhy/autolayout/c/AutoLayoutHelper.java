// Stand-in for AndroidAutoLayout's AutoLayoutHelper: reads the px values of a child's XML and scales them before measuring.
package com.zhy.autolayout.c;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.autolayout.AutoLayoutInfo;

public class AutoLayoutHelper {
    /** LayoutParams that carry the info read from their child's XML. */
    public interface AutoLayoutParams {
        AutoLayoutInfo getAutoLayoutInfo();
    }

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    private final ViewGroup host;

    public AutoLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Scales each child whose LayoutParams carry px values; call before measuring. */
    public void adjustChildren() {
        for (int i = 0; i < host.getChildCount(); i++) {
            View child = host.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof AutoLayoutParams) {
                AutoLayoutInfo info = ((AutoLayoutParams) lp).getAutoLayoutInfo();
                if (info != null) info.fillAttrs(child);
            }
        }
    }

    /** Reads the px-valued size, margin, padding and text size attributes of a child's XML. */
    public static AutoLayoutInfo getAutoLayoutInfo(Context context, AttributeSet attrs) {
        AutoLayoutInfo info = new AutoLayoutInfo();
        if (attrs == null) return info;
        int[] v = info.values;
        int m = AutoLayoutInfo.MARGIN, p = AutoLayoutInfo.PADDING;
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (!ANDROID.equals(attrs.getAttributeNamespace(i))) continue;
            int px = designPx(context, attrs, i);
            if (px < 0) continue;
            switch (attrs.getAttributeName(i)) {
                case "layout_width": v[AutoLayoutInfo.WIDTH] = px; break;
                case "layout_height": v[AutoLayoutInfo.HEIGHT] = px; break;
                case "layout_margin": v[m] = v[m + 1] = v[m + 2] = v[m + 3] = px; break;
                case "layout_marginLeft": case "layout_marginStart": v[m] = px; break;
                case "layout_marginTop": v[m + 1] = px; break;
                case "layout_marginRight": case "layout_marginEnd": v[m + 2] = px; break;
                case "layout_marginBottom": v[m + 3] = px; break;
                case "padding": v[p] = v[p + 1] = v[p + 2] = v[p + 3] = px; break;
                case "paddingLeft": case "paddingStart": v[p] = px; break;
                case "paddingTop": v[p + 1] = px; break;
                case "paddingRight": case "paddingEnd": v[p + 2] = px; break;
                case "paddingBottom": v[p + 3] = px; break;
                case "textSize": v[AutoLayoutInfo.TEXT] = px; break;
                default: break;
            }
        }
        return info;
    }

    /** The value in px when the attribute is given in px (directly or through a dimen), else -1. */
    private static int designPx(Context context, AttributeSet attrs, int i) {
        int res = attrs.getAttributeResourceValue(i, 0);
        if (res != 0) {
            try {
                TypedValue tv = new TypedValue();
                context.getResources().getValue(res, tv, true);
                return tv.type == TypedValue.TYPE_DIMENSION && tv.getComplexUnit() == TypedValue.COMPLEX_UNIT_PX
                        ? (int) TypedValue.complexToFloat(tv.data) : -1;
            } catch (RuntimeException e) {
                return -1;
            }
        }
        String value = attrs.getAttributeValue(i);
        if (value == null || !value.endsWith("px")) return -1;
        try {
            return (int) Float.parseFloat(value.substring(0, value.length() - 2));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
