/*
 * Pairs the user's coin balance with the list of available charge plans.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

public class ChargePlanListBean implements Serializable {
    public String userCoin;
    public List<ChargePlanBean> chargePlan;

    /**
     * Printing chargePlan uses the list's toString, which calls ChargePlanBean.toString for each
     * entry.
     */
    @Override
    public String toString() {
        return "ChargePlanListBean{" +
                "chargePlan=" + chargePlan +
                ", userCoin=" + userCoin +
                '}';
    }
}
