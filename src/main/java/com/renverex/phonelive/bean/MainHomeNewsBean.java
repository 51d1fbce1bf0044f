/*
 * Holds the toutiao int flag and the toutiaolist string, with no logic beyond a toString that
 * prints both and quotes the string.
 */
package com.renverex.phonelive.bean;

public class MainHomeNewsBean {

    /**
     * toutiao : 1 是否显示新闻滚动
     * toutiaolist : 新闻滚动
     */

    public int toutiao;
    public String toutiaolist;

    @Override
    public String toString() {
        return "MainHomeNewsBean{" +
                "toutiao=" + toutiao +
                ", toutiaolist='" + toutiaolist + '\'' +
                '}';
    }
}
