/*
 * Screen where a logged-in user writes a comment on a short video and posts it. The video id comes
 * from the launching intent. Both the send button and the keyboard's send action go through
 * onClick, which checks the saved login flag and rejects empty text before posting. The response
 * is parsed in the result filter: code 200 hides the keyboard, returns RESULT_OK and closes, while
 * any other code only shows the server message. Tapping the top area closes the screen without
 * posting.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

/**
 * 添加短视频评论
 *
 */
public class AddSmallVideoCommentActivity extends SSWBaseActivity implements TextView.OnEditorActionListener, View.OnClickListener {

	private View comment_top;
	private LinearLayout ll_add_comment;
	private TextView tv_content;
	private EditText et_content;
	private TextView tv_send;

	private String video_id;

	@Override
	public void onCreateThisActivity() {
		// Read once here and reused for every submit from this screen.
		video_id = getIntent().getStringExtra("video_id");
		// Pan mode moves the window up so the input row stays above the keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_add_small_video_comment);
	}

	@Override
	public void initViews() {
		comment_top = findViewById(R.id.comment_top);
		ll_add_comment = (LinearLayout) findViewById(R.id.ll_add_comment);
		tv_content = (TextView) findViewById(R.id.tv_content);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_send = (TextView) findViewById(R.id.tv_send);

		comment_top.setOnClickListener(this);
		et_content.setOnEditorActionListener(this);
		tv_send.setOnClickListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the send action from et_content is consumed; returning false lets the editor handle
		// every other action normally.
		if (v.getId() == R.id.et_content && actionId == EditorInfo.IME_ACTION_SEND) {
			// 发送内容；
			onClick(tv_send);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_send) {
			// Login state is read from stored preferences on each tap and counts as false if it
			// was never saved.
			boolean isLogin = (Boolean) SpUtils.getData(mActivity, "is_Login", false);
			if (isLogin) {
				String content = AtyUtils.getText(et_content);
				if (TextUtils.isEmpty(content)) {
					AtyUtils.showShort(mActivity, "请输入评论", false);
				} else {
					addSmallVideoComment(content);
				}
			} else {
				// The typed text stays in the field while the login screen is open, under request
				// code 111.
				mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
			}
		} else if (v.getId() == R.id.comment_top) {
			finish();
		}
	}

	private void addSmallVideoComment(String content) {
		// The network check runs before the dialog is shown, so no dialog opens when offline.
		if (!AtyUtils.isConn(mActivity)) {
			ToastUtils.showToast(mActivity, "当前网络不可用");
			return;
		}
		ShowDialog("提交中...");
		// The request starts from the shared base parameters, and the comment fields are added on
		// top.
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("video_id", video_id);
		map.put("contents", content);
		System.out.println(map.toString());
		NetUtils.request(NetConstant.AddSmallVideoComment, map, Bean.class, new ResultFilter() {
			@Override
			public String handle(String json) {
				// The dialog is dismissed first so it closes whatever code comes back.
				dismissDialog();
				System.out.println(json);
				Bean bean = JSONObject.parseObject(json, Bean.class);
				AtyUtils.showShort(mActivity, bean.message, false);
				// Only code 200 closes the screen; any other code leaves the text so the user can
				// retry.
				if (bean.code == 200) {
					AtyUtils.closeSoftInput(mActivity);
					setResult(RESULT_OK);
					finish();
				}
				return null;
			}
		}, new ResultListener<Bean>() {

			@Override
			public void onSuccess(List<Bean> list) {

			}

			@Override
			public void onFilterError(String hint) {
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
			}
		});
	}

	@Override
	public void initData() {
		// The keyboard opens 300 ms later, posted on the input field's message queue.
		et_content.postDelayed(new Runnable() {
			@Override
			public void run() {
				AtyUtils.showSoftInput(mActivity);
			}
		}, 300);
	}

	@Override
	public void finish() {
		super.finish();
		// The exit animation is set after finishing, so every close path slides the screen up.
		overridePendingTransition(R.anim.no_slide, R.anim.slide_out_up);
	}
}
