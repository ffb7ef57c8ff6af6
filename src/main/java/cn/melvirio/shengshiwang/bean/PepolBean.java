package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

/**
 * 附近的人
 *
 */
public class PepolBean implements Serializable {
	/**
	 * No serialVersionUID is declared, so the serialized id changes whenever the fields change.
	 */
	public String id;
	public String user_id;//用户id
	public String type_id;//0:不是 1:是
	public String ct_id;//分享的所属单位id
	public String sign;//个性签名
	public String add_time;//添加时间
	public String status;//0:停用 1:启用
	public String avatar;//头像
	public String wx_qrcode;//	微信二维码
	public String gender;//0:男 1:女
	public String wx_nick_name;//微信昵称
	public String wx_no;//微信号
}
