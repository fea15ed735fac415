/*
 * Derives a version tag and authentication string for CDN access from an SDK version and
 * credentials, and builds DCS address lists from a persistent cache or from configured addresses.
 * getVersionInfo returns cached values when both are set. Otherwise it works through a chain of
 * checks on the SDK version and the available credentials, and sets v3Enabled along the way.
 * getAllUrls merges the DCS client's current IP and port into a "|"-joined cached string and
 * writes it back when it grows. buildAuthHash, toHex and hexStringToChars together produce the v1
 * hash.
 */
package com.rentarex.cdn

import android.text.TextUtils
import com.common.utils.FileUtils
import com.common.utils.cache.CacheUtils
import com.rentarex.AppInitializer
import com.rentarex.api2.DcsHttpClient
import com.rentarex.api2.PortalClient
import com.rentarex.rx.isStringEmpty
import com.rentarex.rx.isStringNotEmpty
import hello.sdk.auth.CryptoUtils
import hello.sdk.auth.HelloVersionUtils

object CdnAuthHelper {
    private val TAG = CdnAuthHelper::class.java.simpleName
    /**
     * When this and cachedAuthInfo are both non-empty, getVersionInfo returns them instead of
     * querying the SDK.
     */
    private var cachedVersion: String = ""
    private var cachedAuthInfo: String = ""
    /**
     * Set only inside getVersionInfo: true for "v3", false for "v2"; the other outcomes leave it
     * unchanged.
     */
    var v3Enabled: Boolean = false
        private set
    /**
     * A "|"-separated address list read by getConfiguredUrls; an empty value makes it return the
     * portal defaults.
     */
    var configuredAddrs: String = ""

    // The forms callers use: instance, the functions read as properties, accessors as methods.
    @JvmField val instance: CdnAuthHelper = this
    /**
     * Each read calls getVersionInfo again, so reading it can change v3Enabled.
     */
    val versionInfo: Pair<String, String> @JvmName("versionInfoValue") get() = getVersionInfo()
    val allUrls: ArrayList<String> @JvmName("allUrlsValue") get() = getAllUrls()
    fun isV3Enabled(): Boolean = v3Enabled
    @JvmName("configuredAddrsValue") fun getConfiguredAddrs(): String = configuredAddrs
    @JvmName("putConfiguredAddrs") fun setConfiguredAddrs(value: String) { configuredAddrs = value }

    /**
     * Maps a decoded byte to the char with the same code, so hexStringToChars yields one char per
     * byte; codes outside 0 to 255 become char 0.
     */
    private fun charFromCode(code: Int): Char = if (code in 0..255) {
        code.toChar()
    } else {
        0.toChar()
    }

    /**
     * return 第一版本号 第二校验码
     */
    fun getVersionInfo(): Pair<String, String>{
        // Starts from ("v3", "") and overwrites these values as the checks pass. Any exception,
        // such as a non-numeric version, is swallowed and leaves the values set so far, so a parse
        // failure returns ("v3", "unknown").
        val version: String = "v3"
        val authString: String = ""
        var result_str1 = version
        var result_str2 = authString
        try {
            if (TextUtils.isEmpty(cachedAuthInfo) || TextUtils.isEmpty(cachedVersion)) {
                //空的
                val hellow_version = HelloVersionUtils.getVersion()
                if (!TextUtils.isEmpty(hellow_version) && hellow_version.length > 4) {
                    // Drops the first four characters and keeps the rest, e.g. "abcd1.0.5" gives
                    // "1.0.5".
                    val versionStr = hellow_version.substring(4, hellow_version.length)
                    // Dots are removed before parsing, so "1.0.5" becomes 105 and "1.1.0" becomes
                    // 110.
                    val number = versionStr.replace(".", "").toInt()
                    // Numbers up to 100 give an empty tag. Above 100 with SDK auth info, over 104
                    // gives "v3" and 101 to 104 gives "v2", e.g. 105 is v3 and 103 is v2.
                    if (number > 100) {
                        val cryptoUtils = CryptoUtils()
                        val authInfo = CryptoUtils.getAuthenticationInfo()
                        if (!TextUtils.isEmpty(authInfo)) {
                            if (number > 104) {
                                result_str2 = authInfo.toString()
                                result_str1 = "v3"
                                try {
                                    v3Enabled = true
                                } catch (ie: Exception) {
                                }
                            } else {
                                result_str2 = authInfo.toString()
                                result_str1 = "v2"
                                try {
                                    v3Enabled = false
                                } catch (ie: Exception) {
                                }
                            }
                        } else if (cryptoUtils.getCredentials() != null) {
                            val credentials = cryptoUtils.getCredentials()
                            if (!TextUtils.isEmpty(credentials.user) && !TextUtils.isEmpty(
                                    credentials.pwd
                                )
                            ) {
                                val user = credentials.user
                                val pwd = credentials.pwd
                                val buffer = ""
                                if (TextUtils.isEmpty(buffer)) {
                                    result_str2 = buildAuthHash(user, pwd)
                                    result_str1 = "v1"
                                } else {
                                    result_str1 = ""
                                }
                            } else {
                                // 没有可用的校验信息时版本号为空
                                result_str1 = ""
                            }
                        } else {
                            result_str1 = ""
                        }
                    } else {
                        result_str1 = ""
                    }
                } else {
                    result_str1 = ""
                }
            } else {
                // In the cached branch, v3Enabled is turned on when the cached tag is "v3" and is
                // never turned off here.
                result_str1 = cachedVersion
                result_str2 = cachedAuthInfo
                if (result_str1 == "v3" && !v3Enabled) {
                    try {
                        v3Enabled = true
                    } catch (ie: Exception) {
                    }
                }
            }
        } catch (_: Exception) {
        }
        // The second value is never empty on return: it falls back to "unknown" and is trimmed.
        // The first value can still be "" when no check passes.
        if (TextUtils.isEmpty(result_str2)) {
            result_str2 = "unknown"
        }
        return Pair<String, String>(result_str1, (result_str2?:"").trim())
    }

    /**
     * 缓存的全部 DCS 地址，缺少当前地址时补上并写回缓存
     */
    fun getAllUrls(): ArrayList<String> {
        // The cache key "key_dcs_all_url" holds IPs and ports as separate "|" entries. For
        // example, cached "h1|80" with current IP h2 and port 80 becomes "h1|80|h2" and is saved.
        val list = ArrayList<String>()
        var urls = CacheUtils.instance.getValue(AppInitializer.AppContext.get(), "key_dcs_all_url", "")
        if (urls.isStringEmpty()) {
            val ip: String = DcsHttpClient.instances.getLazyInstance().getCurrentIp()
            val port: String = DcsHttpClient.instances.getLazyInstance().getPort()
            urls = "$ip|$port"
            CacheUtils.instance.putValue(AppInitializer.AppContext.get(), "key_dcs_all_url", urls)
        } else {
            val ip: String = DcsHttpClient.instances.getLazyInstance().getCurrentIp()
            val port: String = DcsHttpClient.instances.getLazyInstance().getPort()
            // 本地缓存的urls
            var localUrls: String = urls
            var append = false
            // Presence is an exact match against the "|"-separated entries.
            if (!localUrls.split("|").contains(ip)) {
                localUrls += "|${ip}"
                append = true
            }
            // The port is checked the same way, so a port already listed beside another IP is not
            // added again.
            if (!localUrls.split("|").contains(port)) {
                localUrls += "|${port}"
                append = true
            }
            if (append) {
                CacheUtils.instance.putValue(AppInitializer.AppContext.get(), "key_dcs_all_url", localUrls)
                urls = localUrls
            }
        }
        // Empty segments from a leading, doubled or trailing "|" are dropped from the result.
        var data = urls.trim().split("|")
        if (data.isNotEmpty()) {
            for (s in data) {
                if (s.isStringNotEmpty()) {
                    list.add(s)
                }
            }
        }
        return list
    }

    /**
     * 获取传递的DCS
     */
    fun getConfiguredUrls(): ArrayList<String> {
        // Splits configuredAddrs on "|" and keeps the non-empty entries; if configuredAddrs is
        // empty, returns PortalClient.properties and then PortalClient.mainHost.
        val list = ArrayList<String>()
        if (configuredAddrs.isStringNotEmpty()) {
            val addr_list = configuredAddrs.trim().split("|")
            if (addr_list.isNotEmpty()) {
                for (s in addr_list) {
                    if (s.isStringNotEmpty()) {
                        list.add(s)
                    }
                }
            }
        } else {
            list.add(PortalClient.properties)
            list.add(PortalClient.mainHost)
        }
        return list
    }

    /**
     * 构建签名
     */
    fun buildAuthHash(user: String, pwd: String): String {
        // 转换用户名为十六进制
        val hexUsername = user.toHex()

        // 密码取 MD5 并转换为字符
        val encryptedPassword = FileUtils.ContentIdUtils.md5(pwd)
        // The MD5 hex text is decoded two digits at a time into chars with codes 0 to 255, so the
        // digest bytes, not their hex text, go into the second hash.
        val passwordChars = hexStringToChars(encryptedPassword)

        // 拼接并计算 MD5
        val combined = passwordChars + hexUsername
        // The result is the MD5 of the decoded password digest followed by the hex username; e.g.
        // user "ab" contributes "6162".
        return FileUtils.ContentIdUtils.md5(combined)
    }

    /**
     * Each char code is written in hex without zero padding, so code 10 gives "a" while 'a' gives
     * "61".
     */
    fun String.toHex(): String {
        val sb = StringBuffer()
        for (i in toCharArray()) {
            sb.append(Integer.toHexString(i.code))
        }
        return sb.toString()
    }

    /**
     * Reads the input two characters at a time, so its length must be even; each pair becomes one
     * char through charFromCode.
     */
    private fun hexStringToChars(hex: String): String {
        var result = ""
        var i = 0
        var charValue = 0
        val len = hex.length

        while (i < len) {
            val firstChar = hex.substring(i, i + 1)
            val secondChar = hex.substring(i + 1, i + 2)
            val hexPair = firstChar + secondChar

            if (!TextUtils.isEmpty(hexPair)) {
                charValue = hexPair.toInt(16)
            }
            result += charFromCode(charValue)

            i += 2
        }

        return result
    }
}
