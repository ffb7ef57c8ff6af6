/*
 * Draw period entry held entirely as strings. It carries product and period ids, remaining and
 * joined counts, winning number, open time and winner details.
 */
package cn.melvirio.shengshiwang.bean;

public class Home_jie_xiao_bean {

	public String Id;
	public String ProductId;// 商品id
	public String PeriodNum;// 当前期数
	public String RemainTimes;// 剩余次数
	public String WinNum;// 中奖号码
	public String OpenTime;// 开奖时间
	public String Title;// 商品标题
	public String ImageUrl;// 图片
	public String PersonalTimes;// 最中次数
	public String CategoryId;// 分类id
	public String AddTime;// 添加时间
	public String PersonalName;// 中奖人用户名
	public String PersonalId;// 中奖人id
	public String PersonalImage;// 中奖人头像
	public String AllJoinNums;// 已参与份
	public String allJoinTimes;// 已参与次数
	
	/**
	 * ServerTime is stored as a plain string and is never compared or parsed here.
	 */
	public String ServerTime;

	/**
	 * Follows the declaration order with ServerTime last, so a new field needs adding here to keep
	 * the log output complete.
	 */
	@Override
	public String toString() {
		return "Home_jie_xiao_bean [Id=" + Id + ", ProductId=" + ProductId
				+ ", PeriodNum=" + PeriodNum + ", RemainTimes=" + RemainTimes
				+ ", WinNum=" + WinNum + ", OpenTime=" + OpenTime + ", Title="
				+ Title + ", ImageUrl=" + ImageUrl + ", PersonalTimes="
				+ PersonalTimes + ", CategoryId=" + CategoryId + ", AddTime="
				+ AddTime + ", PersonalName=" + PersonalName + ", PersonalId="
				+ PersonalId + ", PersonalImage=" + PersonalImage
				+ ", AllJoinNums=" + AllJoinNums + ", allJoinTimes="
				+ allJoinTimes + ", ServerTime=" + ServerTime + "]";
	}


}
