package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Wrapper holding code, message and a list of entries.
 */
public class NeedAndSupListBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public int code;
	public String message;

	public List<DataBean> data;

	public static class DataBean implements Serializable {
		private static final long serialVersionUID = 1L;

		public int user_id;//用户ID
		public int ar_id;//所属区域
		public String ct_category_name;//投放单位分类信息
		public int ct_id;//投放单位ID
		public int type;//0:需求1:供应
		public String contents;//需求内容
		public String add_time;//需求发布时间
		public String name;//发布人
		public String category_name;//所属单位分类
		public String avatar;//头像
		public int isgood;//是否服务
		public int isbad;//是否差评
		public int goodcount;//好评数
		public int badcount;//差评数
		public int ishot;//是否优质
		/**
		 * distance is text while the coordinates are doubles.
		 */
		public String distance;//距离
		public int single_oauth;//是否单向认证
		public int business_oauth;//是否商家认证
		public int integrity;//是否诚信商家
		public double latitude;//纬度
		public double longtude;//经度

		/**
		 * Java-serializing a DataBean also serializes these elements, so their type must implement
		 * Serializable.
		 */
		public List<CircleInLifeCircleBean.Img> imgList;

		public int evaluate_count;//用户的总评价数

	}

}
