/*
 * Pairs a match count, kept as a String, with the list of MatchInfoBean entries.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

public class MatchPassBean implements Serializable {

    /**
     * match_count : 0
     * match_list : []
     */

    public String match_count;
    public List<MatchInfoBean> match_list;
}
