/*
 * Holds one news feed entry that may instead be an advertisement, with every field private behind
 * plain getters and setters. Article fields (title, dates, poster, category, images) sit beside
 * ad_-prefixed fields and creative fields such as img, video, url, planid and adid, and is_ad
 * tells which set applies. Unlike most beans here it does not implement Serializable, so it cannot
 * go through Java serialization as is. toString prints every field, quoting the string ones.
 */
package com.renverex.phonelive.bean;

public class NewsItemBean {

    /**
     * id and newsid are separate string fields; nothing in this class links one to the other.
     */
    private String id;
    private String title;
    private String publishDateStr;
    private String posterScreenName;
    private String newsid;
    private String category;
    private String add_time;
    /**
     * is_top is kept as text, not as a number like is_ad.
     */
    private String is_top;
    private String platform;
    private String saibaH5;
    /**
     * imageUrlsStr and imageUrls are both plain strings; nothing here splits or parses either into
     * a list.
     */
    private String imageUrlsStr;
    private String imageUrls;
    /**
     * is_ad is a primitive int, so an entry whose flag is never set stays 0 and counts as a non-ad
     * under the rule beside it.
     */
    private int is_ad;//广告标识，1是广告，0是非广告
    private String ad_model;
    private String ad_title;
    private String ad_type;
    private String ad_vertiser;
    private String ad_time;
    /**
     * ad_time and ad_time_str are both strings kept side by side; neither is derived from the
     * other in this class.
     */
    private String ad_time_str;
    private String ad_button_href_Android;
    private String ad_button;
    /**
     * img, video, url, planid and adid carry no ad_ prefix, yet each is reached only through its
     * own getter and setter like every other field.
     */
    private String img;
    private String video;
    private String url;
    private String planid;
    private String adid;


    /**
     * Accessor names follow the JavaBeans pattern on the raw field names, so getAd_title exposes a
     * property named ad_title; renaming an accessor changes the property name a bean-based JSON
     * mapper reads or writes.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishDateStr() {
        return publishDateStr;
    }

    public void setPublishDateStr(String publishDateStr) {
        this.publishDateStr = publishDateStr;
    }

    public String getPosterScreenName() {
        return posterScreenName;
    }

    public void setPosterScreenName(String posterScreenName) {
        this.posterScreenName = posterScreenName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String imageUrls) {
        this.imageUrls = imageUrls;
    }

    public String getNewsid() {
        return newsid;
    }

    public void setNewsid(String newsid) {
        this.newsid = newsid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSaibaH5() {
        return saibaH5;
    }

    public void setSaibaH5(String saibaH5) {
        this.saibaH5 = saibaH5;
    }

    /**
     * Returns the raw int flag with no boolean view, so an ad is the value 1.
     */
    public int getIs_ad() {
        return is_ad;
    }

    public void setIs_ad(int is_ad) {
        this.is_ad = is_ad;
    }

    public String getImageUrlsStr() {
        return imageUrlsStr;
    }

    public void setImageUrlsStr(String imageUrlsStr) {
        this.imageUrlsStr = imageUrlsStr;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_type() {
        return ad_type;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public String getAd_vertiser() {
        return ad_vertiser;
    }

    public void setAd_vertiser(String ad_vertiser) {
        this.ad_vertiser = ad_vertiser;
    }

    public String getAd_time() {
        return ad_time;
    }

    public void setAd_time(String ad_time) {
        this.ad_time = ad_time;
    }

    public String getAd_time_str() {
        return ad_time_str;
    }

    public void setAd_time_str(String ad_time_str) {
        this.ad_time_str = ad_time_str;
    }

    /**
     * ad_button_href_Android pairs with ad_button, the same pair VideoAdBean carries.
     */
    public String getAd_button_href_Android() {
        return ad_button_href_Android;
    }

    public void setAd_button_href_Android(String ad_button_href_Android) {
        this.ad_button_href_Android = ad_button_href_Android;
    }

    public String getAd_button() {
        return ad_button;
    }

    public void setAd_button(String ad_button) {
        this.ad_button = ad_button;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAd_model() {
        return ad_model;
    }

    public void setAd_model(String ad_model) {
        this.ad_model = ad_model;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    /**
     * Builds the text by string concatenation, so a null field prints as null inside its quotes,
     * e.g. title='null', while is_ad prints unquoted, e.g. is_ad=1.
     */
    @Override
    public String toString() {
        return "NewsItemBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", publishDateStr='" + publishDateStr + '\'' +
                ", posterScreenName='" + posterScreenName + '\'' +
                ", newsid='" + newsid + '\'' +
                ", category='" + category + '\'' +
                ", add_time='" + add_time + '\'' +
                ", is_top='" + is_top + '\'' +
                ", platform='" + platform + '\'' +
                ", saibaH5='" + saibaH5 + '\'' +
                ", imageUrlsStr='" + imageUrlsStr + '\'' +
                ", imageUrls='" + imageUrls + '\'' +
                ", is_ad=" + is_ad +
                ", ad_model='" + ad_model + '\'' +
                ", ad_title='" + ad_title + '\'' +
                ", ad_type='" + ad_type + '\'' +
                ", ad_vertiser='" + ad_vertiser + '\'' +
                ", ad_time='" + ad_time + '\'' +
                ", ad_time_str='" + ad_time_str + '\'' +
                ", ad_button_href_Android='" + ad_button_href_Android + '\'' +
                ", ad_button='" + ad_button + '\'' +
                ", img='" + img + '\'' +
                ", video='" + video + '\'' +
                ", url='" + url + '\'' +
                ", planid='" + planid + '\'' +
                ", adid='" + adid + '\'' +
                '}';
    }
}
