/*
 * Groups home ad items into three lists named shengbei, shengqian and bendifuwu.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class MainIndexAdr implements Serializable {
	
	public List<MainIndexAdrList> shengbei;
	public List<MainIndexAdrList> shengqian;
	public List<MainIndexAdrList> bendifuwu;

}
