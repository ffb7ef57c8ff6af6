/*
 * Shows one message in full. It reads msg_id from the starting intent, requests that message, and
 * fills the title, time and HTML body from the first element of the response's data array. Without
 * a connection no request is made and HaveNet.setNetworkMethod is called instead.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ME1 extends BaseActivity {

	String msg_id;
	TextView tv_come;
	TextView tv_title;
	WebView wb;
	/**
	 * This style rule is prepended to the HTML so images shrink to the WebView width while keeping
	 * their aspect ratio.
	 */
	public static String add = "<style> img { max-width:100% ; height:auto;}  </style>";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_allnews);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "消息详情", null, false, null);
		tv_come = (TextView) findViewById(R.id.tv_come);
		tv_title = (TextView) findViewById(R.id.tv_title);
		wb = (WebView) findViewById(R.id.wb);
	}

	@Override
	public void initData() {
		msg_id = getIntent().getStringExtra("msg_id");
		getinfo();

	}

	private void setdata(JSONObject json) throws JSONException {
		tv_title.setText(json.getJSONArray("data").getJSONObject(0).getString("title"));
		tv_come.setText(json.getJSONArray("data").getJSONObject(0).getString("add_time"));

		// The body is loaded only when the first entry's title is non-empty.
		if (!TextUtils.isEmpty(json.getJSONArray("data").getJSONObject(0).getString("title"))) {
			// ROOT_URL serves as the base, so relative image and link paths in the content resolve
			// against the server.
			wb.loadDataWithBaseURL(NetConstant.ROOT_URL, add + json.getJSONArray("data").getJSONObject(0).getString("contents"), "text/html", "utf-8", null);

		}
	}

	private void getinfo() {
		if (HaveNet.isConn(mActivity)) {
			ShowDialog("");
			String url = NetConstant.GetMessageInfo;
			// Here the base parameter map is built from msg_id, and msg_id is also sent as its own
			// parameter.
			Map<String, String> map = NetConstant.getmap(msg_id);
			map.put("msg_id", msg_id);
			MyHttpUtils.request(url, map, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						dismissDialog();
						System.out.println("response----" + response);
						JSONObject object = new JSONObject(response);
						// The code is compared as text, which matches both "200" and a numeric
						// 200, because getString converts numbers to strings.
						if (object.getString("code").equals("200")) {
							setdata(object);
						}
					} catch (JSONException e) {
						dismissDialog();
						e.printStackTrace();
						MyUtils.showToast(mActivity, "数据加载失败，请稍后重试。");
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {
					dismissDialog();
					MyUtils.showToast(mActivity, "联网失败，请检查网络。");
				}
			});
		} else {
			HaveNet.setNetworkMethod(mActivity);
		}
	}
}
