/*
 * Holds three daily tasks, watching, logging in and sharing, each with a title, an isReward flag
 * and an allowGetReward flag.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class TaskBean implements Serializable{

    public WatchVideoDaily watchVideoDaily;
    public LoginDaily loginDaily;
    public ShareVideoDaily shareVideoDaily;

    /**
     * The three nested types have the same fields but are separate classes, so one cannot stand in
     * for another.
     */
    public static class WatchVideoDaily {
        public String title;
        public boolean isReward;
        public boolean allowGetReward;
    }

    public static class LoginDaily {
        public String title;
        public boolean isReward;
        public boolean allowGetReward;
    }

    public static class ShareVideoDaily {
        public String title;
        public boolean isReward;
        public boolean allowGetReward;
    }
}
