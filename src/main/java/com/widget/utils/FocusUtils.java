/*
 * Static focus helpers for D-pad navigation. getCurFocusView resolves the focused view, and uses
 * the selected item instead when a ListView or GridView holds focus. nextFocusViewIsValid and
 * hasNextView map a D-pad key to a focus direction, run focusSearch from that resolved view and
 * test the candidate; curFocusViewIsValid applies the same bounds test to a given view. Bounds
 * tests place the view with findLocationWithView in the coordinates of layoutView's parent, so
 * that parent must be a ViewGroup that contains the tested view.
 */
package com.widget.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

public class FocusUtils {

    /**
     * Returns null when the activity has nothing focused. A ListView or GridView is replaced by
     * its selected child because the list itself keeps focus while its items are highlighted; with
     * no selection the list itself is returned.
     */
    public static View getCurFocusView(Activity activity) {
        View view = activity.getCurrentFocus();
        View sView = null;
        if (view == null) {
            return null;
        }
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            sView = listView.getSelectedView();
        }
        if (view instanceof GridView) {
            GridView gridView = (GridView) view;
            sView = gridView.getSelectedView();
        }
        return (sView != null ? sView : view);
    }

    /**
     * Same resolution as the Activity overload, starting from a given view instead of the
     * activity's focus.
     */
    public static View getCurFocusView(View view) {
        View sView = null;
        if (view == null) {
            return null;
        }
        if (view instanceof ListView) {
            ListView listView = (ListView) view;
            sView = listView.getSelectedView();
        }
        if (view instanceof GridView) {
            GridView gridView = (GridView) view;
            sView = gridView.getSelectedView();
        }
        return (sView != null ? sView : view);
    }

    /**
     * 判定下一个焦点视图是否都在屏幕内
     */
    public static boolean nextFocusViewIsValid(View layoutView, Activity activity, KeyEvent event) {
        // Only the four D-pad arrows map to a direction; any other key returns false before any
        // focus search.
        int keyValue = event.getKeyCode();
        int direction = 0;
        switch (keyValue) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            default: return false;
        }
        View curFocusView = getCurFocusView(activity);
        if (curFocusView != null) {
            View nextView = curFocusView.focusSearch(direction);
            if (nextView != null) {
                Rect curFocusRect = findLocationWithView((ViewGroup) layoutView.getParent(), nextView);
                // The empty Rect is only offset, so left and right both equal the view's x in the
                // parent. Example: x 1700 and width 200 give 1700+200+50 = 1950 > 1920, so false;
                // x 1600 gives 1850 and passes.
                return (curFocusRect.right + nextView.getWidth() + 50) <= 1920 && curFocusRect.left >= 0;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 该焦点下是否还有下一个焦点（按钮和图片不算）
     */
    public static boolean hasNextView(View layoutView, Activity activity, KeyEvent event) {
        int keyValue = event.getKeyCode();
        int direction = 0;
        switch (keyValue) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                direction = View.FOCUS_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                direction = View.FOCUS_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                direction = View.FOCUS_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                direction = View.FOCUS_RIGHT;
                break;
            default: return false;
        }
        View curFocusView = getCurFocusView(activity);
        if (curFocusView != null) {
            View nextView = curFocusView.focusSearch(direction);
            // A Button or ImageView found by focusSearch counts as no next view.
            if (nextView != null && !(nextView instanceof Button)&& !(nextView instanceof ImageView)) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 判定当前焦点视图是否都在屏幕内
     */
    public static boolean curFocusViewIsValid(View layoutView, View curFocusView) {
        if (curFocusView == null) {
            return false;
        }

        Rect curFocusRect = findLocationWithView((ViewGroup) layoutView.getParent(), curFocusView);
        return (curFocusRect.right + curFocusView.getWidth() + 50) <= 1920 && curFocusRect.left >= 0;
    }

    /**
     * 计算子View在ViewGroup中的位置
     */
    public static Rect findLocationWithView(ViewGroup vg, View view) {
        // Offsetting an empty Rect yields the descendant's position in vg's coordinates, scroll
        // offsets included, and the Rect keeps zero width and height.
        final Rect rect = new Rect();
        vg.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }
}
