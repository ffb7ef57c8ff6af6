/*
 * Declares an empty subclass of JPush's JCommonService that adds no behaviour.
 */
package cn.melvirio.shengshiwang.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
