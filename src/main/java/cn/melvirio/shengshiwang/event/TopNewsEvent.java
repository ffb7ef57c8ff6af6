/*
 * Carries a type code, plus an optional id and like state. The shorter constructors leave id null,
 * is_like false and like_count 0, so receivers must check which fields were filled.
 */
package cn.melvirio.shengshiwang.event;

public class TopNewsEvent {

	public int type;
	public String id;
	public boolean is_like;
	public int like_count;

	public TopNewsEvent(int type) {
		super();
		this.type = type;
	}

	public TopNewsEvent(int type, String id) {
		super();
		this.type = type;
		this.id = id;
	}

	public TopNewsEvent(int type, String id, boolean is_like, int like_count) {
		super();
		this.type = type;
		this.id = id;
		this.is_like = is_like;
		this.like_count = like_count;
	}
}
