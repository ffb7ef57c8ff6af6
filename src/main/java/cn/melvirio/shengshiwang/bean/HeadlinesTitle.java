/*
 * News category with an id, a name, child keyword entries and three boolean flags.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;
import java.util.List;

public class HeadlinesTitle implements Serializable {

	public int id; // 编号
	public String name;// 资讯分类
	public List<HeadlinesTitle2> children;// 资讯搜索关键字
	public boolean is_check;// 是否需要选中
	public boolean is_need_registe;// 是否需要登陆

	public boolean isSelected;
}
