/*
 * Holds one decoded service answer, filled by fastjson from the data object that HttpCallback
 * takes out of each JsonBean. Most fields are bound through getter and setter pairs. planid,
 * is_pay, business_state and fee are public fields bound directly by name.
 */
package com.renverex.phonelive.http;

import com.renverex.phonelive.bean.AdSetBean;

/**
 * A service's answer: code 0 is success, info holds JSON-object strings. The ad, news and
 * traffic-card services answer in list/data and the other fields instead.
 */
public class Data {
    /**
     * Separate from JsonBean's ret. HttpCallback only gets this far when ret is 200, and code then
     * carries the service's own result.
     */
    private int code;
    private String msg;
    /**
     * Each element is a JSON object still in string form, and callers parse it themselves, as
     * HttpUtil.getConfig does with info[0].
     */
    private String[] info;
    private String[] list;
    private String[] data;
    private String areacode;
    /**
     * Unlike the string arrays, this field is bound straight to an AdSetBean during decoding.
     */
    private AdSetBean adconfig;
    private String continue_show;
    private String wxlink;
    private String apart;
    private String current_votes;
    /**
     * No accessors: these public fields are read and written directly.
     */
    public String planid;
    public int is_pay;
    public int business_state;
    public int fee;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String[] getInfo() {
        return info;
    }

    public void setInfo(String[] info) {
        this.info = info;
    }

    public String[] getList() {
        return list;
    }

    public void setList(String[] list) {
        this.list = list;
    }

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public AdSetBean getAdconfig() {
        return adconfig;
    }

    public void setAdconfig(AdSetBean adconfig) {
        this.adconfig = adconfig;
    }

    public String getContinue_show() {
        return continue_show;
    }

    public void setContinue_show(String continue_show) {
        this.continue_show = continue_show;
    }

    public String getWxlink() {
        return wxlink;
    }

    public void setWxlink(String wxlink) {
        this.wxlink = wxlink;
    }

    public String getApart() {
        return apart;
    }

    public void setApart(String apart) {
        this.apart = apart;
    }

    public String getCurrent_votes() {
        return current_votes;
    }

    public void setCurrent_votes(String current_votes) {
        this.current_votes = current_votes;
    }
}
