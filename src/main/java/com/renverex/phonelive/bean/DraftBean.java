/*
 * Plain holder for one match draft's id, manager name, title and post.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class DraftBean implements Serializable {
    public String match_draft_id;
    public String match_manger_name;
    public String match_name;
    public String match_post;
}
