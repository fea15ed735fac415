/*
 * Wraps a portal client so screens can call server endpoints without passing credentials
 * themselves. Each public method reads the current session values through appId, appKey and
 * appSecret. It adds device identifiers such as the serial, MAC address or language code, packs
 * them with the caller's arguments into a request bean or argument list, and returns the client's
 * Observable or Call unchanged. No response is parsed or cached here, so subscribing, threading
 * and error handling stay with the caller. The three credential getters ask UserSessionManager on
 * every access, so a request carries whatever session is stored when the method runs. The shared
 * instance and the isConfigured check live in the companion object.
 */
package com.rentarex.api2

import android.content.Context

import com.common.utils.device.AppUtils
import com.common.utils.device.DeviceUtils
import com.common.utils.device.DeviceSerial
import com.common.utils.device.LanguageUtils

import com.rentarex.BaseApp
import com.rentarex.bean.ActiveBean
import com.rentarex.bean.AddFavoriteBean
import com.rentarex.bean.AddSubscribeBean
import com.rentarex.bean.AllMatchBean
import com.rentarex.bean.CustomerServiceBean
import com.rentarex.bean.DelFavoriteBean
import com.rentarex.bean.DelSubscribeBean
import com.rentarex.bean.EmailResetPassNoticeBean
import com.rentarex.bean.EpgBean
import com.rentarex.bean.FilterByContentBean
import com.rentarex.bean.FilterGenreBean
import com.rentarex.bean.FootballMatchBean
import com.rentarex.bean.FreeTimeBean
import com.rentarex.bean.GetAuthInfoBean
import com.rentarex.bean.GetEmailSuffixBean
import com.rentarex.bean.GetExchangeOrderInfoBean
import com.rentarex.bean.GetFavoritesBean
import com.rentarex.bean.GetInviteCodeBean
import com.rentarex.bean.GetItemDataBean
import com.rentarex.bean.GetLiveDataBean
import com.rentarex.bean.GetOrderInfoBean
import com.rentarex.bean.GetPackageBean
import com.rentarex.bean.GetPersonBean
import com.rentarex.bean.GetSubscribeBean
import com.rentarex.bean.HeartBeatBean
import com.rentarex.bean.ItemByPersonBean
import com.rentarex.bean.LineupBean
import com.rentarex.bean.LiveSearchBean
import com.rentarex.bean.MatchEventBean
import com.rentarex.bean.MatchScoreBoardBean
import com.rentarex.bean.MatchStatBean
import com.rentarex.bean.NearestMatchBean
import com.rentarex.bean.PasswordCheckBean
import com.rentarex.bean.PasswordSetBean
import com.rentarex.bean.ReportHardInfoBean
import com.rentarex.bean.RestrictedStatusBean
import com.rentarex.bean.SearchByContentBean
import com.rentarex.bean.SearchByNameBean
import com.rentarex.bean.SearchROrPBean
import com.rentarex.bean.ShelveMatchBean
import com.rentarex.bean.SnTokenBean
import com.rentarex.bean.StartPlayBTVBean
import com.rentarex.bean.StartPlayLiveBean
import com.rentarex.bean.StartPlayVODBean
import com.rentarex.bean.TerminalAuthBean
import com.rentarex.bean.UpdatePwdBean
import com.rentarex.cdn.DeviceInfo
import com.rentarex.cdn.DeviceInfo2
import com.rentarex.cdn.UserSessionManager
import com.rentarex.result.ActiveResult
import com.rentarex.result.AddFavoriteResult
import com.rentarex.result.AddSubscribeResult
import com.rentarex.result.BaseResult
import com.rentarex.result.BindEmailGiftDaysResult
import com.rentarex.result.BindPhoneResult
import com.rentarex.result.CheckVerifiCodeResult
import com.rentarex.result.DelFavoriteResult
import com.rentarex.result.EpgResult
import com.rentarex.result.ExchangeResult
import com.rentarex.result.FeedBackContactResult
import com.rentarex.result.FilterByContentResult
import com.rentarex.result.FilterGenreResult
import com.rentarex.result.FootballMatchResult
import com.rentarex.result.FreeResult
import com.rentarex.result.GetAreaCodeResult
import com.rentarex.result.GetAuthInfoResult
import com.rentarex.result.GetColumnContentsResult
import com.rentarex.result.GetEmailSuffixResult
import com.rentarex.result.GetExchangeOrderInfoResult
import com.rentarex.result.GetFavoritesResult
import com.rentarex.result.GetInviteCodeResult
import com.rentarex.result.GetItemDataResult
import com.rentarex.result.GetLiveDataResult
import com.rentarex.result.GetOrderInfoResult
import com.rentarex.result.GetPackageResult
import com.rentarex.result.GetQrResult
import com.rentarex.result.GetQrTokenResult
import com.rentarex.result.GetRecommendsResult
import com.rentarex.result.GetShelveResult
import com.rentarex.result.GetSlbInfoBeanResult
import com.rentarex.result.GetSubscribeResult
import com.rentarex.result.GetVerifiCodeResult
import com.rentarex.result.HeartBeatResult
import com.rentarex.result.LineupResult
import com.rentarex.result.LoginResult
import com.rentarex.result.MatchEventResult
import com.rentarex.result.MatchScoreBoardResult
import com.rentarex.result.MatchStatResult
import com.rentarex.result.PersonResult
import com.rentarex.result.PersonWorksResult
import com.rentarex.result.PropertiesInfoResult
import com.rentarex.result.RecommendColumnContentResult
import com.rentarex.result.SearchByContentResult
import com.rentarex.result.SearchByNameResult
import com.rentarex.result.SearchROrPResult
import com.rentarex.result.ShelveMatchResult
import com.rentarex.result.SnTokenResult
import com.rentarex.result.StartPlayBTVResult
import com.rentarex.result.StartPlayLiveResult
import com.rentarex.result.StartPlayVODResult
import com.rentarex.result.TerminalAuthResult
import com.rentarex.result.UnBindEmailResult
import com.rentarex.result.VerifyEmailCodeResult

import com.rentarex.rx.isStringNotEmpty

import io.reactivex.Observable

import java.util.Locale

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Holds one PortalClient and no response state; every method forwards to it with positional
 * arguments, so any change must match the argument order of the client method or bean constructor
 * exactly.
 */
class PortalHelper {
    private val tag: String = "PortalHelper"
    private var sessionToken: String = ""
    private var accountId: String = ""
    private var regionCode: String = ""

    /**
     * Created once with the helper and reused for every request; because the helper is a lazy
     * singleton, all callers share this one client.
     */
    private var api2: PortalClient = PortalClient()

    /**
     * Read from UserSessionManager.getUserId() on each access rather than stored, so a new login
     * is seen by the next request without resetting the helper.
     */
    val appKey: String
        get() = UserSessionManager.getUserId()

    /**
     * Backed by UserSessionManager.getUserToken() on each access; it is also sent with login and
     * the verification-code calls, so those carry whatever value is stored at that moment.
     */
    val appId: String
        get() = UserSessionManager.getUserToken()

    /**
     * Backed by UserSessionManager.getPortalCode(); unlike appId and appKey it is not sent by the
     * favorites, phone, email, subscription or password calls.
     */
    val appSecret: String
        get() = UserSessionManager.getPortalCode()

    fun getExchangeOrder(exchangeCode: String): Observable<ExchangeResult> {
        // appSecret goes last here, after the exchange code, following the client's positional
        // order.
        return api2.exchange(appId, appKey, exchangeCode, appSecret)
    }

    fun getColumnContents(
        columnId: Int?,
        columnName: String?,
        pageNo: Int,
        pageSize: Int?,
        sort: Int?,
        extra: String?
    ): Observable<GetColumnContentsResult> {
        // Nullable paging, sort and extra values are forwarded as null; no default is filled in
        // here.
        return api2.getColumnContents(appId, appKey, appSecret, columnId, columnName, pageNo, pageSize, sort, extra)
    }

    fun getFavorites(queryType: String, cache: Boolean): Observable<GetFavoritesResult> {
        // The cache flag travels as text: true becomes "1" and false becomes "0".
        return api2.getFavorites(GetFavoritesBean(appId, appKey, queryType, if (cache) "1" else "0"))
    }

    fun addFavorite(type: String, contentId: List<String>, cache: Boolean): Observable<AddFavoriteResult> {
        // contentId is a list, so several items go in one request; the device serial is added and
        // the cache flag uses the same "1"/"0" encoding as getFavorites.
        return api2.addFavorite(AddFavoriteBean(type, contentId, appId, appKey, DeviceSerial.instance.getSerial(), if (cache) "1" else "0"))
    }

    fun delFavorite(ids: List<Int>): Observable<DelFavoriteResult> {
        // Takes Int ids, a different type from the String contentId list that addFavorite sends.
        return api2.delFavorite(DelFavoriteBean(ids, appId, appKey, DeviceSerial.instance.getSerial()))
    }

    fun getItemData(contentId: String, type: String, extra: String?): Observable<GetItemDataResult> {
        // The language code comes from LanguageUtils and the MAC from DeviceUtils with the
        // application context, both read at call time rather than supplied by the caller.
        return api2.getItemData(
            GetItemDataBean(
                appId,
                appKey,
                appSecret,
                contentId,
                type,
                extra,
                LanguageUtils.getLanguageType().languageCode,
                DeviceUtils.getMacAddr(BaseApp.context)
            )
        )
    }

    fun getRecommends(recommendCodeArr: Array<String>): Observable<GetRecommendsResult> {
        return api2.getRecommends(appId, appKey, appSecret, recommendCodeArr)
    }

    fun searchByName(pageSize: Int, value: String, type: String, pageNo: Int, mode: Int, extra: String?): Observable<SearchByNameResult> {
        // pageSize is converted to text for the bean, so 20 becomes "20"; searchByNameAsync builds
        // the same bean from an already nullable String.
        return api2.searchByName(
            SearchByNameBean(
                appId,
                appKey,
                appSecret,
                pageSize.toString(),
                value,
                type,
                pageNo,
                mode,
                extra
            )
        )
    }

    fun getFilterGenre(): Observable<FilterGenreResult> {
        // Needs no arguments, since the session values and the language code make up the whole
        // request; this is why the filterGenre property can wrap it.
        return api2.filterGenre(
            FilterGenreBean(
                appId,
                appKey,
                appSecret,
                LanguageUtils.getLanguageType().languageCode
            )
        )
    }

    fun terminalAuth(authVersion: String, authCode: String, sn: Int): Observable<TerminalAuthResult> {
        // Sends no session values, only the device serial, the MAC from DeviceInfo2 and the
        // caller's auth data, so it does not depend on appId, appKey or appSecret being set.
        return api2.terminalAuth(
            TerminalAuthBean(
                authVersion,
                DeviceSerial.instance.getSerial(),
                authCode,
                DeviceInfo2.getLocalMac(),
                sn
            )
        )
    }

    fun getLiveData(live: Int, dataVersion: String, expireTimeStr: String): Observable<GetLiveDataResult> {
        // dataVersion and expireTimeStr come from the caller, while the fixed values 3000 and 1
        // are sent on every call.
        return api2.getLiveData(
            GetLiveDataBean(
                appId,
                appKey,
                appSecret,
                live,
                dataVersion,
                3000,
                1,
                expireTimeStr
            )
        )
    }

    fun searchByContent(type: String, contentId: String, dataVersion: Int, pageNo: Int, pageSize: Int): Observable<SearchByContentResult> {
        // The serial sits between appKey and appSecret in this bean, unlike most beans here, so
        // any reordering must follow the constructor.
        return api2.searchByContent(
            SearchByContentBean(
                appId,
                appKey,
                DeviceSerial.instance.getSerial(),
                appSecret,
                type, contentId, dataVersion, pageNo, pageSize
            )
        )
    }

    fun filterByContent(category: String?, format: String?, language: String?, region: String?, header: Int, dateHeader: Int, pageNo: Int): Observable<FilterByContentResult> {
        // Each filter argument may be null and is forwarded as null; the language code is placed
        // between header and dateHeader to match the bean's parameter order.
        return api2.filterByContent(
            FilterByContentBean(
                appId,
                appKey,
                appSecret,
                category,
                format,
                language,
                region,
                header,
                LanguageUtils.getLanguageType().languageCode, dateHeader, pageNo
            )
        )
    }

    fun reportHardInfo(context: Context): Observable<BaseResult> {
        // Collects the device profile from DeviceInfo at call time; the Context is needed for the
        // network, system, storage and display sections, and the serial is added last.
        return api2.reportHardInfo(
            ReportHardInfoBean(
                DeviceInfo.instance.getNetworkInfo(context),
                DeviceInfo.instance.getSystemInfo(context),
                DeviceInfo.instance.getBuildInfo(),
                DeviceInfo.instance.getHardwareInfo(),
                DeviceInfo.instance.getOsInfo(),
                DeviceInfo.instance.getStorageInfo(context),
                DeviceInfo.instance.getDisplayInfo(context),
                DeviceInfo.instance.getCpuInfo(),
                DeviceInfo.instance.getMemoryInfo(),
                DeviceSerial.instance.getSerial()
            )
        )
    }

    fun getSnToken(context: Context): Observable<SnTokenResult> {
        // Builds the same nine DeviceInfo sections as reportHardInfo but adds neither the device
        // serial nor any session value.
        return api2.snToken(
            SnTokenBean(
                DeviceInfo.instance.getNetworkInfo(context),
                DeviceInfo.instance.getSystemInfo(context),
                DeviceInfo.instance.getBuildInfo(),
                DeviceInfo.instance.getHardwareInfo(),
                DeviceInfo.instance.getOsInfo(),
                DeviceInfo.instance.getStorageInfo(context),
                DeviceInfo.instance.getDisplayInfo(context),
                DeviceInfo.instance.getCpuInfo(),
                DeviceInfo.instance.getMemoryInfo()
            )
        )
    }

    fun activate(userId: String?, accountId: String?, password: String?, sn: Int): Observable<ActiveResult> {
        // The first field holds the stored user password when DeviceSerial.useBackupSerial() is
        // true and the device serial otherwise, the same choice getEmailSuffix makes. Both MAC
        // sources are sent. When the call on BaseApp.context yields null, Type.TYPE_DEFAULT
        // ("default") is sent instead.
        return api2.activate(
            ActiveBean(
                if (DeviceSerial.instance.useBackupSerial()) UserSessionManager.getUserPassword() else DeviceSerial.instance.getSerial(),
                UserSessionManager.getUserName(),
                userId,
                accountId,
                password,
                DeviceUtils.getMacAddr(BaseApp.context),
                DeviceInfo2.getLocalMac(),
                sn,
                com.a.a.a.g.a(BaseApp.context) ?: Type.TYPE_DEFAULT,
                UserSessionManager.getAreaCode(),
                UserSessionManager.getAreaFlag()
            )
        )
    }

    fun login(accountType: String, userName: String, password: String, type: String, verification: String?, areaFlag: String?, userId: String?): Observable<LoginResult> {
        // Both the caller's areaFlag and the stored area code and flag are sent, and the current
        // appId goes last, so a login issued while an older session is stored carries that
        // session's appId.
        return api2.login(
            accountType,
            userName,
            password,
            DeviceSerial.instance.getSerial(),
            type,
            DeviceUtils.getMacAddr(BaseApp.context),
            verification,
            areaFlag,
            userId,
            UserSessionManager.getAreaCode(),
            UserSessionManager.getAreaFlag(),
            appId
        )
    }

    fun loginWithToken(userId: String, userToken: String): Observable<LoginResult> {
        return api2.logout(userId, userToken)
    }

    fun getAreaCode(): Observable<GetAreaCodeResult> {
        // Uses the device serial together with the current appId and appKey.
        return api2.getAreaCode(DeviceSerial.instance.getSerial(), appId, appKey)
    }

    /**
     * Obtain verification codes
     */
    fun getVerifyCode(phone: String, areaCode: String, type: String): Observable<GetVerifiCodeResult> {
        // Here appId comes before appKey in the client call, while checkVerifyCode passes appKey
        // first; each follows its own client signature.
        return api2.getVerifiCode(phone, areaCode, type, appId, appKey, DeviceSerial.instance.getSerial())
    }

    /**
     * Verifies the code that was sent to the user.
     */
    fun checkVerifyCode(phone: String, areaCode: String, verificationCode: String, type: String, password: String?): Observable<CheckVerifiCodeResult> {
        // password is nullable and forwarded unchanged.
        return api2.checkVerifiCode(phone, areaCode, verificationCode, type, appKey, DeviceSerial.instance.getSerial(), appId, password)
    }

    fun bindPhone(phone: String, areaCode: String, verificationCode: String, password: String?): Observable<BindPhoneResult> {
        // appKey precedes appId in this call's order, and the nullable password is forwarded as
        // given.
        return api2.bindPhone(phone, areaCode, verificationCode, password, appKey, appId, DeviceSerial.instance.getSerial())
    }

    fun heartBeat(): Observable<HeartBeatResult> {
        // The bean is rebuilt on each call, so a changed session or serial is picked up by the
        // next heartbeat without any reset.
        return api2.heartBeat(HeartBeatBean(appId, appKey, DeviceSerial.instance.getSerial()))
    }

    fun getAuthInfo(type: String): Observable<GetAuthInfoResult> {
        // Uses Locale.getDefault().language, the JVM default locale's code such as "en", rather
        // than LanguageUtils, so this language may differ from the one other requests send.
        return api2.getAuthInfo(GetAuthInfoBean(appId, appKey, type, appSecret, Locale.getDefault().language))
    }

    fun getShelve(taxTypeCode: Int, columnType: String, pageNo: Int, pageSize: Int, sort: Int?, extra: Int): Observable<GetShelveResult> {
        // sort may be null and is forwarded as is; extra here is an Int, unlike the String extra
        // of getColumnContents.
        return api2.getShelve(appId, appKey, appSecret, taxTypeCode, columnType, pageNo, pageSize, sort, extra)
    }

    fun getSlbInfo(type: String, lang: String, liveCodeList: Array<String>): Observable<GetSlbInfoBeanResult> {
        // The app version code is sent as a decimal string, so 105 becomes "105"; the language
        // comes from the caller, not from LanguageUtils.
        return api2.getSlbInfo(
            appId,
            appKey,
            DeviceSerial.instance.getSerial(),
            appSecret,
            type,
            AppUtils.getVersionCode(BaseApp.context).toString() + "",
            lang,
            liveCodeList
        )
    }

    fun startPlayVod(playType: Int, contentId: String, playAuthToken: String?, type: String, drm: Int, videoType: String?, bitrates: IntArray?): Observable<StartPlayVODResult> {
        // playAuthToken, videoType and bitrates may be null; the bean is built exactly as in
        // startPlayVodCall, which differs only in its return type.
        return api2.startPlayVod(StartPlayVODBean(appId, appKey, appSecret, playType, contentId, playAuthToken, type, drm, videoType, bitrates))
    }

    fun startPlayVodCall(playType: Int, contentId: String, playAuthToken: String?, type: String, drm: Int, videoType: String?, bitrates: IntArray?): Call<StartPlayVODResult> {
        // Returns a Retrofit Call instead of an Observable, so the caller chooses between
        // execute() on its own thread and enqueue().
        return api2.startPlayVodSync(StartPlayVODBean(appId, appKey, appSecret, playType, contentId, playAuthToken, type, drm, videoType, bitrates))
    }

    fun startPlayBtv(type: String, session: Int, channelCode: String, contentId: String): Observable<StartPlayBTVResult> {
        // session is a required Int here, while startPlayLive accepts null for it.
        return api2.startPlayBtv(StartPlayBTVBean(appId, appKey, appSecret, type, session, channelCode, contentId))
    }

    fun startPlayLive(type: String, session: Int?, channelCode: String): Observable<StartPlayLiveResult> {
        return api2.startPlayLive(StartPlayLiveBean(appId, appKey, appSecret, type, session, channelCode))
    }

    fun bindEmail(email: String, type: String, pwd: String): Observable<BaseResult> {
        // pwd goes before email in the client's order, the reverse of this method's parameters.
        return api2.bindEmail(appId, appKey, DeviceSerial.instance.getSerial(), pwd, email, type)
    }

    fun verifyEmailForBind(email: String, type: String, verifyCode: String): Observable<BaseResult> {
        // The verify code follows type here, and the session values and serial come last, an order
        // different from sendEmailCode.
        return api2.changeBindEmail(email, type, verifyCode, appId, appKey, DeviceSerial.instance.getSerial())
    }

    fun sendEmailCode(email: String, type: String): Observable<BaseResult> {
        return api2.sendEmailVerifyCode(email, type, appId, appKey, DeviceSerial.instance.getSerial())
    }

    fun verifyEmailCode(email: String, type: String, verifyCode: String): Observable<VerifyEmailCodeResult> {
        // type is passed before email, reversing this method's own parameter order.
        return api2.verifyEmailCode(type, email, verifyCode, appId, appKey, DeviceSerial.instance.getSerial())
    }

    fun unbindEmail(): Observable<UnBindEmailResult> {
        return api2.unbindEmail(appId, appKey, DeviceSerial.instance.getSerial())
    }

    fun resetPasswordByEmail(email: String, password: String, verifyCode: String): Observable<BaseResult> {
        // password and verifyCode travel together with the email in one request; nothing is stored
        // locally.
        return api2.resetPasswordByEmail(email, password, verifyCode, appId, appKey, DeviceSerial.instance.getSerial())
    }

    fun getQrToken(type: String): Observable<GetQrTokenResult> {
        return api2.getQrToken(type, DeviceSerial.instance.getSerial(), appId, appKey)
    }

    fun confirmQrLogin(type: String, isAllow: String, qrToken: String): Observable<BaseResult> {
        // isAllow is forwarded as the String the caller gives and reaches the client after
        // qrToken, although it is the second parameter here.
        return api2.allowQrLogin(type, DeviceSerial.instance.getSerial(), appId, appKey, qrToken, isAllow)
    }

    fun getQr(type: String, qrToken: String): Observable<GetQrResult> {
        // Sends no session values, only the type, the token and the device serial, so it does not
        // depend on appId or appKey.
        return api2.getQrResult(type, qrToken, DeviceSerial.instance.getSerial())
    }

    fun getBindEmailGiftDays(): Observable<BindEmailGiftDaysResult> {
        return api2.bindEmailGiftDays(appId, appKey, DeviceSerial.instance.getSerial())
    }

    fun updatePassword(password:String, newPwd:String): Observable<BaseResult> {
        // Old and new passwords go in one bean, without the device serial that checkPassword
        // includes.
        return api2.updatePwd(UpdatePwdBean(appId, appKey, password, newPwd))
    }

    fun setPassword(password:String): Observable<BaseResult> {
        return api2.setPassword(PasswordSetBean(appId, appKey, password))
    }

    fun checkPassword(pwd:String): Observable<BaseResult> {
        // Unlike setPassword and updatePassword, this bean also carries the device serial.
        return api2.checkPassword(PasswordCheckBean(appId, appKey, DeviceSerial.instance.getSerial(), pwd))
    }

    fun setRestrictedStatus(status:String): Observable<BaseResult> {
        return api2.restrictedStatus(RestrictedStatusBean(appId, appKey, status))
    }

    fun addSubscribe(type: String, contentId: String): Observable<AddSubscribeResult> {
        return api2.addSubscribe(AddSubscribeBean(appId, appKey, type, contentId, DeviceSerial.instance.getSerial()))
    }

    fun getSubscribe(org: String?): Observable<GetSubscribeResult> {
        // org may be null and is forwarded as null.
        return api2.getSubscribe(GetSubscribeBean(appId, appKey, org))
    }

    fun delSubscribe(ids: List<Int>): Observable<BaseResult> {
        return api2.delSubscribe(DelSubscribeBean(appId, appKey, ids, DeviceSerial.instance.getSerial()))
    }

    /**
     * Obtain product package lists
     */
    fun getPackage(packageType:String, appVersion:String): Observable<GetPackageResult> {
        // appVersion comes from the caller, unlike getSlbInfo, which reads the version code
        // itself.
        return api2.getPackage(GetPackageBean(appId, appKey, DeviceSerial.instance.getSerial(), packageType, appVersion))
    }

    fun getOrderInfo(): Observable<GetOrderInfoResult> {
        return api2.getOrderInfo(GetOrderInfoBean(appId, appKey))
    }

    fun getExchangeOrderInfo(): Observable<GetExchangeOrderInfoResult> {
        // The bean receives appKey before appId, the reverse of GetOrderInfoBean; the
        // constructor's order decides which field each value lands in.
        return api2.getExchangeOrderInfo(GetExchangeOrderInfoBean(appKey, appId))
    }

    /**
     * Send a mail forgot password notice
     */
    fun resetPassNotice(email: String): Observable<BaseResult> {
        // Only the address and LanguageUtils.getLanguage() are sent, so this does not rely on any
        // stored session value.
        return api2.emailResetPassNotice(EmailResetPassNoticeBean(email, LanguageUtils.getLanguage()))
    }

    /**
     * Obtain EPG channel information
     */
    fun getEpg(channelCode: String, type: Int): Observable<EpgResult> {
        // appSecret leads this bean, and a fixed "2" is sent with every request whatever type the
        // caller chooses.
        return api2.getEpg(EpgBean(appSecret, channelCode, type, "2", appId, appKey))
    }

    fun getEpgFile(protocol: String, epgIp: String, timeZone: String, type: Int, epgFileMd5: String): Call<ResponseBody> {
        // Returns the body unparsed as a Call<ResponseBody>; no session values or serial are added
        // to this download.
        return api2.downloadEpgInfo(protocol, epgIp, timeZone, type, epgFileMd5)
    }

    //search
    fun liveSearch(value: String, page: Int): Observable<GetLiveDataResult> {
        // A fixed 20 is sent between the search value and the caller's page, and the result is
        // typed as GetLiveDataResult, the same type getLiveData returns.
        return api2.liveSearch(LiveSearchBean(appId, appKey, DeviceSerial.instance.getSerial(), appSecret, value, 20, page))
    }

    fun getEmailSuffix(): Observable<GetEmailSuffixResult> {
        // This is the same choice activate makes: when useBackupSerial() is true, the stored user
        // password is sent in place of the device serial.
        val serial = if (DeviceSerial.instance.useBackupSerial()) UserSessionManager.getUserPassword() else DeviceSerial.instance.getSerial()
        return api2.getEmailSuffix(GetEmailSuffixBean(serial))
    }

    /**
     * Holds the fallback that activate sends when its type lookup yields null.
     */
    private object Type {
        internal const val TYPE_DEFAULT = "default"
    }

    fun getFootballMatch(match: String, date: String, leagueFilter: String?): Observable<FootballMatchResult> {
        // leagueFilter may be null and is forwarded as null.
        return api2.footballMatch(FootballMatchBean(appId, appKey, appSecret, DeviceSerial.instance.getSerial(),match ,date ,leagueFilter))
    }

    fun getMatchEvent(gameId: String): Observable<MatchEventResult> {
        return api2.matchEvent(MatchEventBean(appId, appKey, appSecret, gameId))
    }

    fun getShelveMatch(): Observable<ShelveMatchResult> {
        return api2.shelveMatch(ShelveMatchBean(appId, appKey, appSecret))
    }

    fun getNearestMatch(tag: Int): Observable<FootballMatchResult> {
        // The Int parameter tag shadows the helper's private tag field inside this method.
        return api2.nearestMatch(NearestMatchBean(appId, appKey, appSecret, DeviceSerial.instance.getSerial(),tag))
    }


    fun getLineup(gameId: String): Observable<LineupResult> {
        return api2.lineup(LineupBean(appId, appKey, appSecret, DeviceSerial.instance.getSerial(), gameId))
    }

    fun getMatchStat(gameId: String, visitTeamName: String, homeTeamName: String): Observable<MatchStatResult> {
        return api2.matchStat(MatchStatBean(appId, appKey, appSecret, gameId, visitTeamName, homeTeamName))
    }

    fun getMatchScoreBoard(matchName: String, visitTeamName: String, homeTeamName: String): Observable<MatchScoreBoardResult> {
        return api2.matchScoreBoard(MatchScoreBoardBean(appId, appKey, appSecret, matchName, visitTeamName, homeTeamName))
    }

    fun getAllMatch(match: String, gameId: String, offset: Int): Observable<FootballMatchResult> {
        // Uses the same FootballMatchResult type as getFootballMatch and getNearestMatch.
        return api2.allMatch(AllMatchBean(appId, appKey, appSecret, DeviceSerial.instance.getSerial(),  match, gameId,offset))
    }

    fun getPerson(contentId: String, imdb: String, type: String): Observable<PersonResult> {
        // Sends no appSecret, unlike getPersonWorks, which puts appSecret first in its bean.
        return api2.getPerson(
            GetPersonBean(
                appId,
                appKey,
                contentId,
                imdb,
                type,
                DeviceUtils.getMacAddr(BaseApp.context)
            )
        )
    }

    fun getPersonWorks(
        puId: String,
        type: String,
        pager: Int,
        size: Int
    ): Observable<PersonWorksResult> {
        // appSecret comes first in this bean, before appId and appKey, and the MAC is read from
        // DeviceUtils at call time.
        return api2.itemByPerson(
            ItemByPersonBean(
                appSecret,
                appId,
                appKey,
                puId,
                type,
                DeviceUtils.getMacAddr(BaseApp.context),
                pager,
                size
            )
        )
    }

    fun searchROrP(value: String, type: String?, pageNo: Int, pageSize: Int): Observable<SearchROrPResult> {
        // type may be null and is forwarded as null.
        return api2.searchROrP(SearchROrPBean(appId, appKey, appSecret, value, type, pageNo, pageSize))
    }

    fun getFeedbackContact(appid: String): Observable<FeedBackContactResult> {
        // Uses the appid argument rather than the session's appId, so the stored session value
        // plays no part.
        return api2.customerService(CustomerServiceBean(appid))
    }

    fun getPropertiesInfo(): Observable<PropertiesInfoResult> {
        // Passes no arguments, so the request is defined entirely by the client call.
        return api2.getProperties()
    }

    fun getRecommendColumnContent(type: Int?, columnName: String?, sort: Int, pagerIndex: Int?, pageSize: Int?, extra: String?): Observable<RecommendColumnContentResult> {
        // Here sort is required, while type, pagerIndex, pageSize and extra may be null.
        return api2.getRecommendColumnContents(appId, appKey, appSecret, type, columnName,sort, pagerIndex, pageSize, extra)
    }

    fun getFreeTime(): Observable<FreeResult> {
        return api2.getFreeTime(FreeTimeBean(appId, appKey, appSecret))
    }

    fun searchByNameAsync(pageSize: String?, value: String, type: String, pageNo: Int, mode: Int, extra: String?): Observable<SearchByNameResult> {
        // Goes to searchByNameAlt rather than searchByName; pageSize is already a nullable String,
        // so null is forwarded instead of being converted.
        return api2.searchByNameAlt(
            SearchByNameBean(
                appId,
                appKey,
                appSecret,
                pageSize,
                value,
                type,
                pageNo,
                mode,
                extra
            )
        )
    }

    fun getInviteCode(): Observable<GetInviteCodeResult> {
        // The bean receives appKey before appId, as in getExchangeOrderInfo.
        return api2.getInviteCode(GetInviteCodeBean(appKey, appId))
    }

    companion object {
        /**
         * Kotlin's lazy uses synchronized initialization by default, so concurrent first callers
         * still share one PortalHelper.
         */
        private val instanceLazy = lazy { PortalHelper() }
        val instance: PortalHelper
            get() {
                return instanceLazy.value
            }
        /**
         * PortalHelper is configured
         *
         * @return true if PortalHelper is not empty and configured false otherwise
         */
        fun isConfigured(): Boolean {
            // True only when all three session values pass isStringNotEmpty; each getter re-reads
            // UserSessionManager, so the answer can change after a login or logout.
            return instance.appKey.isStringNotEmpty() && instance.appId.isStringNotEmpty() && instance.appSecret.isStringNotEmpty()
        }

        // The forms callers use: get(), getInstance(), api; appId tells whether a session is set.
        @JvmStatic fun get(): PortalHelper = instance
        @JvmName("helper") fun getInstance(): PortalHelper = instance
        val api: PortalHelper get() = instance
        /**
         * Recomputed on every read, since it calls isConfigured().
         */
        val appId: Boolean get() = isConfigured()
    }

    val filterGenre: Observable<FilterGenreResult>
        @JvmName("filterGenreValue") get() = getFilterGenre()
    val freeTime: Observable<FreeResult>
        /**
         * Renamed for the same reason as filterGenre: the default getter name would collide with
         * getFreeTime().
         */
        @JvmName("freeTimeValue") get() = getFreeTime()
}
