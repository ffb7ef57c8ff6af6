/*
 * Plain goods record with an id, image URL, titles and ct_id, and no behaviour.
 */
package cn.melvirio.shengshiwang.bean;

public class GoodsBean {

	public int id;
	public String img_url;
	public String title;
	public String subtitle;
	public String ct_id;
}
