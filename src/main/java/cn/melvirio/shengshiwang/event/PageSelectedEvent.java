/*
 * Carries an integer type code and a selected page position.
 */
package cn.melvirio.shengshiwang.event;

public class PageSelectedEvent {

	public int type;
	public int position;

	public PageSelectedEvent(int type, int position) {
		super();
		this.type = type;
		this.position = position;
	}

}
