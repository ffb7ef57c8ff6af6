/*
 * Response wrapper for the home page, holding a code, a message and a list of data entries. Each
 * entry bundles banners, five ad slots, read-and-share items and a notice. Nested static classes
 * model each part, and every one of them is Serializable.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class MainInfoBean  implements Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * code : 0
	 * message : 返回数据成功
	 * data : [{"bannerList":null,"adR1":null,"adR2":null,"adR3":null,"adR4":null,"adR5":null,"readAndShare":[...],"notice":{...}}]
	 */

	public int code;
	public String message;
	public List<DataBean> data;

	/**
	 * Each element bundles one full set of home sections, and its lists may be null, as the sample
	 * response shows.
	 */
	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

		public List<Banner> bannerList;
		/**
		 * adR1 to adR5 share the AD type, which differs from Banner only by an extra title field.
		 */
		public List<AD> adR1;
		public List<AD> adR2;
		public List<AD> adR3;
		public List<AD> adR4;
		public List<AD> adR5;
		public List<readAndShare> readAndShare;
		public Notic notice;


	}

	public static class AD implements Serializable{

		private static final long serialVersionUID = 1L;

		/**
		 * img_url : 1.png
		 * type : 1
		 * link_url :
		 * data_id : 1
		 */

		public String img_url;
		public int type;
		public String link_url;
		public int data_id;
		public String title;

	}

	public static class Banner implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * img_url : 1.png
		 * type : 1
		 * link_url :
		 * data_id : 1
		 */

		public String img_url;
		public int type;
		public String link_url;
		public int data_id;


	}

	/**
	 * Notice block with an image, text, a redirect URL, an int entry count and a list of merchant
	 * id-name pairs.
	 */
	public static class Notic implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * notice_img_url : 9.2.png
		 * notice_content :
		 * notice_redirect_url :
		 * enter_count : 320
		 * ctList : [{"ct_id":1,"ct_name":""}]
		 */

		public String notice_img_url;
		public String notice_content;
		public String notice_redirect_url;
		/**
		 * enter_count is a plain int, shown as 320 in the sample.
		 */
		public int enter_count;
		public List<CT> ctList;


	}

	public static class CT implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * ct_id : 1
		 * ct_name : 商户名称
		 */

		public int ct_id;
		public String ct_name;
		
		
	}

	public static class readAndShare implements Serializable {

		/**
		 * img_url : 1.png
		 * type : 1
		 * link_url :
		 * data_id : 1
		 */

		public String img_url;
		public int type;
		public String link_url;
		/**
		 * data_id is a String here, while AD and Banner hold it as an int.
		 */
		public String data_id;
		
	}



}
