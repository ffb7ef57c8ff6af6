/*
 * Response wrapper with a code, a message and a list of home entrance items. Each item has a
 * title, image URL, id, sort and group id.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class IndexEntrance implements Serializable {


	private static final long serialVersionUID = 1L;


	/**
	 * code : 0
	 * message : 返回数据成功
	 * data : [{"title":"好物","img_url":"1.png","id":1,"sort":1,"group_id":1},...]
	 */

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;


		/**
		 * title : 好物
		 * img_url : 1.png
		 * id : 1
		 * sort : 1
		 * group_id : 1
		 */

		public String title;
		public String img_url;
		/**
		 * Unlike the int ids in the sibling wrappers, id, sort and group_id are strings here, so
		 * numeric ordering needs parsing.
		 */
		public String id;
		public String sort;
		public String group_id;
		
	}

}
