/*
 * Pairs a coin value with the list of gifts.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

public class GiftListBean implements Serializable {
    public String coin;
    public List<GiftBean> giftlist;

}
