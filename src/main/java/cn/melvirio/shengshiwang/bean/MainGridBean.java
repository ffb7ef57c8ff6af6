/*
 * Response wrapper with a code, a message and a list of home grid items. Each item has an int id,
 * a name, an image URL and an int sort.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class MainGridBean implements Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * code : 0
	 * message : 返回数据成功
	 * data : [{"id":1,"name":"热门课程","img_url":"1.png","sort":1},...]
	 */

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;


		/**
		 * id : 1
		 * name : 热门课程
		 * img_url : 1.png
		 * sort : 1
		 */

		public int id;
		public String name;
		public String img_url;
		/**
		 * sort is an int, so items can be ordered by it without parsing.
		 */
		public int sort;
		
	}
}
