/*
 * Holds a goods payload as public fields: the goods list, one pinned product in live_goods_top,
 * the goodsSendTo target, a user level and a shutupTime value. Each field also has a getter and
 * setter that read and write that same field, so changes made through either route show up in the
 * other. toString prints all five fields.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes goodsList and live_goods_top, so LiveAddProdBean
 * has to be Serializable as well, or writing throws NotSerializableException.
 */
public class LiveSendProdBean implements Serializable {

    /**
     * "goodsList": [
     * <p>
     * ]
     * "goodsSendTo": "107", //1:直播间，2:个人主页
     * "user_level": "65",//用户等级
     * "shutupTime":0
     */

    public List<LiveAddProdBean> goodsList;
    public int user_level;
    public int shutupTime;
    public String goodsSendTo;
    public LiveAddProdBean live_goods_top;//直播间置顶商品

    public String getGoodsSendTo() {
        return goodsSendTo;
    }

    public void setGoodsSendTo(String goodsSendTo) {
        this.goodsSendTo = goodsSendTo;
    }

    public List<LiveAddProdBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<LiveAddProdBean> goodsList) {
        this.goodsList = goodsList;
    }

    public int getUser_level() {
        return user_level;
    }

    public void setUser_level(int user_level) {
        this.user_level = user_level;
    }

    public int getShutupTime() {
        return shutupTime;
    }

    public void setShutupTime(int shutupTime) {
        this.shutupTime = shutupTime;
    }

    public LiveAddProdBean getLive_goods_top() {
        return live_goods_top;
    }

    public void setLive_goods_top(LiveAddProdBean live_goods_top) {
        this.live_goods_top = live_goods_top;
    }

    @Override
    public String toString() {
        return "LiveSendProdBean{" + "goodsList=" + goodsList + ", user_level=" + user_level + ", shutupTime=" + shutupTime + ", goodsSendTo='" + goodsSendTo + '\'' + ", live_goods_top=" + live_goods_top + '}';
    }
}
