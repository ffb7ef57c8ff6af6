/*
 * Serializable model of a two-level category response. code and message wrap a list of DataBean
 * top-level categories, and each category holds an id, a name, a sort value and a childrenList of
 * Child entries that add an img_url. The field names mirror the keys in the sample JSON kept in
 * the comments.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class AllClassBean implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * code : 0
	 * data : [{"id":2,"name":"特色家居","sort":0,"childrenList":[{"id":1,"name":"家具","sort":0,"img_url":"58edc234b1cd2.png"}]},{"id":1,"name":"特产","sort":0,"childrenList":[{"id":1,"name":"酒","sort":0,"img_url":"58ef9265e855f.png"},{"id":2,"name":"饮料","sort":0,"img_url":"58ef92c1fd518.png"},{"id":3,"name":"零食","sort":0,"img_url":"58ef92835df5e.png"},{"id":4,"name":"干货","sort":0,"img_url":"58ef9297cd495.png"}]}]
	 * message :
	 */

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * id : 2
		 * name : 特色家居
		 * sort : 0
		 * childrenList : [{"id":1,"name":"家具","sort":0,"img_url":"58edc234b1cd2.png"}]
		 */

		public int id;
		public String name;
		public int sort;
		/**
		 * Uses this file's Child type, which carries sort and img_url for each entry.
		 */
		public List<Child> childrenList;
	}
	public static class Child implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * id : 1
		 * name : 家具
		 * sort : 0
		 * img_url : 58edc234b1cd2.png
		 */

		public int id;
		public String name;
		public int sort;
		/**
		 * In the sample this is a bare image file name, not a full address.
		 */
		public String img_url;
	}
}
