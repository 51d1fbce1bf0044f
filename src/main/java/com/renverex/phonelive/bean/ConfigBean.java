package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * App config from getConfig, kept by AppConfig: the latest version, its update text and the apk
 * download address, and the Qiniu upload settings (token, upload host, domain of the files).
 */
public class ConfigBean implements Serializable {

    /**
     * Version is kept as text, exactly as the server sends it.
     */
    private String version;
    private String updateDes;
    private String downloadApkUrl;
    /**
     * The three Qiniu fields work together: the token and host are used for uploading, and
     * qiniu_domain is where the uploaded files are reached.
     */
    private String qiniu_token;
    private String qiniu_host;
    private String qiniu_domain;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateDes() {
        return updateDes;
    }

    public void setUpdateDes(String updateDes) {
        this.updateDes = updateDes;
    }

    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
    }

    public String getQiniu_token() {
        return qiniu_token;
    }

    public void setQiniu_token(String qiniu_token) {
        this.qiniu_token = qiniu_token;
    }

    public String getQiniu_host() {
        return qiniu_host;
    }

    public void setQiniu_host(String qiniu_host) {
        this.qiniu_host = qiniu_host;
    }

    public String getQiniu_domain() {
        return qiniu_domain;
    }

    public void setQiniu_domain(String qiniu_domain) {
        this.qiniu_domain = qiniu_domain;
    }
}
