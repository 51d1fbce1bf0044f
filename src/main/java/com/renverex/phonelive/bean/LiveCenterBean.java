/*
 * Serializable holder for a live-center view: user info, live statistics in the nested LogBean,
 * and an int income coin value.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class LiveCenterBean implements Serializable {
    public UserBean userinfo;
    public LogBean liveStatLog;
    public int liveIncomeCoin;

    /**
     * Also used by LiveEndBean for its end-of-live info, so changes to these fields affect both
     * beans.
     */
    public static class LogBean implements Serializable {
        public int viewer;
        public int popularity;
        public int speaker;
        public int fans;
        public int pay_coin;
        public int pay_user;
        /**
         * The only String in LogBean; all the counts above are ints that default to 0.
         */
        public String playTime;

        @Override
        public String toString() {
            return "LogBean{" +
                    "viewer=" + viewer +
                    ", popularity=" + popularity +
                    ", speaker=" + speaker +
                    ", fans=" + fans +
                    ", pay_coin=" + pay_coin +
                    ", pay_user=" + pay_user +
                    ", playTime='" + playTime + '\'' +
                    '}';
        }
    }
}
