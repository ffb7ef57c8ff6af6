/*
 * Serializable recruitment-list response. Each DataBean holds a posting's user, re_id, ct_id, job
 * type and name, salary text, head count in nums, date and sex code.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class FindPeopleBean  implements Serializable{

	private static final long serialVersionUID = 1L;


	/**
	 * code : 0
	 * data : [{"user_id":53,"re_id":2,"ct_id":4,"job_type":"IT人才","job_name":"方法","salary":"3501-5000","nums":3,"add_time":"2017-04-27","sex":1},{"user_id":53,"re_id":1,"ct_id":4,"job_type":"IT人才","job_name":"java","salary":"3000-5000","nums":6,"add_time":"2017-04-27","sex":1}]
	 * message : 求职招聘,获取成功
	 */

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
		 * sex : 1
		 */

		public int user_id;
		public int re_id;
		public int ct_id;
		public String job_type;
		public String job_name;
		/**
		 * Free text such as "3501-5000", so it has to be parsed before any numeric comparison.
		 */
		public String salary;
		public int nums;
		public String add_time;
		public int sex;
	}
}
