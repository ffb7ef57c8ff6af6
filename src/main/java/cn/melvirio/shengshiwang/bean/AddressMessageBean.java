/*
 * Serializable address entry that extends Bean_Type, with name, phone, address, area, post code,
 * default flag and PersonalID, all held as strings.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class AddressMessageBean extends Bean_Type  implements Serializable {
	public String id;
	public String Name;
	public String Phone;
	public String Address;
	public String Area;
	public String PostCode;
	public String is_default;
	public String PersonalID;
}
