/*
 * Serializable holder for one gift's id, name, price, votes, icon and to_rmb value, all as
 * strings.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class GiftBean implements Serializable {
    public String id;
    public String present_name;
    public String price;
    public String votes;
    public String gifticon;
    public String to_rmb;

    /**
     * The printed label reads "GiftListBean{", not the name of this class, so log lines from it
     * carry that label.
     */
    @Override
    public String toString() {
        return "GiftListBean{" +
                "id='" + id + '\'' +
                ", present_name='" + present_name + '\'' +
                ", price='" + price + '\'' +
                ", votes='" + votes + '\'' +
                ", gifticon='" + gifticon + '\'' +
                ", to_rmb='" + to_rmb + '\'' +
                '}';
    }
}
