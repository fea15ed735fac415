/*
 * Mutable public string constants used by security checks. They hold package, process and class
 * names linked to hooking and proxy tools, plus shell commands and path suffixes for inspecting a
 * process's memory maps and open file descriptors. They also hold a browser package and activity
 * name, this app's package name, and a preferences key.
 */
package com.rentarex.detect;

public class HookDetectionStrings {

    // package names for security checks
    public static String proxyDroidPackage = "org.proxydroid";
    public static String xposedInstallerPackage = "de.robv.android.xposed.installer";
    public static String substratePackage = "com.saurik.substrate";

    public static String xposedKeyword = "xposed";
    public static String fridaServerName = "frida-server";
    public static String fridaServerPackage = "re.frida.server";
    public static String fridaHelperName = "frida-helper-32";

    // Xposed hooking indicator
    public static String xposedHelpersClass = "de.robv.android.xposed.XposedHelpers";
    public static String xposedBridgeClass = "de.robv.android.xposed.XposedBridge";

    public static String opaqueValueA = "PUEDCS";
    public static String opaqueValueB = "PUTWBE";

    public static String testPageFile = "test1.html";

    /**
     * Joined with a process identifier and mapsSuffix, it forms a command that prints that
     * process's memory mappings, for example cat /proc/1234/maps.
     */
    public static String catProcCommand = "cat /proc/";
    public static String mapsSuffix = "/maps";
    /**
     * Joined with a process identifier and fdSuffix, it lists that process's open file
     * descriptors, for example ls -l /proc/1234/fd.
     */
    public static String listProcCommand = "ls -l /proc/";
    public static String fdSuffix = "/fd";
    /**
     * Lower-case search keyword, so a case-sensitive match against command output finds only
     * lower-case occurrences.
     */
    public static String fridaKeyword = "frida";
    public static String browserPackage = "com.android.browser";
    public static String browserActivityClass = "com.android.browser.BrowserActivity";
    /**
     * Package name compared or launched by the checks; changing the application id requires
     * updating this value.
     */
    public static String ownPackage = "com.integration.unitviptv";
    public static String opaqueValueC = "okwVTyAW";
    public static String spSnBackupKey = "SP_SN_BACKUP";
    /**
     * Holds the same text as spSnBackupKey but is final, so unlike every other field here it
     * cannot be reassigned at runtime.
     */
    public static final String SP_SN_BACKUP = "SP_SN_BACKUP";
}
