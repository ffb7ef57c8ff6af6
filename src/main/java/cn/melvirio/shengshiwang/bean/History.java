/*
 * Saved location entry with an address, a district and a city string.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class History implements Serializable {
	public String address;//地址
	public String area;//区
	public String city;
}
