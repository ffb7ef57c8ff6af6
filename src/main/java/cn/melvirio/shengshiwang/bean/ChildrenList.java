/*
 * Plain category node with string id, name, sort and image, and an untyped nested childrenList.
 */
package cn.melvirio.shengshiwang.bean;

import java.util.List;

public class ChildrenList {
	public String id;//": 1,
	public String name;//": "家具",
	public List<Object> childrenList;//": [],
	public String sort;//": 0,
	public String img_url;
}
