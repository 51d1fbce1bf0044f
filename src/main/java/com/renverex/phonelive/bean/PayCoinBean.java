/*
 * One coin record with content, title, amount, time and status text, all strings.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class PayCoinBean implements Serializable{

    public String content;
    public String title;
    public String coin;
    public String addtime;
    public String status_text;
}
