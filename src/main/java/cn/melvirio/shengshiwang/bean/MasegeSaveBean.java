package cn.melvirio.shengshiwang.bean;

/**
 * Every field is a string, even data_group and is_send, whose notes describe a number or a status.
 */
public class MasegeSaveBean {

	public  String id;
	public  String sender_id;// 发布者 varchar 否
	public  String receiver_id;// 信息的接收者编号 包括好友，关注着，群 varchar 否 为0
	public  String group_id;// 信息将要发送到的群编号 varchar 否
	public  String contents;// 信息概要 说明 text 否
	public  String eval_id;// 文章的编号 varchar 与 datetype的值有关 0 for others
	public  String data_contents;// 文章的具体内容 从微信公众号抓取的文章内容 text 是
	public  String data_img_url;// 封面地址 varchar 是
	public  String data_id;// 文章编号 datetype 否
	public  String data_group;// 文章类型/消息类型 0 默认值为文章类型 int
	public  String send_time;// 发送时间 datetime 否
	public  String is_send;// 发送状态
	public  String title;// 标题 varchar 是 消息标题或文章标题
	public  String subtitle;// varchar 是 消息/文章 小标题
	public  String add_time;// 保存时间 datetime 不传
	public  String avatar;// 头像 varchar  发布者头像
	public  String nick_name;// varchar  发布者昵称
	public  String user_id;// varchar  发布者编号 app
	public  String cover;// 文章图片 varchar 

	/**
	 * The only boolean, not among the noted fields; it defaults to false.
	 */
	public boolean select;
}
