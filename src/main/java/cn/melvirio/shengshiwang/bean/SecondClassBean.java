/*
 * Response wrapper of code, message and a list of categories, each with an id, a name, an image
 * address and the number of items it holds.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class SecondClassBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public int id;
		public String name;//分类名称
		public String img_url;//图片地址

		public int count;//分类下的数量

	}

}
