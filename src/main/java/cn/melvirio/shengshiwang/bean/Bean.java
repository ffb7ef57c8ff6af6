package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

/**
 * 参数	必选	说明
 * code	是	0为成功，1为失败
 * message	是	返回信息提示
 */
public class Bean implements Serializable{
	/**
	 * Fixed version id so serialized copies still load after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public int code;// 0成功,1失败
	public String message;// 信息
}
