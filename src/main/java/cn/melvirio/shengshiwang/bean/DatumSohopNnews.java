/*
 * Serializable shop info: logo, banner, video, link, preferential and infor strings, plus an
 * imgList of ImgList entries.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class DatumSohopNnews  implements Serializable{
	public String ct_id;//": "3",
	public String logo;
	public String banner;
	public String video_img;//": "",
	public String link_url;
	public String vedio_url;
	public String preferential;//": "哈哈哈哈哈哈",
	public String infor;//": "tset",
	public List<ImgList> imgList;
}
