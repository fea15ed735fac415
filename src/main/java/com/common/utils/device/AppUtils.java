/*
 * Static helpers for device and app facts: package name and label, a cached system-version string,
 * the kernel version from /proc/version, the current process name, meta-data lookups and
 * dp-to-pixel conversion. Version values, the config dump and the fallback decision are read from
 * ProductRegistry objects rather than computed here. Several checks pair the API level with
 * whether DeviceSerial's default serial is non-empty. Most helpers print a caught exception and
 * return a default value instead of throwing.
 */
package com.common.utils.device;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.utils.config.ProductRegistry;
import com.push.util.CipherUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils {

    public static final String TAG = AppUtils.class.getSimpleName();


    public static String getPackageName2(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    public static String getPackageName(Context context) {
        return getPackageName2(context);
    }


    /**
     * Neither this nor getVersionCode reads the context; both return what the bridging object
     * reports.
     */
    public static String getVersionName(Context context) {
        return ProductRegistry.INSTANCE.getModuleBridging().getPlatform();
    }

    public static int getVersionCode(Context context) {
        return ProductRegistry.INSTANCE.getModuleBridging().getVersionCode();
    }

    //获取App的名称
    public static String getAppName(Context context) {
        // Any lookup failure prints the error and falls through to an empty string.
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName2(context), 0);
            return ai != null ? ai.loadLabel(pm).toString() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String sysVersion = "";

    /**
     * 获取系统版本信息：编译时间_SDK版本_系统版本_Kernel版本
     */
    public static String getSystemVersion() {
        // The string is built once and cached in sysVersion, so later calls return it unchanged
        // even if the locale has changed since.
        if (!TextUtils.isEmpty(sysVersion))
            return sysVersion;

        try {
            if (!Locale.getDefault().getLanguage().equals("ar")) {
                long buildTIme = Build.TIME;
                // The build time is formatted in the Asia/Shanghai zone, independent of the
                // device's own zone, with Build.DISPLAY as a fallback if the result is empty; when
                // the language is "ar" this whole prefix is skipped.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
                sysVersion = sdf.format(new Date(buildTIme));
                if (TextUtils.isEmpty(sysVersion)) {
                    sysVersion = Build.DISPLAY;
                }
                sysVersion += "_";
            }
            // Example: SDK 28, release "9" and kernel "4.9.113" give "<build time>_28_9_4.9.113",
            // or just "28_9_4.9.113" for Arabic.
            sysVersion += Build.VERSION.SDK_INT + "_" + Build.VERSION.RELEASE + "_" + readKernelVersion();
        } catch (Exception e) {
            e.printStackTrace();
            // A partly built string is kept and cached; only an empty one becomes "unknown".
            if (TextUtils.isEmpty(sysVersion)) {
                sysVersion = "unknown";
            }
        }
        return sysVersion;
    }

    /**
     * Joins every line printed by cat /proc/version and returns the word after "version ": "Linux
     * version 4.9.113 (builder@host) ..." gives "4.9.113". Any exception, the substring steps
     * included, yields an empty string, and the reader and process are released on every path.
     */
    public static String readKernelVersion() {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
            if (process == null) {
                return "unknown";
            }
            InputStream inputStream = process.getInputStream();
            bufferedReader = new BufferedReader(
                    new InputStreamReader(inputStream), 8 * 1024);
            String version = "";
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                version += line;
            }
            if (version == "") {
                return "";
            }
            String start = "version ";
            version = version.substring(version.indexOf(start) + start.length());
            version = version.substring(0, version.indexOf(" "));
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return "";
    }

    /**
     * Acts only on API 19 with a non-empty default serial: it runs setprop to set
     * sys.subtitleService.disable to false and waits for the command to exit; in every other case
     * it does nothing.
     */
    public static void disableSubtitleService() {
        boolean allowRun = !TextUtils.isEmpty(DeviceSerial.Companion.getDefaultSerial());
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && allowRun) {
            Process proc = null;
            try {
                String cmd = "setprop sys.subtitleService.disable false";
                proc = Runtime.getRuntime().exec(cmd);
                proc.waitFor();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (proc != null) {
                        proc.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static final boolean isMarshmallowOrAbove = isMarshmallowOrAbove();

    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Reads the application meta-data entry "PORTAL_KEY" and returns CipherUtil.decrypt of it with
     * a fixed key; a failed lookup leaves an empty string and an absent entry gives null, and both
     * are still passed to decrypt.
     */
    public static String getPortalKey(Context context) {
        String portalKey = "";
        try {
            if (context.getPackageName() != null) {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    portalKey = appInfo.metaData.getString("PORTAL_KEY");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CipherUtil.decrypt(portalKey, "PORTAL_KEY_SECRET_PLACEHOLDER");
    }

    /**
     * Reads meta-data from the activity named by the context's own class, so the context must be a
     * declared activity; otherwise the lookup fails and 0 is returned, as it is for a missing key.
     */
    public static int getMetaDataInt(Context context, String name) {
        int metaData = 0;
        try {
            ActivityInfo ai = context.getPackageManager().getActivityInfo(
                    new ComponentName(context, context.getClass()), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                metaData = bundle.getInt(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }

    public static String getConfigString() {
        return ProductRegistry.INSTANCE.getProductAdapter().dumpConfig();
    }


    private static StringBuilder builder = new StringBuilder();

    public static boolean isTestMode() {
        return false;
    }

    /**
     * True only on API 28 exactly, and only when the default serial is non-empty.
     */
    public static boolean isPieDevice() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.P && !TextUtils.isEmpty(DeviceSerial.Companion.getDefaultSerial());
    }


    /**
     * 判断是否是主进程
     */
    public static boolean isCurrentProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }


    /**
     * Returns the first non-null of Application.getProcessName (API 28 and up), the reflective
     * ActivityThread.currentProcessName, and the running process whose pid matches; null if none
     * matches. isCurrentProcess treats a name equal to the package name as the main process.
     */
    public static String getProcessName(Context context) {
        String processName = null;
        //API 28
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        }
        if (null == processName) {
            try {
                Class<?> clazz = Class.forName("android.app.ActivityThread",
                        false,
                        Application.class.getClassLoader()
                );
                Method declaredMethod = clazz.getDeclaredMethod("currentProcessName");
                declaredMethod.setAccessible(true);
                processName = (String) declaredMethod.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != processName) {
            return processName;
        }
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        if (null == runningAppProcessInfoList) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {

            if (runningAppProcessInfo.pid == pid) {
                return runningAppProcessInfo.processName;
            }
        }
        return null;
    }

    /**
     * 计算像素值
     * 类似dimension的dimenPixelOffset
     */
    public static int dp2px(Context context, float dpValue) {
        //通过当前设备的 density，px = dp * density;
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest: 3dp at density 1.5 is
        // 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }




    /**
     * True if any one holds: app type 2, an empty default serial, or an API level above 24 (N). So
     * API 26 always gives true, while on API 24 the result depends on the other two.
     */
    public static boolean shouldUseFallback() {
        return ProductRegistry.INSTANCE.getProductAdapter().getAppType() == 2
                || TextUtils.isEmpty(DeviceSerial.Companion.getDefaultSerial())
                || Build.VERSION.SDK_INT > Build.VERSION_CODES.N;
    }
}
