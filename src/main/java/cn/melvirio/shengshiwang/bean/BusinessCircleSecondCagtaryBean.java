/*
 * Serializable two-level response. Each DataBean is a parent entry with id, name, img_url and
 * sort. Its childrenList holds Child entries that carry a count where the other category models
 * carry sort. The sample has one parent with four children, each with count 1.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessCircleSecondCagtaryBean implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * code : 0
	 * data : [{"id":1,"name":"家居","img_url":"58edc1d703411.png","sort":1,"childrenList":[{"id":1,"name":"家私","img_url":"58f2ac73722db.png","count":1},{"id":2,"name":"窗帘","img_url":"58f2aca5e250a.png","count":1},{"id":3,"name":"灯饰","img_url":"58f2acb3de639.png","count":1},{"id":4,"name":"小饰品","img_url":"58f2acc0a1928.png","count":1}]}]
	 * message :
	 */

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable{
		private static final long serialVersionUID = 1L;

		/**
		 * id : 1
		 * name : 家居
		 * img_url : 58edc1d703411.png
		 * sort : 1
		 * childrenList : [{"id":1,"name":"家私","img_url":"58f2ac73722db.png","count":1},{"id":2,"name":"窗帘","img_url":"58f2aca5e250a.png","count":1},{"id":3,"name":"灯饰","img_url":"58f2acb3de639.png","count":1},{"id":4,"name":"小饰品","img_url":"58f2acc0a1928.png","count":1}]
		 */

		public int id;
		public String name;
		public String img_url;
		public int sort;
		/**
		 * Typed as this file's own Child, which is a different type from AllClassBean.Child even
		 * though both are named Child.
		 */
		public List<Child> childrenList;
	}
	public static class Child implements Serializable{
		private static final long serialVersionUID = 1L;

		/**
		 * id : 1
		 * name : 家私
		 * img_url : 58f2ac73722db.png
		 * count : 1
		 */

		public int id;
		public String name;
		public String img_url;
		/**
		 * Per-child tally sent by the server; every child in the sample has count 1.
		 */
		public int count;
	}
}
