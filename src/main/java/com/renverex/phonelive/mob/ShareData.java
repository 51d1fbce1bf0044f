/*
 * Mutable, serializable holder for the content of one share. UserHomeSharePresenter fills it, and
 * MobShareUtil sets the type and sends the title, description, image URL and web URL. MobShareUtil
 * does not read the id, thumb or mini-program path.
 */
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
    /**
     * UserHomeSharePresenter sets it to the same avatar URL as mImgUrl.
     */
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

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getThumb() {
        return mThumb;
    }

    public void setThumb(String thumb) {
        mThumb = thumb;
    }

    public String getWxPath() {
        return mWxPath;
    }

    public void setWxPath(String wxPath) {
        mWxPath = wxPath;
    }
}
