/*
 * Carries a follow change: a type code, the new follow flag and the target user id.
 */
package cn.melvirio.shengshiwang.event;

public class FollowEvent {

	public int type;
	public boolean is_follow;
	public String to_user_id;

	public FollowEvent(int type, boolean is_follow, String to_user_id) {
		super();
		this.type = type;
		this.is_follow = is_follow;
		this.to_user_id = to_user_id;
	}
}
