/*
 * Declares the Retrofit request contract for the portal backend. Retrofit turns each method into
 * an HTTP call whose scheme and host the caller supplies on every invocation, rather than taking
 * them from a base URL. Every method except downloadEpgInfo is a POST that sends a caller-built
 * String body to a path under /api/. Most of those paths sit under /api/portalCore/, and some
 * include a version segment such as v3 or v7 that selects the endpoint revision. Most methods
 * return an RxJava 2 Observable, which sends nothing until it is subscribed; synchStartPlayVod and
 * downloadEpgInfo return a Call instead. The interface holds no state, so any ordering between
 * calls is left to the callers.
 */
package com.rentarex.api;

import com.rentarex.result.ActiveResult;
import com.rentarex.result.AddFavoriteResult;
import com.rentarex.result.AddSubscribeResult;
import com.rentarex.result.BaseResult;
import com.rentarex.result.BindEmailGiftDaysResult;
import com.rentarex.result.BindPhoneResult;
import com.rentarex.result.CheckVerifiCodeResult;
import com.rentarex.result.DelFavoriteResult;
import com.rentarex.result.EpgResult;
import com.rentarex.result.ExchangeResult;
import com.rentarex.result.FeedBackContactResult;
import com.rentarex.result.FilterByContentResult;
import com.rentarex.result.FilterGenreResult;
import com.rentarex.result.FootballMatchResult;
import com.rentarex.result.FreeResult;
import com.rentarex.result.GetAreaCodeResult;
import com.rentarex.result.GetAuthInfoResult;
import com.rentarex.result.GetColumnContentsResult;
import com.rentarex.result.GetEmailSuffixResult;
import com.rentarex.result.GetExchangeOrderInfoResult;
import com.rentarex.result.GetFavoritesResult;
import com.rentarex.result.GetInviteCodeResult;
import com.rentarex.result.GetItemDataResult;
import com.rentarex.result.GetLiveDataResult;
import com.rentarex.result.GetOrderInfoResult;
import com.rentarex.result.GetPackageResult;
import com.rentarex.result.GetQrResult;
import com.rentarex.result.GetQrTokenResult;
import com.rentarex.result.GetRecommendsResult;
import com.rentarex.result.GetShelveResult;
import com.rentarex.result.GetSlbInfoBeanResult;
import com.rentarex.result.GetSubscribeResult;
import com.rentarex.result.GetVerifiCodeResult;
import com.rentarex.result.HeartBeatResult;
import com.rentarex.result.LineupResult;
import com.rentarex.result.LoginResult;
import com.rentarex.result.MatchEventResult;
import com.rentarex.result.MatchScoreBoardResult;
import com.rentarex.result.MatchStatResult;
import com.rentarex.result.PersonResult;
import com.rentarex.result.PersonWorksResult;
import com.rentarex.result.PropertiesInfoResult;
import com.rentarex.result.RecommendColumnContentResult;
import com.rentarex.result.SearchByContentResult;
import com.rentarex.result.SearchByNameResult;
import com.rentarex.result.SearchROrPResult;
import com.rentarex.result.ShelveMatchResult;
import com.rentarex.result.SnTokenResult;
import com.rentarex.result.StartPlayBTVResult;
import com.rentarex.result.StartPlayLiveResult;
import com.rentarex.result.StartPlayVODResult;
import com.rentarex.result.TerminalAuthResult;
import com.rentarex.result.UnBindEmailResult;
import com.rentarex.result.VerifyEmailCodeResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface PortalApi {
    /**
     * 根据播放地址获取播放地址slb
     */
    @POST("{agreement}://{ip}/api/portalCore/v10/getSlbInfo")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<GetSlbInfoBeanResult> getSlbInfo(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 获取VOD的播放URL
     */
    @POST("{agreement}://{ip}/api/portalCore/v9/startPlayVOD")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<StartPlayVODResult> startPlayVod(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * This is the blocking counterpart of startPlayVod, but it posts to the v7 revision of
     * startPlayVOD while startPlayVod posts to v9. That version segment is the only difference
     * between the two URLs, and both map to StartPlayVODResult. Returning a Call lets the caller
     * choose execute() to wait for the response on the current thread, or enqueue() to get a
     * callback. A Call can be executed only once, so a retry needs clone() or a fresh call to this
     * method.
     */
    @POST("{agreement}://{ip}/api/portalCore/v7/startPlayVOD")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Call<StartPlayVODResult> synchStartPlayVod(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);


    /**
     * 获取BTV的播放URL
     */
    @POST("{agreement}://{ip}/api/portalCore/v5/startPlayBTV")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<StartPlayBTVResult> startPlayBtv(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);


    /**
     * 绑定邮箱
     */
    @POST("{agreement}://{ip}/api/portalCore/v2/bindEmail")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> bindEmail(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 更换绑定邮箱
     */
    @POST("{agreement}://{ip}/api/portalCore/v2/changeBindEmail")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> changeBindEmail(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 发送验证码
     */
    @POST("{agreement}://{ip}/api/portalCore/v2/sendEmailVerifyCode")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> sendEmailVerifyCode(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);


    /**
     * 验证码校验
     */
    @POST("{agreement}://{ip}/api/portalCore/v2/validateVerifyCode")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<VerifyEmailCodeResult> verifyEmailCode(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 解除邮箱绑定
     */
    @POST("{agreement}://{ip}/api/portalCore/unBindEmail")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<UnBindEmailResult> unbindEmail(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 重置密码
     */
    @POST("{agreement}://{ip}/api/portalCore/v4/resetPwd")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> resetPasswordByEmail(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 获取二维码的token
     */
    @POST("{agreement}://{ip}/api/portalCore/qr/token")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<GetQrTokenResult> getQrToken(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 扫码注册登录
     */
    @POST("{agreement}://{ip}/api/portalCore/qr/allowLogin")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> allowQrLogin(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 获取二维码结果
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/qr/getResult")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<GetQrResult> getQrResult(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 修改绑定邮箱密码
     */
    @POST("{agreement}://{ip}/api/portalCore/updateBindEmailOrPwd")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> updatePwd(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 绑定邮箱赠送天数
     */
    @POST("{agreement}://{ip}/api/portalCore/bindEmailGiftDays")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BindEmailGiftDaysResult> bindEmailGiftDays(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 设置密码
     */
    @POST("{agreement}://{ip}/api/portalCore/setPassword")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> setPassword(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 校验密码
     */
    @POST("{agreement}://{ip}/api/portalCore/pwdCheck")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> checkPassword(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    /**
     * 更新限制级 portalCore/v2/updateRestrictedStatus
     */
    @POST("{agreement}://{ip}/api/portalCore/v2/updateRestrictedStatus")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<BaseResult> restrictedStatus(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 预订
     */
    @POST("{agreement}://{ip}/api/portalCore/addSubscribe")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<AddSubscribeResult> addSubscribe(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);


    /**
     * 获取预订
     */
    @POST("{agreement}://{ip}/api/portalCore/getSubscribe")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<GetSubscribeResult> getSubscribe(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);


    /**
     * 删除预订
     */
    @POST("{agreement}://{ip}/api/portalCore/delSubscribe")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> delSubscribe(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);


    /**
     * 获取购买套餐页面的资源
     */
    @POST("{agreement}://{ip}/api/portalCore/package/getPackageCustomization")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<GetPackageResult> getPackageCustomization(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    /**
     * Fetches order information under the same package/ path as getPackageCustomization and sends
     * the same no-store Cache-Control header. Its first parameter is named path, yet it fills
     * {agreement}, so callers pass the scheme there, for example "https". The response maps to
     * GetOrderInfoResult, separate from getExchangeOrderInfo, which has its own endpoint and
     * result type. The request goes out only when the Observable is subscribed, and each new
     * subscription issues another POST.
     */
    @POST("{agreement}://{ip}/api/portalCore/package/getOrderInfo")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<GetOrderInfoResult> getPackageOrderInfo(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    /**
     * 获取兑换订单信息
     */
    @POST("{agreement}://{ip}/api/portalCore/getExchangeOrderInfo")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<GetExchangeOrderInfoResult> getExchangeOrderInfo(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    /**
     * 邮件重置密码通知
     */
    @POST("{agreement}://{ip}/api/portalCore/emailResetPassNotice")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> emailResetPasswordNotice(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    // 获取epg数据
    @POST("{agreement}://{ip}/api/portalCore/v3/getProgram")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<EpgResult> getProgram(@Path("agreement") String path, @Path("ip") String ip, @Body String body);


    /**
     * 心跳
     */
    @POST("{agreement}://{ip}/api/portalCore/v4/heartbeat")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<HeartBeatResult> heartbeat(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    // 获取epg数据
    @GET("{protocol}://{ip}/epg/v2/live/app/utc{timezone}/{liveType}")
    @Headers({"NoLog:true"})
    @Streaming
    Call<ResponseBody> downloadEpgInfo(@Path("protocol") String path, @Path("ip") String ip, @Path("timezone") String timezone, @Path("liveType") int liveType, @Query("md5") String md5);

    //搜索频道
    @POST("{agreement}://{ip}/api/portalCore/liveSearchByName")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<GetLiveDataResult> searchLiveByName(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    // 邮箱后缀
    @POST("{agreement}://{ip}/api/portalCore/getEmailSuffix")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<GetEmailSuffixResult> getEmailSuffix(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    //赛事详情
    @POST("{agreement}://{ip}/api/portalCore/epg/v2/getFootballMatch")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<FootballMatchResult> getFootballMatch(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    //球队事件
    @POST("{agreement}://{ip}/api/portalCore/epg/getTeamEvent")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<MatchEventResult> getTeamEvent(@Path("agreement") String path, @Path("ip") String ip, @Body String body);


    /**
     * Uses the unversioned epg/getShelveMatch path and maps to its own ShelveMatchResult. By
     * contrast, getFootballMatch, getNearestMatch and getAllMatch all map to FootballMatchResult.
     * The body is whatever String the caller builds, sent with the JSON content type the header
     * declares, so any field the server needs must already be in that string before the call.
     */
    @POST("{agreement}://{ip}/api/portalCore/epg/getShelveMatch")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<ShelveMatchResult> getShelveMatch(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    //最近的赛事
    @POST("{agreement}://{ip}/api/portalCore/epg/v2/getNearestMatch")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<FootballMatchResult> getNearestMatch(@Path("agreement") String path, @Path("ip") String ip, @Body String body);


    /**
     * Requests line-ups in the epg/ sports group and, like getTeamEvent, getMatchDetail and
     * getScoreboard, uses a path without a version segment. Each of these posts to its own
     * endpoint and maps to its own result type, and nothing here ties one match call to another;
     * callers put whatever identifiers the server expects into each body. An HTTP failure or a
     * body that cannot be converted to LineupResult reaches the subscriber through onError, not as
     * a returned value.
     */
    @POST("{agreement}://{ip}/api/portalCore/epg/getLineUps")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<LineupResult> getLineUps(@Path("agreement") String path, @Path("ip") String ip, @Body String body);


    //单场足球比赛统计
    @POST("{agreement}://{ip}/api/portalCore/epg/getMatchDetail")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<MatchStatResult> getMatchDetail(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

     //详情 - 积分排名
    @POST("{agreement}://{ip}/api/portalCore/epg/getScoreboard")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<MatchScoreBoardResult> getScoreboard(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    // 获取详情演职表
    @POST("{agreement}://{ip}/api/portalCore/getPerson")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<PersonResult> getPerson(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    // 更多作品
    @POST("{agreement}://{ip}/api/portalCore/getItemByPerson")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<PersonWorksResult> getItemByPerson(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    // 搜索相关的影片和人物专辑 searchResourceOrPerson
    @POST("{agreement}://{ip}/api/portalCore/searchResourceOrPerson")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<SearchROrPResult> searchResourceOrPerson(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    // 反馈 联系方式 https://{ip}/api/portalCore/feedback/getCustomerService
    @POST("{agreement}://{ip}/api/portalCore/feedback/getCustomerService")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8","needEncrypt:false"})
    Observable<FeedBackContactResult> getCustomerService(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    // https://{ip}/api/portalCore/getPropertiesInfo
    @POST("{agreement}://{ip}/api/portalCore/getPropertiesInfo")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<PropertiesInfoResult> getPropertiesInfo(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    //推荐栏目内容
    @POST("{agreement}://{ip}/api/portalCore/getRecommendColumnContents")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<RecommendColumnContentResult> getRecommendColumnContents(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    // 免费区
    @POST("{agreement}://{ip}/api/portalCore/getFree")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<FreeResult> getFree(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    //体育赛事列表 getAllMatch
    @POST("{agreement}://{ip}/api/portalCore/epg/getAllMatch")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<FootballMatchResult> getAllMatch(@Path("agreement") String path, @Path("ip") String ip, @Body String body);

    // 接口访问权限
    @POST("{agreement}://{ip}/api/PreInstall/auth")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8"})
    Observable<BaseResult> preInstallAuth(@Path("agreement") String path, @Path("ip") String ip, @Body String body);
    /**
     * 搜索
      */
    @POST("{agreement}://{ip}/api/portalCore/v3/searchByName")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<SearchByNameResult> searchByName(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     *
     * 包列表搜索
     *
     *
     */
    @POST("{agreement}://{ip}/api/portalCore/blSearchByName")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<SearchByNameResult> searchBlByName(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * getInviteCode and getCustomerService are the only methods that carry needEncrypt:false, and
     * exchange, getLiveData and getAuthInfo are the only ones that carry ProcessResult:false.
     * Retrofit sends these as ordinary request headers and nothing in this interface reads them,
     * so adding or removing one changes what the receiving side sees. Apart from that header, the
     * invite-code request follows the common pattern: scheme and host from the caller, a
     * caller-built String body, and a response parsed into GetInviteCodeResult.
     */
    @POST("{agreement}://{ip}/api/portalCore/getInviteCode")
    @Headers({"Cache-Control:no-store;Content-type:application/json;charset=utf-8","needEncrypt:false"})
    Observable<GetInviteCodeResult> getInviteCode(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 兑换
     */
    @POST("{agreement}://{ip}/api/portalCore/v4/exchange")
    @Headers({"Content-Type:application/json;charset=utf-8","ProcessResult:false"})
    Observable<ExchangeResult> exchange(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 查询资源
     */
    @POST("{agreement}://{ip}/api/portalCore/v4/getItemData")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<GetItemDataResult> getItemData(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 获取收藏列表
     */
    @POST("{agreement}://{ip}/api/portalCore/getFavorite")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<GetFavoritesResult> getFavorites(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 收藏
     */
    @POST("{agreement}://{ip}/api/portalCore/v2/addFavorite")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<AddFavoriteResult> addFavorite(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 删除收藏
     */
    @POST("{agreement}://{ip}/api/portalCore/delFavorite")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<DelFavoriteResult> delFavorite(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 获取推荐内容
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/getRecommends")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<GetRecommendsResult> getRecommends(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);



    /**
     * 根据内容查询
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/searchByContent")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<SearchByContentResult> searchByContent(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 按条件过滤
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/filterByContent")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<FilterByContentResult> filterByContent(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 类别查询
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/filterGenre")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<FilterGenreResult> filterGenre(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 终端认证
     */
    @POST("{agreement}://{ip}/api/portalCore/terminalAuth")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<TerminalAuthResult> terminalAuth(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);


    /**
     * 查询频道列表
     */
    @POST("{agreement}://{ip}/api/portalCore/v4/getLiveData")
    @Headers({"Content-Type:application/json;charset=utf-8","ProcessResult:false"})
    Observable<GetLiveDataResult> getLiveData(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);


    /**
     * 获取直播的播放URL
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/startPlayLive")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<StartPlayLiveResult> startPlayLive(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 获取SN码
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/snToken")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<SnTokenResult> getSnToken(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 上报硬件信息
     */
    @POST("{agreement}://{ip}/api/portalCore/reportHardInfo")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<BaseResult> reportHardInfo(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 软件激活码激活
     */
    @POST("{agreement}://{ip}/api/portalCore/v6/active")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<ActiveResult> activate(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 软件登录
     */
    @POST("{agreement}://{ip}/api/portalCore/v6/login")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<LoginResult> login(@Path("agreement") String agreement,@Path("ip") String ip,@Body String body);

    /**
     * 登出
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/loginOut")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<LoginResult> logout(@Path("agreement") String agreement,@Path("ip") String ip,@Body String body);

    /**
     * Posts to getAreaCode, which has no version segment, and maps the reply to GetAreaCodeResult.
     * Like login, logout and the neighbouring calls, it sends only a Content-type header and no
     * Cache-Control no-store directive.
     */
    @POST("{agreement}://{ip}/api/portalCore/getAreaCode")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<GetAreaCodeResult> getAreaCode(@Path("agreement") String agreement,@Path("ip") String ip,@Body String body);

    /**
     * Posts to getVerifiCode and maps the reply to GetVerifiCodeResult. The email flow uses
     * separate endpoints with their own result types, sendEmailVerifyCode and
     * v2/validateVerifyCode, so the two code mechanisms are not interchangeable at this level.
     */
    @POST("{agreement}://{ip}/api/portalCore/getVerifiCode")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<GetVerifiCodeResult> getVerifiCode(@Path("agreement") String agreement,@Path("ip") String ip,@Body String body);

    /**
     * Posts to checkVerifiCode and maps the reply to CheckVerifiCodeResult. Nothing in this
     * interface links it to getVerifiCode, so the caller must carry any value the server issued
     * into this body. Because the Observable is cold, subscribing twice posts the check twice.
     */
    @POST("{agreement}://{ip}/api/portalCore/checkVerifiCode")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<CheckVerifiCodeResult> checkVerifiCode(@Path("agreement") String agreement,@Path("ip") String ip,@Body String body);

    /**
     * 绑定手机
     */
    @POST("{agreement}://{ip}/api/portalCore/bindPhone")
    @Headers({"Content-type:application/json;charset=utf-8"})
    Observable<BindPhoneResult> bindPhone(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 认证鉴权
     */
    @POST("{agreement}://{ip}/api/portalCore/v7/getAuthInfo")
    @Headers({"Content-Type:application/json;charset=utf-8","ProcessResult:false"})
    Observable<GetAuthInfoResult> getAuthInfo(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

    /**
     * 栏目内容查询
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/getColumnContents")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<GetColumnContentsResult> getColumnContents(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);


    /**
     * 查询货架内容
     */
    @POST("{agreement}://{ip}/api/portalCore/v3/getShelveData")
    @Headers({"Content-Type:application/json;charset=utf-8"})
    Observable<GetShelveResult> getShelveData(@Path("agreement") String agreement, @Path("ip") String ip, @Body String body);

}
