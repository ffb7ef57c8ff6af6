/*
 * Carries two integer codes and a list of HeadlinesTitle. The constructor stores the given list
 * reference itself rather than a copy.
 */
package cn.melvirio.shengshiwang.event;

import cn.melvirio.shengshiwang.bean.HeadlinesTitle;

import java.util.ArrayList;

public class VideoCategoryEvent {

	public int t;
	public int type;
	public ArrayList<HeadlinesTitle> list;

	public VideoCategoryEvent(int t, int type, ArrayList<HeadlinesTitle> list) {
		super();
		this.t = t;
		this.type = type;
		this.list = list;
	}
}
