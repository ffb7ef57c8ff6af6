/*
 * Serializable banner record with images, redirect type, group, sort and a title flag.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class FirstImageData implements Serializable {
	public String id;
	public int ct_id;
	public int data_id ;
	public String data_url ;
	public String original_image ;//高清图
	public String thumb_image ;//缩略图
	public String background_color;//刷新图
	public String cover_image ;//封面图
	public int banner_group ;
	public int banner_redirect_type  ;////广告跳转tyeoe 1跳转商圈 2跳转广告 3跳转九宫格
	public int sort ;
	public boolean is_show_title;
	/**
	 * Copies the redirect type, data_url (as link_url), data_id and is_show_title into a new
	 * FirstImageData2 with an empty title. Images, id and sort are not carried over.
	 */
	public FirstImageData2 getFirstImageData2() {
		return new FirstImageData2(banner_redirect_type, "", data_url, data_id,
				is_show_title);
	}
}
