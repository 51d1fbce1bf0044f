package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * A row of the "me" menu. The menu comes in groups; AppConfig flattens them and marks the last
 * row of each group (groupLast) and the very last row (allLast).
 */
public class UserItemBean implements Serializable {

    /**
     * Set while the grouped menu is flattened. The last row of the last group carries both this
     * flag and allLast.
     */
    private boolean groupLast;
    private boolean allLast;

    public boolean isGroupLast() {
        return groupLast;
    }

    public void setGroupLast(boolean groupLast) {
        this.groupLast = groupLast;
    }

    public boolean isAllLast() {
        return allLast;
    }

    public void setAllLast(boolean allLast) {
        this.allLast = allLast;
    }
}
