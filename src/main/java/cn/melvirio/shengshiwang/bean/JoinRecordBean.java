/*
 * Participation record for a draw period that extends Bean_Type. It carries join counts, period
 * and product ids, win status, shipping address and phone, and a nested Winner object.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class JoinRecordBean extends Bean_Type implements Serializable {

	private static final long serialVersionUID = 1L;


	public String AddTime;
	public String Address;
	public String AllJoinTimes;
	public String Area;
	public String Id;
	public String ImageUrl;
	public String JoinNums;
	public String JoinPersonalId;
	public String JoinRecords;
	public String JoinTimes;
	public String OpenTime;
	public String PerPrice;
	public String PeriodNum;
	public String PersonalName;
	public String PersonalTimes;
	public String Phone;
	public String ProductId;
	public String ProductPeriodId;
	public String ProductPeriodNo;
	public String RemainTimes;
	public String ServerTime;

	public String Title;

	public String WinNum;
	public String WinPersonalId;
	public String WinRecordId;
	public String WinStatus;
	public String poster_status;
	public String img_url;
	/**
	 * join_nums and join_times sit beside JoinNums and JoinTimes as separate fields, and nothing
	 * keeps the two pairs in step.
	 */
	public String join_nums;
	public String join_times;
	public String title;

	public Winner winner;

}
