/*
 * Response wrapper with a code, a message and a list of hot-search keywords. Each keyword carries
 * an id, a name, a sort order and a group id.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class HotKeyWordBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * code : 0
	 * message : 返回数据成功
	 * data : [{"id":1,"name":"九阳","sort":1,"group_id":1},...]
	 */

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;


		/**
		 * id : 1
		 * name : 九阳
		 * sort : 1
		 * group_id : 1
		 */

		public int id;
		public String name;
		public int sort;
		public int group_id;
		
	}

}
