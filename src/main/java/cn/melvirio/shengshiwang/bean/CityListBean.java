/*
 * Serializable city-list response: each DataBean holds a hotCity list and a full cityList, both
 * made of City entries.
 */
package cn.melvirio.shengshiwang.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CityListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * code : 0
	 * message :
	 */

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable{
		private static final long serialVersionUID = 1L;
		public List<City> hotCity;
		public List<City> cityList;
	}
	public static class City implements Serializable{
		private static final long serialVersionUID = 1L;
		public int city_id;
		// District entries (CityInfoBean) carry their name as "name".
		@JSONField(alternateNames = "name")
		public String city_name;
		/**
		 * A plain String here, while CityInfoBean.DataBean holds districts as a list.
		 */
		public String districts;
	}
}
