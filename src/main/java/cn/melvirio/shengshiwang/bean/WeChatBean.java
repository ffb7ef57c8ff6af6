/*
 * Serializable reply holder whose data list has one entry per WeChat contact record. Each entry
 * holds ids, account number, QR code, nickname, avatar, gender, signature, add time, status and
 * type.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class WeChatBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public int id;
		public int user_id;
		public int ct_id;
		public String wx_no;
		public String wx_qrcode;
		public String wx_nick_name;
		public String avatar;
		public int gender;
		public String sign;
		public String add_time;
		public int status;
		public int type_id;
	}
}
