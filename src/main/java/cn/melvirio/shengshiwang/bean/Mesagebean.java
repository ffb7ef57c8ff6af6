/*
 * Pairs a message type with its count, both kept as Strings; toString prints the count first.
 */
package cn.melvirio.shengshiwang.bean;

// 个人消息 公告列表 条数
public class Mesagebean {
	public String MsgType;// 1,
	public String MsgCount;// 0

	@Override
	public String toString() {
		return "Mesagebean [MsgCount=" + MsgCount + ", MsgType=" + MsgType
				+ "]";
	}

}
