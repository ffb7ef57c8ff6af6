/*
 * Serializable response listing circles: each DataBean has an id, the city_id it belongs to, a
 * name, an img_src file name and a sort value.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class BusinessCircleBean implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * code : 0
	 * data : [{"id":5,"city_id":8,"name":"上网","img_src":"58f28e67b0131.png","sort":1},{"id":4,"city_id":8,"name":"样板房","img_src":"58edbb6de53ee.png","sort":0}]
	 * message :
	 */

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable{
		private static final long serialVersionUID = 1L;

		/**
		 * id : 5
		 * city_id : 8
		 * name : 上网
		 * img_src : 58f28e67b0131.png
		 * sort : 1
		 */

		public int id;
		public int city_id;
		public String name;
		public String img_src;
		/**
		 * The sample lists the entry with sort 1 ahead of the one with sort 0.
		 */
		public int sort;
	}
}
