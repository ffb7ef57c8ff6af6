/*
 * Small id-and-name pair used as a category's child entry, with an empty constructor and a
 * two-field constructor.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class HeadlinesTitle2 implements Serializable {

	// id 编号
	// name 所属类别名称 子栏目时才显示

	public int id;
	public String name;

	public HeadlinesTitle2() {
	}

	public HeadlinesTitle2(int id, String name) {
		this.id = id;
		this.name = name;
	}

}
