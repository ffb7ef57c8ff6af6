/*
 * Serializable response for a row of titled entries. Each DataBean has an id, name, img_url,
 * img_src and sort, plus an isSelected flag that the sample JSON does not include.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class CircleFragmentTitleBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * code : 0
	 * data : [{"id":4,"name":"园区家居","img_url":"58edb9c48a2df.png","sort":1},{"id":5,"name":"园区上网","img_url":"58edba481a202.png","sort":2},{"id":6,"name":"户型平面图","img_url":"58edba91dd40a.png","sort":3},{"id":7,"name":"生活小贴士","img_url":"58edbad9eb4bd.png","sort":4},{"id":8,"name":"公司","img_url":"58edbbdfee864.png","sort":5}]
	 * message :
	 */

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;
		/**
		 * id : 4
		 * name : 园区家居
		 * img_url : 58edb9c48a2df.png
		 * sort : 1
		 */
		public boolean isSelected;
		public int id;
		public String name;
		public String img_url;
		public int sort;
		public String img_src;
		/**
		 * Declaring the two-argument constructor removes Java's default constructor, so this
		 * no-argument one is what lets reflective deserializers create entries.
		 */
		public DataBean(){}
		/**
		 * Builds an entry in code from an id and a name only; every other field keeps its default.
		 */
		public DataBean(int id, String name) {
			this.id = id;
			this.name = name;
		}
	}
}
