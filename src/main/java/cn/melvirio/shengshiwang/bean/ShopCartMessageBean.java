/*
 * One cart line, extending Bean_Type. Every field is a String except PerPrice, which is a double,
 * so price math works directly while counts such as JoinTimes and RemainTimes need parsing.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class ShopCartMessageBean extends Bean_Type implements Serializable {
	private static final long serialVersionUID = 1L;

	public String PersonalId;// 78,
	public String id;// 192,
	public String ProductPeriodId;// 193,
	public String ProductId;// 21,
	public String PeriodNum;// 3,
	public String JoinTimes;// 3,
	public String PersonalTimes;// 1,
	public String RemainTimes;// 2,
	public String AddTime;// "2015-05-05 15:20:27",
	public String ProductTitle;// "泰坦体400，强者之力",
	public String ProductImage;// "/Public/Upload//20150504/554823d7d858d.png",
	public double PerPrice;// 1,
	
}
