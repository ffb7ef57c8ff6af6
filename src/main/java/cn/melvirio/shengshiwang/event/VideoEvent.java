/*
 * Carries an integer type code and a string id.
 */
package cn.melvirio.shengshiwang.event;

public class VideoEvent {

	public int type;
	public String id;

	public VideoEvent(int type, String id) {
		super();
		this.type = type;
		this.id = id;
	}
}
