/*
 * Shows a centered dialog that changes the user's phone number in two steps. Tapping OK with a new
 * number sends a code request. A 200 reply stores the returned code, swaps the phone panel for the
 * code panel, shows a masked number and starts a countdown. When the security field reports a
 * finished entry, it is checked against the stored code, and a match sends the update request.
 * Success saves the number to preferences and writes it into the caller's TextView. The
 * constructor calls show(), and every handler relies on the views that show() looks up.
 */
package cn.melvirio.shengshiwang.pop;

import an.melvirio.appoaframework.utils.MyUtils;
import an.melvirio.appoaframework.utils.ThreadUtils;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AppUtils;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.SecurityPasswordEditText;
import cn.melvirio.shengshiwang.weight.SecurityPasswordEditText.SecurityEditCompleListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class ChangePhone implements OnClickListener, SecurityEditCompleListener {
	EditText ev_phone;
	SecurityPasswordEditText edt_pwd;
	private String code;
	/**
	 * Set before the code request is sent, so repeated taps on OK send only one request. It is
	 * cleared on a non-200 reply or a network error so the user can retry. After a successful
	 * reply it stays true, so OK does nothing more.
	 */
	private boolean codeRequested;
	private Activity context;
	private LinearLayout ll_pwd, ll_phone;
	TextView tv_phone, tv_code, phone;
	/**
	 * Created in show(); every exit path, including the countdown's end, closes the dialog through
	 * this reference.
	 */
	private Dialog dilaog;
	private TextView tv_title_bar_title;

	public ChangePhone(Activity context, TextView phone) {
		this.context = context;
		this.phone = phone;
		// Constructing the object is enough to display the dialog; callers never call show()
		// themselves.
		show();
	}

	public void show() {
		View view = View.inflate(context, R.layout.dialog_changephone, null);
		dilaog = AppUtils.showDilaog(context, view, R.style.simpledialog, Gravity.CENTER);

		ImageView iv_back = (ImageView) view.findViewById(R.id.iv_title_bar_back);// 返回键
		ImageView iv_cancle = (ImageView) view.findViewById(R.id.tv_title_bar_menu);
		tv_title_bar_title = (TextView) view.findViewById(R.id.tv_title_bar_title);
		tv_code = (TextView) view.findViewById(R.id.tv_code);
		ev_phone = (EditText) view.findViewById(R.id.ev_phone);
		edt_pwd = (SecurityPasswordEditText) view.findViewById(R.id.edt_pwd);
		ll_pwd = (LinearLayout) view.findViewById(R.id.ll_pwd);
		ll_phone = (LinearLayout) view.findViewById(R.id.ll_phone);
		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_ok.setOnClickListener(this);
		iv_cancle.setOnClickListener(this);
		edt_pwd.setSecurityEditCompleListener(this);
		dilaog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_bar_menu:
			dilaog.dismiss();
			break;
		case R.id.tv_ok:
			// An empty number sends nothing and leaves codeRequested false.
			if (!codeRequested && !TextUtils.isEmpty(AtyUtils.getText(ev_phone))) {
				codeRequested = true;
				getCode();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNumCompleted(String num) {
		// Until a code reply has arrived, code is null, so equals returns false and the error
		// toast is shown.
		if (num.equals(code)) {
			chagephone();
		} else {
			MyUtils.showToast(context, "输入验证码错误");
		}
	}

	private void chagephone() {
		// Starts from the shared parameter map built for the current user id. The cast assumes
		// getmap returns a HashMap.
		HashMap<String, String> map = (HashMap<String, String>) NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("new_phone", AtyUtils.getText(ev_phone));
		map.put("code", AtyUtils.getText(edt_pwd));
		System.out.println("parms-----" + map.toString());
		MyHttpUtils.request(NetConstant.UpdatePhone, map, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				JSONObject obj = JSON.parseObject(arg0);
				System.out.println(arg0);
				// Any reply other than "200" still shows the server message and closes the dialog,
				// so a retry needs a new dialog.
				if (obj.getString("code").equals("200")) {
					MyUtils.showToast(context, obj.getString("message"));
					// 保存手机号
					SpUtils.putData(context, "user_mobile", AtyUtils.getText(ev_phone));
					phone.setText(AtyUtils.getText(ev_phone));
					dilaog.dismiss();
				} else {
					MyUtils.showToast(context, obj.getString("message"));
					dilaog.dismiss();
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Volley leaves networkResponse null when no HTTP response arrived, for example on
				// a timeout, so the body is printed only when present.
				if (arg0.networkResponse != null) {
					System.out.println(new String(arg0.networkResponse.data));
				}
				MyUtils.showToast(context, "验证码获取失败，请检查网络。");
			}
		});
	}

	private void getCode() {
		HashMap<String, String> map = (HashMap<String, String>) NetConstant.getmap(AtyUtils.getText(ev_phone));
		map.put("phone", AtyUtils.getText(ev_phone));
		MyHttpUtils.request(NetConstant.GetVerifyCode, map, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				JSONObject obj = JSON.parseObject(arg0);
				if (obj.getString("code").equals("200")) {
					JSONArray arry = obj.getJSONArray("data");
					// Only the first element of the data array is read; its code field becomes the
					// value that onNumCompleted compares against.
					code = arry.getJSONObject(0).getString("code");
					ll_pwd.setVisibility(View.VISIBLE);
					ll_phone.setVisibility(View.GONE);
					tv_title_bar_title.setText("输入验证码");
					String phonenum = AtyUtils.getText(ev_phone);
					// Keeps the first three and last three digits, so "13812345678" becomes
					// "138****678". Numbers of six characters or fewer are shown whole.
					if (phonenum.length() > 6) {
						tv_phone.setText(phonenum.substring(0, 3) + "****"
								+ phonenum.substring(phonenum.length() - 3, phonenum.length()));
					} else {
						tv_phone.setText(phonenum);
					}
					startTimeer(60);
					System.out.println(code);
				} else {
					codeRequested = false;
				}
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				codeRequested = false;
				MyUtils.showToast(context, "验证码获取失败，请检查网络。");
			}
		});
	}

	/**
	 * Each step sleeps about 1010 ms on a worker thread, then posts to the UI thread. Starting
	 * from 60, the label shows 60, 59 … 1. The call with 0 dismisses the dialog and resets the
	 * label, so the dialog closes roughly 61 seconds after the code arrives.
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
							tv_code.setText("重新获取(" + time + ")");
							// The next step is scheduled from the UI thread after the label
							// update, so steps never overlap.
							startTimeer(time - 1);
						}
					});
				} else {
					ThreadUtils.runUIThread(new Runnable() {

						@Override
						public void run() {
							dilaog.dismiss();
							tv_code.setText("获取");
						}
					});
				}
			}
		});

	}

	@Override
	public void unCompleted(String num) {

	}

}
