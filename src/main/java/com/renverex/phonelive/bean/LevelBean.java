package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * A user or anchor level from the config; AppConfig keys its level maps by level.
 */
public class LevelBean implements Serializable {

    /**
     * Used as the key of AppConfig's level maps, so there is one entry per level.
     */
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
