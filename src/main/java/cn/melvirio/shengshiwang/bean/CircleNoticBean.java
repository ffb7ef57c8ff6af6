package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class CircleNoticBean implements Serializable{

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

		/**
		 * count : 2
		 */

		public int count;
		public String notice_img_url;
		public List<Notic> noticeList;
	}
	/**
	 * Serializable, so Java serialization of a DataBean whose noticeList has entries
	 * succeeds.
	 */
	public static class Notic implements Serializable {
		/**
		 * a_id : 44
		 * title : 是否
		 */

		public int a_id;
		public String title;
	}
}
