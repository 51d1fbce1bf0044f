/*
 * Serializable holder for one charge plan: price and coin amounts, all as strings, with a toString
 * for logging.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class ChargePlanBean implements Serializable {
    public String plan_id;
    public String name;
    public String coin;
    public String cent;
    public String give;       //赠币
    public String coin_all;  //总鱼币

    /**
     * Every field is printed in quotes because all of them are Strings.
     */
    @Override
    public String toString() {
        return "ChargePlanBean{" +
                "plan_id='" + plan_id + '\'' +
                ", name='" + name + '\'' +
                ", coin='" + coin + '\'' +
                ", cent='" + cent + '\'' +
                ", give='" + give + '\'' +
                ", coin_all='" + coin_all + '\'' +
                '}';
    }
}
