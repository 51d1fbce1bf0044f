/*
 * Groups four statistics, each in its own nested class holding the same all and today String pair.
 * The four classes are separate types with identical shape, so one cannot be assigned to another's
 * field, and the values stay text until parsed.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class MatchStasticsBean implements Serializable{
    /**
     * match_user : {"all":"0","today":"0"}
     * match_views : {"all":"0","today":"0"}
     * match_votes : {"all":"0","today":"0"}
     * match_income : {"all":"0","today":"0"}
     */

    public MatchUser match_user;
    public MatchViews match_views;
    public MatchVotes match_votes;
    public MatchIncome match_income;

    /**
     * Each value is a String, such as "0" in the sample, not a number.
     */
    public static class MatchUser implements Serializable {
        /**
         * all : 0
         * today : 0
         */

        public String all;
        public String today;
    }

    public static class MatchViews implements Serializable {

        /**
         * all : 0
         * today : 0
         */

        public String all;
        public String today;
    }

    public static class MatchVotes implements Serializable {
        /**
         * all : 0
         * today : 0
         */

        public String all;
        public String today;
    }

    public static class MatchIncome implements Serializable {
        /**
         * all : 0
         * today : 0
         */

        public String all;
        public String today;
    }
}
