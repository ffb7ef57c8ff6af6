/*
 * One period of a draw product, held entirely as strings. It carries the per-share price, period
 * number, remaining times, winning number, open time, and the winner's name, id and avatar.
 */
package cn.melvirio.shengshiwang.bean;

public class Goods_class_children_bean {
	public String Id;
	public String No;
	public String PerPrice;
	public String ProductId;// 正式id
	public String PeriodNum;// 期数
	public String RemainTimes;
	public String WinNum;// 中奖号码
	/**
	 * OpenTime is kept as an unparsed string, and no conversion happens in this class.
	 */
	public String OpenTime;
	public String Title;
	public String ImageUrl;
	public String PersonalTimes;
	public String CategoryId;
	public String AddTime;
	public String PersonalName;// 中奖人用户名
	public String PersonalId;// 中奖人用户id
	public String PersonalImage;// 中奖人头像
	public String AllJoinNums;
	public String allJoinTimes;

	/**
	 * Lists every field in declaration order for logging, so a new field must be added here to
	 * appear in the output.
	 */
	@Override
	public String toString() {
		return "Goods_class_children_bean [Id=" + Id + ", No=" + No + ", PerPrice=" + PerPrice + ", ProductId="
				+ ProductId + ", PeriodNum=" + PeriodNum + ", RemainTimes=" + RemainTimes + ", WinNum=" + WinNum
				+ ", OpenTime=" + OpenTime + ", Title=" + Title + ", ImageUrl=" + ImageUrl + ", PersonalTimes="
				+ PersonalTimes + ", CategoryId=" + CategoryId + ", AddTime=" + AddTime + ", PersonalName="
				+ PersonalName + ", PersonalId=" + PersonalId + ", PersonalImage=" + PersonalImage + ", AllJoinNums="
				+ AllJoinNums + ", allJoinTimes=" + allJoinTimes + "]";
	}

}
