package cn.melvirio.shengshiwang.net;

import cn.melvirio.shengshiwang.utils.LogUtil;

/** Same log helper as LogUtil, under the name the older screens import. */
public class Loger extends LogUtil {
}
