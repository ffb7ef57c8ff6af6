/*
 * Serializable recruitment-detail response. Each DataBean adds address, phone, infor, a collection
 * flag, a click count, coordinates and an evalList to the posting fields.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class FindPeopleDetailBean  implements Serializable{
	/**
	 * code : 0
	 * message : 求职详情,获取成功
	 */
	private static final long serialVersionUID = 1L;
	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean  implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * user_id : 53
		 * re_id : 2
		 * ct_id : 4
		 * job_type : IT人才
		 * job_name : 方法
		 * salary : 3501-5000
		 * nums : 3
		 * add_time : 2017-04-27
		 * infor : 方法个对方
		 * is_collection : 1
		 * click : 0
		 * evalList : []
		 * evaluate_count : 0
		 */

		public int user_id;
		public int re_id;
		public int ct_id;
		public String job_type;
		public String job_name;
		public String salary;
		public int nums;
		public String address;
		public String add_time;
		public String phone;
		public String infor;
		public int is_collection;
		/**
		 * click is a String while evaluate_count is an int. The coordinates are doubles, with the
		 * longitude field spelled longtude.
		 */
		public String click;
		public double longtude;
		public double latitude;
		public int evaluate_count;
		/**
		 * Reuses CircleDetailBean.EVA, so these evaluations carry the same counters and replyList.
		 */
		public List<CircleDetailBean.EVA> evalList;
	}
}
