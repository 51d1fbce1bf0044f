/*
 * Serializable holder for one gift sent in a live stream: sender id, name and avatar, plus the
 * nested gift details.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class LivePresentBean  implements Serializable {
    public String user_id;
    public String user_nicename;
    public String user_avatarThumb;
    public Present present;

    public static  class Present implements Serializable {
        public String pid;
        public String picon;
        public String pname;
        /**
         * An int that reads 0 when not set, unlike the String fields beside it.
         */
        public int pnum;
    }
}
