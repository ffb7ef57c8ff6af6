/*
 * Carries an integer type code and a search keyword string.
 */
package cn.melvirio.shengshiwang.event;

public class SearchVideoEvent {

	public int type;
	public String keyword;

	public SearchVideoEvent(int type, String keyword) {
		super();
		this.type = type;
		this.keyword = keyword;
	}
}
