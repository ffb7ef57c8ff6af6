/*
 * Home-page draw item with two parallel field sets, one capitalized and one snake_case. Pairs such
 * as Title and title, or OpenTime and open_time, are separate fields, and either one may stay
 * null.
 */
package cn.melvirio.shengshiwang.bean;

public class Home_duo_bean {
public String PerPrice;
public String Title;
public String OpenTime;
public String RemainTimes;
public String ImageUrl;
public String CategoryId;
public String PersonalName;
public String ProductId;
public String PersonalImage;
public String AllJoinNums;
public String PersonalId;
public String AddTime;
public String WinNum;
public String PersonalTimes;
public String PeriodNum;// 期数
public String ServerTime;

/**
 * The lowercase group starts here, and nothing copies values between the two groups.
 */
public String id;
public String img_url;
public String title;
public String total_times;
public String remain_times;
public String price;// 单价
public String per_price;// 每份金额
public String open_time;
public String allJoinTimes;
public String distance;//距离m
}
