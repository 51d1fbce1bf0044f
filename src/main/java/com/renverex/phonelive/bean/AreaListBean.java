/*
 * Serializable tree node for an area list: each node holds a name, id, code and selection flag,
 * and area holds its child nodes of the same type.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a node also writes the child list, so the List implementation stored in
 * area must itself be serializable.
 */
public class AreaListBean implements Serializable {
    private String fullname;
    private String id;
    private String code;
    /**
     * Starts false; only the last two constructors and setSelect change it.
     */
    private boolean isSelect = false;
    /**
     * Left null by the first three constructors, so readers must handle a node with no child list.
     */
    private List<AreaListBean> area;

    public AreaListBean() {
    }

    public AreaListBean(String name, String id) {
        this.fullname = name;
        this.id = id;
    }

    /**
     * The second String argument goes into code, not id, so a node built here has a null id.
     */
    public AreaListBean(String name, String id, boolean isSelect) {
        this.fullname = name;
        this.code = id;
        this.isSelect = isSelect;
    }

    /**
     * Stores the given child list itself, so later changes to that list show up in this node.
     */
    public AreaListBean(String name, String id, boolean isSelect, List<AreaListBean> mDefAreaBeans) {
        this.fullname = name;
        this.id = id;
        this.isSelect = isSelect;
        this.area = mDefAreaBeans;
    }

    public List<AreaListBean> getArea() {
        return area;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setArea(List<AreaListBean> area) {
        this.area = area;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String name) {
        this.fullname = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
