/*
 * Home-page grab item with cover, title, link and prices. It can turn its redirect fields into a
 * FirstImageData2 object.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

/**
 * 首页生抢列表
 */
public class GrabGoodsList implements Serializable {

	public String id;
	public String cover_image;
	public String title;
	public String link_url;
	public String add_time;
	public double price;
	public double original_price;
	public boolean is_show_title;
	public boolean is_sale;

	public int newindex_adv_redirect;
	public int data_id;

	public GrabGoodsList() {
	}

	/**
	 * price, original_price, add_time, is_show_title and is_sale keep their defaults of 0, false
	 * or null.
	 */
	public GrabGoodsList(String id, String cover_image, String title, String link_url, int newindex_adv_redirect,
			int data_id) {
		this.id = id;
		this.cover_image = cover_image;
		this.title = title;
		this.link_url = link_url;
		this.newindex_adv_redirect = newindex_adv_redirect;
		this.data_id = data_id;
	}

	/**
	 * Builds a new object on each call from the redirect type, title, link, data id and title
	 * flag.
	 */
	public FirstImageData2 getFirstImageData2() {
		return new FirstImageData2(newindex_adv_redirect, title, link_url, data_id,is_show_title);
	}

}
