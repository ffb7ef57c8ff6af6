/*
 * Home ad item with title, link, cover, group, sort and redirect fields.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class MainIndexAdrList implements Serializable {

	public String id;
	public String title;
	public String link_url;
	public String cover_image;
	public int newindex_adv_redirect;// 重定向判断
	public int data_id;// 重定向ID
	public int newindex_adv_group;
	public int sort;
	public boolean is_show_title;//是否显示标题

	/**
	 * Packs the redirect type, title, link, data id and title flag into a new FirstImageData2 on
	 * each call.
	 */
	public FirstImageData2 getFirstImageData2() {
		return new FirstImageData2(newindex_adv_redirect, title, link_url, data_id, is_show_title);
	}

}
