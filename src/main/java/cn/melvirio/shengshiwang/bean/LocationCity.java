/*
 * City lookup result made of a state string and a list of cities. Each city has a name, longitude
 * and latitude strings, pinyin, a hot flag, a sort id and a parent id.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class LocationCity implements Serializable {


	public List<DataBean> result;
	public String state;


	public static class DataBean implements Serializable {


		public String t_CityName;
		public String lng;
		public String lat;
		public String Id;
		public String class_list;
		public String class_layer;
		public String pinyin;
		public String pinyin_first;
		public String is_hot;
		public String sort_id;
		public String parent_id;
	}

}
