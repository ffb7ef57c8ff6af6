/*
 * Event object carrying only an integer type code.
 */
package cn.melvirio.shengshiwang.event;

public class CityEvent {

	public int type;

	public CityEvent(int type) {
		super();
		this.type = type;
	}
}
