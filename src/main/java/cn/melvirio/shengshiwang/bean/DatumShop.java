/*
 * Serializable shop summary with every field held as a String, including ct_id, the auth flags,
 * status and bail.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class DatumShop  implements Serializable {
	public String ct_id;//": "3",
	public String business_oauth;//": "1",
	public String single_oauth;//": "1",
	public String logo;
	public String name;
	public String status;//": "1",
	public String add_time;//": "2017-04-15",
	public String address;
	public String bail;//": "1",
	public String banner;
}
