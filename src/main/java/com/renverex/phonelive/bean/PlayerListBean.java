/*
 * Pairs a player count with the player list; the two are set independently.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

public class PlayerListBean implements Serializable{

    public int match_user_count;
    public List<PlayerBean> match_user_list;
}
