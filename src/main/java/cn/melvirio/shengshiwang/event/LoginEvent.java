/*
 * Event object carrying only an integer type code.
 */
package cn.melvirio.shengshiwang.event;

public class LoginEvent {

	public int type;

	public LoginEvent(int type) {
		super();
		this.type = type;
	}
}
