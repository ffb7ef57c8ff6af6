/*
 * Serializable home banner model with id, redirect type, title, cover and second image, link, data
 * id, sort, title flag and group.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

/**
 * 首页banner数据模型
 */
public class FirstImageData2 implements Serializable {
	/**
	 * id : 1 newindex_adv_redirect : 1 data_id : 33 sort :
	 * 2 is_show_title :
	 */
	public int id;
	public int newindex_adv_redirect;
	public String title;
	public String cover_image;
	public String link_url;
	public int data_id;
	public int sort;
	public String image_src2;
	public boolean is_show_title ;
	public int newindex_adv_group;

	/**
	 * Declaring the five-argument constructor removes Java's default constructor, so this one
	 * keeps the class creatable by reflective deserializers.
	 */
	public FirstImageData2() {
	}
	/**
	 * Sets only the five values that FirstImageData.getFirstImageData2 passes in; id, cover_image,
	 * sort, image_src2 and newindex_adv_group keep their defaults.
	 */
	public FirstImageData2(int newindex_adv_redirect, String title, String link_url, int data_id, boolean is_show_title) {
		super();
		this.newindex_adv_redirect = newindex_adv_redirect;
		this.title = title;
		this.link_url = link_url;
		this.data_id = data_id;
		this.is_show_title = is_show_title;
	}


}
