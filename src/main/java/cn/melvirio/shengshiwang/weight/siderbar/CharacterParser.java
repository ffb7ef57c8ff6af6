/*
 * Maps text to initials one character at a time: ASCII passes through, and any other character is
 * encoded as GB2312 and, if that gives two bytes, looked up in a table of code ranges, one range
 * per initial.
 */
package cn.melvirio.shengshiwang.weight.siderbar;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母：getSelling 把每个一级汉字换成其拼音的大写首字母（按 GB2312 编码区间），其余字符原样保留。
 * 例如 "北京" 得到 "BJ"。
 */
public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();

	/** GB2312 codes where each initial's characters start; the last entry ends the level-1 block. */
	private static final int[] STARTS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	private static final char[] INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String getSelling(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			sb.append(initial(text.charAt(i)));
		}
		return sb.toString();
	}

	private char initial(char c) {
		if (c < 0x80) {
			return c;
		}
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return c;
		}
		if (bytes.length != 2) {
			return c;
		}
		// The masks stop Java's signed bytes from sign-extending; bytes 0xB0 and 0xA1 give code
		// 0xB0A1, which lies in [STARTS[0], STARTS[1]) and maps to INITIALS[0].
		int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
		// STARTS has one more entry than INITIALS, so STARTS[i + 1] stays in bounds; codes outside
		// every range fall through and come back unchanged.
		for (int i = 0; i < INITIALS.length; i++) {
			if (code >= STARTS[i] && code < STARTS[i + 1]) {
				return INITIALS[i];
			}
		}
		return c;
	}
}
