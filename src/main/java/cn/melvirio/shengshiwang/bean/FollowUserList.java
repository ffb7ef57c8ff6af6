/*
 * Holds one follow relation with the followed user's profile. It formats the fan and visit counts
 * as labels, and above 10000 it shows whole ten-thousands instead.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class FollowUserList implements Serializable{
	
	public String id;
	public String from_user_id;// 用户编号
	public String to_user_id;// 关注者编号
	public String add_time;// 时间 date 否
	public String nick_name;
	public String avatar;

	public int fans_count;// 粉丝数
	public int click_count;// 访问数

	/**
	 * Integer division drops the remainder, so 25800 fans gives 粉丝2万, while exactly 10000 stays
	 * 粉丝10000.
	 */
	public String getFansCount(){
		String count = "粉丝" + fans_count;
		if (fans_count > 10000) {
			count = "粉丝" + fans_count/10000 + "万";
		}
		return count;
	}
	
	public String getReadCount(){
		String count = "访问量" + click_count;
		if (click_count > 10000) {
			count = "访问量" + click_count/10000 + "万";
		}
		return count;
	}

}
