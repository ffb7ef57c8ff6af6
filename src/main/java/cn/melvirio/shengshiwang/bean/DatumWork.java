/*
 * Plain record for a job or post. Every value field is a String, alongside a nested imgList and a
 * select flag.
 */
package cn.melvirio.shengshiwang.bean;

import java.util.List;

public class DatumWork {
	public String id;//": "1",
	public String group_id;//": "1",
	public String user_id;//": "59",
	public String ct_id;//": "3",
	public String ar_id;//": "39",
	public String type;//": "1",
	public String contents;//": "我是招聘者老铁",
	public String add_time;//": "2017-04-24",
	public String nick_name;
	public String avatar;
	public String category_name;//": "普工招聘",
	public String job_type;//": "IT人才",
	public String job_name;
	public String name;//": "Java研发经理",
	public String salary;//": "5000-8000",
	public String nums;//": "2",
	public String sex;//": "1",
	public String re_id;//": "1",
	public String is_hot;//": "0",
	public String is_honest;//": "1",
	public List<img> imgList;
	/**
	 * Not in the sample keys, so it stays false unless set in code.
	 */
	public boolean select;
	/**
	 * img is a non-static inner class, so creating one requires an enclosing DatumWork instance.
	 */
	public class img{
		public String thumb_url;
		public String img_url;
		public String id;//": "1"
	}
}
