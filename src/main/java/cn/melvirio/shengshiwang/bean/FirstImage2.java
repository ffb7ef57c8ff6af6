/*
 * Serializable home-page bundle of FirstImageData2 lists, one per section, such as headlines,
 * video, VR, shops and local services.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class FirstImage2 implements Serializable {
	public List<FirstImageData2> topNewslist;// 头条
	public List<FirstImageData2> videolist;// 视频
	public List<FirstImageData2> vrlist;// 三点VR
	public List<FirstImageData2> shoplist;// 店铺
	public List<FirstImageData2> shengbei;// 声贝消费
	public List<FirstImageData2> shengqian;// 声钱广告
	public List<FirstImageData2> sqqlist;// 声企圈
	public List<FirstImageData2> bendifuwu;// 本地服务
}
