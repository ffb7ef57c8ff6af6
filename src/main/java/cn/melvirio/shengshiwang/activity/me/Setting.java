/*
 * Settings screen that opens the about-us, agreement, password-change and feedback screens, logs
 * the user out, and asks the server whether a newer app version exists. initViews finds the views,
 * and initData fills in the version name and routes every click to one onClick, which dispatches
 * by view id.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.ChangePwdActvity1;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AppUpdateCallback;
import cn.melvirio.shengshiwang.utils.AppUtils;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.OkGoUpdateHttpUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.vector.update_app.UpdateAppManager;

import java.util.Map;
import java.util.Set;

/*设置*/
public class Setting extends BaseActivity implements View.OnClickListener{
	TextView	tv_back_login;//退出登录
	TextView	tv_chanphone;//修改密码
	TextView	tv_face_back;//意见反馈
	TextView	tv_vorstion;//版本更新
	TextView   tv_aboutus;//关于我们
	/**
	 * Two agreement entries; both open AboutUs and are told apart by the "type" extra.
	 */
	TextView GetUserProtocol,GetUserProtocol2;//用户协议
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_seeting);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "设置", "确定", false, null);
		tv_back_login = (TextView) findViewById(R.id.tv_back_login);
		tv_chanphone = (TextView) findViewById(R.id.tv_chanphone);
		tv_face_back = (TextView) findViewById(R.id.tv_face_back);
		tv_vorstion = (TextView) findViewById(R.id.tv_vorstion);
		tv_aboutus = (TextView) findViewById(R.id.tv_aboutus);
		// The version row's container is the click target for the update check in onClick.
		findViewById(R.id.ll_vorstion).setOnClickListener(this);
		GetUserProtocol = (TextView) findViewById(R.id.GetUserProtocol);
		GetUserProtocol2 = (TextView) findViewById(R.id.GetUserProtocol2);
	}

	@Override
	public void initData() {
		// Shows the installed version name in the version row.
		tv_vorstion.setText(AppUtils.getVersionName(mActivity));
		tv_back_login.setOnClickListener(this);
		tv_face_back.setOnClickListener(this);
		tv_chanphone.setOnClickListener(this);
		tv_vorstion.setOnClickListener(this);
		tv_aboutus.setOnClickListener(this);
		GetUserProtocol.setOnClickListener(this);
		GetUserProtocol2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_aboutus:
		case R.id.GetUserProtocol:
		case R.id.GetUserProtocol2:
			// type is 1 for GetUserProtocol, 2 for GetUserProtocol2 and 0 for the about-us entry.
			startActivity(new Intent(mActivity, AboutUs.class).putExtra("type", v.getId()==R.id.GetUserProtocol?1:v.getId()==R.id.GetUserProtocol2?2:0));
			break;
		case R.id.tv_back_login:
			// Logout clears stored preferences and the in-memory user id, returns result code 112
			// to the caller, and sets the push alias to "-1" with a callback that ignores the
			// result, then closes the screen.
			SpUtils.clearData(mActivity);
			MyApplication.mID = "";
			setResult(112);
			JPushInterface.setAlias(mActivity, "-1", new TagAliasCallback() {
				@Override
				public void gotResult(int code, String alias, Set<String> tags) {

				}
			});
			finish();
			break;
		case R.id.tv_chanphone:
			startActivity(new Intent(mActivity,ChangePwdActvity1.class));
			break;
		case R.id.tv_face_back:
			startActivity(new Intent(mActivity,FeedBaceActivity.class));
			break;
		case R.id.ll_vorstion:
			getVersion();
			break;
		}
	}
	private void getVersion(){
		// The installed version code is sent as the VersionCode parameter in a POST through
		// OkGoUpdateHttpUtil; AppUpdateCallback gets the message "已经是最新版！" for when the app is
		// already current.
		int code=AtyUtils.getVersionCode(mActivity);
		Map<String, String> m=NetConstant.getmap(code+"");
		m.put("VersionCode", code+"");
		new UpdateAppManager.Builder()
		.setActivity(this)
		.setUpdateUrl(NetConstant.GetVersion)
		.setParams(m)
		.setPost(true)
		.setHttpManager(new OkGoUpdateHttpUtil())
		.build().checkNewApp(new AppUpdateCallback(mActivity,"已经是最新版！"));
	}
}
