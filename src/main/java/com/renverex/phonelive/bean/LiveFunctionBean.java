/*
 * Holds three ints for one live function entry: an id, an icon and a name.
 */
package com.renverex.phonelive.bean;

public class LiveFunctionBean {
    private int mID;
    private int mIcon;
    /**
     * Stored as an int, not a String, so callers must turn it into text themselves.
     */
    private int mName;

    /**
     * Sets all three values at once; there is no constructor without arguments.
     */
    public LiveFunctionBean(int ID, int icon, int name) {
        mID = ID;
        mIcon = icon;
        mName = name;
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        mID = ID;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public int getName() {
        return mName;
    }

    public void setName(int name) {
        mName = name;
    }
}
