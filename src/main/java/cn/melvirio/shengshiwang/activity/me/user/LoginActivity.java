/*
 * Login screen offering phone/password, QQ and WeChat sign-in. Password login posts to UserLogin.
 * QQ login runs three callbacks in sequence: the Tencent login result sets the openid and token,
 * the profile callback follows, and commitToOurServer then asks CheckIsBind about that openid. A
 * bound openid and a successful password login both end in storeUser, which saves the profile,
 * announces the login and finishes. An unbound openid opens ChangePwdActvity2 with the openid and
 * type 1. A Handler stored in a static field of CurrentHandler lets other code close this screen.
 */
package cn.melvirio.shengshiwang.activity.me.user;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.event.LoginEvent;
import cn.melvirio.shengshiwang.jpush.JPushUtils;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.List;

import zm.bus.event.BusProvider;

public class LoginActivity extends SSWBaseActivity implements View.OnClickListener {

	TextView tv_forgetpwd,tv_login;
	EditText ev_phone, ev_pastwd;
	ImageView iv_see;
	boolean see;
	private String openid;
	/**
	 * Kept as fields so onActivityResult can hand the QQ SDK's result to them. Both stay null
	 * until the QQ button is tapped.
	 */
	private LoginIUiListener loginIUiListener;
	// 登录后得到的AccessToken
	private String accessToken;
	private String expiresId;
	private Tencent mTencent;
	private GetUserInfoListener getUserInfoListener;
	private IWXAPI api;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_login);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "登录", "注册",true,
				new TitleBarInterface() {

					@Override
					public void clickMenu() {
						startActivity(new Intent(mActivity,
								RdisetActvity.class));
					}
				});
		ev_phone = ((EditText) findViewById(R.id.ev_phone));
		ev_pastwd = ((EditText) findViewById(R.id.ev_pastwd));
		tv_login = ((TextView) findViewById(R.id.tv_login));
		iv_see = ((ImageView) findViewById(R.id.iv_see));
		tv_forgetpwd = ((TextView) findViewById(R.id.tv_forgetpwd));
		findViewById(R.id.qq).setOnClickListener(this);
		findViewById(R.id.wx).setOnClickListener(this);
		
	}
	@Override
	public void initData() {
		iv_see.setOnClickListener(this);
		tv_forgetpwd.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		// Publishes this screen's handler through a static field, so code elsewhere can close it
		// by sending a message with what == 200.
		CurrentHandler.currenHandler = handler;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wx: // 微信登录
			api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
			api.registerApp("YOUR_WX_APP_ID");
			// Sends a WeChat auth request with the user-info scope; the state string is echoed
			// back with WeChat's reply.
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "carjob_wx_login";
			api.sendReq(req);
			break;

		case R.id.qq: // qq
			// This dialog covers the whole QQ flow and is dismissed by the listeners' cancel and
			// error callbacks or by the CheckIsBind response handler.
			ShowDialog("登录中...");
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			loginIUiListener = new LoginIUiListener();
			mTencent.login(this, "all", loginIUiListener);
			break;

		case R.id.iv_see:
			// `see` tracks whether the password is shown. Each tap flips the input type between
			// visible-password and hidden-password and swaps the eye icon to match.
			if (!see) {
				ev_pastwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				see = !see;
				iv_see.setBackground(mActivity.getResources().getDrawable(
						R.drawable.see));
			} else {
				see = !see;
				iv_see.setBackground(mActivity.getResources().getDrawable(
						R.drawable.ono));
				ev_pastwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

			break;
		case R.id.tv_forgetpwd: // 忘记密码
			startActivity(new Intent(mActivity, ChangePwdActvity.class));
			break;

		case R.id.tv_login:
			Login();
			break;
		}
	}
	
	/**
	 * Asks CheckIsBind whether the QQ openid is bound, sending type "1". A "200" reply stores the
	 * first data row through storeUser, which finishes the screen. Any other code opens the
	 * phone-binding screen and shows the server message. An empty or null result only shows a
	 * network toast.
	 */
	private void commitToOurServer(String name,String icon,final String openid) {
		ShowDialog("正在登录，请稍后...");
		HashMap<String, String> map = (HashMap<String, String>) NetConstant
				.getmap(openid);
		map.put("openid", openid);
		map.put("type","1");
		Loger.i("TAG", "QQ------"+map.toString());
		NetUtils.request(NetConstant.CheckIsBind, map, Bean_Type.class,
				new ResultFilter() {

					@Override
					public String handle(String result) {
						dismissDialog();
						Loger.i("TAG", result);
						if (result != null && !result.equals("")) {
							JSONObject json = JSON.parseObject(result);
							if (json.getString("code").equals("200")) {
								JSONArray array = json
										.getJSONArray("data");
								storeUser(mActivity,
										array.getJSONObject(0));
								MyUtils.showToast(mActivity, "登录成功");
							}else{
								// Type 1 becomes the "type" field of ChangePwdActvity2's
								// AuthenLogin request.
								startActivity(new Intent(mActivity,ChangePwdActvity2.class).putExtra("openid", openid).putExtra("type", 1));
								MyUtils.showToast(mActivity, json.getString("message"));
							}
						} else {
							MyUtils.showToast(mActivity, "网络可能有问题！");
						}
						return null;
					}
				}, null);
		
	}

	/**
	 * Both fields must be non-empty before anything is sent. The raw JSON is handled in the
	 * ResultFilter, where a "200" reply stores the first data row. The ResultListener callbacks
	 * only dismiss the dialog.
	 */
	void Login() {
		if (TextUtils.isEmpty(AtyUtils.getText(ev_phone))) {
			MyUtils.showToast(mActivity, "请输入登录手机号");
			return;
		}
		if (TextUtils.isEmpty(AtyUtils.getText(ev_pastwd))) {
			MyUtils.showToast(mActivity, "请输入登录密码");
			return;
		}

		HashMap<String, String> map = (HashMap<String, String>) NetConstant
				.getmap(AtyUtils.getText(ev_phone));
		map.put("phone",AtyUtils.getText(ev_phone));
		map.put("user_pwd", AtyUtils.getText(ev_pastwd));
		ShowDialog("正在登录中...");
		NetUtils.request(NetConstant.UserLogin, map, Bean_Type.class,
				new ResultFilter() {

					@Override
					public String handle(String result) {
						dismissDialog();
						Loger.i("TAG", result);
						if (result != null && !result.equals("")) {
							JSONObject json = JSON.parseObject(result);
							if (json.getString("code").equals("200")) {
								MyUtils.showToast(mActivity, "登录成功");
								JSONArray array = json
										.getJSONArray("data");
								storeUser(mActivity,
										array.getJSONObject(0));
							}else{
								MyUtils.showToast(mActivity, json.getString("message"));
							}
						} else {
							MyUtils.showToast(mActivity, "网络可能有问题！");
						}
						return null;
					}
				}, new ResultListener<Bean_Type>() {
					@Override
					public void onFilterError(String result) {
						dismissDialog();
					}

					@Override
					public void onSuccess(List<Bean_Type> datas) {
						dismissDialog();

					
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
					}
				});
		
	}

		/*
		 * 获取用户个人信息回调
		 */
	
		private class GetUserInfoListener implements IUiListener {
	
			@Override
			public void onCancel() {
				MyUtils.showToast(mActivity, "登录失败");
				dismissDialog();
			}
	
			@Override
			public void onComplete(Object result) {
				JSONObject response = JSON.parseObject(result.toString());
	
				// Goes on to the binding check only when the profile has a nickname. It uses the
				// openid saved earlier by LoginIUiListener.
				if (!TextUtils.isEmpty(response.getString("nickname"))) {
					String name, icon;
					name = response.getString("nickname");
					icon = response.getString("figureurl_qq_2");
					commitToOurServer(name,icon,openid);
				}
			}
	
			@Override
			public void onError(UiError error) {
				MyUtils.showToast(mActivity, "登录失败");
				dismissDialog();
			}
		}
		public class LoginIUiListener implements IUiListener {
	
			@Override
			public void onCancel() {
				dismissDialog();
				MyUtils.showToast(LoginActivity.this, "登录取消");
			}
	
			@Override
			public void onComplete(Object result) {
				// Sets the openid, access_token and expires_in from the login result on mTencent,
				// so the QQToken handed to UserInfo carries them. The profile request then reports
				// to GetUserInfoListener.
				JSONObject response = JSON.parseObject(result.toString());
				openid = response.getString("openid");
				accessToken = response.getString("access_token");
				expiresId = response.getString("expires_in");
				mTencent.setOpenId(openid);
				mTencent.setAccessToken(accessToken, expiresId);
				QQToken qqToken = mTencent.getQQToken();
	
				UserInfo info = new UserInfo(LoginActivity.this, qqToken);
				getUserInfoListener = new GetUserInfoListener();
				info.getUserInfo(getUserInfoListener);
				
			}
	
			@Override
			public void onError(UiError error) {
				dismissDialog();
				MyUtils.showToast(LoginActivity.this, "登录失败");
			}
		}
		
	/**
	 * Shared end of both login paths. It sets the global user id and the JPush alias, then saves
	 * the profile fields and is_Login=true through SpUtils. Finally it posts LoginEvent(1),
	 * returns RESULT_OK to the caller and finishes.
	 */
	public void storeUser(Context cxt, JSONObject json) {
		MyApplication.mID = json.getString("id");
		JPushUtils.getInstance().setAlias(MyApplication.mID);
		SpUtils.putData(mActivity, "user_id", json.getString("id"));
		SpUtils.putData(mActivity, "user_mobile", json.getString("phone"));
		SpUtils.putData(mActivity, "user_intro", json.getString("descri"));
		SpUtils.putData(mActivity, "name", json.getString("user_name"));
		SpUtils.putData(mActivity, "nick_name",
				json.getString("nick_name"));
		SpUtils.putData(mActivity, "sex", json.getString("sex"));
		SpUtils.putData(mActivity, "user_photo",
				json.getString("avatar"));
		SpUtils.putData(mActivity, "birthday",
				json.getString("birthday"));
		SpUtils.putData(mActivity, "is_Login", true);
		BusProvider.getInstance().post(new LoginEvent(1));
		setResult(RESULT_OK);
		finish();
	}
	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode,
	            Intent data) {
		    // Forwards the activity result to the Tencent SDK once for each listener, so the login
		    // and profile results reach the callbacks above.
		    Tencent.onActivityResultData(requestCode, resultCode, data, loginIUiListener);
		    Tencent.onActivityResultData(requestCode, resultCode, data, getUserInfoListener);
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only while it still points at this activity's handler, so a
		// handler registered later by another LoginActivity is left in place.
		if (CurrentHandler.currenHandler == handler) {
			CurrentHandler.currenHandler = null;
		}
	}
	
}
