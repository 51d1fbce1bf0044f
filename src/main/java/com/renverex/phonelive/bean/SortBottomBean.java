/*
 * One ranking row: area title, sort, match and video ids, long votes and the author.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class SortBottomBean implements Serializable{

    public String area_titile;
    public String sort;
    public String match_id;
    public String video_id;
    public long votes;
    public UserBean video_author_info;
}
