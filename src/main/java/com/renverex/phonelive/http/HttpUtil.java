/*
 * Builds every server call as an OkGo POST through post(), which fixes the URL and cancel tag and
 * adds the session pair. Each public method then adds its own form fields and executes with the
 * caller's HttpCallback. getConfig, getBaseInfo and setAttention instead wrap callbacks of their
 * own: these parse info[0], update AppConfig or post an event, and report through a
 * CommonCallback. Requests run asynchronously, and results arrive only through those callbacks.
 */
package com.renverex.phonelive.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.renverex.phonelive.AppConfig;
import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.bean.LaunchGameBean;
import com.renverex.phonelive.bean.MatchEntryBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.event.FollowEvent;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * One static method a server service. Each request is a POST to {root}/api/{service}, tagged with
 * the service's name, and carries the logged-in uid and token. The root is AppConfig.HOST unless
 * the system property "api.host" names another.
 */
public class HttpUtil {

    /**
     * Read again for every request, so a property set at runtime affects only requests built after
     * it.
     */
    private static String getRoot() {
        return System.getProperty("api.host", AppConfig.HOST);
    }

    /**
     * Because the tag is the service name, cancel("getHot") drops every pending getHot request,
     * including those started by other screens.
     */
    private static PostRequest<JsonBean> post(String service) {
        return post(service, service);
    }

    private static PostRequest<JsonBean> post(String service, String tag) {
        // Example: service getFansList is posted to the root followed by /api/getFansList.
        PostRequest<JsonBean> request = OkGo.<JsonBean>post(getRoot() + "/api/" + service).tag(tag);
        // uid and token are read when the request is built, so a later login change does not alter
        // requests already made.
        String uid = AppConfig.getInstance().getUid();
        String token = AppConfig.getInstance().getToken();
        // Both must be non-empty. With a uid but an empty token, neither is sent and the request
        // goes out without a session.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
            request.params("uid", uid).params("token", token);
        }
        return request;
    }

    /**
     * Drops the requests made under the tag; their callbacks are not called.
     */
    public static void cancel(String tag) {
        // Works on OkGo's global client, so it reaches requests from any caller that used the tag.
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * The app's config. It is stored as "config" for AppConfig; a failure answers null.
     */
    public static void getConfig(final CommonCallback<ConfigBean> commonCallback) {
        // commonCallback is called for both handled and failed answers, so it must not be null.
        post("getConfig").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                ConfigBean bean = null;
                // Only a zero code with at least one info entry counts. Any other answer also
                // reaches commonCallback as null.
                if (code == 0 && info != null && info.length > 0) {
                    bean = JSON.parseObject(info[0], ConfigBean.class);
                    // AppConfig and the stored string are updated before commonCallback runs, so
                    // the callback already sees the new config.
                    AppConfig.getInstance().setConfig(bean);
                    SpUtil.getInstance().setStringValue("config", info[0]);
                }
                commonCallback.callback(bean);
            }

            @Override
            public void onError() {
                // Also reached when the envelope is bad, because HttpCallback sends that case here
                // too.
                commonCallback.callback(null);
            }
        });
    }

    /**
     * The logged-in user's profile. It is stored as "userInfo" for AppConfig; a failure answers
     * null.
     */
    public static void getBaseInfo(final CommonCallback<UserBean> commonCallback) {
        post("getBaseInfo").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info, Data data) {
                UserBean bean = null;
                if (code == 0 && info != null && info.length > 0) {
                    // Same pattern as getConfig. The raw info[0] string is saved, not a
                    // re-serialized bean, so the stored copy is exactly what the server sent.
                    bean = JSON.parseObject(info[0], UserBean.class);
                    AppConfig.getInstance().setUserBean(bean);
                    SpUtil.getInstance().setStringValue("userInfo", info[0]);
                }
                commonCallback.callback(bean);
            }

            @Override
            public void onError() {
                commonCallback.callback(null);
            }
        });
    }

    public static void setAttention(int from, String touid, CommonCallback<Integer> callback) {
        // Tagged "setAttention", so cancel("setAttention") drops these calls from every caller of
        // this overload.
        setAttention("setAttention", from, touid, callback);
    }

    /**
     * Follows or unfollows touid. The new state (1 followed, 0 not) goes to the callback and, as a
     * FollowEvent, to every screen that shows it.
     */
    public static void setAttention(String tag, final int from, final String touid, final CommonCallback<Integer> callback) {
        // A caller-chosen tag lets a screen cancel just its own follow requests without touching
        // others.
        post("setAttention", tag)
                .params("touid", touid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info, Data data) {
                        // With a non-zero code, empty info or a failure, neither the event nor the
                        // callback fires. No onError is overridden, so the caller hears nothing in
                        // those cases.
                        if (code == 0 && info != null && info.length > 0) {
                            // fastjson's getIntValue yields 0 when isattent is absent, so a
                            // missing field reads as not followed.
                            int isAttention = JSONObject.parseObject(info[0]).getIntValue("isattent");
                            // The event is posted before the callback, so listening screens update
                            // first. callback may be null.
                            EventBus.getDefault().post(new FollowEvent(from, touid, isAttention));
                            if (callback != null) {
                                callback.callback(isAttention);
                            }
                        }
                    }
                });
    }

    public static void EditMatchInfo(LaunchGameBean bean, HttpCallback callback) {
        // The bean goes out as one JSON string in the data field, with keys named by fastjson from
        // the bean's getters.
        post("EditMatchInfo")
                .params("data", JSON.toJSONString(bean))
                .execute(callback);
    }

    public static void EditMatchPendingInfo(LaunchGameBean bean, HttpCallback callback) {
        // Same data encoding as EditMatchInfo, sent to the pending-match service instead.
        post("EditMatchPendingInfo")
                .params("data", JSON.toJSONString(bean))
                .execute(callback);
    }

    public static void GetWallet(HttpCallback callback) {
        // Sends no fields of its own, only the session uid and token that post() adds when someone
        // is logged in.
        post("GetWallet")
                .execute(callback);
    }

    public static void LoginDailyReward(HttpCallback callback) {
        // LoginDailyReward, ShareVideoDailyReward and WatchVideoDailyReward share this shape: no
        // fields beyond the session pair.
        post("LoginDailyReward")
                .execute(callback);
    }

    public static void MyMatchPending(int p, HttpCallback callback) {
        // p is the page number. Like every int here, OkGo sends it as its decimal text in the
        // form.
        post("MyMatchPending")
                .params("p", p)
                .execute(callback);
    }

    public static void MyMatchStatistics(String match_id, HttpCallback callback) {
        post("MyMatchStatistics")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void MyVotes(HttpCallback callback) {
        post("MyVotes")
                .execute(callback);
    }

    public static void ShareVideoDailyReward(HttpCallback callback) {
        post("ShareVideoDailyReward")
                .execute(callback);
    }

    public static void TaskInMyVotes(HttpCallback callback) {
        post("TaskInMyVotes")
                .execute(callback);
    }

    public static void WatchVideoDailyReward(HttpCallback callback) {
        post("WatchVideoDailyReward")
                .execute(callback);
    }

    public static void addGoodsGroup(String content, HttpCallback callback) {
        // Relies on the session pair from post(). The four-argument overload below takes a pair
        // from the caller.
        post("addGoodsGroup")
                .params("content", content)
                .execute(callback);
    }

    public static void addGoodsGroup(String uid, String token, String content, HttpCallback callback) {
        // The passed uid and token are added as fields after whatever post() already added from
        // AppConfig.
        post("addGoodsGroup")
                .params("uid", uid)
                .params("token", token)
                .params("content", content)
                .execute(callback);
    }

    public static void addLike(String video_id, HttpCallback callback) {
        // Tagged addLike, so a cancel on that tag drops every pending like, whichever video it
        // targets.
        post("addLike")
                .params("video_id", video_id)
                .execute(callback);
    }

    public static void changeUserLoginThird(String type, String openid, String nicename, HttpCallback callback) {
        // Sends the same type, openid and nicename fields as the third-party userLogin, but to a
        // different service.
        post("changeUserLoginThird")
                .params("type", type)
                .params("openid", openid)
                .params("nicename", nicename)
                .execute(callback);
    }

    public static void changeUserMobile(String mobile, String code, HttpCallback callback) {
        // code here is the form field named code, unrelated to Data.getCode in the answer.
        post("changeUserMobile")
                .params("mobile", mobile)
                .params("code", code)
                .execute(callback);
    }

    public static void chargeLog(int p, HttpCallback callback) {
        post("chargeLog")
                .params("p", p)
                .execute(callback);
    }

    public static void checkBankAccount(String account, HttpCallback callback) {
        post("checkBankAccount")
                .params("account", account)
                .execute(callback);
    }

    public static void clearGoodsGroup(String group_id, HttpCallback callback) {
        // Same pattern as addGoodsGroup: this form relies on the session pair, and the next one
        // also sends a passed pair.
        post("clearGoodsGroup")
                .params("group_id", group_id)
                .execute(callback);
    }

    public static void clearGoodsGroup(String uid, String token, String group_id, HttpCallback callback) {
        post("clearGoodsGroup")
                .params("uid", uid)
                .params("token", token)
                .params("group_id", group_id)
                .execute(callback);
    }

    public static void clickAd(String planid, HttpCallback callback) {
        post("clickAd")
                .params("planid", planid)
                .execute(callback);
    }

    public static void conversionAd(String planid, String adid, HttpCallback callback) {
        post("conversionAd")
                .params("planid", planid)
                .params("adid", adid)
                .execute(callback);
    }

    public static void delGoodsGroup(String group_id, HttpCallback callback) {
        post("delGoodsGroup")
                .params("group_id", group_id)
                .execute(callback);
    }

    public static void delLiveAdmin(String liveuid, String touid, HttpCallback callback) {
        // liveuid is the anchor's uid, as in checkLive, and touid is the other user. delLiveBan
        // and uidDelLiveShutup take the same pair.
        post("delLiveAdmin")
                .params("liveuid", liveuid)
                .params("touid", touid)
                .execute(callback);
    }

    public static void delLiveBan(String liveuid, String touid, HttpCallback callback) {
        post("delLiveBan")
                .params("liveuid", liveuid)
                .params("touid", touid)
                .execute(callback);
    }

    public static void delUserAccount(HttpCallback callback) {
        post("delUserAccount")
                .execute(callback);
    }

    public static void entranceMatch(String match_id, String content, HttpCallback callback) {
        // Sends the same match_id and content fields as userEntranceMatchNew, under another
        // service name.
        post("entranceMatch")
                .params("match_id", match_id)
                .params("content", content)
                .execute(callback);
    }

    public static void gdsmAddVotes(String video_id, String gift_id, int num, HttpCallback callback) {
        // Same three fields as addVotes, including num as an int, under the gdsmAddVotes service.
        post("gdsmAddVotes")
                .params("video_id", video_id)
                .params("gift_id", gift_id)
                .params("num", num)
                .execute(callback);
    }

    public static void getAdSet(String city, HttpCallback callback) {
        post("getAdSet")
                .params("city", city)
                .execute(callback);
    }

    public static void getAdminList(String liveuid, HttpCallback callback) {
        post("getAdminList")
                .params("liveuid", liveuid)
                .execute(callback);
    }

    public static void getAliOrder(String plan_id, int plan_num, int business_charge, HttpCallback callback) {
        // plan_num and business_charge go out as ints. getWxOrder sends the same three fields to
        // the other payment service.
        post("getAliOrder")
                .params("plan_id", plan_id)
                .params("plan_num", plan_num)
                .params("business_charge", business_charge)
                .execute(callback);
    }

    public static void getArea(HttpCallback callback) {
        post("getArea")
                .execute(callback);
    }

    public static void getAreaList(String id, HttpCallback callback) {
        post("getAreaList")
                .params("id", id)
                .execute(callback);
    }

    public static void getAreaMatchUserInfo(String match_id, String touid, HttpCallback callback) {
        post("getAreaMatchUserInfo")
                .params("match_id", match_id)
                .params("touid", touid)
                .execute(callback);
    }

    public static void getAreaMatchUserList(String match_id, int p, HttpCallback callback) {
        post("getAreaMatchUserList")
                .params("match_id", match_id)
                .params("p", p)
                .execute(callback);
    }

    public static void getAreaMatchUserListSort(String match_id, int p, HttpCallback callback) {
        // Same match_id and page fields as getAreaMatchUserList, under another service and so
        // another tag.
        post("getAreaMatchUserListSort")
                .params("match_id", match_id)
                .params("p", p)
                .execute(callback);
    }

    public static void getAreaMatchdatabase(String match_id, String video_id, String touid, HttpCallback callback) {
        post("getAreaMatchdatabase")
                .params("match_id", match_id)
                .params("video_id", video_id)
                .params("touid", touid)
                .execute(callback);
    }

    public static void getAreaMatchinfo(String match_id, HttpCallback callback) {
        post("getAreaMatchinfo")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getAttentUserVideo(int p, HttpCallback callback) {
        post("getAttentUserVideo")
                .params("p", p)
                .execute(callback);
    }

    public static void getAuthInfoByUid(HttpCallback callback) {
        post("getAuthInfoByUid")
                .execute(callback);
    }

    public static void getBusinessInfo(HttpCallback callback) {
        post("getBusinessInfo")
                .execute(callback);
    }

    public static void getCardList(int p, HttpCallback callback) {
        post("getCardList")
                .params("p", p)
                .execute(callback);
    }

    public static void getCategory(HttpCallback callback) {
        post("getCategory")
                .execute(callback);
    }

    public static void getChargePlan(int type, HttpCallback callback) {
        post("getChargePlan")
                .params("type", type)
                .execute(callback);
    }

    public static void getCommentMessageList(int p, HttpCallback callback) {
        post("getCommentMessageList")
                .params("p", p)
                .execute(callback);
    }

    public static void getFullInfo(String touid, HttpCallback callback) {
        post("getFullInfo")
                .params("touid", touid)
                .execute(callback);
    }

    public static void getGoods(String group_id, HttpCallback callback) {
        post("getGoods")
                .params("group_id", group_id)
                .execute(callback);
    }

    public static void getGoodsAdmin(String uid, String token, String group_id, HttpCallback callback) {
        // Like the explicit-pair goods calls, sends the passed uid and token in addition to
        // post()'s pair.
        post("getGoodsAdmin")
                .params("uid", uid)
                .params("token", token)
                .params("group_id", group_id)
                .execute(callback);
    }

    public static void getGoodsGroup(HttpCallback callback) {
        post("getGoodsGroup")
                .execute(callback);
    }

    public static void getGoodsGroupAdmin(String uid, String token, HttpCallback callback) {
        post("getGoodsGroupAdmin")
                .params("uid", uid)
                .params("token", token)
                .execute(callback);
    }

    public static void getHot(int p, HttpCallback callback) {
        post("getHot")
                .params("p", p)
                .execute(callback);
    }

    public static void getLikeMessageList(int p, HttpCallback callback) {
        post("getLikeMessageList")
                .params("p", p)
                .execute(callback);
    }

    public static void getLiveBanList(String liveuid, HttpCallback callback) {
        post("getLiveBanList")
                .params("liveuid", liveuid)
                .execute(callback);
    }

    public static void getLiveRecommendDialog(HttpCallback callback) {
        post("getLiveRecommendDialog")
                .execute(callback);
    }

    public static void getLiveShutupList(String liveuid, HttpCallback callback) {
        post("getLiveShutupList")
                .params("liveuid", liveuid)
                .execute(callback);
    }

    public static void getLiveViolationLog(int p, HttpCallback callback) {
        post("getLiveViolationLog")
                .params("p", p)
                .execute(callback);
    }

    public static void getMatchAliOrder(String match_id, HttpCallback callback) {
        // getMatchAliOrder and getMatchWxOrder send only match_id, unlike getAliOrder and
        // getWxOrder, which send a plan and amounts.
        post("getMatchAliOrder")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getMatchCategory(HttpCallback callback) {
        post("getMatchCategory")
                .execute(callback);
    }

    public static void getMatchDraft(String match_id, HttpCallback callback) {
        post("getMatchDraft")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getMatchDraftList(HttpCallback callback) {
        post("getMatchDraftList")
                .execute(callback);
    }

    public static void getMatchFullInfo(String match_id, HttpCallback callback) {
        post("getMatchFullInfo")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getMatchInfo(String match_id, HttpCallback callback) {
        post("getMatchInfo")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getMatchNowPayAli(String match_id, HttpCallback callback) {
        post("getMatchNowPayAli")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getMatchNowPayWx(String match_id, HttpCallback callback) {
        post("getMatchNowPayWx")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getMatchPendingInfo(String match_id, HttpCallback callback) {
        post("getMatchPendingInfo")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getMatchUserList(String match_id, long timestamp, int p, HttpCallback callback) {
        // timestamp goes out as a long field. The overload below adds a key field and otherwise
        // sends the same fields.
        post("getMatchUserList")
                .params("match_id", match_id)
                .params("timestamp", timestamp)
                .params("p", p)
                .execute(callback);
    }

    public static void getMatchUserList(String match_id, long timestamp, String key, int p, HttpCallback callback) {
        // Same service and tag as the overload above, so cancel("getMatchUserList") drops both
        // kinds.
        post("getMatchUserList")
                .params("match_id", match_id)
                .params("timestamp", timestamp)
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    public static void getMatchWxOrder(String match_id, HttpCallback callback) {
        post("getMatchWxOrder")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getMyCardQrcode(String match_id, HttpCallback callback) {
        post("getMyCardQrcode")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getMyMatch(int p, HttpCallback callback) {
        post("getMyMatch")
                .params("p", p)
                .execute(callback);
    }

    public static void getNewsAdlist(String areacode, String weight, HttpCallback callback) {
        // getVideoAdlist sends the same areacode and weight text fields to its own service.
        post("getNewsAdlist")
                .params("areacode", areacode)
                .params("weight", weight)
                .execute(callback);
    }

    public static void getNewsList(int page, int limit, String label, HttpCallback callback) {
        // Unlike most list calls, paging here is page plus limit rather than a single p.
        post("getNewsList")
                .params("page", page)
                .params("limit", limit)
                .params("label", label)
                .execute(callback);
    }

    public static void getNotice(HttpCallback callback) {
        post("getNotice")
                .execute(callback);
    }

    public static void getOption(HttpCallback callback) {
        post("getOption")
                .execute(callback);
    }

    public static void getPresentMessageList(int p, HttpCallback callback) {
        post("getPresentMessageList")
                .params("p", p)
                .execute(callback);
    }

    public static void getRecommendMatch(int p, HttpCallback callback) {
        post("getRecommendMatch")
                .params("p", p)
                .execute(callback);
    }

    public static void getRecommendMatchNotStart(int p, HttpCallback callback) {
        // getRecommendMatch, getRecommendMatchNotStart and getRecommendMatchOver share one shape
        // and differ only in service name, and therefore in tag.
        post("getRecommendMatchNotStart")
                .params("p", p)
                .execute(callback);
    }

    public static void getRecommendMatchOver(int p, HttpCallback callback) {
        post("getRecommendMatchOver")
                .params("p", p)
                .execute(callback);
    }

    public static void getReturnLiveInfo(String video_id, HttpCallback callback) {
        post("getReturnLiveInfo")
                .params("video_id", video_id)
                .execute(callback);
    }

    public static void getSubMatch(String match_id, String code, int p, HttpCallback callback) {
        // code is a request field here, separate from the code in the answer.
        post("getSubMatch")
                .params("match_id", match_id)
                .params("code", code)
                .params("p", p)
                .execute(callback);
    }

    public static void getToken(String mobile, HttpCallback callback) {
        post("getToken")
                .params("mobile", mobile)
                .execute(callback);
    }

    public static void getToutiaoSet(HttpCallback callback) {
        post("getToutiaoSet")
                .execute(callback);
    }

    public static void getTrafficCardList(int my_id, HttpCallback callback) {
        // my_id goes out as an int, unlike the string ids used elsewhere.
        post("getTrafficCardList")
                .params("my_id", my_id)
                .execute(callback);
    }

    public static void getUserAccountList(HttpCallback callback) {
        post("getUserAccountList")
                .execute(callback);
    }

    public static void getUserBindAccount(HttpCallback callback) {
        post("getUserBindAccount")
                .execute(callback);
    }

    public static void getUserInteractList(String match_id, String touid, String video_id, int p, HttpCallback callback) {
        post("getUserInteractList")
                .params("match_id", match_id)
                .params("touid", touid)
                .params("video_id", video_id)
                .params("p", p)
                .execute(callback);
    }

    public static void getUserList(String liveuid, int p, HttpCallback callback) {
        post("getUserList")
                .params("liveuid", liveuid)
                .params("p", p)
                .execute(callback);
    }

    public static void getVideoAdlist(String areacode, String weight, HttpCallback callback) {
        post("getVideoAdlist")
                .params("areacode", areacode)
                .params("weight", weight)
                .execute(callback);
    }

    public static void getVideoNanoInfo(String video_id, HttpCallback callback) {
        post("getVideoNanoInfo")
                .params("video_id", video_id)
                .execute(callback);
    }

    public static void getVotesPresentList(String match_id, HttpCallback callback) {
        post("getVotesPresentList")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void getWXCode(String path, HttpCallback callback) {
        post("getWXCode")
                .params("path", path)
                .execute(callback);
    }

    public static void getWxOrder(String plan_id, int plan_num, int business_charge, HttpCallback callback) {
        post("getWxOrder")
                .params("plan_id", plan_id)
                .params("plan_num", plan_num)
                .params("business_charge", business_charge)
                .execute(callback);
    }

    public static void ifToken(String uid, String token, HttpCallback callback) {
        // The passed pair is sent as fields. When someone is logged in, post() has already added
        // AppConfig's pair as well.
        post("ifToken")
                .params("uid", uid)
                .params("token", token)
                .execute(callback);
    }

    public static void isBlacked(String touid, HttpCallback callback) {
        post("isBlacked")
                .params("touid", touid)
                .execute(callback);
    }

    public static void liveIncomeLog(String month, int p, HttpCallback callback) {
        // month is a text field sent as given. matchEntranceIncomeLog, matchPresentIncomeLog and
        // payCoinLog take the same month and page fields.
        post("liveIncomeLog")
                .params("month", month)
                .params("p", p)
                .execute(callback);
    }

    public static void liveStreamerCenter(HttpCallback callback) {
        post("liveStreamerCenter")
                .execute(callback);
    }

    public static void liveViewerPayRankDaily(String liveuid, int p, HttpCallback callback) {
        // The daily, weekly and monthly ranks share the liveuid and page fields and differ only in
        // service name.
        post("liveViewerPayRankDaily")
                .params("liveuid", liveuid)
                .params("p", p)
                .execute(callback);
    }

    public static void liveViewerPayRankMonthly(String liveuid, int p, HttpCallback callback) {
        post("liveViewerPayRankMonthly")
                .params("liveuid", liveuid)
                .params("p", p)
                .execute(callback);
    }

    public static void liveViewerPayRankWeekly(String liveuid, int p, HttpCallback callback) {
        post("liveViewerPayRankWeekly")
                .params("liveuid", liveuid)
                .params("p", p)
                .execute(callback);
    }

    public static void matchEntranceIncomeLog(String month, int p, HttpCallback callback) {
        post("matchEntranceIncomeLog")
                .params("month", month)
                .params("p", p)
                .execute(callback);
    }

    public static void matchPlayerRealInfo(String key, int p, HttpCallback callback) {
        post("matchPlayerRealInfo")
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    public static void matchPresentIncomeLog(String month, int p, HttpCallback callback) {
        post("matchPresentIncomeLog")
                .params("month", month)
                .params("p", p)
                .execute(callback);
    }

    public static void matchSearch(String key, int p, HttpCallback callback) {
        post("matchSearch")
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    public static void matchUserSort(String match_id, long timestamp, int p, HttpCallback callback) {
        // Sends the same three fields as the first getMatchUserList overload, to the matchUserSort
        // service.
        post("matchUserSort")
                .params("match_id", match_id)
                .params("timestamp", timestamp)
                .params("p", p)
                .execute(callback);
    }

    public static void matchUserSortBottomArea(String match_id, HttpCallback callback) {
        post("matchUserSortBottomArea")
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void mixSearch(String key, int p, HttpCallback callback) {
        // matchSearch, mixSearch, searchUser, videoSearch and matchPlayerRealInfo all send key and
        // page. Only the service differs.
        post("mixSearch")
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    public static void myMatch(int p, HttpCallback callback) {
        post("myMatch")
                .params("p", p)
                .execute(callback);
    }

    public static void mySupport(int p, HttpCallback callback) {
        post("mySupport")
                .params("p", p)
                .execute(callback);
    }

    public static void notifyNowPayforEntranceMatch(String match_id, int pay_type, long entrance_fee, String content, HttpCallback callback) {
        // pay_type is an int and entrance_fee a long. content is sent as given.
        post("notifyNowPayforEntranceMatch")
                .params("match_id", match_id)
                .params("pay_type", pay_type)
                .params("entrance_fee", entrance_fee)
                .params("content", content)
                .execute(callback);
    }

    public static void payCoinLog(String month, int p, HttpCallback callback) {
        post("payCoinLog")
                .params("month", month)
                .params("p", p)
                .execute(callback);
    }

    public static void recommend(HttpCallback callback) {
        post("recommend")
                .execute(callback);
    }

    public static void saveUploadVideoInfo(String title, String thumb, String href, int type, HttpCallback callback) {
        post("saveUploadVideoInfo")
                .params("title", title)
                .params("thumb", thumb)
                .params("href", href)
                .params("type", type)
                .execute(callback);
    }

    public static void searchUser(String key, int p, HttpCallback callback) {
        post("searchUser")
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    public static void setBlack(String touid, HttpCallback callback) {
        post("setBlack")
                .params("touid", touid)
                .execute(callback);
    }

    public static void setRecommendBlock(String touid, HttpCallback callback) {
        post("setRecommendBlock")
                .params("touid", touid)
                .execute(callback);
    }

    public static void setUserAccount(int type, String account, String account_bank, String name, String mobile, String account_front_pic, String code, String zone, HttpCallback callback) {
        // All eight fields go out in one request. code is the form field named code, as in
        // changeUserMobile.
        post("setUserAccount")
                .params("type", type)
                .params("account", account)
                .params("account_bank", account_bank)
                .params("name", name)
                .params("mobile", mobile)
                .params("account_front_pic", account_front_pic)
                .params("code", code)
                .params("zone", zone)
                .execute(callback);
    }

    public static void setUserEntrance(String match_id, String content, String mobile, String code, HttpCallback callback) {
        post("setUserEntrance")
                .params("match_id", match_id)
                .params("content", content)
                .params("mobile", mobile)
                .params("code", code)
                .execute(callback);
    }

    public static void setVideoShare(String video_id, HttpCallback callback) {
        post("setVideoShare")
                .params("video_id", video_id)
                .execute(callback);
    }

    public static void showPlan(String planid, HttpCallback callback) {
        post("showPlan")
                .params("planid", planid)
                .execute(callback);
    }

    public static void stopAd(String planid, String adid, int start_time, int end_time, HttpCallback callback) {
        // start_time and end_time go out as ints, unlike the long timestamp used by
        // getMatchUserList.
        post("stopAd")
                .params("planid", planid)
                .params("adid", adid)
                .params("start_time", start_time)
                .params("end_time", end_time)
                .execute(callback);
    }

    public static void trafficCardActivation(String id, HttpCallback callback) {
        post("trafficCardActivation")
                .params("id", id)
                .execute(callback);
    }

    public static void transferOutLog(int p, HttpCallback callback) {
        post("transferOutLog")
                .params("p", p)
                .execute(callback);
    }

    public static void uidDelLiveShutup(String liveuid, String touid, HttpCallback callback) {
        post("uidDelLiveShutup")
                .params("liveuid", liveuid)
                .params("touid", touid)
                .execute(callback);
    }

    public static void updateAvatar(File file, HttpCallback callback) {
        // A File value makes OkGo send the request as multipart form data, with the file as the
        // part named file.
        post("updateAvatar")
                .params("file", file)
                .execute(callback);
    }

    public static void updateFields(String fields, HttpCallback callback) {
        // fields is a single string sent as given, and its encoding is up to the caller.
        post("updateFields")
                .params("fields", fields)
                .execute(callback);
    }

    public static void uploadBusinessInfo(String business_name, String business_manager, String ID_card_num, String business_phone, String business_code, String ID_card_front_pic, String ID_card_back_pic, String business_license, HttpCallback callback) {
        post("uploadBusinessInfo")
                .params("business_name", business_name)
                .params("business_manager", business_manager)
                .params("ID_card_num", ID_card_num)
                .params("business_phone", business_phone)
                .params("business_code", business_code)
                .params("ID_card_front_pic", ID_card_front_pic)
                .params("ID_card_back_pic", ID_card_back_pic)
                .params("business_license", business_license)
                .execute(callback);
    }

    public static void uploadGoods(String goods, String group_id, HttpCallback callback) {
        post("uploadGoods")
                .params("goods", goods)
                .params("group_id", group_id)
                .execute(callback);
    }

    public static void uploadGoods(String uid, String token, String goods, String group_id, HttpCallback callback) {
        post("uploadGoods")
                .params("uid", uid)
                .params("token", token)
                .params("goods", goods)
                .params("group_id", group_id)
                .execute(callback);
    }

    public static void uploadHomeBackgroundToqiniu(File file, HttpCallback callback) {
        // Uploaded as multipart form data, the same way as updateAvatar.
        post("uploadHomeBackgroundToqiniu")
                .params("file", file)
                .execute(callback);
    }

    public static void uploadMatchDraft(LaunchGameBean bean, HttpCallback callback) {
        // Same bean-to-JSON data field as EditMatchInfo. uploadMatchInfo below does the same for
        // another service.
        post("uploadMatchDraft")
                .params("data", JSON.toJSONString(bean))
                .execute(callback);
    }

    public static void uploadMatchInfo(LaunchGameBean bean, HttpCallback callback) {
        post("uploadMatchInfo")
                .params("data", JSON.toJSONString(bean))
                .execute(callback);
    }

    public static void uploadRealNameInfo(String real_name, String ID_card_num, String ID_card_front_pic, String ID_card_back_pic, HttpCallback callback) {
        post("uploadRealNameInfo")
                .params("real_name", real_name)
                .params("ID_card_num", ID_card_num)
                .params("ID_card_front_pic", ID_card_front_pic)
                .params("ID_card_back_pic", ID_card_back_pic)
                .execute(callback);
    }

    public static void userEntranceMatch(String match_id, MatchEntryBean bean, HttpCallback callback) {
        // Combines a plain match_id field with the entry bean serialized as JSON in data.
        post("userEntranceMatch")
                .params("match_id", match_id)
                .params("data", JSON.toJSONString(bean))
                .execute(callback);
    }

    public static void userEntranceMatchNew(String match_id, String content, HttpCallback callback) {
        post("userEntranceMatchNew")
                .params("match_id", match_id)
                .params("content", content)
                .execute(callback);
    }

    public static void userEntryMatch(String video_id, String title, String match_id, HttpCallback callback) {
        post("userEntryMatch")
                .params("video_id", video_id)
                .params("title", title)
                .params("match_id", match_id)
                .execute(callback);
    }

    public static void videoSearch(String key, int p, HttpCallback callback) {
        post("videoSearch")
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    public static void getMusicList(int p, HttpCallback callback) {
        // Same page-only shape as getHot, tagged getMusicList.
        post("getMusicList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 举报用户: content 为举报理由 (加补充说明). 成功时 code 0, msg 为提示
     */
    public static void setReport(String touid, String content, HttpCallback callback) {
        post("setReport")
                .params("touid", touid)
                .params("content", content)
                .execute(callback);
    }

    /**
     * 提现页信息: type 为收入类型 (entry_yunnan / entry / gift / live, 空为默认账户).
     * info[0] = {bank_name, bank_last_num, cent_all}: 绑定的银行卡和可提现金额 (分), 见 WithdrawBean
     */
    public static void getWithdrawInfo(String type, HttpCallback callback) {
        post("getWithdrawInfo")
                .params("type", type)
                .execute(callback);
    }

    /**
     * 申请提现到绑定的银行卡: money 为元 (两位小数), type 同 getWithdrawInfo. 成功时 code 0, msg 为提示
     */
    public static void setWithdraw(String type, String money, HttpCallback callback) {
        post("setWithdraw")
                .params("type", type)
                .params("money", money)
                .execute(callback);
    }

    /**
     * 手机号 + 短信验证码登录, info[0] = {"id", "token"}
     */
    public static void userLogin(String mobile, String code, HttpCallback callback) {
        // Both login forms post to userLogin and share its tag, so cancelling it drops either
        // kind. They differ only in the fields they send.
        post("userLogin")
                .params("mobile", mobile)
                .params("code", code)
                .execute(callback);
    }

    /**
     * 三方 (微信 / QQ) 登录, 同一个服务, info[0] = {"id", "token"}
     */
    public static void userLogin(String type, String openid, String nicename, HttpCallback callback) {
        post("userLogin")
                .params("type", type)
                .params("openid", openid)
                .params("nicename", nicename)
                .execute(callback);
    }

    /**
     * 首页赛头条视频, info[] = VideoBean
     */
    public static void getHeadlineVideo(int p, HttpCallback callback) {
        post("getHeadlineVideo")
                .params("p", p)
                .execute(callback);
    }

    /**
     * touid 的粉丝, info[] = {"id", "avatar", "nickname", "desc", "fans", "isattent"}
     */
    public static void getFansList(String touid, int p, HttpCallback callback) {
        post("getFansList")
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * touid 关注的人, info[] 同 getFansList
     */
    public static void getFollowList(String touid, int p, HttpCallback callback) {
        post("getFollowList")
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 我的黑名单, info[] = {"id", "avatar", "nickname", "signature"}
     */
    public static void getBlackList(int p, HttpCallback callback) {
        post("getBlackList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 系统消息, info[] = MessageBean
     */
    public static void getSystemMessageList(int p, HttpCallback callback) {
        post("getSystemMessageList")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 推荐用户, info[] = {"uid", "avatar", "nickname", "desc", "fans", "isattent"(boolean)}
     */
    public static void getRecommendUser(int p, HttpCallback callback) {
        post("getRecommendUser")
                .params("p", p)
                .execute(callback);
    }

    /**
     * 举报内容 videoid, reason 为选中的理由, content 为补充说明 (可空)
     */
    public static void videoReport(String videoid, String reason, String content, HttpCallback callback) {
        post("videoReport")
                .params("videoid", videoid)
                .params("reason", reason)
                .params("content", content)
                .execute(callback);
    }

    public static void trafficCardGiving(String id, String mobile, HttpCallback callback) {
        post("trafficCardGiving")
                .params("id", id)
                .params("mobile", mobile)
                .execute(callback);
    }

    /**
     * 进直播间前检查: liveuid 为主播 uid. code 0 时 info[0] = {stream, pull, chatroom_id}:
     * 直播流名、拉流地址、JMessage 聊天室 id; 未开播等情况 code 非 0, msg 为提示
     */
    public static void checkLive(String liveuid, HttpCallback callback) {
        post("checkLive")
                .params("liveuid", liveuid)
                .execute(callback);
    }

    /**
     * 主播开播. info[0] = {stream, push, chatroom_id}: 直播流名、推流地址、JMessage 聊天室 id
     */
    public static void startLive(HttpCallback callback) {
        post("startLive")
                .execute(callback);
    }

    /**
     * 主播关播, stream 为 startLive 返回的流名
     */
    public static void stopLive(String stream, HttpCallback callback) {
        post("stopLive")
                .params("stream", stream)
                .execute(callback);
    }

    /**
     * 直播间礼物. info[0] = {coin, giftlist}: 用户赛豆余额和礼物列表, 见 GiftListBean
     */
    public static void getGiftList(HttpCallback callback) {
        post("getGiftList")
                .execute(callback);
    }

    /**
     * 直播间送礼物. code 0 时 info[0] = {coin}: 送出后的赛豆余额; 余额不足等 code 非 0, msg 为提示
     */
    public static void sendGift(String liveuid, String stream, String giftid, String giftcount, HttpCallback callback) {
        // giftcount is sent as text, not as an int.
        post("sendGift")
                .params("liveuid", liveuid)
                .params("stream", stream)
                .params("giftid", giftid)
                .params("giftcount", giftcount)
                .execute(callback);
    }

    /**
     * 直播间发红包, coin 为红包赛豆数. code 0 时 info[0] = {coin}: 发出后的赛豆余额
     */
    public static void sendRedPack(String liveuid, String stream, String coin, HttpCallback callback) {
        // coin is sent as text, as giftcount is in sendGift.
        post("sendRedPack")
                .params("liveuid", liveuid)
                .params("stream", stream)
                .params("coin", coin)
                .execute(callback);
    }

    /**
     * 用户的直播记录, 每条 info 为一场直播 {title, dateEndTime, nums}, 见 LiveRecordBean
     */
    public static void getLiveRecord(String touid, int p, HttpCallback callback) {
        post("getLiveRecord")
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 可给 touid 的印象标签, 每条 info 为 {id, name, isselect}: isselect 为 1 是已给过的
     */
    public static void getUserImpress(String touid, HttpCallback callback) {
        post("getUserImpress")
                .params("touid", touid)
                .execute(callback);
    }

    /**
     * 保存给 touid 的印象, impressids 为选中标签 id, 用逗号隔开
     */
    public static void setUserImpress(String touid, String impressids, HttpCallback callback) {
        post("setUserImpress")
                .params("touid", touid)
                .params("impressids", impressids)
                .execute(callback);
    }

    /**
     * touid 的作品, 第 p 页, 每条 info 为一个视频 (VideoBean)
     */
    public static void getHomeVideoList(String touid, int p, HttpCallback callback) {
        // getHomeVideoList, getMatchVideoList and getCollectVideoList share the touid and page
        // fields and differ only in service.
        post("getHomeVideoList")
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * touid 的参赛作品, 第 p 页, 每条 info 为一个参赛视频 (VideoBean: 含 match_id, matchName, sort, video_votes)
     */
    public static void getMatchVideoList(String touid, int p, HttpCallback callback) {
        post("getMatchVideoList")
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * touid 收藏的视频, 第 p 页, 每条 info 为一个视频 (VideoBean)
     */
    public static void getCollectVideoList(String touid, int p, HttpCallback callback) {
        post("getCollectVideoList")
                .params("touid", touid)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 赛事的直播回放, 第 p 页, 每条 info 为 {video_id, title, thumb, userNiceName, href};
     * video_id 交给 getReturnLiveInfo
     */
    public static void getReturnLiveList(String match_id, int p, HttpCallback callback) {
        post("getReturnLiveList")
                .params("match_id", match_id)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 给视频投票: gift_id 为 "1" 是一张免费票, 其它为礼物票, 共 num 个.
     * 成功时 info[0] 为 {sorts, votes, votes_free, user_coin}; 1005 赛豆不足, 1006 免费票已用完
     */
    public static void addVotes(String video_id, String gift_id, int num, HttpCallback callback) {
        post("addVotes")
                .params("video_id", video_id)
                .params("gift_id", gift_id)
                .params("num", num)
                .execute(callback);
    }
}
