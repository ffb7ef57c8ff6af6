/*
 * Holds one shared-order post and extends Bean_Type. All fields are Strings, and most of their
 * names match the keys in the JSON sample below.
 */
package cn.melvirio.shengshiwang.bean;

public class ShareOrderBean extends Bean_Type {
	// {"AddTime":"","Description":"","Id":"7","Images":"/Public/Upload//.","PersonalId":"1","PersonalImage":"/Public/Upload/cache/April12_1.png","PersonalNickName":"","PraiseNum":"0","Title":"测试","WinId":"56","ProductsTitle":"iPhong 6 ","ProductPeriodId":"677","ProductPeriodNum":"23","ProductPeriodWinNum":""}

	public String AddTime;
	public String Description;
	public String Id;
	public String Images;
	public String PersonalId;
	public String PersonalImage;
	public String PersonalNickName;
	public String PraiseNum;
	public String Title;
	public String WinId;
	public String ProductsTitle;
	public String ProductPeriodId;
	/**
	 * ProductPeriodNo has no key in the sample and is kept as a field separate from
	 * ProductPeriodId and ProductPeriodNum.
	 */
	public String ProductPeriodNo;
	public String ProductPeriodNum;
	public String ProductPeriodWinNum;

	/**
	 * Builds a bracketed name=value text from the fields, with unset ones printed as null.
	 */
	@Override
	public String toString() {
		return "ShareOrderBean [AddTime=" + AddTime + ", Description="
				+ Description + ", Id=" + Id + ", Images=" + Images
				+ ", PersonalId=" + PersonalId + ", PersonalImage="
				+ PersonalImage + ", PersonalNickName=" + PersonalNickName
				+ ", PraiseNum=" + PraiseNum + ", Title=" + Title + ", WinId="
				+ WinId + ", ProductsTitle=" + ProductsTitle
				+ ", ProductPeriodId=" + ProductPeriodId
				+ ", ProductPeriodNum=" + ProductPeriodNum
				+ ", ProductPeriodWinNum=" + ProductPeriodWinNum + "]";
	}

}
