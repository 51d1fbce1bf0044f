package com.renverex.phonelive.bean;

import java.io.Serializable;

/**
 * All fields are Strings, the user ID included.
 */
public class AuditBean implements Serializable {
	public String id;//用户ID
	public String signature;//签名
	public String avatar_thumb;//头像
	public String user_nicename;//用户昵称
	public String honour;//认证标识
	public String honour_name;//荣誉名称
}
