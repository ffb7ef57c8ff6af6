/*
 * Response wrapper whose data payload is a single String.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class StringDataBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String message;

	public String data;
}
