/*
 * Mixed helpers: custom-layout toasts at the bottom or centre, a current-time-in-seconds string, a
 * network check, and a one-time log of device media codec names. showToast and showCenterToast
 * share lastToast and toastTime1, so the same text from either is suppressed within 2.5 seconds of
 * the last shown toast, while different text always shows. showBottomToast neither checks nor
 * updates that state. Every toast inflates layout_toast, puts the message in its text view,
 * optionally applies the first drawable, and passes through ToastFixer before showing.
 */
package com.module.util;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.core.sysopt.toast.ToastFixer;
import com.module.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ToastUtils {
    private static String lastToast = "";

    private static long toastTime1;

    /**
     * Integer division truncates, so 12345 ms gives "12".
     */
    public static String currentTimeSeconds() //获取当前时间（秒单位）
    {
        long currentSecond = System.currentTimeMillis();
        return String.valueOf(currentSecond / 1000);


    }


    public static void showToast(Context context, String msg, int... drawables) {
        long elapsed = SystemClock.elapsedRealtime();
        // Throttling uses elapsed realtime, so wall-clock changes do not affect it. Example:
        // "Saved" shown at 10000 ms is skipped again at 11500 (1500 < 2500), then shown at 12500,
        // which restarts the window. A null context shows nothing and leaves state unchanged.
        if (context != null && (!lastToast.equals(msg) || (elapsed - toastTime1) >= 2500)) {
            toastTime1 = elapsed;
            lastToast = msg;

            View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            TextView text = (TextView) view.findViewById(R.id.textView_txt);
            ImageView image = (ImageView) view.findViewById(R.id.imageView_img);

            text.setText(msg);
            if (null != drawables && drawables.length > 0) {
                // Only the first drawable id is used and extra ones are ignored; with none, the
                // image view is left as inflated.
                image.setBackgroundResource(drawables[0]);
            }
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            ToastFixer.fix(toast);
            // The 240 offset is scaled by AutoUtils to screen height and sits further from the
            // bottom edge than showBottomToast's 140.
            toast.setGravity(Gravity.BOTTOM, 0, AutoUtils.getPercentHeightSize(240));
            toast.setView(view);
            toast.show();
        }
    }

    /**
     * The context must not be null here. There is no repeat throttling, so every call queues
     * another toast.
     */
    public static void showBottomToast(Context context, String msg, int... drawables) {

        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView text = (TextView) view.findViewById(R.id.textView_txt);
        ImageView image = (ImageView) view.findViewById(R.id.imageView_img);
        text.setText(msg);
        if (null != drawables && drawables.length > 0) {
            image.setBackgroundResource(drawables[0]);
        }
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        ToastFixer.fix(toast);
        toast.setGravity(Gravity.BOTTOM, 0, AutoUtils.getPercentHeightSize(140));

        toast.setView(view);
        toast.show();

    }

    public static void showCenterToast(Context context, String msg, int... drawables) {
        long elapsed = SystemClock.elapsedRealtime();
        if (context != null && (!lastToast.equals(msg) || (elapsed - toastTime1) >= 2500)) {
            toastTime1 = elapsed;
            lastToast = msg;
            View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            TextView text = (TextView) view.findViewById(R.id.textView_txt);
            ImageView image = (ImageView) view.findViewById(R.id.imageView_img);
            text.setText(msg);
            if (null != drawables && drawables.length > 0) {
                image.setBackgroundResource(drawables[0]);
            }
            Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            ToastFixer.fix(toast);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.show();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }


    /**
     * Once the "app_media_codec" flag is stored in the cache prefs after logging, later calls
     * return early. Below API 21 nothing happens.
     */
    public static void cacheCodecNames() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (PrefsManager.Companion.getCacheConfigLazy().get("app_media_codec", false)) {
                return;
            }

            MediaCodecList mediaCodecList = new android.media.MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
            ArrayList codecNames = new ArrayList();

            for (MediaCodecInfo codecInfo : codecInfos) {
                codecNames.add(codecInfo.getName());
            }
            // Names are sent in groups of three; seven codecs become groups of 3, 3 and 1.
            EventTracker.INSTANCE.logMediaCodecInfo(partitionList(codecNames, 3));
            PrefsManager.Companion.getCacheConfigLazy().put("app_media_codec", true);
        }
    }

    /**
     * Splits a list into consecutive chunks of groupSize, the last possibly shorter. For size 7
     * and groupSize 3, total is 2+1=3, with ranges 0-3, 3-6 and 6-7. Chunks are subList views
     * backed by the input list. An empty list yields an empty result, and groupSize must be
     * positive or the modulo throws.
     */
    private static <T> List<List<T>> partitionList(List<T> list, int groupSize) {
        int size = list.size();
        int total = size % groupSize == 0 ? size / groupSize : (size / groupSize) + 1;
        List<List<T>> result = new ArrayList<>(total);
        for (int i = 0; i < total; i++) {
            int fromIndex = i * groupSize;
            int toIndex = Math.min((i + 1) * groupSize, size);
            result.add(list.subList(fromIndex, toIndex));
        }
        return result;
    }
}
