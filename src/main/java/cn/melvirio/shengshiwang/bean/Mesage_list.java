/*
 * Plain holder for one message-list entry. Every field is a String, even where the sample values
 * beside them are numbers, so callers parse them before using them as numbers.
 */
package cn.melvirio.shengshiwang.bean;

public class Mesage_list {
	public String Row;// 1,
	public String MsgType;// 1,
	public String Title;// "汇通订单",
	public String MsgImage;// "/Public/Upload“,
	public String ConInfo;// "",
	public String AddTime;// "2015-08-18 10:20:29",
	public String Id;// 5,
	public String PersonalId;// 1,
	public String MsgId;// 5,
	public String IsRead;// 0,
	public String ReadTime;// ""
	/**
	 * Concatenates all eleven fields by name in declaration order; unset fields print as "null".
	 */
	@Override
	public String toString() {
		return "Mesage_list [Row=" + Row + ", MsgType=" + MsgType + ", Title="
				+ Title + ", MsgImage=" + MsgImage + ", ConInfo=" + ConInfo
				+ ", AddTime=" + AddTime + ", Id=" + Id + ", PersonalId="
				+ PersonalId + ", MsgId=" + MsgId + ", IsRead=" + IsRead
				+ ", ReadTime=" + ReadTime + "]";
	}
}
