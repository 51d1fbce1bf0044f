/*
 * One violation record: its content text and creation time, both strings.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class ViolationLogBean implements Serializable{
    public String content;

    public String create_time;
}
