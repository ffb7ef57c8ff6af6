package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

/** A bean with a type and a checked mark (used by lists that select items). */
public class Bean_Type implements Serializable {
	public int type;
	public boolean checked;

	public boolean isChecked() {
		return checked;
	}
}
