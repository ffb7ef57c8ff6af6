package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class PeiSongYuanBean extends Bean_Type implements Serializable {
	private static final long serialVersionUID = 1L;
//                "AddTime": "",
//                "AllJoinTimes": "0",
//                "Id": "677",
//                "ImageUrl": "/Public/Upload/cache/April12_1.png",
//                "JoinNums": "0",
//                "JoinPersonalId": "",
//                "JoinRecords": "",
//                "JoinTimes": "0",
//                "OpenTime": "",
//                "PerPrice": "1",
//                "PeriodNum": "678",
//                "PersonalName": "",
//                "PersonalTimes": "0",
//                "ProductId": "22",
//                "ProductPeriodId": "678",
//                "ProductPeriodNo": "678",
//                "RemainTimes": "0",
//                "ServerTime": "2015-08-04 00:01:54",
//                "Title": "admin",
//                "WinNum": "0",
//                "WinPersonalId": "",
//                "WinRecordId": "",
//                "WinStatus": "0"

    public String WinStatus;//获奖状态：0:正常、1:已获奖未配送，2:查看了获奖详情，3:已领奖
    /**
     * In the sample Id is 677 and ProductPeriodId is 678, so despite the matching comments the two
     * are not interchangeable.
     */
    public String Id;//期数id
    public String ProductPeriodId;//期数id
    public String ImageUrl;//图片地址
    public String Title;//商品标题
    public String JoinTimes;// 该人参与次数
    public String WinPersonalId;//获奖用户
    public String JoinPersonalId;//参与用户
    public String PersonalName;//参与用户
    public String WinNum;//中奖码(血玉螭虎吊坠)
    public String AllJoinTimes;//参与人数(232)
    public String PersonalTimes;//该人参与次数(确定减)
    /**
     * The counts and the price are Strings; parse RemainTimes, JoinTimes and PerPrice before any
     * arithmetic.
     */
    public String RemainTimes;//可参与次数(int)
    public String ProductPeriodNo;//期数(3)
    public String WinRecordId;//期数ID(其实还是期数ID3)
    public String PeriodNum;//期数(不可参与状态 23)
    public String PerPrice;//人次购买

    public String ProductId;//商品id
    public String AddTime;//下架时间、获奖时间
    public String OpenTime;//开奖时间(无)

    public String ServerTime;//序列(无)
    public String JoinRecords;//-期数(不可购买状态属性即:期数(不可参与状态 23))
    public String JoinNums;//	总购买次数
}
