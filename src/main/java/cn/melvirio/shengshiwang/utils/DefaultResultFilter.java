package cn.melvirio.shengshiwang.utils;

import an.melvirio.appoaframework.net.ResultFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The usual filter: logs the answer under the tag and hands on the "data" array text when
 * "code" is 200. Any other code (e.g. "no" for an empty list) gives null, so the listener's
 * onFilterError gets the raw text.
 */
public class DefaultResultFilter implements ResultFilter {
	private String tag;

	public DefaultResultFilter() {
		this("DefaultResultFilter");
	}

	public DefaultResultFilter(String tag) {
		this.tag = tag;
	}

	@Override
	public String handle(String result) {
		LogUtil.d(tag, result);
		JSONObject object = JSON.parseObject(result);
		if (object != null && "200".equals(object.getString("code"))) {
			return object.getJSONArray("data").toJSONString();
		}
		return null;
	}
}
