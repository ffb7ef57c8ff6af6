/*
 * Record of one finished draw period, all held as strings. It holds the product, period number,
 * winning number, open time, the winner's name, id, avatar and share count, and the participation
 * totals.
 */
package cn.melvirio.shengshiwang.bean;

public class Histore_prize {
	public String PersonalTimes;
	public String PersonalImage;// 中奖人头像
	public String RemainTimes;
	public String ImageUrl;
	public String PersonalName;
	public String Title;
	public String ProductId;
	public String OpenTime;

	public String CategoryId;
	public String WinNum;
	public String PeriodNum;// 期数
	public String PersonalId;
	public String AllJoinNums;
	public String Id;
	public String AllJoinTimes;
	public String ServerTime;
	public String AddTime;

	/**
	 * Prints every field for logging, in the declaration order, with ServerTime and AddTime last.
	 */
	@Override
	public String toString() {
		return "Histore_prize [PersonalTimes=" + PersonalTimes + ", PersonalImage=" + PersonalImage + ", RemainTimes="
				+ RemainTimes + ", ImageUrl=" + ImageUrl + ", PersonalName=" + PersonalName + ", Title=" + Title
				+ ", ProductId=" + ProductId + ", OpenTime=" + OpenTime + ", CategoryId=" + CategoryId + ", WinNum="
				+ WinNum + ", PeriodNum=" + PeriodNum + ", PersonalId=" + PersonalId + ", AllJoinNums=" + AllJoinNums
				+ ", Id=" + Id + ", AllJoinTimes=" + AllJoinTimes + ", ServerTime=" + ServerTime + ", AddTime="
				+ AddTime + "]";
	}

}
