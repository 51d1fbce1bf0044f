/*
 * Pairs a category id with its title.
 */
package com.renverex.phonelive.bean;

public class CategoryBean {
    public String category_id;//分类ID
    public String category_name;//分类标题
}
