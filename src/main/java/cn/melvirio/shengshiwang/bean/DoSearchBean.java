/*
 * Serializable search response with code, message and a list of DataBean items. DataBean declares
 * no fields, so the items carry no data.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class DoSearchBean implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * code : 0
	 * message :
	 */

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

	}
}
