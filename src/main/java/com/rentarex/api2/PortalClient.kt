/*
 * Wraps the Retrofit PortalApi so that each portal endpoint becomes an RxJava Observable, or for
 * two methods a raw Retrofit Call, sent to the shared hosts held in the companion object. Building
 * an instance resets mainHost and backupHost from the push pair, then builds one OkHttp client and
 * Retrofit proxy that every method of that instance uses. Each public method creates or takes a
 * bean and passes it to RequestHelper.execute or executeOnIo along with a private builder. The
 * builder serialises the bean with the shared Gson and reads the hosts as they are at that moment.
 * The terminal auth, SN token, activation, login and logout builders also rewrite both hosts from
 * the configured URL list, which changes the hosts that later requests from all instances use.
 */
package com.rentarex.api2

import android.content.Context
import com.common.utils.config.ProductRegistry
import com.common.utils.device.DeviceSerial
import com.core.layout.GsonProvider
import com.core.sysopt.setup.ConnectionPoolHolder
import com.push.PushConfig
import com.rentarex.AppInitializer
import com.rentarex.api.PortalApi
import com.rentarex.auth.AuthSession
import com.rentarex.bean.ActiveBean
import com.rentarex.bean.AddFavoriteBean
import com.rentarex.bean.AddSubscribeBean
import com.rentarex.bean.AllMatchBean
import com.rentarex.bean.AllowQRLoginBean
import com.rentarex.bean.BindEmailBean
import com.rentarex.bean.BindEmailGiftDaysBean
import com.rentarex.bean.BindPhoneBean
import com.rentarex.bean.ChangeBindEmailBean
import com.rentarex.bean.CheckVerifiCodeBean
import com.rentarex.bean.CustomerServiceBean
import com.rentarex.bean.DelFavoriteBean
import com.rentarex.bean.DelSubscribeBean
import com.rentarex.bean.EmailResetPassNoticeBean
import com.rentarex.bean.EmailResetPwdBean
import com.rentarex.bean.EpgBean
import com.rentarex.bean.ExchangeBean
import com.rentarex.bean.FilterByContentBean
import com.rentarex.bean.FilterGenreBean
import com.rentarex.bean.FootballMatchBean
import com.rentarex.bean.FreeTimeBean
import com.rentarex.bean.GetAreaCodeBean
import com.rentarex.bean.GetAuthInfoBean
import com.rentarex.bean.GetColumnContentsBean
import com.rentarex.bean.GetEmailSuffixBean
import com.rentarex.bean.GetExchangeOrderInfoBean
import com.rentarex.bean.GetFavoritesBean
import com.rentarex.bean.GetInviteCodeBean
import com.rentarex.bean.GetItemDataBean
import com.rentarex.bean.GetLiveDataBean
import com.rentarex.bean.GetOrderInfoBean
import com.rentarex.bean.GetPackageBean
import com.rentarex.bean.GetPersonBean
import com.rentarex.bean.GetQRTokenBean
import com.rentarex.bean.GetQrResultBean
import com.rentarex.bean.GetRecommendsBean
import com.rentarex.bean.GetShelveBean
import com.rentarex.bean.GetSlbInfoBean
import com.rentarex.bean.GetSubscribeBean
import com.rentarex.bean.GetVerifiCodeBean
import com.rentarex.bean.HeartBeatBean
import com.rentarex.bean.ItemByPersonBean
import com.rentarex.bean.LineupBean
import com.rentarex.bean.LiveSearchBean
import com.rentarex.bean.LoginBean
import com.rentarex.bean.LogoutBean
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
import com.rentarex.bean.SendEmailVerifyCodeBean
import com.rentarex.bean.ShelveMatchBean
import com.rentarex.bean.SnTokenBean
import com.rentarex.bean.StartPlayBTVBean
import com.rentarex.bean.StartPlayLiveBean
import com.rentarex.bean.StartPlayVODBean
import com.rentarex.bean.TerminalAuthBean
import com.rentarex.bean.UnBindEmailV3Bean
import com.rentarex.bean.UpdatePwdBean
import com.rentarex.bean.VerifyEmailCodeBean
import com.rentarex.cdn.CdnAuthHelper
import com.rentarex.cdn.DeviceInfo2
import com.rentarex.cdn.SslSocketFactoryWrapper
import com.rentarex.cdn.SslTrustManagers
import com.rentarex.converterFactory.DefaultEncryptor
import com.rentarex.converterFactory.EncryptConverterFactory
import com.rentarex.device.DeviceParams
import com.rentarex.device.RequestInterceptor
import com.rentarex.dns.DnsProvider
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
import com.rentarex.rx.FallbackRetry
import com.rentarex.rx.withoutProxy
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.util.concurrent.TimeUnit

/**
 * Client for the portal endpoints. Every call except startPlayVodSync, downloadEpgInfo and the
 * three failover builders (terminalAuth, snToken, activate) follows one shape: serialise the bean
 * to JSON, send it to mainHost, and on error resume with the same JSON sent to backupHost. Those
 * three builders fail over along the configured URLs, and from mainHost to backupHost when none
 * is configured; login and logout fail over too, but have a single-host path when no URLs are
 * configured. The hosts live in the companion object, so every instance shares them.
 */
class PortalClient {

    private val TAG = javaClass.simpleName
    /**
     * Used for the connect, read and write timeouts in getRetrofit. It must stay declared above
     * the init block, because Kotlin runs property initializers and init blocks in source order;
     * if it were declared below, getRetrofit would read 0. Changing it after construction has no
     * effect, since the client is built only once.
     */
    private var timeoutSeconds = 15L
    /**
     * Assigned once in init. Every request method of this instance goes through this one proxy,
     * and so through the same OkHttp client, interceptors, DNS and converter.
     */
    private val portalApi: PortalApi
    
    /**
     * Runs on every construction. Creating another PortalClient therefore overwrites hosts that a
     * failover builder may already have pointed at configured URLs. With no push pair, both hosts
     * become empty strings until a failover builder sets them.
     */
    init {
        val ipPair = PushConfig.getPushPair()
        mainHost = ipPair?.first?.toString() ?: ""
        backupHost = ipPair?.second?.toString() ?: ""
        // Runs after the hosts are set, but the proxy does not store them: each PortalApi call
        // below passes its scheme and host as arguments.
        portalApi = getRetrofit().create(PortalApi::class.java)
    }
    
    /**
     * Builds a fresh OkHttpClient each time it is called, but takes the connection pool from
     * ConnectionPoolHolder, so clients built this way share pooled connections. In the shown code
     * only init calls it.
     */
    private fun getRetrofit(): Retrofit {
        // One timeoutSeconds value covers all three phases. With the default of 15, connecting,
        // reading and writing can each wait up to 15 seconds before OkHttp fails the call, and
        // that failure then triggers the error fallback.
        val poolBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
            .connectionPool(ConnectionPoolHolder.getConnectionPool())
        // OkHttp runs application interceptors in the order they are added. RequestInterceptor
        // sees each request before DeviceParams does, and responses pass back through them in
        // reverse. Host names are resolved through DnsProvider rather than the system resolver.
        val builder: OkHttpClient.Builder = poolBuilder.withoutProxy(2)
            .addInterceptor(RequestInterceptor())
            .addInterceptor(DeviceParams())
            .dns(DnsProvider.getInstance())

        // 有 TrustManager 时使用自定义的 SSL 工厂
        SslTrustManagers.getTrustManager()?.let { trustManager ->
            builder.sslSocketFactory(SslSocketFactoryWrapper(trustManager), trustManager)
        }
        
        // Retrofit needs a base URL to build, while every PortalApi method used here takes its
        // scheme and host as arguments. RxJava2CallAdapterFactory is what lets PortalApi methods
        // return Observable. The Call-returning endpoints used by startPlayVodSync and
        // downloadEpgInfo use Retrofit's built-in Call support.
        val retrofit = Retrofit.Builder()
            .baseUrl("http://www.baidu.com")
            .client(builder.build())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(EncryptConverterFactory.create(true, DefaultEncryptor()))
            .build()
        return retrofit
    }
    
    /**
     * Passes the caller's bean unchanged; RequestHelper.executeOnIo later calls the builder with
     * that bean as it.
     */
    fun heartBeat(bean: HeartBeatBean): Observable<HeartBeatResult> {
        return RequestHelper.executeOnIo(bean) { requestHeartBeat(it) }
    }

    /**
     * Both requests are created here, before anything subscribes. The backup request therefore
     * keeps whatever backupHost held when this builder ran, and a later change by a failover
     * builder does not reach it. The bean is serialised once and the same JSON string goes to both
     * hosts.
     */
    private fun requestHeartBeat(bean: HeartBeatBean): Observable<HeartBeatResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.heartbeat("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.heartbeat("https", backupHost, json)))
    }

    /**
     * Reads the device serial at call time and puts it in the bean's last field, so callers pass
     * only the token, user, exchange code and portal values.
     */
    fun exchange(userToken: String, userId: String, exchangeCode: String, portalCode: String): Observable<ExchangeResult> {
        return RequestHelper.executeOnIo(ExchangeBean(userToken, userId, exchangeCode, portalCode, DeviceSerial.getSerial())) { requestExchange(it) }
    }

    /**
     * onErrorResumeNext switches to backupHost only when the mainHost observable signals an error.
     * A response that parses but carries an error result in its body still comes from mainHost and
     * gets no second try.
     */
    private fun requestExchange(bean: ExchangeBean): Observable<ExchangeResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.exchange("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.exchange("https", backupHost, json)))
    }

    /**
     * Uses RequestHelper.execute, not the executeOnIo that most neighbours use. The two are
     * separate entry points, so swapping one for the other changes which helper handles this call.
     */
    fun getItemData(bean: GetItemDataBean): Observable<GetItemDataResult> {
        return RequestHelper.execute(bean) { requestGetItemData(it) }
    }

    /**
     * The JSON is a String computed from the bean at this point, so any change to the bean after
     * this line reaches neither the mainHost request nor the backup.
     */
    private fun requestGetItemData(bean: GetItemDataBean): Observable<GetItemDataResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getItemData("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getItemData("https", backupHost, json)))
    }

    /**
     * Takes a fully built bean, so every field, including any session token, comes from the
     * caller.
     */
    fun getFavorites(bean: GetFavoritesBean): Observable<GetFavoritesResult> {
        return RequestHelper.executeOnIo(bean) { requestGetFavorites(it) }
    }

    private fun requestGetFavorites(bean: GetFavoritesBean): Observable<GetFavoritesResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getFavorites("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getFavorites("https", backupHost, json)))
    }
    
    /**
     * Add and delete favorites use separate beans and result types but the same host pair, read
     * when each builder runs.
     */
    fun addFavorite(bean: AddFavoriteBean): Observable<AddFavoriteResult> {
        return RequestHelper.executeOnIo(bean) { requestAddFavorite(it) }
    }

    private fun requestAddFavorite(bean: AddFavoriteBean): Observable<AddFavoriteResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.addFavorite("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.addFavorite("https", backupHost, json)))
    }
    
    /**
     * Mirrors addFavorite: executeOnIo with a caller-built bean and the two-host request.
     */
    fun delFavorite(bean: DelFavoriteBean): Observable<DelFavoriteResult> {
        return RequestHelper.executeOnIo(bean) { requestDelFavorite(it) }
    }

    private fun requestDelFavorite(bean: DelFavoriteBean): Observable<DelFavoriteResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.delFavorite("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.delFavorite("https", backupHost, json)))
    }
    
    /**
     * Builds the bean from the arguments in their declared order, with recommendCodeArr last. Gson
     * writes that Kotlin Array<String> as a JSON array of strings.
     */
    fun getRecommends(userToken: String, userId: String, portalCode: String, recommendCodeArr: Array<String>): Observable<GetRecommendsResult> {
        return RequestHelper.executeOnIo(GetRecommendsBean(userToken, userId, portalCode, recommendCodeArr)) { requestGetRecommends(it) }
    }

    private fun requestGetRecommends(bean: GetRecommendsBean): Observable<GetRecommendsResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getRecommends("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getRecommends("https", backupHost, json)))
    }
    
    /**
     * Shares SearchByNameBean and SearchByNameResult with searchByNameAlt. The only difference is
     * the PortalApi endpoint: searchByName here, searchBlByName there.
     */
    fun searchByName(bean: SearchByNameBean): Observable<SearchByNameResult> {
        return RequestHelper.executeOnIo(bean) { requestSearchByName(it) }
    }

    private fun requestSearchByName(bean: SearchByNameBean): Observable<SearchByNameResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.searchByName("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.searchByName("https", backupHost, json)))
    }
    
    /**
     * Caller-built bean, sent through executeOnIo to the two-host request on
     * PortalApi.filterGenre.
     */
    fun filterGenre(bean: FilterGenreBean): Observable<FilterGenreResult> {
        return RequestHelper.executeOnIo(bean) { requestFilterGenre(it) }
    }

    private fun requestFilterGenre(bean: FilterGenreBean): Observable<FilterGenreResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.filterGenre("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.filterGenre("https", backupHost, json)))
    }

    /**
     * Uses RequestHelper.execute. The builder it runs reloads the configured URLs and may reset
     * both shared hosts before any request is subscribed.
     */
    fun terminalAuth(bean: TerminalAuthBean): Observable<TerminalAuthResult> {
        return RequestHelper.execute(bean) { requestTerminalAuth(it) }
    }

    /**
     * Reloads the configured URL list on every call. It builds one request per URL in list order,
     * so with URLs configured observableList[i] targets ipList[i], and the failover callback's
     * index is valid for both lists. With none, the list holds the one mainHost request.
     */
    private fun requestTerminalAuth(bean: TerminalAuthBean): Observable<TerminalAuthResult> {
        val json = GsonProvider.getGson().toJson(bean)
        // Holds the attempts in the order failover tries them. Its size equals ipList.size when
        // URLs are configured, and is 1 otherwise.
        val observableList = ArrayList<Observable<TerminalAuthResult>>()
        
        // Read fresh from CdnAuthHelper on each call, so a changed configuration takes effect on
        // the next auth request without building a new client.
        val ipList: ArrayList<String> = CdnAuthHelper.getConfiguredUrls()
        if (ipList.isNotEmpty()) {
            for (i in ipList.indices) {
                // Each configured request goes straight to its URL with no backupHost fallback of
                // its own; moving to the next URL is left to the failover chain built below.
                observableList.add(portalApi.terminalAuth("https", ipList[i], json))
            }
            // Set before any request is subscribed, so from here on ordinary endpoints of every
            // instance build their requests against the first two configured URLs. Example: ipList
            // = [a, b, c] gives mainHost a and backupHost b; a one-entry list [a] gives a for
            // both.
            mainHost = ipList[0]
            backupHost = if (ipList.size > 1) ipList[1] else mainHost
        } else {
            // Without configured URLs, the single attempt carries its own mainHost-to-backupHost
            // fallback, the same shape the ordinary endpoints use, and the shared hosts are left
            // as they were.
            observableList.add(portalApi.terminalAuth("https", mainHost, json)
                .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.terminalAuth("https", backupHost, json))))
        }
        
        // Subscribing the result starts observableList[0]. The later entries are handed to
        // FallbackRetry.failover from index 1, and its callback points the shared hosts at
        // whichever index it reports.
        return observableList[0].onErrorResumeNext(
            FallbackRetry.failover(observableList, 1) { index ->
                // 失败时切换主地址为当前地址，备用地址为下一个
                mainHost = ipList[index]
                // Worked example with ipList = [a, b, c]: index 1 sets mainHost b and backupHost
                // c. Index 2 sets mainHost c, and since a size of 3 is not greater than 3,
                // backupHost c as well.
                backupHost = if (ipList.size > index + 1) ipList[index + 1] else mainHost
            }
        )
    }
    
    /**
     * Another RequestHelper.execute caller; its builder uses the ordinary two-host request on
     * PortalApi.getLiveData.
     */
    fun getLiveData(bean: GetLiveDataBean): Observable<GetLiveDataResult> {
        return RequestHelper.execute(bean) { requestGetLiveData(it) }
    }

    private fun requestGetLiveData(bean: GetLiveDataBean): Observable<GetLiveDataResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getLiveData("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getLiveData("https", backupHost, json)))
    }
    
    /**
     * Caller-built bean through executeOnIo; only the endpoint and types separate it from
     * filterByContent below.
     */
    fun searchByContent(bean: SearchByContentBean): Observable<SearchByContentResult> {
        return RequestHelper.executeOnIo(bean) { requestSearchByContent(it) }
    }

    private fun requestSearchByContent(bean: SearchByContentBean): Observable<SearchByContentResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.searchByContent("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.searchByContent("https", backupHost, json)))
    }
    
    fun filterByContent(bean: FilterByContentBean): Observable<FilterByContentResult> {
        return RequestHelper.executeOnIo(bean) { requestFilterByContent(it) }
    }

    private fun requestFilterByContent(bean: FilterByContentBean): Observable<FilterByContentResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.filterByContent("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.filterByContent("https", backupHost, json)))
    }
    
    /**
     * Goes through RequestHelper.execute and returns the plain BaseResult rather than a type of
     * its own.
     */
    fun reportHardInfo(bean: ReportHardInfoBean): Observable<BaseResult> {
        return RequestHelper.execute(bean) { requestReportHardInfo(it) }
    }

    private fun requestReportHardInfo(bean: ReportHardInfoBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.reportHardInfo("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.reportHardInfo("https", backupHost, json)))
    }
    
    /**
     * Uses RequestHelper.execute. Its builder follows requestTerminalAuth step for step, with
     * getSnToken as the endpoint.
     */
    fun snToken(bean: SnTokenBean): Observable<SnTokenResult> {
        return RequestHelper.execute(bean) { requestSnToken(it) }
    }

    /**
     * Five builders keep their own copy of this failover construction: terminal auth, SN token,
     * activation, login and logout. A change to how hosts are chosen or rotated has to be made in
     * each copy to keep their effects on the shared hosts consistent.
     */
    private fun requestSnToken(bean: SnTokenBean): Observable<SnTokenResult> {
        val json = GsonProvider.getGson().toJson(bean)
        val observableList = ArrayList<Observable<SnTokenResult>>()
        
        // Reloaded per call, as in the auth builder. An empty list leaves the hosts from init or
        // an earlier failover untouched, because only the non-empty branch assigns them.
        val ipList: ArrayList<String> = CdnAuthHelper.getConfiguredUrls()
        if (ipList.isNotEmpty()) {
            for (i in ipList.indices) {
                observableList.add(portalApi.getSnToken("https", ipList[i], json))
            }
            // A two-entry list [a, b] gives mainHost a and backupHost b. Every ordinary endpoint
            // built after this point uses those same hosts.
            mainHost = ipList[0]
            backupHost = if (ipList.size > 1) ipList[1] else mainHost
        } else {
            observableList.add(portalApi.getSnToken("https", mainHost, json)
                .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getSnToken("https", backupHost, json))))
        }
        
        // The callback captures the ipList loaded in this call, not a later reload, so its indices
        // always refer to the list the attempts were built from.
        return observableList[0].onErrorResumeNext(
            FallbackRetry.failover(observableList, 1) { index ->
                // 失败时切换主地址为当前地址，备用地址为下一个
                mainHost = ipList[index]
                backupHost = if (ipList.size > index + 1) ipList[index + 1] else mainHost
            }
        )
    }
    
    /**
     * Another execute caller. Activation uses the failover builder shape rather than the two-host
     * shape of most endpoints.
     */
    fun activate(bean: ActiveBean): Observable<ActiveResult> {
        return RequestHelper.execute(bean) { requestActivate(it) }
    }

    private fun requestActivate(bean: ActiveBean): Observable<ActiveResult> {
        val json = GsonProvider.getGson().toJson(bean)
        val observableList = ArrayList<Observable<ActiveResult>>()
        
        // Because activation also reloads the list and re-points the hosts, calling it right after
        // terminalAuth resets mainHost to ipList[0], even if terminalAuth's failover had moved it
        // further down the list.
        val ipList: ArrayList<String> = CdnAuthHelper.getConfiguredUrls()
        if (ipList.isNotEmpty()) {
            for (i in ipList.indices) {
                observableList.add(portalApi.activate("https", ipList[i], json))
            }
            mainHost = ipList[0]
            backupHost = if (ipList.size > 1) ipList[1] else mainHost
        } else {
            // backupHost is read here at build time. A host change made later by another builder's
            // callback does not reach this fallback.
            observableList.add(portalApi.activate("https", mainHost, json)
                .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.activate("https", backupHost, json))))
        }
        
        return observableList[0].onErrorResumeNext(
            FallbackRetry.failover(observableList, 1) { index ->
                // 失败时切换主地址为当前地址，备用地址为下一个
                mainHost = ipList[index]
                backupHost = if (ipList.size > index + 1) ipList[index + 1] else mainHost
            }
        )
    }
    
    /**
     * Builds the request and runs it through RequestHelper.execute. Only a type of exactly "0"
     * keeps the caller's userToken in the bean; any other value puts null in that slot instead.
     * Example: type "1" with userToken "t" still produces a bean whose last field is null. How
     * that null appears in the JSON depends on the Gson instance from GsonProvider.
     */
    fun login(
        accountType: String,
        userName: String,
        password: String,
        sn: String,
        type: String,
        macAddr: String,
        extra1: String?,
        extra2: String?,
        extra3: String?,
        matadata: String,
        signdata: String,
        userToken: String
    ): Observable<LoginResult> {
        val bean = if (type == "0") {
            LoginBean(accountType, userName, password, sn, type, macAddr, extra1, extra2, extra3, matadata, signdata, userToken)
        } else {
            LoginBean(accountType, userName, password, sn, type, macAddr, extra1, extra2, extra3, matadata, signdata, null)
        }
        return RequestHelper.execute(bean) { requestLogin(it) }
    }

    /**
     * Like the other failover builders, this one always adds at least one request, so
     * observableList[0] always exists here.
     */
    private fun requestLogin(bean: LoginBean): Observable<LoginResult> {
        val json = GsonProvider.getGson().toJson(bean)
        val observableList = ArrayList<Observable<LoginResult>>()
        
        // Login reloads the URL list like the other failover builders. Each login therefore starts
        // the shared hosts again from the first configured entry, and the callback may then move
        // them on.
        val ipList: ArrayList<String> = CdnAuthHelper.getConfiguredUrls()
        if (ipList.isNotEmpty()) {
            for (i in ipList.indices) {
                observableList.add(portalApi.login("https", ipList[i], json))
            }
            mainHost = ipList[0]
            backupHost = if (ipList.size > 1) ipList[1] else mainHost
        } else {
            // With no configured URLs, login makes one request to a fixed host string rather than
            // to mainHost. This attempt has no backupHost fallback, unlike the empty-list branch
            // of requestTerminalAuth.
            observableList.add(portalApi.login("https", "ffff", json))
        }
        
        return observableList[0].onErrorResumeNext(
            FallbackRetry.failover(observableList, 1) { index ->
                // 失败时切换主地址为当前地址，备用地址为下一个
                mainHost = ipList[index]
                backupHost = if (ipList.size > index + 1) ipList[index + 1] else mainHost
            }
        )
    }
    
    /**
     * Sends only the user id and token. The result type is LoginResult, the same as login's.
     */
    fun logout(userId: String, userToken: String): Observable<LoginResult> {
        return RequestHelper.execute(LogoutBean(userId, userToken)) { requestLogout(it) }
    }

    /**
     * Built the same way as requestLogin, including the single fixed-host attempt when no URLs are
     * configured.
     */
    private fun requestLogout(bean: LogoutBean): Observable<LoginResult> {
        val json = GsonProvider.getGson().toJson(bean)
        val observableList = ArrayList<Observable<LoginResult>>()
        
        val ipList: ArrayList<String> = CdnAuthHelper.getConfiguredUrls()
        if (ipList.isNotEmpty()) {
            for (i in ipList.indices) {
                observableList.add(portalApi.logout("https", ipList[i], json))
            }
            // Logging out also re-points the shared hosts at the configured URLs, so requests
            // issued after logout start from ipList[0].
            mainHost = ipList[0]
            backupHost = if (ipList.size > 1) ipList[1] else mainHost
        } else {
            observableList.add(portalApi.logout("https", "ffff", json))
        }
        
        return observableList[0].onErrorResumeNext(
            FallbackRetry.failover(observableList, 1) { index ->
                // 失败时切换主地址为当前地址，备用地址为下一个
                mainHost = ipList[index]
                backupHost = if (ipList.size > index + 1) ipList[index + 1] else mainHost
            }
        )
    }
    
    /**
     * The bean receives sn, userToken and userId in the same order as the parameters.
     */
    fun getAreaCode(sn: String, userToken: String, userId: String): Observable<GetAreaCodeResult> {
        return RequestHelper.executeOnIo(GetAreaCodeBean(sn, userToken, userId)) { requestGetAreaCode(it) }
    }

    private fun requestGetAreaCode(bean: GetAreaCodeBean): Observable<GetAreaCodeResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getAreaCode("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getAreaCode("https", backupHost, json)))
    }
    
    /**
     * The arguments go to GetVerifiCodeBean in declared order. type is forwarded as given, and
     * this method does not check it.
     */
    fun getVerifiCode(phone: String, areaCode: String, type: String, userToken: String, userId: String, sn: String): Observable<GetVerifiCodeResult> {
        return RequestHelper.executeOnIo(GetVerifiCodeBean(phone, areaCode, type, userToken, userId, sn)) { requestGetVerifiCode(it) }
    }

    private fun requestGetVerifiCode(bean: GetVerifiCodeBean): Observable<GetVerifiCodeResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getVerifiCode("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getVerifiCode("https", backupHost, json)))
    }
    
    /**
     * The four optional extras are forwarded as given, nulls included. How null fields appear in
     * the JSON depends on the Gson instance from GsonProvider.
     */
    fun checkVerifiCode(phone: String, areaCode: String, verificationCode: String, type: String, extra1: String?, extra2: String?, extra3: String?, extra4: String?): Observable<CheckVerifiCodeResult> {
        return RequestHelper.executeOnIo(CheckVerifiCodeBean(phone, areaCode, verificationCode, type, extra1, extra2, extra3, extra4)) { requestCheckVerifiCode(it) }
    }

    private fun requestCheckVerifiCode(bean: CheckVerifiCodeBean): Observable<CheckVerifiCodeResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.checkVerifiCode("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.checkVerifiCode("https", backupHost, json)))
    }
    
    /**
     * The bean puts extra1 before userId, userToken and sn, matching this method's parameter
     * order. A positional edit to either list must keep both in step, since most of the fields are
     * Strings and a swap would still compile.
     */
    fun bindPhone(phone: String, areaCode: String, verificationCode: String, extra1: String?, userId: String, userToken: String, sn: String): Observable<BindPhoneResult> {
        return RequestHelper.executeOnIo(BindPhoneBean(phone, areaCode, verificationCode, extra1, userId, userToken, sn)) { requestBindPhone(it) }
    }

    private fun requestBindPhone(bean: BindPhoneBean): Observable<BindPhoneResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.bindPhone("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.bindPhone("https", backupHost, json)))
    }
    
    /**
     * Caller-built bean. Unlike terminalAuth, it uses the ordinary two-host request and does not
     * change the shared hosts.
     */
    fun getAuthInfo(bean: GetAuthInfoBean): Observable<GetAuthInfoResult> {
        return RequestHelper.executeOnIo(bean) { requestGetAuthInfo(it) }
    }

    private fun requestGetAuthInfo(bean: GetAuthInfoBean): Observable<GetAuthInfoResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getAuthInfo("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getAuthInfo("https", backupHost, json)))
    }
    
    /**
     * Builds the same GetColumnContentsBean from the same parameters as
     * getRecommendColumnContents. This one runs through execute and the getColumnContents endpoint
     * and returns GetColumnContentsResult. page is the only required paging value; columnId,
     * columnType, pageCount, pageSize and keyword may be null.
     */
    fun getColumnContents(userToken: String, userId: String, portalCode: String, columnId: Int?, columnType: String?, page: Int, pageCount: Int?, pageSize: Int?, keyword: String?): Observable<GetColumnContentsResult> {
        return RequestHelper.execute(GetColumnContentsBean(userToken, userId, portalCode, columnId, columnType, page, pageCount, pageSize, keyword)) { requestGetColumnContents(it) }
    }

    private fun requestGetColumnContents(bean: GetColumnContentsBean): Observable<GetColumnContentsResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getColumnContents("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getColumnContents("https", backupHost, json)))
    }
    
    /**
     * filter is the only nullable argument. The builder calls PortalApi.getShelveData, whose name
     * differs from this method's.
     */
    fun getShelve(userToken: String, userId: String, portalCode: String, start: Int, columnType: String, count: Int, sort: Int, filter: Int?, flag: Int): Observable<GetShelveResult> {
        return RequestHelper.executeOnIo(GetShelveBean(userToken, userId, portalCode, start, columnType, count, sort, filter, flag)) { requestGetShelve(it) }
    }

    private fun requestGetShelve(bean: GetShelveBean): Observable<GetShelveResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getShelveData("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getShelveData("https", backupHost, json)))
    }
    
    /**
     * Unlike the bean-based methods, it gives RequestHelper.executeOnIo the application context
     * from AppInitializer. The other arguments are captured in the lambda, which passes the
     * context it receives on to requestSlbInfo.
     */
    fun getSlbInfo(
        userToken: String,
        userId: String,
        sn: String,
        portalCode: String,
        type: String,
        appVer: String,
        lang: String,
        liveCodeList: Array<String>,
        extra: String? = ""
    ): Observable<GetSlbInfoBeanResult> {
        return RequestHelper.executeOnIo(AppInitializer.getAppContext()) {
            requestSlbInfo(userToken, userId, sn, portalCode, type, appVer, lang, liveCodeList, it)
        }
    }

    private fun requestSlbInfo(
        userToken: String,
        userId: String,
        sn: String,
        portalCode: String,
        type: String,
        appVer: String,
        lang: String,
        liveCodeList: Array<String>,
        context: Context
    ): Observable<GetSlbInfoBeanResult> {
        // Read each time the builder runs, so the flag follows ProductRegistry's current state:
        // true becomes "1" and false becomes "0" in the bean's last field.
        val needSubscribe = ProductRegistry.getInstance().isEnabled()
        val deviceTagJson: String = JSONObject().put("deviceTag", AuthSession.deviceTag).toString()
        // Read from DeviceInfo2 for each request and placed in the bean just before the subscribe
        // flag.
        val localMac: String = DeviceInfo2.getLocalMac()
        // Argument order matters here. After lang come a fixed 1, then liveCodeList, a fixed
        // string literal, the MAC and the subscribe flag. The JSON is then sent to mainHost with
        // the usual backupHost fallback.
        val json = GsonProvider.getGson().toJson(
            GetSlbInfoBean(userToken, userId, sn, portalCode, type, appVer, lang, 1, liveCodeList, "", localMac, (if (needSubscribe) 1 else 0).toString())
        )
        return portalApi.getSlbInfo("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getSlbInfo("https", backupHost, json)))
    }
    
    /**
     * Asynchronous counterpart of startPlayVodSync. This one goes through RequestHelper and has
     * the backupHost fallback.
     */
    fun startPlayVod(bean: StartPlayVODBean): Observable<StartPlayVODResult> {
        return RequestHelper.executeOnIo(bean) { requestStartPlayVod(it) }
    }

    private fun requestStartPlayVod(bean: StartPlayVODBean): Observable<StartPlayVODResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.startPlayVod("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.startPlayVod("https", backupHost, json)))
    }
    
    /**
     * Returns an unexecuted Retrofit Call aimed only at mainHost as it is right now. There is no
     * backupHost attempt and RequestHelper is not involved. The caller must execute or enqueue it,
     * and because a Retrofit Call runs only once, a retry needs clone().
     */
    fun startPlayVodSync(bean: StartPlayVODBean): Call<StartPlayVODResult> {
        val json = GsonProvider.getGson().toJson(bean)
        val observable = portalApi.synchStartPlayVod("https", mainHost, json)
        return observable
    }
    
    /**
     * Caller-built BTV bean through executeOnIo; the builder sends it to PortalApi.startPlayBtv
     * with the backup fallback.
     */
    fun startPlayBtv(bean: StartPlayBTVBean): Observable<StartPlayBTVResult> {
        return RequestHelper.executeOnIo(bean) { requestStartPlayBtv(it) }
    }

    private fun requestStartPlayBtv(bean: StartPlayBTVBean): Observable<StartPlayBTVResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.startPlayBtv("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.startPlayBtv("https", backupHost, json)))
    }
    
    /**
     * Same structure for the live bean, using PortalApi.startPlayLive and StartPlayLiveResult.
     */
    fun startPlayLive(bean: StartPlayLiveBean): Observable<StartPlayLiveResult> {
        return RequestHelper.executeOnIo(bean) { requestStartPlayLive(it) }
    }

    private fun requestStartPlayLive(bean: StartPlayLiveBean): Observable<StartPlayLiveResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.startPlayLive("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.startPlayLive("https", backupHost, json)))
    }
    
    /**
     * Parameters arrive as userToken, userId, sn, pwd, email, type, but the bean takes email,
     * type, pwd, userToken, userId, sn. Keep this reordering in mind when adding fields, since all
     * six are Strings and a swap would still compile.
     */
    fun bindEmail(userToken: String, userId: String, sn: String, pwd: String, email: String, type: String): Observable<BaseResult> {
        return RequestHelper.executeOnIo(BindEmailBean(email, type, pwd, userToken, userId, sn)) { requestBindEmail(it) }
    }

    private fun requestBindEmail(bean: BindEmailBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.bindEmail("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.bindEmail("https", backupHost, json)))
    }
    
    /**
     * Unlike bindEmail, the parameters here already match the bean's order: email, type,
     * verifyCode, then the session fields.
     */
    fun changeBindEmail(email: String, type: String, verifyCode: String, userToken: String, userId: String, sn: String): Observable<BaseResult> {
        return RequestHelper.executeOnIo(ChangeBindEmailBean(email, type, verifyCode, userToken, userId, sn)) { requestChangeBindEmail(it) }
    }

    private fun requestChangeBindEmail(bean: ChangeBindEmailBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.changeBindEmail("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.changeBindEmail("https", backupHost, json)))
    }
    
    /**
     * The bean carries email and type ahead of the session fields. The outcome comes back as a
     * plain BaseResult.
     */
    fun sendEmailVerifyCode(email: String, type: String, userToken: String, userId: String, sn: String): Observable<BaseResult> {
        return RequestHelper.executeOnIo(SendEmailVerifyCodeBean(email, type, userToken, userId, sn)) { requestSendEmailVerifyCode(it) }
    }

    private fun requestSendEmailVerifyCode(bean: SendEmailVerifyCodeBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.sendEmailVerifyCode("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.sendEmailVerifyCode("https", backupHost, json)))
    }
    
    /**
     * type comes before email here, in both the parameters and the bean, which is the opposite of
     * sendEmailVerifyCode's order.
     */
    fun verifyEmailCode(type: String, email: String, verifyCode: String, userToken: String, userId: String, sn: String): Observable<VerifyEmailCodeResult> {
        return RequestHelper.executeOnIo(VerifyEmailCodeBean(type, email, verifyCode, userToken, userId, sn)) { requestVerifyEmailCode(it) }
    }

    private fun requestVerifyEmailCode(bean: VerifyEmailCodeBean): Observable<VerifyEmailCodeResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.verifyEmailCode("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.verifyEmailCode("https", backupHost, json)))
    }
    
    /**
     * Builds the V3 bean from the session fields alone; no email address is sent.
     */
    fun unbindEmail(userToken: String, userId: String, sn: String): Observable<UnBindEmailResult> {
        return RequestHelper.executeOnIo(UnBindEmailV3Bean(userToken, userId, sn)) { requestUnbindEmail(it) }
    }

    private fun requestUnbindEmail(bean: UnBindEmailV3Bean): Observable<UnBindEmailResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.unbindEmail("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.unbindEmail("https", backupHost, json)))
    }
    
    /**
     * This method fixes the bean's first field, so callers cannot choose it. The remaining fields
     * follow the parameter order.
     */
    fun resetPasswordByEmail(email: String, password: String, verifyCode: String, userToken: String, userId: String, sn: String): Observable<BaseResult> {
        return RequestHelper.executeOnIo(EmailResetPwdBean("3", email, password, verifyCode, userToken, userId, sn)) { requestResetPasswordByEmail(it) }
    }

    private fun requestResetPasswordByEmail(bean: EmailResetPwdBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.resetPasswordByEmail("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.resetPasswordByEmail("https", backupHost, json)))
    }
    
    /**
     * The bean takes type, sn, userToken and userId in the same order as the parameters.
     */
    fun getQrToken(type: String, sn: String, userToken: String, userId: String): Observable<GetQrTokenResult> {
        return RequestHelper.executeOnIo(GetQRTokenBean(type, sn, userToken, userId)) { requestGetQrToken(it) }
    }

    private fun requestGetQrToken(bean: GetQRTokenBean): Observable<GetQrTokenResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getQrToken("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getQrToken("https", backupHost, json)))
    }
    
    /**
     * The QR token and isAllow are passed through as Strings without checking.
     */
    fun allowQrLogin(type: String, sn: String, userToken: String, userId: String, qrtoken: String, isAllow: String): Observable<BaseResult> {
        return RequestHelper.executeOnIo(AllowQRLoginBean(type, sn, userToken, userId, qrtoken, isAllow)) { requestAllowQrLogin(it) }
    }

    private fun requestAllowQrLogin(bean: AllowQRLoginBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.allowQrLogin("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.allowQrLogin("https", backupHost, json)))
    }
    
    /**
     * Needs only type, the QR token and sn; no user session fields are sent.
     */
    fun getQrResult(type: String, qrtoken: String, sn: String): Observable<GetQrResult> {
        return RequestHelper.executeOnIo(GetQrResultBean(type, qrtoken, sn)) { requestGetQrResult(it) }
    }

    private fun requestGetQrResult(bean: GetQrResultBean): Observable<GetQrResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getQrResult("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getQrResult("https", backupHost, json)))
    }
    
    /**
     * Built from the session fields alone and sent through executeOnIo.
     */
    fun bindEmailGiftDays(userToken: String, userId: String, sn: String): Observable<BindEmailGiftDaysResult> {
        return RequestHelper.executeOnIo(BindEmailGiftDaysBean(userToken, userId, sn)) { requestBindEmailGiftDays(it) }
    }

    private fun requestBindEmailGiftDays(bean: BindEmailGiftDaysBean): Observable<BindEmailGiftDaysResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.bindEmailGiftDays("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.bindEmailGiftDays("https", backupHost, json)))
    }
    
    /**
     * updatePwd, setPassword and checkPassword each take a caller-built bean and each return
     * BaseResult.
     */
    fun updatePwd(bean: UpdatePwdBean): Observable<BaseResult> {
        return RequestHelper.executeOnIo(bean) { requestUpdatePwd(it) }
    }

    private fun requestUpdatePwd(bean: UpdatePwdBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.updatePwd("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.updatePwd("https", backupHost, json)))
    }
    
    fun setPassword(bean: PasswordSetBean): Observable<BaseResult> {
        return RequestHelper.executeOnIo(bean) { requestSetPassword(it) }
    }

    private fun requestSetPassword(bean: PasswordSetBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.setPassword("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.setPassword("https", backupHost, json)))
    }
    
    fun checkPassword(bean: PasswordCheckBean): Observable<BaseResult> {
        return RequestHelper.executeOnIo(bean) { requestCheckPassword(it) }
    }

    private fun requestCheckPassword(bean: PasswordCheckBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.checkPassword("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.checkPassword("https", backupHost, json)))
    }
    
    /**
     * Caller-built bean; returns BaseResult through the usual two-host request.
     */
    fun restrictedStatus(bean: RestrictedStatusBean): Observable<BaseResult> {
        return RequestHelper.executeOnIo(bean) { requestRestrictedStatus(it) }
    }

    private fun requestRestrictedStatus(bean: RestrictedStatusBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.restrictedStatus("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.restrictedStatus("https", backupHost, json)))
    }
    
    /**
     * Returns AddSubscribeResult, while delSubscribe below returns only BaseResult.
     */
    fun addSubscribe(bean: AddSubscribeBean): Observable<AddSubscribeResult> {
        return RequestHelper.executeOnIo(bean) { requestAddSubscribe(it) }
    }

    private fun requestAddSubscribe(bean: AddSubscribeBean): Observable<AddSubscribeResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.addSubscribe("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.addSubscribe("https", backupHost, json)))
    }
    
    /**
     * The builder sends the bean to PortalApi.getSubscribe with the backup fallback.
     */
    fun getSubscribe(bean: GetSubscribeBean): Observable<GetSubscribeResult> {
        return RequestHelper.executeOnIo(bean) { requestGetSubscribe(it) }
    }

    private fun requestGetSubscribe(bean: GetSubscribeBean): Observable<GetSubscribeResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getSubscribe("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getSubscribe("https", backupHost, json)))
    }
    
    /**
     * Caller-built bean; the result is the plain BaseResult.
     */
    fun delSubscribe(bean: DelSubscribeBean): Observable<BaseResult> {
        return RequestHelper.executeOnIo(bean) { requestDelSubscribe(it) }
    }

    private fun requestDelSubscribe(bean: DelSubscribeBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.delSubscribe("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.delSubscribe("https", backupHost, json)))
    }
    
    fun getPackage(bean: GetPackageBean): Observable<GetPackageResult> {
        return RequestHelper.executeOnIo(bean) { requestGetPackage(it) }
    }

    /**
     * The endpoint is getPackageCustomization, not a method named after getPackage.
     */
    private fun requestGetPackage(bean: GetPackageBean): Observable<GetPackageResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getPackageCustomization("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getPackageCustomization("https", backupHost, json)))
    }
    
    fun getOrderInfo(bean: GetOrderInfoBean): Observable<GetOrderInfoResult> {
        return RequestHelper.executeOnIo(bean) { requestGetOrderInfo(it) }
    }

    /**
     * The endpoint is getPackageOrderInfo, which returns GetOrderInfoResult.
     */
    private fun requestGetOrderInfo(bean: GetOrderInfoBean): Observable<GetOrderInfoResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getPackageOrderInfo("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getPackageOrderInfo("https", backupHost, json)))
    }
    
    /**
     * Same two-host pattern, on the getExchangeOrderInfo endpoint.
     */
    fun getExchangeOrderInfo(bean: GetExchangeOrderInfoBean): Observable<GetExchangeOrderInfoResult> {
        return RequestHelper.executeOnIo(bean) { requestGetExchangeOrderInfo(it) }
    }

    private fun requestGetExchangeOrderInfo(bean: GetExchangeOrderInfoBean): Observable<GetExchangeOrderInfoResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getExchangeOrderInfo("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getExchangeOrderInfo("https", backupHost, json)))
    }
    
    fun emailResetPassNotice(bean: EmailResetPassNoticeBean): Observable<BaseResult> {
        return RequestHelper.executeOnIo(bean) { requestEmailResetPassNotice(it) }
    }

    /**
     * The endpoint is emailResetPasswordNotice, which returns BaseResult.
     */
    private fun requestEmailResetPassNotice(bean: EmailResetPassNoticeBean): Observable<BaseResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.emailResetPasswordNotice("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.emailResetPasswordNotice("https", backupHost, json)))
    }
    
    fun getEpg(bean: EpgBean): Observable<EpgResult> {
        return RequestHelper.executeOnIo(bean) { requestGetEpg(it) }
    }

    /**
     * The endpoint is getProgram. Downloading an EPG file is handled separately by
     * downloadEpgInfo.
     */
    private fun requestGetEpg(bean: EpgBean): Observable<EpgResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getProgram("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getProgram("https", backupHost, json)))
    }
    
    /**
     * The only method where the caller supplies both protocol and host, so it uses neither
     * mainHost nor backupHost. It returns an unexecuted Call of a raw ResponseBody with no
     * fallback, and whoever reads the body must close it.
     */
    fun downloadEpgInfo(protocol: String, epgIp: String, timeZone: String, liveType: Int, epgFileMd5: String): Call<ResponseBody> {
        val observable = portalApi.downloadEpgInfo(protocol, epgIp, timeZone, liveType, epgFileMd5)
        return observable
    }
    
    /**
     * Returns GetLiveDataResult, the same type as getLiveData, so both can feed one consumer. The
     * endpoint is searchLiveByName.
     */
    fun liveSearch(bean: LiveSearchBean): Observable<GetLiveDataResult> {
        return RequestHelper.executeOnIo(bean) { requestLiveSearch(it) }
    }

    private fun requestLiveSearch(bean: LiveSearchBean): Observable<GetLiveDataResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.searchLiveByName("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.searchLiveByName("https", backupHost, json)))
    }
    
    /**
     * Another RequestHelper.execute caller among methods that mostly use executeOnIo.
     */
    fun getEmailSuffix(bean: GetEmailSuffixBean): Observable<GetEmailSuffixResult> {
        return RequestHelper.execute(bean) { requestGetEmailSuffix(it) }
    }

    private fun requestGetEmailSuffix(bean: GetEmailSuffixBean): Observable<GetEmailSuffixResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getEmailSuffix("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getEmailSuffix("https", backupHost, json)))
    }
    
    /**
     * FootballMatchResult is also returned by nearestMatch and allMatch, which call
     * getNearestMatch and getAllMatch instead of getFootballMatch.
     */
    fun footballMatch(bean: FootballMatchBean): Observable<FootballMatchResult> {
        return RequestHelper.executeOnIo(bean) { requestFootballMatch(it) }
    }

    private fun requestFootballMatch(bean: FootballMatchBean): Observable<FootballMatchResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getFootballMatch("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getFootballMatch("https", backupHost, json)))
    }
    
    fun matchEvent(bean: MatchEventBean): Observable<MatchEventResult> {
        return RequestHelper.executeOnIo(bean) { requestMatchEvent(it) }
    }

    /**
     * The endpoint is getTeamEvent.
     */
    private fun requestMatchEvent(bean: MatchEventBean): Observable<MatchEventResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getTeamEvent("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getTeamEvent("https", backupHost, json)))
    }
    
    fun shelveMatch(bean: ShelveMatchBean): Observable<ShelveMatchResult> {
        return RequestHelper.executeOnIo(bean) { requestShelveMatch(it) }
    }

    /**
     * The endpoint is getShelveMatch, returning ShelveMatchResult.
     */
    private fun requestShelveMatch(bean: ShelveMatchBean): Observable<ShelveMatchResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getShelveMatch("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getShelveMatch("https", backupHost, json)))
    }
    
    fun nearestMatch(bean: NearestMatchBean): Observable<FootballMatchResult> {
        return RequestHelper.executeOnIo(bean) { requestNearestMatch(it) }
    }

    private fun requestNearestMatch(bean: NearestMatchBean): Observable<FootballMatchResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getNearestMatch("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getNearestMatch("https", backupHost, json)))
    }
    
    fun lineup(bean: LineupBean): Observable<LineupResult> {
        return RequestHelper.executeOnIo(bean) { requestLineup(it) }
    }

    /**
     * The endpoint is getLineUps.
     */
    private fun requestLineup(bean: LineupBean): Observable<LineupResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getLineUps("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getLineUps("https", backupHost, json)))
    }
    
    fun matchStat(bean: MatchStatBean): Observable<MatchStatResult> {
        return RequestHelper.executeOnIo(bean) { requestMatchStat(it) }
    }

    /**
     * The endpoint is getMatchDetail, returning MatchStatResult.
     */
    private fun requestMatchStat(bean: MatchStatBean): Observable<MatchStatResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getMatchDetail("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getMatchDetail("https", backupHost, json)))
    }
    
    fun matchScoreBoard(bean: MatchScoreBoardBean): Observable<MatchScoreBoardResult> {
        return RequestHelper.executeOnIo(bean) { requestMatchScoreBoard(it) }
    }

    /**
     * The endpoint is getScoreboard.
     */
    private fun requestMatchScoreBoard(bean: MatchScoreBoardBean): Observable<MatchScoreBoardResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getScoreboard("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getScoreboard("https", backupHost, json)))
    }
    
    fun allMatch(bean: AllMatchBean): Observable<FootballMatchResult> {
        return RequestHelper.executeOnIo(bean) { requestAllMatch(it) }
    }

    private fun requestAllMatch(bean: AllMatchBean): Observable<FootballMatchResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getAllMatch("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getAllMatch("https", backupHost, json)))
    }
    
    /**
     * Caller-built bean; returns PersonResult from PortalApi.getPerson.
     */
    fun getPerson(bean: GetPersonBean): Observable<PersonResult> {
        return RequestHelper.executeOnIo(bean) { requestGetPerson(it) }
    }

    private fun requestGetPerson(bean: GetPersonBean): Observable<PersonResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getPerson("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getPerson("https", backupHost, json)))
    }
    
    /**
     * Returns PersonWorksResult from the getItemByPerson endpoint.
     */
    fun itemByPerson(bean: ItemByPersonBean): Observable<PersonWorksResult> {
        return RequestHelper.executeOnIo(bean) { requestItemByPerson(it) }
    }

    private fun requestItemByPerson(bean: ItemByPersonBean): Observable<PersonWorksResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getItemByPerson("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getItemByPerson("https", backupHost, json)))
    }
    
    fun searchROrP(bean: SearchROrPBean): Observable<SearchROrPResult> {
        return RequestHelper.executeOnIo(bean) { requestSearchROrP(it) }
    }

    /**
     * The endpoint is searchResourceOrPerson.
     */
    private fun requestSearchROrP(bean: SearchROrPBean): Observable<SearchROrPResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.searchResourceOrPerson("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.searchResourceOrPerson("https", backupHost, json)))
    }
    
    /**
     * The endpoint is getCustomerService, whose result type is FeedBackContactResult.
     */
    fun customerService(bean: CustomerServiceBean): Observable<FeedBackContactResult> {
        return RequestHelper.executeOnIo(bean) { requestCustomerService(it) }
    }

    private fun requestCustomerService(bean: CustomerServiceBean): Observable<FeedBackContactResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getCustomerService("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getCustomerService("https", backupHost, json)))
    }
    
    /**
     * Takes no arguments and skips RequestHelper, returning the raw two-host Observable. No bean
     * is serialised, so the same fixed body string goes to both hosts. Kotlin code reaches this
     * one through an instance, while the companion's getProperties needs none.
     */
    fun getProperties(): Observable<PropertiesInfoResult> {
        val result = portalApi.getPropertiesInfo("https", mainHost, "")
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getPropertiesInfo("https", backupHost, "")))
        return result
    }
    
    /**
     * Same bean and parameters as getColumnContents, but it runs through executeOnIo and the
     * getRecommendColumnContents endpoint and returns RecommendColumnContentResult.
     */
    fun getRecommendColumnContents(userToken: String, userId: String, portalCode: String, columnId: Int?, columnType: String?, page: Int, pageCount: Int?, pageSize: Int?, keyword: String?): Observable<RecommendColumnContentResult> {
        return RequestHelper.executeOnIo(GetColumnContentsBean(userToken, userId, portalCode, columnId, columnType, page, pageCount, pageSize, keyword)) { requestGetRecommendColumnContents(it) }
    }

    private fun requestGetRecommendColumnContents(bean: GetColumnContentsBean): Observable<RecommendColumnContentResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getRecommendColumnContents("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getRecommendColumnContents("https", backupHost, json)))
    }
    
    fun getFreeTime(bean: FreeTimeBean): Observable<FreeResult> {
        return RequestHelper.executeOnIo(bean) { requestGetFreeTime(it) }
    }

    /**
     * The endpoint is getFree, returning FreeResult.
     */
    private fun requestGetFreeTime(bean: FreeTimeBean): Observable<FreeResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getFree("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getFree("https", backupHost, json)))
    }
    
    /**
     * Reuses the SearchByNameBean unchanged from searchByName; only the builder's endpoint,
     * searchBlByName, differs.
     */
    fun searchByNameAlt(bean: SearchByNameBean): Observable<SearchByNameResult> {
        return RequestHelper.executeOnIo(bean) { requestSearchByNameAlt(it) }
    }

    private fun requestSearchByNameAlt(bean: SearchByNameBean): Observable<SearchByNameResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.searchBlByName("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.searchBlByName("https", backupHost, json)))
    }
    
    fun getInviteCode(bean: GetInviteCodeBean): Observable<GetInviteCodeResult> {
        return RequestHelper.executeOnIo(bean) { requestGetInviteCode(it) }
    }

    /**
     * Caller-built bean; sent to getInviteCode with the backup fallback.
     */
    private fun requestGetInviteCode(bean: GetInviteCodeBean): Observable<GetInviteCodeResult> {
        val json = GsonProvider.getGson().toJson(bean)
        return portalApi.getInviteCode("https", mainHost, json)
            .onErrorResumeNext(FallbackRetry.fallbackOnError(portalApi.getInviteCode("https", backupHost, json)))
    }

    /**
     * Holds the host state that every instance reads. init sets both hosts from the push pair, and
     * the five failover builders and their callbacks rewrite them.
     */
    companion object {
        /**
         * Most builders read this when they run. It is written by init and by the failover
         * builders.
         */
        var mainHost: String = ""
        /**
         * Equals mainHost when the configured list has one entry, or when the failover callback
         * reaches the last index.
         */
        var backupHost: String = ""

        /** The portal host the configuration names (the push pair's first entry). */
        val properties: String
            get() = PushConfig.getPushPair()?.first?.toString() ?: ""

        // Callers reach the shared hosts through getInstance() and the getters called as methods.
        @JvmStatic fun getInstance(): Companion = this
        @JvmName("propertiesValue") fun getProperties(): String = properties
        /**
         * Same clash with mainHost's own getter, so Java sees this one as mainHostValue(). It
         * returns the live shared value, which can differ from properties after a failover builder
         * runs.
         */
        @JvmName("mainHostValue") fun getMainHost(): String = mainHost
    }
}
