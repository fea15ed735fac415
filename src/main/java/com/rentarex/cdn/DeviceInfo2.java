/*
 * Collects device identifiers: an Android ID, a CPU serial read from cpuinfo, a device ID, and the
 * MAC of eth0 or wlan0. The first three are cached in static fields once a non-empty value is
 * found. The CPU serial and device ID go through StringCipherHelper.applyCipher before being
 * stored. initDeviceId lets startup fill the device ID early, so later getDeviceId calls return
 * the cached value.
 */
package com.rentarex.cdn;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.common.utils.device.DeviceSerial;
import com.common.utils.device.DeviceUtils;
import com.rentarex.AppInitializer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DeviceInfo2 {

    public static String advertisingId = "";
    private static String androidId = "";
    private static String cpuSerial = "";
    private static volatile String deviceId;

    public static String getAndroidId() {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        // The ID is read from Settings.System under android_id. If that is empty, a fixed string
        // put through the cipher is cached in its place, so settings are not read again.
        String android_Id = Settings.System.getString(AppInitializer.appContext.getContentResolver(), "android_id");
        if (!TextUtils.isEmpty(android_Id)) {
            androidId = android_Id;
        } else {
            androidId = StringCipherHelper.applyCipher("4b4d354a69546a7636736d2f73776a2b705834316d3874536576774470327448", "REPLACE_WITH_32_BYTE_CIPHER_KEY_");
        }
        return androidId;
    }

    /**
     * 获取Cpu序列号
     */
    public static String getCpuSerial() {
        // Below Android N with a non-empty default serial from DeviceSerial, this returns ""
        // without reading cpuinfo or caching anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !TextUtils.isEmpty(DeviceSerial.instance.getDefaultSerial())) {
            return "";
        }

        // Only a non-empty result short-circuits, so an empty earlier read means cpuinfo is read
        // again on the next call.
        if (!cpuSerial.isEmpty()) {
            return cpuSerial;
        }

        Process process = null;

        try {
            process = Runtime.getRuntime().exec("cat proc/cpuinfo");
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            cpuSerial = "";
            String text = "";
            while ((text = reader.readLine()) != null) {
                if (text.contains("Serial")) {
                    // For a line such as "Serial : 00ab", the text after Serial loses every colon
                    // and space and becomes "00ab", which is then ciphered.
                    cpuSerial = text.substring(text.indexOf("Serial") + 6).replaceAll(":", "").replaceAll(" ", "").trim();
                    cpuSerial = StringCipherHelper.applyCipher(cpuSerial, "REPLACE_WITH_32_BYTE_CIPHER_KEY_");
                    // 只取第一条 Serial
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            // The process is destroyed in finally whether reading finished or threw.
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuSerial;
    }

    public static String getDeviceId() {
        // Double-checked locking on the class with a volatile field makes concurrent first callers
        // compute the ID once, and the stored value is visible to all threads.
        if (deviceId == null) {
            synchronized (DeviceInfo2.class) {
                if (deviceId == null) {
                    deviceId = StringCipherHelper.applyCipher(DeviceUtils.getDeviceId(), "REPLACE_WITH_32_BYTE_CIPHER_KEY_");
                }
            }
        }
        return deviceId;
    }

    /***
     * 预加载deviceId
     */
    public static void initDeviceId() {
        getDeviceId();
    }

    /**
     * The wired (else wireless) interface's hardware address, "aa:bb:cc:dd:ee:ff", or "".
     */
    public static String getLocalMac() {
        // eth0 is tried before wlan0; a missing interface, a null or empty address, or an
        // exception moves on to the next name. %02x prints byte -1 as "ff".
        for (String name : new String[]{"eth0", "wlan0"}) {
            try {
                java.net.NetworkInterface nif = java.net.NetworkInterface.getByName(name);
                byte[] mac = nif == null ? null : nif.getHardwareAddress();
                if (mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) sb.append(':');
                        sb.append(String.format("%02x", b));
                    }
                    return sb.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
