/*
 * Holds app-wide state behind one lazily built instance: login identity, server config, location,
 * user item groups, level tables, gift list and ad settings. Most getters return a cached field
 * and, when it is empty, fill it once from SpUtil, parsing JSON with fastjson for the config, user
 * and level data. Setters update memory, and some also write to SpUtil. The version name and
 * manifest meta-data keys come from PackageManager and are cached on first read. Ads load in
 * sequence: getAdSet fetches the region code and weight tiers, then initNewsAD and initVideoAD
 * each query their own list tier by tier, tracked by static indexes.
 */
package com.renverex.phonelive;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renverex.phonelive.bean.AdSetBean;
import com.renverex.phonelive.bean.CategoryBean;
import com.renverex.phonelive.bean.ConfigBean;
import com.renverex.phonelive.bean.LevelBean;
import com.renverex.phonelive.bean.LiveGiftBean;
import com.renverex.phonelive.bean.NewsItemBean;
import com.renverex.phonelive.bean.UserBean;
import com.renverex.phonelive.bean.UserItemBean;
import com.renverex.phonelive.bean.VideoAdBean;
import com.renverex.phonelive.bean.WeightSetBean;
import com.renverex.phonelive.http.Data;
import com.renverex.phonelive.http.HttpCallback;
import com.renverex.phonelive.http.HttpUtil;
import com.renverex.phonelive.im.ImMessageUtil;
import com.renverex.phonelive.im.ImPushUtil;
import com.renverex.phonelive.interfaces.CommonCallback;
import com.renverex.phonelive.utils.L;
import com.renverex.phonelive.utils.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置类,配置发生变化时统一在这里做改变
 */

public class AppConfig {

    /**
     * Built on first getInstance call; all state below lives on this one object except the static
     * ad counters.
     */
    private static AppConfig sInstance;

    private static final String DIR_NAME = "phonelive";

    public static final String DCMI_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    /**
     * Read during class initialization, so AppContext.sInstance must already be set before
     * anything first touches AppConfig, or this line fails.
     */
    public static final String INNER_PATH = AppContext.sInstance.getFilesDir().getAbsolutePath();
    public static final String VIDEO_PATH = DCMI_PATH + "/" + DIR_NAME + "/video/";
    public static final String VIDEO_WATERMARK_PATH = DCMI_PATH + "/" + DIR_NAME + "/watermark/";
    public static final String MUSIC_PATH = DCMI_PATH + "/" + DIR_NAME + "/music/";
    public static final String CAMERA_IMAGE_PATH = DCMI_PATH + "/" + DIR_NAME + "/camera/";
    public static final String GIF_PATH = INNER_PATH + "/gif/";

    public static final String HOST = "https://live-host.example";  // 域名
    public static final String DEFAULT_AVATAR = HOST + "/default.jpg"; // 默认头像路径
    public static final boolean QQ_LOGIN_WITH_PC = false;       // qq登录使用网页方式，兼容部分qq不登录
    public static final boolean LIVE_ROOM_SCROLL = true;    //是否开启直播间滑动
    private String mUid;
    private String mToken;
    private double mLng;
    private double mLat;
    private String mProvince;   // 省
    private String mCity;      // 市
    private String mDistrict;     // 区
    private UserBean mUserBean;
    private boolean mLoginIM;
    private String mVersion;
    private String mJPushAppKey;
    private String mTxLocationKey;// 腾讯地图key
    private List<UserItemBean> mUserItemList;
    private SparseArray<LevelBean> mLevelMap;
    private SparseArray<LevelBean> mAnchorLevelMap;
    private List<LiveGiftBean> mGiftList;
    private boolean mLaunched;
    private boolean mFrontGround;
    private List<CategoryBean> mMatchCategory;

    private ConfigBean mConfig;
    private List<WeightSetBean> adSetList;
    private List<VideoAdBean> adVideoList;
    private List<NewsItemBean> adList;
    private AdSetBean adconfig;
    /**
     * Tier indexes into adSetList that persist across getAdSet calls; initNewsAD and initVideoAD
     * advance them independently when a tier returns no ads.
     */
    public static int newsWeightIndexes = 0;//权重的下标
    public static int videoWeightIndexes = 0;//权重的下标
    public static int newsShowPlanNum = 0; //新闻广告展示次数统计
    /**
     * Set from the current tier's getNum each time initNewsAD runs; videoNum below is set the same
     * way by initVideoAD.
     */
    public static int newsNum = 0; //新闻广告超过展示多少次的量
    public static int videoShowPlanNum = 0; //视频广告展示次数统计
    public static int videoNum = 0; //视频广告超过展示多少次的量
    private String areacode;//地区编码


    private AppConfig() {
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the first check from each building one.
     */
    public static AppConfig getInstance() {
        if (sInstance == null) {
            synchronized (AppConfig.class) {
                if (sInstance == null) {
                    sInstance = new AppConfig();
                }
            }
        }
        return sInstance;
    }


    /***
     * 获取businessId
     */
    public String getBid() {
        return SpUtil.getInstance().getStringValue("businessId");
    }

    /***
     * 设置businessId
     */
    public void setBid(String bid) {
        SpUtil.getInstance().setStringValue("businessId", bid);
    }

    /***
     * 获取水印
     */
    public String getWatermark() {
        return SpUtil.getInstance().getStringValue("watermark");
    }

    /***
     * 设置水印
     */
    public void setWatermark(String url) {
        SpUtil.getInstance().setStringValue("watermark", url);
    }

    public List<CategoryBean> getMatchCategory() {
        return mMatchCategory;
    }

    public void setMatchCategory(List<CategoryBean> mMatchCategory) {
        this.mMatchCategory = mMatchCategory;
    }

    /**
     * Lazy restore: the cache is filled only when SpUtil holds both a non-empty uid and token. If
     * only one is present, nothing is cached and null is returned, while a null array from SpUtil
     * gives "-1". Calling this also fills mToken.
     */
    public String getUid() {
        if (TextUtils.isEmpty(mUid)) {
            String[] strings = SpUtil.getInstance().getMultiStringValue("uid", "token");
            if (strings == null) {
                return "-1";
            }
            String uid = strings[0];
            String token = strings[1];
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                mUid = uid;
                mToken = token;
            }
        }
        return mUid;
    }

    /**
     * Holds a value only after setLoginInfo or a successful getUid restore; it never reads SpUtil
     * itself.
     */
    public String getToken() {
        return mToken;
    }


    /**
     * Parsed from the stored "config" JSON only while mConfig is null; returns null when nothing
     * is stored. setConfig replaces the cache without writing SpUtil.
     */
    public ConfigBean getConfig() {
        if (mConfig == null) {
            String configString = SpUtil.getInstance().getStringValue("config");
            if (!TextUtils.isEmpty(configString)) {
                mConfig = JSON.parseObject(configString, ConfigBean.class);
            }
        }
        return mConfig;
    }


    /**
     * A null callback returns without fetching anything. A cached or stored config is delivered
     * synchronously; otherwise the same callback is handed to HttpUtil.getConfig.
     */
    public void getConfig(final CommonCallback<ConfigBean> callback) {
        if (callback == null) {
            return;
        }
        final ConfigBean configBean = getConfig();
        if (configBean != null) {
            callback.callback(configBean);
        } else {
            HttpUtil.getConfig(callback);
        }
    }

    public void setConfig(ConfigBean configBean) {
        mConfig = configBean;
    }

    /**
     * Zero doubles as "not loaded", so a real longitude of 0 is re-read from SpUtil on every call.
     * A stored value that fails to parse leaves 0. getLat below follows the same rule.
     */
    public double getLng() {
        if (mLng == 0) {
            String lng = SpUtil.getInstance().getStringValue("locationLng");
            if (!TextUtils.isEmpty(lng)) {
                try {
                    mLng = Double.parseDouble(lng);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mLng;
    }

    public double getLat() {
        if (mLat == 0) {
            String lat = SpUtil.getInstance().getStringValue("locationLat");
            if (!TextUtils.isEmpty(lat)) {
                try {
                    mLat = Double.parseDouble(lat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mLat;
    }


    /**
     * An empty cache is refilled from SpUtil each call, and a null result becomes "" for callers.
     * getCity and getDistrict work the same way.
     */
    public String getProvince() {
        if (TextUtils.isEmpty(mProvince)) {
            mProvince = SpUtil.getInstance().getStringValue("locationProvince");
        }
        return mProvince == null ? "" : mProvince;
    }

    /**
     * Only fills an empty city; once a city is set, later calls leave it unchanged. The value is
     * not written to SpUtil, so it lasts only in memory.
     */
    public void setCity(String city) {
        if (TextUtils.isEmpty(mCity)) {
            mCity = city;

        }
    }

    public String getCity() {
        if (TextUtils.isEmpty(mCity)) {
            mCity = SpUtil.getInstance().getStringValue("locationCity");

        }
        return mCity == null ? "" : mCity;
    }

    public String getDistrict() {
        if (TextUtils.isEmpty(mDistrict)) {
            mDistrict = SpUtil.getInstance().getStringValue("locationDistrict");
        }
        return mDistrict == null ? "" : mDistrict;
    }

    public void setUserBean(UserBean u) {
        mUserBean = u;
    }

    /**
     * Parses the stored "userInfo" JSON once; setUserBean replaces the cache without persisting
     * it.
     */
    public UserBean getUserBean() {
        if (mUserBean == null) {
            String userString = SpUtil.getInstance().getStringValue("userInfo");
            if (!TextUtils.isEmpty(userString)) {
                mUserBean = JSON.parseObject(userString, UserBean.class);
            }
        }
        return mUserBean;
    }

    /**
     * uid and token are cached right away. They are written to SpUtil together only when saveData
     * is true, so with false they last until the process ends.
     */
    public void setLoginInfo(String uid, String token, boolean saveData) {

        L.e("登录成功", "uid------>" + uid);
        mUid = uid;
        mToken = token;
        if (saveData) {
            Map<String, String> map = new HashMap<>();
            map.put("uid", uid);
            map.put("token", token);
            SpUtil.getInstance().setMultiStringValue(map);
        }
    }

    /**
     * Resets the identity and IM flag, logs out of both IM services and clears SpUtil. mConfig,
     * mUserBean, location fields and level maps stay cached in memory.
     */
    public void clearLoginInfo() {
        mUid = null;
        mToken = null;
        mLoginIM = false;
        // 登出极光IM
        ImMessageUtil.getInstance().logout();
        ImPushUtil.getInstance().logout();
        SpUtil.getInstance().clear();

    }

    /**
     * Values are written both to fields and to SpUtil. Lng and lat are stored as String.valueOf
     * text, which getLng and getLat read back with Double.parseDouble.
     */
    public void setLocationInfo(double lng, double lat, String province, String city, String district) {
        mLng = lng;
        mLat = lat;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        Map<String, String> map = new HashMap<>();
        map.put("locationLng", String.valueOf(lng));
        map.put("locationLat", String.valueOf(lat));
        map.put("locationProvince", province);
        map.put("locationCity", city);
        map.put("locationDistrict", district);
        SpUtil.getInstance().setMultiStringValue(map);
    }




    public boolean isLoginIM() {
        return mLoginIM;
    }

    public void setLoginIM(boolean loginIM) {
        mLoginIM = loginIM;
    }

    /**
     * 获取当前app版本号
     */
    public String getVersion() {
        // Reads versionName from PackageManager; on failure the field stays null and the next call
        // tries again.
        if (TextUtils.isEmpty(mVersion)) {
            try {
                PackageInfo packageInfo = AppContext.sInstance.getPackageManager().getPackageInfo(AppContext.sInstance.getPackageName(), 0);
                mVersion = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVersion;
    }

    /**
     * Cached only once a non-null value comes back, so a missing key is looked up again on each
     * call. getTxLocationKey behaves the same way.
     */
    public String getJPushAppKey() {
        if (mJPushAppKey == null) {
            mJPushAppKey = getMetaDataString("JPUSH_APPKEY");
        }
        return mJPushAppKey;
    }

    public String getTxLocationKey() {
        if (mTxLocationKey == null) {
            mTxLocationKey = getMetaDataString("TencentMapSDK");
        }
        return mTxLocationKey;
    }

    /**
     * Reads a string from the application's manifest meta-data bundle; if the package lookup
     * throws NameNotFoundException, it returns null.
     */
    private String getMetaDataString(String key) {
        String value = null;
        try {
            ApplicationInfo appInfo = AppContext.sInstance.getPackageManager()
                    .getApplicationInfo(AppContext.sInstance.getPackageName(), PackageManager.GET_META_DATA);
            value = appInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Rebuilds only when the list is null or empty, using the "list" entry of the stored
     * "userInfo" JSON. It returns the existing list unchanged when nothing is stored or the JSON
     * parses to null.
     */
    public List<UserItemBean> getUserItemList() {
        if (mUserItemList == null || mUserItemList.size() == 0) {
            String userInfoString = SpUtil.getInstance().getStringValue("userInfo");
            if (TextUtils.isEmpty(userInfoString)) {
                return mUserItemList;
            }
            JSONObject obj = JSON.parseObject(userInfoString);
            if (obj == null) {
                return mUserItemList;
            }
            String userListJson = obj.getString("list");
            setUserItemList(userListJson);
        }
        return mUserItemList;
    }

    /**
     * Flattens a JSON array of groups into one list, flagging each group's last item. Example:
     * [[a,b],[c]] gives a, b with groupLast, then c with allLast. Empty input returns early and
     * keeps the old list. An empty inner group adds nothing and sets no flag.
     */
    public void setUserItemList(String userListJson) {
        UserItemBean[][] userItems = JSON.parseObject(userListJson, UserItemBean[][].class);
        if (userItems == null || userItems.length <= 0) {
            return;
        }
        List<UserItemBean> tempList = new ArrayList<>();
        int groupLen = userItems.length;
        for (int i = 0; i < groupLen; i++) {
            int length = userItems[i].length;
            for (int j = 0; j < length; j++) {
                UserItemBean userItem = userItems[i][j];
                // A single-item final group gets allLast rather than groupLast, because the i <
                // groupLen - 1 test fails for the last group.
                if (j == length - 1) {
                    if (i < groupLen - 1) {
                        userItem.setGroupLast(true);
                    } else {
                        userItem.setAllLast(true);
                    }
                }
                tempList.add(userItem);
            }
        }
        mUserItemList = tempList;
    }

    /**
     * Empty text or an empty parsed array leaves the previous map intact. Otherwise the map is
     * cleared and refilled keyed by getLevel, and a duplicate level keeps the later bean.
     * setAnchorLevel does the same for anchor levels.
     */
    public void setLevel(String levelJson) {
        if (TextUtils.isEmpty(levelJson)) {
            return;
        }
        List<LevelBean> list = JSON.parseArray(levelJson, LevelBean.class);
        if (list == null || list.size() == 0) {
            return;
        }
        if (mLevelMap == null) {
            mLevelMap = new SparseArray<>();
        }
        mLevelMap.clear();
        for (LevelBean bean : list) {
            mLevelMap.put(bean.getLevel(), bean);
        }
    }

    public void setAnchorLevel(String levelJson) {
        if (TextUtils.isEmpty(levelJson)) {
            return;
        }
        List<LevelBean> list = JSON.parseArray(levelJson, LevelBean.class);
        if (list == null || list.size() == 0) {
            return;
        }
        if (mAnchorLevelMap == null) {
            mAnchorLevelMap = new SparseArray<>();
        }
        mAnchorLevelMap.clear();
        for (LevelBean bean : list) {
            mAnchorLevelMap.put(bean.getLevel(), bean);
        }
    }

    /**
     * Lazily loads from the "level" key of the stored config only while the map is null. If that
     * key is missing or empty, the map stays null, the config is re-parsed on the next call, and
     * null is returned. An unknown level also returns null.
     */
    public LevelBean getLevel(int level) {
        if (mLevelMap == null) {
            String configString = SpUtil.getInstance().getStringValue("config");
            if (!TextUtils.isEmpty(configString)) {
                JSONObject obj = JSON.parseObject(configString);
                setLevel(obj.getString("level"));
            }
        }
        if (mLevelMap == null || mLevelMap.size() == 0) {
            return null;
        }
        return mLevelMap.get(level);
    }

    /**
     * Same lazy path as getLevel, but reads the "levelanchor" key into the anchor map.
     */
    public LevelBean getAnchorLevel(int level) {
        if (mAnchorLevelMap == null) {
            String configString = SpUtil.getInstance().getStringValue("config");
            if (!TextUtils.isEmpty(configString)) {
                JSONObject obj = JSON.parseObject(configString);
                setAnchorLevel(obj.getString("levelanchor"));
            }
        }
        if (mAnchorLevelMap == null || mAnchorLevelMap.size() == 0) {
            return null;
        }
        return mAnchorLevelMap.get(level);
    }

    public List<LiveGiftBean> getGiftList() {
        return mGiftList;
    }

    public void setGiftList(List<LiveGiftBean> giftList) {
        mGiftList = giftList;
    }


    /**
     * Case-insensitive scan of the installed package list; empty or null input returns false
     * without querying PackageManager.
     */
    public static boolean isAppExist(String appPackageName) {
        if (!TextUtils.isEmpty(appPackageName)) {
            List<PackageInfo> packageInfos = AppContext.sInstance.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfos) {
                if (appPackageName.equalsIgnoreCase(packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isLaunched() {
        return mLaunched;
    }

    public void setLaunched(boolean launched) {
        mLaunched = launched;
    }

    public boolean isFrontGround() {
        return mFrontGround;
    }

    public void setFrontGround(boolean frontGround) {
        mFrontGround = frontGround;
    }

    public String getVotesName() {
        return "赛豆";
    }

    public String getCoinName() {
        return "赛豆";
    }

    /**
     * Zeroing the fields and removing the SpUtil keys together means the lazy getters find nothing
     * to restore, so lng and lat read 0 and the place names read "".
     */
    public void clearLocationInfo() {
        mLng = 0;
        mLat = 0;
        mProvince = null;
        mCity = null;
        mDistrict = null;
        SpUtil.getInstance().removeValue("locationLng", "locationLat", "locationProvince", "locationCity", "locationDistrict");
    }


    public List<WeightSetBean> getAdSetList() {
        return adSetList;
    }

    public List<VideoAdBean> getAdVideoList() {
        return adVideoList;
    }

    public List<NewsItemBean> getAdList() {
        return adList;
    }

    public AdSetBean getAdconfig() {
        return adconfig;
    }

    /**
     * 获取广告
     */
    public void getAdSet() {
        // The ad query is keyed by getCity, so it uses whatever city is cached or stored at call
        // time.
        HttpUtil.getAdSet(getCity(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, Data data) {
                Log.i("萝莉", "广告获取地区编码=" + data.getAreacode());
                areacode = data.getAreacode();
                adconfig = data.getAdconfig();
                // Clearing before reassigning also empties the old list for any caller still
                // holding it from getAdSetList.
                if (adSetList != null) {
                    adSetList.clear();
                }
                // The weight array goes through Arrays.toString and is parsed again as JSON, which
                // relies on each element's string form being a valid JSON object.
                adSetList = JSON.parseArray(Arrays.toString(adconfig.getWeight_set()), WeightSetBean.class);
                Log.i("萝莉", "广告获取地区编码=" + adconfig + "权重列表=" + adSetList);
                // 新闻广告
                initNewsAD();
                initVideoAD();
            }

            @Override
            public void onError() {
                Log.i("萝莉", "广告配置请求失败");
            }
        });
    }


    /**
     * Loads news ads for the tier at newsWeightIndexes and sets newsNum from that tier. An empty
     * result moves to the next tier and asks again, stopping after the last tier. The index is
     * static, so a later getAdSet starts from the tier last reached, or from the first when the
     * new list has no such tier; an empty list loads nothing.
     */
    public void initNewsAD() {
        if (adSetList != null && adSetList.size() > 0) {
            // Resets to the first tier when a new adSetList is shorter than the saved index, e.g.
            // an index of 3 with two tiers restarts at 0.
            if (newsWeightIndexes >= adSetList.size()) {
                newsWeightIndexes = 0;
            }
            newsNum = adSetList.get(newsWeightIndexes).getNum();
            Log.i("萝莉", "num=" + newsNum);
            Log.i("萝莉", "当前的权重为=" + adSetList.get(newsWeightIndexes).getWeight());

            // The tier's weight is sent with the region code saved by getAdSet, so this should run
            // only after that response has set areacode.
            HttpUtil.getNewsAdlist(areacode, adSetList.get(newsWeightIndexes).getWeight(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, Data data) {
                    // As with adSetList, clearing first also empties a list any caller obtained
                    // from getAdList.
                    if (adList != null) {
                        adList.clear();
                    }
                    adList = JSON.parseArray(Arrays.toString(data.getList()), NewsItemBean.class);

                    if (adList != null && adList.size() > 0) {
                        Log.i("萝莉", "新闻广告数据长度=" + adList.size());
                    } else {
                        // Example with three tiers: empty results at 0 and 1 advance the index and
                        // request again; an empty result at tier 2 logs and stops, leaving the
                        // index at 2 for the next getAdSet.
                        if (adSetList != null && adSetList.size() != 0) {
                            if (newsWeightIndexes < adSetList.size() - 1) {
                                newsWeightIndexes++;
                            } else {
                                Log.i("萝莉", "新闻广告数据为空");
                                return;
                            }
                        }
                        initNewsAD();
                    }
                }
            });
        }
    }

    /**
     * Mirrors initNewsAD for short-video ads, using videoWeightIndexes and videoNum so news and
     * video tiers advance independently.
     */
    public void initVideoAD() {
        if (adSetList != null && adSetList.size() > 0) {
            if (videoWeightIndexes >= adSetList.size()) {
                videoWeightIndexes = 0;
            }
            videoNum = adSetList.get(videoWeightIndexes).getNum();

            HttpUtil.getVideoAdlist(areacode, adSetList.get(videoWeightIndexes).getWeight(), new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, Data data) {
                    if (adVideoList != null) {
                        adVideoList.clear();
                    }
                    // An empty or null parse falls through to the next tier below; a non-empty
                    // list ends the search at this tier.
                    adVideoList = JSON.parseArray(Arrays.toString(data.getList()), VideoAdBean.class);

                    if (adVideoList != null && adVideoList.size() > 0) {
                        Log.i("萝莉", "短视频广告数据长度=" + adVideoList.size());
                    } else {

                        // At the last tier the recursion ends and the index stays there, so the
                        // next getAdSet call starts video ads from that tier rather than from 0.
                        if (adSetList != null && adSetList.size() != 0) {
                            if (videoWeightIndexes < adSetList.size() - 1) {
                                videoWeightIndexes++;
                            } else {
                                Log.i("萝莉", "短视频广告数据为空==" + videoWeightIndexes);
                                return;
                            }
                        }
                        initVideoAD();
                    }
                }
            });
        }
    }

}
