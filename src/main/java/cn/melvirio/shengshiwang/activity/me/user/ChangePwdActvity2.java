/*
 * Links a phone number to the openid passed in the intent, in two steps. A tap on the code button
 * requests a verification code for the typed number through GetVerifyCode. The code in the reply
 * is kept in `code`, and the button counts down until it can be used again. A tap on submit checks
 * the typed number and code against the saved `mobile` and `code`. resetpwd then posts the phone,
 * intent type, openid and code to AuthenLogin and closes the screen when the server answers with
 * code "200".
 */
package cn.melvirio.shengshiwang.activity.me.user;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;
import an.melvirio.appoaframework.utils.ThreadUtils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class ChangePwdActvity2 extends BaseActivity implements View.OnClickListener {

	private TextView tv_code, tv_login, tv_remenberpwd, tv_xieyi;
	private EditText ev_pwd1, ev_phone, ev_pwd, ev_code;
	boolean getCode;
	boolean remenberpwd;
	/**
	 * Number the last code request was made for. It is set on each code-button tap, even when
	 * validation then rejects it, and it is later matched against the phone field.
	 */
	String mobile = "";
	/**
	 * Verification code from the last successful GetVerifyCode reply. It stays empty until then,
	 * so any non-empty typed code fails the match with "验证码错误".
	 */
	String code = "";

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_change_pwd2);
	}

	/**
	 * Third-party openid from the calling screen; resetpwd sends it so the server can bind it to
	 * the phone.
	 */
	String openid;

	@Override
	public void initViews() {
		openid = getIntent().getStringExtra("openid");
		AtyUtils.initTitleBar(mActivity, true, "绑定手机号", "",false, null);

		bindViews();
	}

	@Override
	public void initData() {

	}

	private void bindViews() {
		ev_phone = ((EditText) findViewById(R.id.ev_phone));
		tv_remenberpwd = ((TextView) findViewById(R.id.tv_remenberpwd));
		ev_pwd = ((EditText) findViewById(R.id.ev_pwd));
		ev_code = ((EditText) findViewById(R.id.ev_code));
		tv_code = ((TextView) findViewById(R.id.tv_code));
		tv_login = ((TextView) findViewById(R.id.tv_login));
		tv_xieyi = ((TextView) findViewById(R.id.tv_xieyi));
		ev_pwd1 = ((EditText) findViewById(R.id.ev_pwd1));
		 tv_code.setOnClickListener(this);
		tv_remenberpwd.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_xieyi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_code: // 验证码

			mobile = ev_phone.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				MyUtils.showToast(mActivity, "请输入手机号码");
				return;
			}
			// Only the length is checked, so any 11-character text passes, while a 10-digit entry
			// is rejected.
			if (mobile.length() != 11) {
				MyUtils.showToast(mActivity, "请输入正确的手机号");
				return;
			}

			getCode();
			break;
		case R.id.tv_login:
			String phone = ev_phone.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				MyUtils.showToast(mActivity, "请填写手机号");
				return;
			}

			String code1 = ev_code.getText().toString().trim();

			if (TextUtils.isEmpty(code1)) {
				MyUtils.showToast(mActivity, "请获取验证码");
				return;
			}
			// Guards against editing the number after the code was sent. For example, a code
			// fetched for number A followed by typing number B gives the mismatch toast.
			if (!mobile.equals(phone)) {
				MyUtils.showToast(mActivity, "验证码与手机号不匹配");
				return;
			}

			if (!code1.equals(code)) {
				MyUtils.showToast(mActivity, "验证码错误");
				return;
			}
			resetpwd();

			break;
		}
	}

	/**
	 * Runs only when HaveNet reports a connection, otherwise it opens the network settings prompt.
	 * Both listeners dismiss the progress dialog. A reply code of "200" shows a toast and
	 * finishes; any other code shows the server's message.
	 */
	private void resetpwd() {
		if (HaveNet.isConn(mActivity)) {
			ShowDialog("正在提交...");

			HashMap<String, String> map = (HashMap<String, String>) NetConstant
					.getmap(mobile);
			map.put("phone", mobile);
			// The "type" extra defaults to 0 when absent; LoginActivity's QQ path passes 1.
			map.put("type", getIntent().getIntExtra("type", 0)+"");
			map.put("openid", openid);
			map.put("code", ev_code.getText().toString().trim());
			System.out.println(map.toString());
			MyHttpUtils.request(NetConstant.AuthenLogin, map,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							dismissDialog();
							System.out.println(response);
							JSONObject json = JSON.parseObject(response);
							if (json.getString("code").equals("200")) {
								MyUtils.showToast(mActivity, "绑定成功，请重新登录");
								finish();
							} else {
								MyUtils.showToast(mActivity,
										json.getString("message"));
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							dismissDialog();
							MyUtils.showToast(mActivity, "验证码获取失败，请检查网络。");
						}
					});
		} else {
			HaveNet.setNetworkMethod(mActivity);
		}
	}

	private void getCode() {
		ShowDialog("获取验证码...");
		// Disabled before the request so repeated taps cannot start a second request while one is
		// in flight. It is re-enabled on failure or when the countdown ends.
		tv_code.setEnabled(false);
		HashMap<String, String> map = (HashMap<String, String>) NetConstant
				.getmap(mobile);
		map.put("phone", mobile);
		MyHttpUtils.request(NetConstant.GetVerifyCode, map,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						dismissDialog();
						JSONObject json = JSON.parseObject(response);
						if (json.getString("code").equals("200")) {
							getCode = true;
							// The code is read from the first element of the reply's data array.
							code = json.getJSONArray("data").getJSONObject(0)
									.getString("code");
							tv_code.setBackground(mActivity.getResources()
									.getDrawable(R.drawable.shap_liuyan2));
							tv_code.setTextColor(mActivity.getResources()
									.getColor(R.color.white));
							startTimeer(60);
						} else {
							tv_code.setEnabled(true);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissDialog();
						tv_code.setEnabled(true);
						MyUtils.showToast(mActivity, "验证码获取失败，请检查网络。");
					}
				});
	}

	/**
	 * Each call sleeps about 1010 ms on a worker thread and then switches to the UI thread. If
	 * time is above zero it shows the remaining seconds and calls itself with time-1. At zero it
	 * re-enables the button and restores its label and style. Starting from 60, the labels run 60
	 * down to 1 and the reset comes after 61 ticks, about 62 seconds.
	 */
	protected void startTimeer(final int time) {
		ThreadUtils.runInThread(new Runnable() {

			@Override
			public void run() {
				SystemClock.sleep(1010);
				if (time > 0) {
					ThreadUtils.runUIThread(new Runnable() {
						@Override
						public void run() {
							tv_code.setText(time + "秒后重新获取");
							// Each tick is scheduled only after the previous one is shown, so just
							// one countdown step is pending at a time.
							startTimeer(time - 1);

						}
					});
				} else {
					ThreadUtils.runUIThread(new Runnable() {
						@Override
						public void run() {
							tv_code.setEnabled(true);
							tv_code.setText("获取");
							tv_code.setBackground(mActivity.getResources()
									.getDrawable(R.drawable.shap_liuyan3));
							tv_code.setTextColor(mActivity.getResources()
									.getColor(R.color.white));
						}
					});
				}

			}
		});
	}

}
