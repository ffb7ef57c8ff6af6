/*
 * Fetches the rules page from the server and shows it in a WebView. When a connection is
 * available, initData posts the user's id to the rules endpoint, and the response handler loads
 * the first entry's "contents" HTML with an image-scaling style in front. With no connection,
 * HaveNet.setNetworkMethod is called instead.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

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

public class Guize extends BaseActivity{
	/** 内容 */
	WebView wbView;
	int type;
	String url;
	public static String add="<style> img { max-width:100% ; height:auto;}  </style>";
	@Override
	public void onCreateThisActivity() {
		this.setContentView(R.layout.layout_oboutus2);
	}

	@Override
	public void initViews() {
		// initData replaces this value before it makes its request, so the request uses
		// GetUserdbgz.
		url=NetConstant.GetAboutUs;
		AtyUtils.initTitleBar(mActivity, true, "夺宝规则", "确定", false, null);
		wbView = (WebView) findViewById(R.id.wb);
	}
	@Override
	public void initData() {
		if (HaveNet.isConn(mActivity)) {
			ShowDialog("");
			url=NetConstant.GetUserdbgz;
			Map<String, String> map = NetConstant.getmap(MyApplication.mID);
			map.put("user_id",MyApplication.mID);
			MyHttpUtils.request(url, map, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						dismissDialog();
						System.out.println("response----" + response);
						JSONObject obj = new JSONObject(response);
						String code = obj.getString("code");
						// Only code "200" loads content; any other code just closes the dialog and
						// leaves the page empty.
						if(code.equals("200")){
							// Reads data[0].contents; an empty array or a missing key throws
							// JSONException, which the catch below handles by closing the dialog.
							// The server root is passed as the base URL so relative image paths
							// resolve against it.
							wbView.loadDataWithBaseURL(NetConstant.ROOT_URL,add+obj.getJSONArray("data").getJSONObject(0).getString("contents"), "text/html", "utf-8", null);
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
			HaveNet.setNetworkMethod(mActivity);
		}
	}

}
