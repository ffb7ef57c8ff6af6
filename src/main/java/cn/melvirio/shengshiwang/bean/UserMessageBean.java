/*
 * Holds a user's profile record; every field is a String except the int IsLock.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

/**
 * 个人信息
 */
public class UserMessageBean implements Serializable {
	public String Id;// 2,
	public String Name;
	public String Sex;// "0",
	public String Image;
	public String NickName;
	public String Phone;
	public String Password;
	public int IsLock;// 0,
	public String CreateDate;// "2015-02-17 09:25:18",
	public String EquipmentID;// ""

	/**
	 * Prints all ten fields by name in declaration order, Password included.
	 */
	@Override
	public String toString() {
		return "UserMessageBean [Id=" + Id + ", Name=" + Name + ", Sex=" + Sex
				+ ", Image=" + Image + ", NickName=" + NickName + ", Phone="
				+ Phone + ", Password=" + Password + ", IsLock=" + IsLock
				+ ", CreateDate=" + CreateDate + ", EquipmentID="
				+ EquipmentID + "]";
	}

}
