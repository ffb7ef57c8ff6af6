/*
 * Sorts entries by letter, putting "@" first, "#" last and other letters in String order.
 */
package cn.melvirio.shengshiwang.weight.siderbar;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Sort> {
	@Override
	public int compare(Sort o1, Sort o2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if (o1.letter.equals(o2.letter)) {
			return 0;
		}
		// "@" versus "#" returns -1 here before the "#" check runs.
		if (o1.letter.equals("@") || o2.letter.equals("#")) {
			return -1;
		} else if (o1.letter.equals("#") || o2.letter.equals("@")) {
			return 1;
		} else {
			return o1.letter.compareTo(o2.letter);
		}
	}
}
