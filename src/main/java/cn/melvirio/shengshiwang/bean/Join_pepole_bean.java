/*
 * Participant in a draw period, with capitalized ids, counts and name fields plus a snake_case
 * group of add time, user name, avatar and times.
 */
package cn.melvirio.shengshiwang.bean;

public class Join_pepole_bean {
	public String ID;
	public String ProductPeriodId;
	public String PersonalId;
	public String JoinTimes;
	public String JoinNums;
	public String AddTime;
	public String PersonalName;//用户名
	public String PersonalImage;//用户头像


	public String add_time;
	public String user_name;
	public String avatar;
	public String times;

}
