/*
 * Serializable holder for one live-stream product: ids, two int flags, name, price, url and post.
 * Its fields are public and also reachable through getters and setters, and a toString prints all
 * eight fields.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * Fields are public as well as wrapped by getters and setters, so direct writes and setter calls
 * change the same state; neither path checks values.
 */
public class LiveAddProdBean implements Serializable {
    public String live_goods_id;
    public String live_goods_group_id;
    /**
     * An int that reads 0 when never set, as does live_goods_drop below.
     */
    public int live_goods_top;
    public int live_goods_drop;
    public String live_goods_name;
    /**
     * The price is stored as a String; nothing here parses or checks it as a number.
     */
    public String live_goods_price;
    public String live_goods_url;
    public String live_goods_post;

    /**
     * The getters return the stored values as they are, so a String field may be null.
     */
    public String getLive_goods_id() {
        return live_goods_id;
    }

    public void setLive_goods_id(String live_goods_id) {
        this.live_goods_id = live_goods_id;
    }

    /**
     * Links this product to a LiveProdGroupBean by the same live_goods_group_id string; no check
     * of that link happens here.
     */
    public String getLive_goods_group_id() {
        return live_goods_group_id;
    }

    public void setLive_goods_group_id(String live_goods_group_id) {
        this.live_goods_group_id = live_goods_group_id;
    }

    public int getLive_goods_top() {
        return live_goods_top;
    }

    public void setLive_goods_top(int live_goods_top) {
        this.live_goods_top = live_goods_top;
    }

    public int getLive_goods_drop() {
        return live_goods_drop;
    }

    public void setLive_goods_drop(int live_goods_drop) {
        this.live_goods_drop = live_goods_drop;
    }

    public String getLive_goods_name() {
        return live_goods_name;
    }

    public void setLive_goods_name(String live_goods_name) {
        this.live_goods_name = live_goods_name;
    }

    public String getLive_goods_price() {
        return live_goods_price;
    }

    public void setLive_goods_price(String live_goods_price) {
        this.live_goods_price = live_goods_price;
    }

    public String getLive_goods_url() {
        return live_goods_url;
    }

    public void setLive_goods_url(String live_goods_url) {
        this.live_goods_url = live_goods_url;
    }

    public String getLive_goods_post() {
        return live_goods_post;
    }

    public void setLive_goods_post(String live_goods_post) {
        this.live_goods_post = live_goods_post;
    }

    /**
     * Prints the two int flags without quotes and the six String fields in quotes, e.g.
     * live_goods_top=0.
     */
    @Override
    public String toString() {
        return "LiveAddProdBean{" +
                "live_goods_id='" + live_goods_id + '\'' +
                ", live_goods_group_id='" + live_goods_group_id + '\'' +
                ", live_goods_top=" + live_goods_top +
                ", live_goods_drop=" + live_goods_drop +
                ", live_goods_name='" + live_goods_name + '\'' +
                ", live_goods_price='" + live_goods_price + '\'' +
                ", live_goods_url='" + live_goods_url + '\'' +
                ", live_goods_post='" + live_goods_post + '\'' +
                '}';
    }
}
