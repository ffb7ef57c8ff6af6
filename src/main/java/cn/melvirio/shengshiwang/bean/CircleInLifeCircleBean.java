/*
 * Serializable circle-page response. Each DataBean holds one circle's id, name, banner, avatar,
 * notice text, a count, and an articleList of Artic posts. Each post carries author, text,
 * counters and an imgList of Img entries. Img is also reused by CircleDetailBean and
 * CompanyCardBean.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class CircleInLifeCircleBean implements Serializable{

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
		 * articleList : []
		 * count : 0
		 * notice :
		 * circle_id : 2
		 * circle_name :  健身
		 * circle_banner : 58edfce077f4f.jpg
		 * circle_avatar : 58edfc5fe06b0.png
		 */
		public List<Artic> articleList;
		/**
		 * count is a String even though the sample sends 0.
		 */
		public String count;
		public String notice;
		public int circle_id;
		public String circle_name;
		public String circle_banner;
		public String circle_avatar;
	}

	public static class Artic implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * aid : 14
		 * nick_name :
		 * title : dulxmfjd
		 * contents : ndnhxnfjench
		 * avatar :
		 * category_name :
		 * add_time : 2017-04-22
		 * imgList : []
		 * goodcount : 0
		 * badcount : 0
		 * evaluate : 喜欢
		 * isgood : 0
		 * isbad : 0
		 */
		public int aid;
		public String nick_name;
		public String title;
		public String contents;
		public String avatar;
		public String category_name;
		public String add_time;
		public String evaluate;
		public int goodcount;
		public int badcount;
		public int isgood;
		public int isbad;
		public List<Img> imgList;
	}

	/**
	 * Holds both a full img_url and a thumb_url for the same image id.
	 */
	public static class Img implements Serializable{
		private static final long serialVersionUID = 1L;
		/**
		 * id : 21
		 */

		public String img_url;
		public String thumb_url;
		public int id;
	}
}
