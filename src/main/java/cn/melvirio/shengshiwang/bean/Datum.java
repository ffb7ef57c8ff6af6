/*
 * Plain category node with string fields and a childrenList of ChildrenList entries.
 */
package cn.melvirio.shengshiwang.bean;

import java.util.List;

public class Datum {
	public String id;//": "1",
	public String name;//": "",
	public String img_url;//": "58edbbdfee864.png",
	public String sort;//": "5",
	public List<ChildrenList> childrenList;// ": [

}
