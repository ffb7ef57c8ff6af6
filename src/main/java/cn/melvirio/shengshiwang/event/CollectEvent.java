/*
 * Carries a collection change: a type code, the new collected flag and the affected data id.
 */
package cn.melvirio.shengshiwang.event;

public class CollectEvent {

	public int type;
	public boolean is_collection;
	public String data_id;

	public CollectEvent(int type, boolean is_collection, String data_id) {
		super();
		this.type = type;
		this.is_collection = is_collection;
		this.data_id = data_id;
	}
}
