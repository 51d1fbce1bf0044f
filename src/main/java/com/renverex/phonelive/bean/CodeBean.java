/*
 * Plain holder for a status or error reply, all fields as strings.
 */
package com.renverex.phonelive.bean;

import java.io.Serializable;

public class CodeBean implements Serializable {
	public String description;
	public String error;
	public String status;//状态 0,1
	public String httpStatus;
	public String detail;

}
