/*
 * Participation record for a draw period that extends Bean_Type. It has a capitalized field group
 * and a snake_case group whose meanings overlap but whose values are stored separately. Unlike
 * JoinRecordBean, it holds the winner as a plain string rather than a nested object.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class JoinRecordBean1 extends Bean_Type implements Serializable {

	/**
	 * Fixed version id for Java serialization of this record.
	 */
	private static final long serialVersionUID = 1L;

	public String Id;
	public String ProductPeriodId;
	public String JoinPersonalId;
	public String JoinTimes;
	public String JoinNums;
	public String AddTime;
	public String ProductId;
	public String PeriodNum;
	public String RemainTimes;
	public String WinNum;
	public String OpenTime;
	public String Title;
	public String ImageUrl;
	public String PersonalTimes;
	public String PersonalName;

	public String AllJoinTimes;
	public String WinPersonalId;
	public String WinStatus;
	public String ServerTime;
	public String WinRecordId;
	public String ProductPeriodNo;
	public String JoinRecords;
	public String PerPrice;
	public String poster_status;
	public String Area;
	public String Address;
	public String Phone;

	/**
	 * The snake_case group starts here. id and Id, title and Title, and img_url and ImageUrl are
	 * distinct fields, and nothing copies values between them.
	 */
	public String id;
	public String img_url;
	public String title;
	public String total_times;
	public String remain_times;
	public String join_times;
	/**
	 * winner is a String here, whereas JoinRecordBean keeps a Winner object under the same name.
	 */
	public String winner;
	public String winner_join_times;
	public String is_win;
	public String winner_id;
	public String goods_id;
	public String win_id;
	public String win_status;

	/**
	 * The output ends at goods_id, so win_id and win_status never appear in it.
	 */
	@Override
	public String toString() {
		return "JoinRecordBean1 [Id=" + Id + ", ProductPeriodId=" + ProductPeriodId + ", JoinPersonalId="
				+ JoinPersonalId + ", JoinTimes=" + JoinTimes + ", JoinNums=" + JoinNums + ", AddTime=" + AddTime
				+ ", ProductId=" + ProductId + ", PeriodNum=" + PeriodNum + ", RemainTimes=" + RemainTimes + ", WinNum="
				+ WinNum + ", OpenTime=" + OpenTime + ", Title=" + Title + ", ImageUrl=" + ImageUrl + ", PersonalTimes="
				+ PersonalTimes + ", PersonalName=" + PersonalName + ", AllJoinTimes=" + AllJoinTimes
				+ ", WinPersonalId=" + WinPersonalId + ", WinStatus=" + WinStatus + ", ServerTime=" + ServerTime
				+ ", WinRecordId=" + WinRecordId + ", ProductPeriodNo=" + ProductPeriodNo + ", JoinRecords="
				+ JoinRecords + ", PerPrice=" + PerPrice + ", poster_status=" + poster_status + ", Area=" + Area
				+ ", Address=" + Address + ", Phone=" + Phone + ", id=" + id + ", img_url=" + img_url + ", title="
				+ title + ", total_times=" + total_times + ", remain_times=" + remain_times + ", join_times="
				+ join_times + ", winner=" + winner + ", winner_join_times=" + winner_join_times + ", is_win=" + is_win
				+ ", winner_id=" + winner_id + ", goods_id=" + goods_id + "]";
	}
	
}
