/*
 * Shows one of three HTML pages fetched from the server in a WebView, chosen by the intent's
 * "type" extra (0, 1 or 2). initViews reads that type and sets the matching title, and initData
 * uses the same type to pick the endpoint. initData then posts the user id and, on code "200",
 * loads the returned HTML with the image-sizing style in front. For type 2 the data array holds
 * HTML strings directly, while the other types hold objects whose "contents" field is the HTML.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.webkit.WebView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends BaseActivity {
	String url;
	WebView wbView;
	int type;
	/**
	 * Prepended to every loaded page so images shrink to the WebView width and keep their aspect
	 * ratio.
	 */
	public static String add = "<style> img { max-width:100% ; height:auto;}  </style>";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_oboutus);
	}

	@Override
	public void initViews() {
		// Defaults to 0 when the extra is absent; a value outside 0 to 2 matches no case and sets
		// no title.
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 0:
			AtyUtils.initTitleBar(mActivity, true, "关于我们", "确定", false, null);

			break;
		case 1:
			AtyUtils.initTitleBar(mActivity, true, "用户协议", "确定", false, null);
			break;
		case 2:
			AtyUtils.initTitleBar(mActivity, true, "隐私政策", "确定", false, null);
			break;

		}
		wbView = (WebView) findViewById(R.id.wb);
	}

	@Override
	public void initData() {
		if (HaveNet.isConn(mActivity)) {
			// The dialog is dismissed on each outcome: success, unparsable JSON and network error.
			ShowDialog("");
			switch (type) {
			case 0:
				url = NetConstant.GetAboutUs;
				break;
			case 1:
				url = NetConstant.GetUserProtocol;
				break;
			case 2:
				url = NetConstant.App_GetYinSiZhengCe;
				break;
			}

			Map<String, String> map = NetConstant.getmap(MyApplication.mID);
			map.put("user_id", MyApplication.mID);
			MyHttpUtils.request(url, map,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							try {
								dismissDialog();
								System.out.println("response----" + response);
								JSONObject jo = new JSONObject(response);
								// Any other code leaves the WebView blank and shows no message.
								if (jo.getString("code").equals("200")) {
									if (type == 2) {
										// ROOT_URL as base lets relative image and link paths in
										// the HTML resolve against the server root.
										wbView.loadDataWithBaseURL(
												NetConstant.ROOT_URL,
												add
														+ jo.getJSONArray(
																"data")
																.getString(0),
												"text/html", "utf-8", null);

									} else {
										wbView.loadDataWithBaseURL(
												NetConstant.ROOT_URL,
												add
														+ jo.getJSONArray(
																"data")
																.getJSONObject(
																		0)
																.getString(
																		"contents"),
												"text/html", "utf-8", null);
									}
								}
							} catch (JSONException e) {
								dismissDialog();
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							MyUtils.showToast(mActivity, "联网失败，请检查网络。");
						}
					});

		} else {
			// Without a connection no request is made.
			HaveNet.setNetworkMethod(mActivity);
		}

	}

}
