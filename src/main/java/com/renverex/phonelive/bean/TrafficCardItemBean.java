package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * 流量卡
 * type_ is the state as text: "未激活", "已激活", anything else means expired. end_time is
 * "永久" for a card that never expires.
 */
public class TrafficCardItemBean implements Serializable {

    private String id;
    /**
     * Whole number, not a decimal amount.
     */
    private int money;
    private String create_time;
    /**
     * "永久" means the card never expires.
     */
    private String end_time;
    /**
     * Compared as text. Any value other than "未激活" or "已激活" counts as expired.
     */
    private String type_;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getType_() {
        return type_;
    }

    public void setType_(String type_) {
        this.type_ = type_;
    }
}
