/*
 * Plain text/value pair with a selection flag; toString prints all three fields.
 */
package cn.melvirio.shengshiwang.bean;

public class Feileibean {
	public String text;
	public String value;

	public boolean isselect;

	@Override
	public String toString() {
		return "Feileibean [isselect=" + isselect + ", text=" + text
				+ ", value=" + value + "]";
	}

}
