/*
 * Runs a WeChat login as a chain of three asynchronous requests, started by getInfo(). The
 * authorization code is first exchanged for an access token and openid, which then fetch the user
 * profile; the openid is then checked against the app's own server. Each step starts inside the
 * previous request's result filter, so the order is fixed, and the accessToken and openid fields
 * carry state between steps. A bound account is stored in shared preferences and the current
 * handler is told of the login; otherwise the password screen is opened with the openid.
 */
package cn.melvirio.shengshiwang.wxapi;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import cn.melvirio.shengshiwang.activity.me.user.ChangePwdActvity2;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.List;

public class GetWechatUserInfoThread {

	/**
	 * The base host can be overridden with the ssw.wx_api_url system property; both endpoint URLs
	 * are built from it once, when the class loads.
	 */
	private static final String WX_API = System.getProperty("ssw.wx_api_url", "https://api.weixin.qq.com");
	private static final String TOKEN_URL = WX_API + "/sns/oauth2/access_token";
	private static final String USERINFO_URL = WX_API + "/sns/userinfo";

	/**
	 * The one-time authorization code from the auth response; the two fields below stay null until
	 * the token step fills them.
	 */
	private String code;
	private String accessToken;
	private String openid;

	private Context context;

	public GetWechatUserInfoThread(Context context, String code) {
		this.context = context;
		this.code = code;
	}

	public void getInfo() {
		// The map is final so the token callback can pass it on to getUserInfo, which clears and
		// refills it rather than building a new one.
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", "YOUR_WECHAT_APP_ID");
		params.put("secret", "YOUR_WECHAT_APP_SECRET");
		params.put("code", code);
		params.put("grant_type", "authorization_code");
		NetUtils.request(TOKEN_URL, params, Bean_Type.class, new ResultFilter() {

			@Override
			public String handle(String json) {

				// The fields are set before getUserInfo runs because that method checks them; an
				// error reply lacking these keys leaves them null, which ends the chain there with
				// a toast.
				JSONObject object = JSON.parseObject(json);
				accessToken = object.getString("access_token");
				openid = object.getString("openid");
				getUserInfo(params);

				return null;
			}
		}, new ResultListener<Bean_Type>() {

			@Override
			public void onFilterError(String error) {

			}

			@Override
			public void onError(VolleyError error) {
				ToastUtils.showToast(context, "获取数据失败,请重试");

			}

			@Override
			public void onSuccess(List<Bean_Type> list) {

			}
		});

	}

	private void getUserInfo(HashMap<String, String> params) {
		// Both values must be non-empty, or the chain stops with a failure toast and nothing is
		// stored.
		if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openid)) {

			// Clearing drops appid, secret, code and grant_type from the token request, so only
			// the token and openid are sent.
			params.clear();
			params.put("access_token", accessToken);
			params.put("openid", openid);

			NetUtils.request(USERINFO_URL, params, Bean_Type.class,
					new ResultFilter() {

						@Override
						public String handle(String json) {
							System.out.println(json);
							JSONObject object = JSON.parseObject(json);
							String name = object.getString("nickname");
							String icon = object.getString("headimgurl");
							try {
								// Re-reads the nickname's ISO-8859-1 bytes as UTF-8; a null
								// nickname or unsupported charset throws, which is caught and
								// printed, and the chain still continues.
								name = new String(name.getBytes("iso8859-1"),
										"utf-8");

							} catch (Exception ex) {
								ex.printStackTrace();

							}
							// The server check runs once the profile reply arrives and depends
							// only on the openid field.
							commitToOurServer();
							return null;
						}
					}, new ResultListener<Bean_Type>() {

						@Override
						public void onFilterError(String error) {

						}

						@Override
						public void onError(VolleyError error) {
							ToastUtils.showToast(context, "获取数据失败,请重试");
						}

						@Override
						public void onSuccess(List<Bean_Type> list) {

						}
					});
		} else {
			ToastUtils.showToast(context, "获取数据失败,请重试");
		}
	}

	private void commitToOurServer() {
		// The cast needs getmap to return a HashMap at runtime; any other Map type throws
		// ClassCastException here.
		HashMap<String, String> map = (HashMap<String, String>) NetConstant
				.getmap(openid);
		map.put("openid", openid);
		map.put("type", "2");
		Loger.i("TAG", "WX------" + map.toString());
		NetUtils.request(NetConstant.CheckIsBind, map, Bean_Type.class,
				new ResultFilter() {

					@Override
					public String handle(String json) {
						Loger.i("TAG", json);
						// A null or empty body shows a network-problem toast; otherwise the JSON
						// code field chooses between login and the password screen.
						if (json != null && !json.equals("")) {

							JSONObject map = JSON.parseObject(json);
							if (map.getString("code").equals("200")) {
								// Code 200 takes the first element of the data array as the user
								// record.
								JSONArray array = map.getJSONArray("data");
								storeUser(context, array.getJSONObject(0));
								ToastUtils.showToast(context, "登录成功");
								// A what of 200 tells whichever handler CurrentHandler holds that
								// login finished; with no handler set, the message is dropped.
								Message msg = Message.obtain();
								msg.what = 200;
								// LoginActivity clears its handler when it is destroyed.
								if (CurrentHandler.currenHandler != null) {
									CurrentHandler.currenHandler.sendMessage(msg);
								}
							} else {
								// Any other code opens ChangePwdActvity2 carrying the openid and a
								// type of 2, and shows the server's message.
								context.startActivity(new Intent(context,
										ChangePwdActvity2.class)
										.putExtra("openid", openid).putExtra(
												"type", 2));
								MyUtils.showToast(context,
										map.getString("message"));
							}
						} else {
							MyUtils.showToast(context, "网络可能有问题！");
						}

						return null;
					}
				}, new ResultListener<Bean_Type>() {

					@Override
					public void onFilterError(String error) {

					}

					@Override
					public void onError(VolleyError error) {
						ToastUtils.showToast(context, "获取数据失败,请重试");
					}

					@Override
					public void onSuccess(List<Bean_Type> list) {

					}
				});
	}

	/**
	 * Copies id, phone, user_name, nick_name, sex, avatar and birthday into MyApplication.mID and
	 * shared preferences, writing through the instance's context, and sets is_Login to true last.
	 */
	public void storeUser(Context context, JSONObject info) {
		MyApplication.mID = info.getString("id");
		SpUtils.putData(this.context, "user_id", info.getString("id"));
		SpUtils.putData(this.context, "user_mobile", info.getString("phone"));
		SpUtils.putData(this.context, "name", info.getString("user_name"));
		SpUtils.putData(this.context, "nick_name",
				info.getString("nick_name"));
		SpUtils.putData(this.context, "sex", info.getString("sex"));
		SpUtils.putData(this.context, "user_photo",
				info.getString("avatar"));
		SpUtils.putData(this.context, "birthday",
				info.getString("birthday"));
		SpUtils.putData(this.context, "is_Login", true);
	}
}
