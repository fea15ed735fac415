/*
 * Keeps the current login session as mutable fields on a process-wide singleton and persists
 * credentials in the private SharedPreferences file "config". Credential values pass through
 * StringCipherHelper.applyCipher with the product adapter's cipher key on write, and through
 * decryptValue on read, while the area flag is stored as plain text. All storage goes through the
 * generic putPreference and getPreference. The in-memory fields and the stored values are separate
 * copies: writing one does not update the other, except that saveLogin and getStoredPortalCode
 * keep portalCode in step with its stored value. Identity and notice checks derive from userInfo
 * and AuthSession's auth data, and the block at the end exposes the same state under the accessor
 * names callers use.
 */
package com.rentarex.cdn

import android.content.Context
import android.text.TextUtils
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceSerial
import com.common.utils.device.LanguageUtils
import com.rentarex.AppInitializer
import com.rentarex.auth.AuthSession
import com.rentarex.result.UserInfo
import java.util.regex.Pattern

object UserSessionManager {

    /**
     * While this is null, each check below that reads it returns false.
     */
    var userInfo: UserInfo? = null



    /**
     * Plain in-memory flags; nothing in this object persists them or sets them apart from their
     * setters.
     */
    var loggedIn = false
    var sessionValid = false
    var rememberLogin = false

    /**
     * Only saveLogin writes this, so it stays empty until a login is saved.
     */
    var userId: String = ""
        private set
    var userToken: String = ""
    /**
     * Written by saveLogin and filled lazily from storage by getStoredPortalCode.
     */
    var portalCode: String = ""
        private set
    var lastSyncTime: Long = 0

    /**
     * Returns the cached value when it is non-empty; otherwise it deciphers the stored value and
     * caches it. An empty stored value leaves the cache empty, so every later call reads
     * preferences again.
     */
    fun getStoredPortalCode(): String {
        if(!TextUtils.isEmpty(portalCode)) return portalCode
        portalCode = decryptValue(getPreference("portal_code", ""))
        return portalCode
    }

    /**
     * In-memory copies only; the setStored and getStored methods below work on the ciphered
     * preferences and never touch these fields.
     */
    var userName: String = ""
    var userPassword: String = ""
    var verificationToken: String = ""
    var accountType: String = ""
    var areaCode: String = ""


    fun getStoredUserName(): String = decryptValue(getPreference("user_name", ""))
    fun setStoredUserName(accountNumber: String) = putPreference("user_name", StringCipherHelper.applyCipher(accountNumber, ProductRegistry.instance.productAdapter.getCipherKey()))

    fun getStoredUserPassword(): String = decryptValue(getPreference("user_password", ""))
    fun setStoredUserPassword(userPassword: String) = putPreference("user_password", StringCipherHelper.applyCipher(userPassword, ProductRegistry.instance.productAdapter.getCipherKey()))

    /**
     * Overwrites the five credential keys with the ciphered empty string; portal_code, area_flag
     * and the in-memory fields are left as they are.
     */
    fun clearCredentials() {
        setStoredUserName("")
        setStoredUserPassword("")
        setStoredAccountType("")
        setStoredVerificationToken("")
        setStoredAreaCode("")
    }

    fun setStoredVerificationToken(verificationToken: String) {
        putPreference("verification_token", StringCipherHelper.applyCipher(verificationToken, ProductRegistry.instance.productAdapter.getCipherKey()))
    }
    fun getStoredVerificationToken(): String = decryptValue(getPreference("verification_token", ""))

    fun setStoredAreaCode(areaCode: String) = putPreference("area_code", StringCipherHelper.applyCipher(areaCode, ProductRegistry.instance.productAdapter.getCipherKey()))
    fun getStoredAreaCode(): String = decryptValue(getPreference("area_code", ""))

    /**
     * Needs auth data that marks both mail and mobile as "0" and a device on its backup serial;
     * missing auth data makes both comparisons false.
     */
    fun isBindingRequired(): Boolean {
        return (AuthSession.instance.authInfo?.data?.bindMail == "0" &&
                AuthSession.instance.authInfo?.data?.bindMobile == "0" &&
                DeviceSerial.instance.useBackupSerial())
    }

    fun setStoredAccountType(accountType: String) {
        // 当前账号类型
        putPreference("account_type", StringCipherHelper.applyCipher(accountType, ProductRegistry.instance.productAdapter.getCipherKey()))
    }

    // 优先使用保存的账号类型，否则根据账号格式推断
    fun getAccountTypeCode(): String {
        val storedAccountType = decryptValue(getPreference("account_type", ""))
        // A stored "4" is reported as "5"; any other stored value is returned unchanged.
        if (storedAccountType.isNotEmpty()) return if(storedAccountType == "4") "5" else storedAccountType

        // Falls back to the stored user name. With numeric names enabled, "12345" gives "1", "a@b"
        // gives "2" and "abc" gives "6"; otherwise "a@b" gives "2" and anything else "1".
        // matches() requires the whole name to be digits.
        val username = getStoredUserName()
        if(username.isEmpty()) return ""
        return when {
            ProductRegistry.instance.productAdapter.isNumericEnabled() -> {
                val pattern = Pattern.compile("[0-9]*")
                val matcher = pattern.matcher(username)
                if (matcher.matches()) {
                    "1"
                } else {
                    if (username.contains("@")) "2" else "6"
                }
            }

            else -> {
                if (username.contains("@")) "2" else "1"
            }
        }
    }

    /**
     * && binds tighter than ||, so the account part is (type two enabled and "2") or (type three
     * enabled and "3") or "1", and it must also hold together with identity "1" or "2". For
     * example, account type "3" with type three disabled is false whatever the identity.
     */
    fun isCertifiedUser(): Boolean {
        return (ProductRegistry.instance.productAdapter.isTypeTwoEnabled() && userInfo?.accountType == "2"
                || ProductRegistry.instance.productAdapter.isTypeThreeEnabled() && userInfo?.accountType == "3"
                || userInfo?.accountType == "1") && (userInfo?.userIdentity == "1" || userInfo?.userIdentity == "2")
    }

    fun isPersonalIdentity(): Boolean {
        return userInfo?.userIdentity == "1"
    }

    fun isEnterpriseIdentity(): Boolean {
        return userInfo?.userIdentity == "2"
    }

    /**
     * False for a null userInfo; true for any other identity, including a missing one.
     */
    fun isNotIdentityFour(): Boolean {
        return userInfo != null && userInfo?.userIdentity != "4"
    }

    fun isVerifiedIdentity(): Boolean {
        if(userInfo != null) {
            userInfo?.userIdentity == "3" || userInfo?.userIdentity == "4"
            return true
        }
        return false
    }

    /**
     * With no auth data the showFlag test passes but showType is not "1", so the result is false;
     * otherwise any showFlag except "0" counts.
     */
    fun shouldShowNotice(): Boolean {
        val data = AuthSession.instance.authInfo?.data
        return data?.showFlag != "0" && data?.showType == "1"
    }

    /**
     * Same rule as shouldShowNotice, but keyed on renewFlag.
     */
    fun shouldShowRenew(): Boolean {
        val data = AuthSession.instance.authInfo?.data
        return data?.showFlag != "0" && data?.renewFlag == "1"
    }

    /**
     * Stored as plain text, so getCurrentAreaFlag reads it without decryptValue.
     */
    fun setStoredAreaFlag(areaFlag: String) {
        putPreference("area_flag", areaFlag)
    }

    /**
     * In-memory only; getCurrentAreaFlag ignores it and reads the stored value.
     */
    var areaFlag: String = ""

    /**
     * The stored value is comma-separated, indexed by language: "A,B,C" gives "B" for Portuguese
     * and "C" for Spanish. A list too short for the language, such as "A,B" under Spanish, falls
     * back to the first entry.
     */
    fun getCurrentAreaFlag(): String {
        val usiAreaFlagCn = getPreference("area_flag", "")
        if(TextUtils.isEmpty(usiAreaFlagCn)) return ""
        val arr = usiAreaFlagCn.split(",")
        if (LanguageUtils.isPortuguese() && arr.size > 1) return arr[1]
        if (LanguageUtils.isSpanish() && arr.size > 2) return arr[2]
        return arr[0]
    }

    /**
     * An empty input, or an empty deciphered result, yields "", so callers never see a half-empty
     * value.
     */
    fun decryptValue(string: String): String {
        if(TextUtils.isEmpty(string)) return ""
        val v =  StringCipherHelper.reverseCipher(string, ProductRegistry.instance.productAdapter.getCipherKey())
        if(TextUtils.isEmpty(v)) return ""
        return v
    }

    /**
     * Only the portal code is persisted, in ciphered form; userId and userToken live in memory
     * until the process ends.
     */
    fun saveLogin(userId: String, userToken: String, portalCode: String) {
        this.userId = userId
        this.userToken = userToken
        this.portalCode = portalCode
        setStoredPortalCode(portalCode)
    }

    fun setStoredPortalCode(portalCode: String) {
        putPreference("portal_code", StringCipherHelper.applyCipher(portalCode, ProductRegistry.instance.productAdapter.getCipherKey()))
    }

    /**
     * Each write opens "config" and commits asynchronously through apply(). The branch follows the
     * runtime type of data, so null or an unsupported type throws IllegalArgumentException and
     * nothing is written.
     */
    fun <T> putPreference(key: String, data: T) {
        val preferences = AppInitializer.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        when (data) {
            is Int -> editor.putInt(key, data)
            is String -> editor.putString(key, data)
            is Float -> editor.putFloat(key, data)
            is Boolean -> editor.putBoolean(key, data)
            is Long -> editor.putLong(key, data)
            else -> throw IllegalArgumentException("不支持该类型的数据")
        }
        editor.apply()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getPreference(key: String, default: T): T {
        val preferences = AppInitializer.getAppContext().getSharedPreferences("config", Context.MODE_PRIVATE)
        return when (default) {
            is Int -> preferences.getInt(key, default) as T
            is String -> preferences.getString(key, default) as T
            is Float -> preferences.getFloat(key, default) as T
            is Boolean -> preferences.getBoolean(key, default) as T
            is Long -> preferences.getLong(key, default) as T
            else -> throw IllegalArgumentException("不支持该类型的数据")
        }
    }


    // Call forms used across the app: instance/getInstance(), property accessors called as
    // methods, and stored values read as properties.
    @JvmField val instance: UserSessionManager = this
    @JvmStatic fun getInstance(): UserSessionManager = this
    @JvmName("userIdValue") fun getUserId(): String = userId
    @JvmName("userTokenValue") fun getUserToken(): String = userToken
    @JvmName("putUserToken") fun setUserToken(value: String) { userToken = value }
    @JvmName("portalCodeValue") fun getPortalCode(): String = portalCode
    @JvmName("userNameValue") fun getUserName(): String = userName
    @JvmName("putUserName") fun setUserName(value: String) { userName = value }
    @JvmName("userPasswordValue") fun getUserPassword(): String = userPassword
    @JvmName("putUserPassword") fun setUserPassword(value: String) { userPassword = value }
    @JvmName("verificationTokenValue") fun getVerificationToken(): String = verificationToken
    @JvmName("putVerificationToken") fun setVerificationToken(value: String) { verificationToken = value }
    @JvmName("areaCodeValue") fun getAreaCode(): String = areaCode
    @JvmName("putAreaCode") fun setAreaCode(value: String) { areaCode = value }
    @JvmName("areaFlagValue") fun getAreaFlag(): String = areaFlag
    @JvmName("putAreaFlag") fun setAreaFlag(value: String) { areaFlag = value }
    @JvmName("putAccountType") fun setAccountType(value: String) { accountType = value }
    @JvmName("lastSyncTimeValue") fun getLastSyncTime(): Long = lastSyncTime
    @JvmName("putLastSyncTime") fun setLastSyncTime(value: Long) { lastSyncTime = value }
    @JvmName("userInfoValue") fun getUserInfo(): UserInfo? = userInfo
    @JvmName("putUserInfo") fun setUserInfo(value: UserInfo?) { userInfo = value }
    /**
     * Same value as getUserInfo, under another name.
     */
    fun userInfoG(): UserInfo? = userInfo
    fun isLoggedIn(): Boolean = loggedIn
    @JvmName("putLoggedIn") fun setLoggedIn(value: Boolean) { loggedIn = value }
    fun isSessionValid(): Boolean = sessionValid
    fun isRememberLogin(): Boolean = rememberLogin
    @JvmName("putRememberLogin") fun setRememberLogin(value: Boolean) { rememberLogin = value }
    /**
     * No caching: each read deciphers the preference again, and each write ciphers and stores it.
     */
    var storedUserName: String
        @JvmName("storedUserNameValue") get() = getStoredUserName()
        @JvmName("putStoredUserName") set(value) { setStoredUserName(value) }
    var storedUserPassword: String
        @JvmName("storedUserPasswordValue") get() = getStoredUserPassword()
        @JvmName("putStoredUserPassword") set(value) { setStoredUserPassword(value) }
    /**
     * Goes through getStoredPortalCode, so it shares that method's in-memory cache.
     */
    val storedPortalCode: String
        @JvmName("storedPortalCodeValue") get() = getStoredPortalCode()
    val accountTypeCode: String
        @JvmName("accountTypeCodeValue") get() = getAccountTypeCode()
    /**
     * The JVM getter is renamed because the name isPersonalIdentity is already taken by the
     * function of the same name.
     */
    val isPersonalIdentity: Boolean
        @JvmName("personalIdentity") get() = isPersonalIdentity()
    fun isPersonalUserIdentity(): Boolean = isPersonalIdentity()
    /** A paid account (hasPay "1"). */
    fun isVip(): Boolean = userInfo?.hasPay == "1"
    /** The parental restriction is switched on for this account. */
    fun isPlayRestricted(): Boolean = userInfo?.restrictedStatus == "1"
    /** Activation (not an account login) sets the verification token to the user id. */
    fun getThirdPartyLoginFlag(): String = verificationToken
    // The names the home screen reads them by (cdn.UserSession): the terminal is the device serial,
    // the nick name the account name, the cache marker the portal code cached columns carry.
    fun getTerminalId(): String = DeviceSerial.instance.getSerial()
    /**
     * The in-memory token set by saveLogin or setUserToken; it is not read from storage.
     */
    fun getToken(): String = userToken
    /**
     * Reads the deciphered stored name, not the in-memory userName field.
     */
    fun getNickName(): String = getStoredUserName()
    /**
     * Uses getStoredPortalCode, so it is the cached portal code once one is known.
     */
    fun getCacheMarker(): String = getStoredPortalCode()
    /** The session's changes reach screens as EventBus events, which BaseMvpActivity registers them for. */
    fun registerStateListener() {}
}
