/*
 * Holds one order's detail record and extends Bean_Type. Every field is a String, matching the
 * quoted values in the sample above, so ids and flags such as IsShared must be parsed before
 * numeric use. WinStatus has no key in that sample.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

/**
 * "PersonalId": "1",
 * "PersonalName": "",
 * "PersonalImage": "",
 * "ProductPeriodId": "678",
 * "AddTime": "2015-08-20 15:13:47",
 * "Name": "",
 * "Phone": "",
 * "Area": "",
 * "Address": "",
 * "Postcode": "",
 * "ExpressCompany": "",
 * "ExpressCode": "",
 * "Id": "1962",
 * "IsShared": "0"
 */
public class OrderDetailBean extends Bean_Type implements Serializable {
	private static final long serialVersionUID = 1L;

	public String PersonalId;// 1,
	public String PersonalName;// ""
	public String PersonalImage;// ""
	public String ProductPeriodId;// 678,
	public String AddTime;// "2015-08-20 15:13:47",
	public String Name;
	public String Phone;
	public String Area;
	public String Address;
	public String Postcode;
	public String ExpressCompany;// "",
	public String ExpressCode;// "",
	public String Id;// 1962
	public String IsShared;// 0
	public String WinStatus;// 0
}
