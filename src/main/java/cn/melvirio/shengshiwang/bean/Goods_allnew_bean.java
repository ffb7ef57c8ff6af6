/*
 * Serializable goods or draw record with shop, price, stock, images, join status and winner data.
 * Its one method turns the raw metre distance string into display text.
 */
package cn.melvirio.shengshiwang.bean;

import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Goods_allnew_bean implements Serializable {

	public String id;
	public String ct_name;// 商户名称
	public int ct_id;// 商户编号
	public String address;// 店铺地址
	public String avg_star;
	public String detail;// 商品详情
	public List<ImgList> imgList;
	public String latitude;
	public String longitude;
	public String price;// 单价
	public String stock;// 库存

	public String status;//状态
	public String group_id;
	public String join;
	
	public String distance;//距离m
	public String open_time;//开奖时间
	public String arrival_time;//到账时间

	//参加状态 0：无 1：提交了抓取码 2：未中奖 3：中奖 4：已领取
	public String is_join;
	public win win;

	public String per_price;// 每份金额
	public String remain_times;// 剩余可抓次数
	public String title;
	public String total_times;// 最大可抓次数
	public String win_nums;
	
	/**
	 * An empty or null distance gives 0m. Above 1000 the value is divided by 1000 and formatted by
	 * MyUtils.get2Point with a km suffix; otherwise the raw string gets m, so 850 shows as 850m.
	 */
	public String getDistance(){
		if(TextUtils.isEmpty(distance)){
			return "0m";		
		}else{
			// Nothing here catches the exception, so a non-numeric distance throws
			// NumberFormatException to the caller.
			double num = Double.parseDouble(distance);
			if (num > 1000) {
				return MyUtils.get2Point(num/1000)+"km";
			} else {
				return distance+"m";
			}
		}
	}
	
}
