package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class HeadlinesAds implements Serializable {

	// "id": 编号,
	// "image_path": 图片，
	// "gif_path": 动态图,
	// "link_url": 链接地址,
	// "title": 标题,
	// "advertisement_group": 所属分组 int 否 1.环呗 2.环生活
	// "add_time": 添加时间 date

	public int id;
	public String image_path;
	public String gif_path;
	public String link_url;
	public String title;
	/**
	 * Per the notes above, 1 or 2; an unset int stays 0, which matches neither.
	 */
	public int advertisement_group;
	public String add_time;

}
