/*
 * Response wrapper listing merchants. Each DataBean carries display text, a distance string and
 * integer verification and integrity flags; the fields match StoreListBean's DataBean, but the two
 * are distinct types.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class SingleClassBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public int ishot;
		public int ct_id;//活动ID
		public String logo;//图标
		public String ct_name;//商家名称
		public String info;//商家简介
		public String distance;//距离
		public int business_oauth;//商户是否认证,0:未认证,1:已认证
		public int single_oauth;//个人是否认证,0:未认证,1:已认证
		public int integrity;//是否诚信商家

	}

}
