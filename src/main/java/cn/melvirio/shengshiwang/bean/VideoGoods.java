/*
 * Serializable reply holder that pairs a status code and message with a list of goods entries.
 * Each entry carries a cover image, id, price, title and a selection flag.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class VideoGoods implements Serializable{

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable{

		private static final long serialVersionUID = 1L;

		public String cover_image;
		public String id;
		public double price;
		public String title;
		/**
		 * A plain public field with no logic attached, so any caller may set or clear it.
		 */
		public boolean isSelected;
	}
}
