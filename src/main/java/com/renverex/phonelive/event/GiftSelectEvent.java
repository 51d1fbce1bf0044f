/*
 * Pairs a GiftBean with an int page number, stored by reference as given and replaceable through
 * setters.
 */
package com.renverex.phonelive.event;

import com.renverex.phonelive.bean.GiftBean;

public class GiftSelectEvent {
    private GiftBean gift;
    private int page;

    public GiftSelectEvent(GiftBean gift, int page) {
        this.gift = gift;
        this.page = page;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
