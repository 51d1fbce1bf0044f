package com.renverex.phonelive.mob;

import java.io.Serializable;

/**
 * 分享的内容
 */
public class ShareData implements Serializable {

    private String mType;//分享类型，见 MobConst
    private String mTitle;
    private String mDes;
    private String mImgUrl;
    private String mWebUrl;
    private String mId;
    private String mThumb;
    private String mWxPath;//小程序页面路径

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDes() {
        return mDes;
    }

    public void setDes(String des) {
        mDes = des;
    }

    public String getImgUrl() {
        return mImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        mImgUrl = imgUrl;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public String getmId() {
        return mId;
    }

    public void setmId(String id) {
        mId = id;
    }

    public String getmThumb() {
        return mThumb;
    }

    public void setmThumb(String thumb) {
        mThumb = thumb;
    }

    public String getmWxPath() {
        return mWxPath;
    }

    public void setmWxPath(String wxPath) {
        mWxPath = wxPath;
    }
}
