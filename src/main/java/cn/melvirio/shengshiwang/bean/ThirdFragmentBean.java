package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class ThirdFragmentBean implements Serializable {

    public int Id;
    public int ProductId;//商品id
    public long RemainTimes;//剩余人次
    public String ImageUrl;//图片
    public String PeriodNum;//商品期数
    public String WinNum;//商品得奖号码
    public String AllJoinTimes;
    public String PersonalName;//得奖者用户名
    public String ServerTime;
    public String PersonalTimes;//得奖者参与次数
    public String Title;//商品标题
    public String PersonalImage;//得奖者头像
    public String AddTime;//获奖时间
    public String OpenTime;//已揭晓时间
    public String PersonalId;//得奖者id
    public String CategoryId;//类型
    public String AllJoinNums;
    /**
     * Differs from AllJoinTimes only by case; the two are separate fields.
     */
    public String allJoinTimes;//前台跳转商品详情需传个总数

    /**
     * The codes listed below skip 3 and 4.
     */
    public String WinState;// 获奖状态：
    /**
     * 0：未开奖，
     * 1：已开奖，
     * 2：待领取
     * 5：待发货
     * 6：待收货
     * 7：已完成
     */
}
