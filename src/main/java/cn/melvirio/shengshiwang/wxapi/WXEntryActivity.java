/*
 * Receives WeChat SDK callbacks for login, sharing and mini program launches and reacts to each
 * one. initViews creates the API object and hands it the launching intent; onNewIntent does the
 * same for later intents, so each delivery ends in onReq or onResp. A successful login passes the
 * authorization code to GetWechatUserInfoThread, while a successful share bumps a share counter
 * chosen from ids held in AtyUtils.
 */
package cn.melvirio.shengshiwang.wxapi;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.activity.video.SmallVideoDetailsActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

public class WXEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	/**
	 * Created in initViews; onNewIntent relies on it already being set.
	 */
	private IWXAPI api;

	@Override
	public void onCreateThisActivity() {
	}

	@Override
	public void initViews() {
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// Dispatches the intent's payload to this activity's onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the newest delivery before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 接收微信发来的请求
	 */
	@Override
	public void onReq(BaseReq req) {
		// 19: mini program launch
		if (req.getType() == 19) {
			WXLaunchMiniProgram.Req req2 = (WXLaunchMiniProgram.Req) req;
			// Only logs the extra data the mini program passed; String.valueOf prints "null" when
			// it is absent.
			Log.i("app-parameter", String.valueOf(req2.extData));
		}
	}

	/**
	 * 用户发送或者分享请求之后的回调
	 */
	@Override
	public void onResp(BaseResp resp) {
		int result = resp.errCode;
		// Login responses are recognised by class, mini program responses by type 19, and every
		// other response is treated as a share result.
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			switch (result) {
			case BaseResp.ErrCode.ERR_OK:
				// 用户同意拉取获取Token

				Toast.makeText(this, "微信快捷登录成功", Toast.LENGTH_SHORT).show();

				Message msg = new Message();
				msg.what = 1;
				msg.obj = authResp.code;
				if (resp instanceof SendAuth.Resp) {
					// An empty code starts no profile lookup, even though the success toast has
					// already been shown.
					if (!TextUtils.isEmpty(authResp.code)) {

						GetWechatUserInfoThread thread = new GetWechatUserInfoThread(
								WXEntryActivity.this, authResp.code);
						thread.getInfo();
					}
				} else {
					Toast.makeText(this, getResources().getString(result),
							Toast.LENGTH_SHORT).show();
				}

				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				// 用户拒绝授权
				Toast.makeText(this, "微信快捷登录失败", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "取消微信快捷登录", Toast.LENGTH_SHORT).show();
				break;
			}
		} else if (resp.getType() == 19) {
			WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
			Log.i("app-parameter", String.valueOf(launchMiniProgramResp.extMsg));
		} else {
			switch (result) {
			case BaseResp.ErrCode.ERR_OK:
				Toast.makeText(this, "分享到微信成功", Toast.LENGTH_SHORT).show();
				// A video id takes precedence over a news id; only when both are empty is the
				// share reported to the server through updateCtShare.
				if (!TextUtils.isEmpty(AtyUtils.VIDEO_ID)) {
					SmallVideoDetailsActivity.addShareCount();
				} else if (!TextUtils.isEmpty(AtyUtils.NEWS_ID)) {
					HeadlinesDetailsActivity.addShareCount();
				} else {
					updateCtShare();
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				Toast.makeText(this, "取消分享到微信", Toast.LENGTH_SHORT).show();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				Toast.makeText(this, "分享到微信失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		// Runs after every response, including error codes that no case handles, so the activity
		// closes after each callback.
		finish();
	}

	private void updateCtShare() {
		System.out.println("AtyUtils.Shop_ID+" + AtyUtils.Shop_ID);
		System.out.println("" + AtyUtils.CT_ID);
		Map<String, String> params = null;
		String url = null;
		// A CT_ID of -1 sends the shop id and user id to ShareCallBack; any other value posts
		// ct_id to UpdateCtShare.
		if (AtyUtils.CT_ID == -1) {
			url = NetConstant.ShareCallBack;
			params = (Map<String, String>) NetConstant
					.getmap(AtyUtils.Shop_ID);
			params.put("task_id", AtyUtils.Shop_ID);
			params.put("user_id", MyApplication.mID);
		} else {
			url = NetConstant.UpdateCtShare;
			params = (Map<String, String>) NetConstant.getmap(AtyUtils.CT_ID
					+ "");
			params.put("ct_id", AtyUtils.CT_ID + "");
		}
		NetUtils.request(url, params, Bean.class, new ResultFilter() {

			@Override
			public String handle(String json) {
				// Every outcome dismisses the dialog; the reply body is only logged.
				dismissDialog();
				LogUtil.d("json : " + json);
				return null;
			}
		}, new ResultListener<Bean>() {

			@Override
			public void onFilterError(String error) {
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
			}

			@Override
			public void onSuccess(List<Bean> list) {
			}
		});
	}
}
