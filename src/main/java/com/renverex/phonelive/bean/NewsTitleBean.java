package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * 新闻分类: name is the tab title, label the key its news list is asked for with.
 */
public class NewsTitleBean implements Serializable {

    private String name;
    /**
     * The key used to request this tab's news list. name is only the title shown.
     */
    private String label;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
