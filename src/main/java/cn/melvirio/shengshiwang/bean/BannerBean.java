/*
 * Serializable banner response: code and message, plus DataBean entries that each carry an image
 * URL, a link URL, a data_id and an int type.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * code : 0
	 * message : 广告获取成功
	 */

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable{
		private static final long serialVersionUID = 1L;

		/**
		 * link_url :
		 * data_id : 0
		 * type : 1
		 */

		public String img_url;
		public String link_url;
		public int data_id;
		public int type;
	}
}
