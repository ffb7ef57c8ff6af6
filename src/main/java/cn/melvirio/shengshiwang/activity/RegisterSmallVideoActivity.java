/*
 * Registers a small video. The user chooses a category, a video (via the AddVideoBaseActivity
 * parent) and a cover image, and accepts the agreement before submitting. On start, a notice text
 * is loaded into the tip view. The category list is fetched on the first tap and then kept in a
 * wheel dialog for reuse. Submitting calls the parent's uploadVideo. uploadFileSuccess receives
 * the uploaded URL and posts it with the chosen category and the cover as Base64 to the register
 * endpoint. A reply with code 200 returns RESULT_OK and closes the page.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.dialog.StringWheelDialog;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.ImageUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.wximageselector.utils.ImageSelectorUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegisterSmallVideoActivity extends AddVideoBaseActivity implements StringWheelDialog.OnStringWheelListener {

	private TextView tv_video_tip;
	private TextView tv_video_category;
	private CheckBox cb_agreement;
	private TextView tv_agreement;
	private TextView tv_add_video;

	/**
	 * Built on the first successful category fetch and reused afterwards; a failed fetch leaves it
	 * null, so the next tap asks again.
	 */
	private StringWheelDialog dialogCate;
	/**
	 * Stays 0 until a wheel choice is made; the submit check looks at the category text rather
	 * than this value.
	 */
	private int category_id;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_register_small_video);
	}

	@Override
	public void initViews() {
		super.initViews();
		AtyUtils.initTitleBar(mActivity, true, "小视频注册", null, false, null);
		tv_video_tip = (TextView) findViewById(R.id.tv_video_tip);
		tv_video_category = (TextView) findViewById(R.id.tv_video_category);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		tv_add_video = (TextView) findViewById(R.id.tv_add_video);

		// Bound here but declared in the parent, which uses it together with iv_add_video to show
		// the chosen cover.
		iv_add_video_img = (ImageView) findViewById(R.id.iv_add_video_img);
		iv_add_video_img.setOnClickListener(this);
		tv_video_tip.setOnClickListener(this);
		tv_video_category.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		tv_add_video.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The parent's click handling runs first; the switch below only adds this screen's views.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_add_video_img:
			// The cover picker opens only once a video has been chosen; request code 333 is
			// matched in onActivityResult.
			if (TextUtils.isEmpty(video_path)) {
				AtyUtils.showShort(mActivity, "请选择视频", false);
			} else {
				ImageSelectorUtils.openPhoto(RegisterSmallVideoActivity.this,333, true, 1, true, false, 0);
			}
			break;
		case R.id.tv_video_category:
			if (dialogCate == null) {
				getSmallVideoCategory();
			} else {
				dialogCate.showThisDialog();
			}
			break;
		case R.id.tv_agreement:
			startActivity(new Intent(mActivity, WebActivity.class).putExtra("type", 1));
			break;
		case R.id.tv_add_video:
			// Checks run in the order category, video, agreement, and only the first failure is
			// shown; the category message reuses the view's hint text.
			if (AtyUtils.isTextEmpty(tv_video_category)) {
				AtyUtils.showShort(mActivity, tv_video_category.getHint(), false);
			} else if (TextUtils.isEmpty(video_path)) {
				AtyUtils.showShort(mActivity, "请上传视频", false);
			} else if (!cb_agreement.isChecked()) {
				AtyUtils.showShort(mActivity, "请阅读并同意《小视频注册协议》", false);
			} else {
				uploadVideo();
			}
			break;
		}
	}

	// 获取小视频类别
	private void getSmallVideoCategory() {
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.GetSmallVideoCategoryList, map, HeadlinesTitle.class, //
				new DefaultResultFilter("小视频分类"), //
				new DefaultResultListener<HeadlinesTitle>() {
					@Override
					public void onSuccess(List<HeadlinesTitle> list) {
						// 判断是否需要注册的小视频才能显示
						List<HeadlinesTitle> newList = new ArrayList<>();
						for (int i = 0; i < list.size(); i++) {
							HeadlinesTitle title = list.get(i);
							// Keeps entries with a positive id that need registration. For
							// example, ids 0, 3 and 5 with flags true, true and false leave only
							// 3.
							if (title.id > 0 && title.is_need_registe) {
								newList.add(title);
							}
						}
						// 弹出字符串滚轮选择控件
						dialogCate = new StringWheelDialog(mActivity, 1);
						dialogCate.setOnStringWheelListener(RegisterSmallVideoActivity.this);
						dialogCate.showStringWheelDialog("视频分类", newList);
					}

					@Override
					public void onError(VolleyError error) {
						super.onError(error);
					}
				});
	}

	// 选择视频分类
	@Override
	public void onStringWheel(int which, int curSelect, HeadlinesTitle entity) {
		// Only wheel 1 updates the category; choices from any other wheel id are ignored.
		if (which == 1) {
			category_id = entity.id;
			tv_video_category.setText(entity.name);
		}
	}

	@Override
	public void uploadFileSuccess(int uploadPosition, String url) {
		// The progress dialog opens here and is closed in every callback below, whether the reply
		// succeeds, fails to filter, or hits a network error.
		ShowDialog("正在注册小视频...");
		String netPath = NetConstant.MySmallVideo_Register;
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("category_id", category_id + "");
		map.put("video_url", url);
		// The cover is read from video_path_img, which is set by the 333 picker result, and is
		// sent inline as Base64.
		map.put("video_image", ImageUtils.imageToBase64(video_path_img));
		Log.i("注册小视频", map.toString());
		// This filter parses the reply itself and closes the dialog. Code 200 shows the review
		// notice and finishes with RESULT_OK; any other code shows the server message and keeps
		// the form open.
		NetUtils.request(netPath, map, Bean.class, new ResultFilter() {
			@Override
			public String handle(String data) {
				dismissDialog();
				Log.i("注册小视频", data);
				Bean bean = JSONObject.parseObject(data, Bean.class);
				if (bean.code == 200) {
					AtyUtils.showShort(mActivity, "注册小视频成功，请等待审核！", false);
					setResult(RESULT_OK);
					finish();
				} else {
					AtyUtils.showShort(mActivity, bean.message, false);
				}
				return null;
			}
		}, new ResultListener<Bean>() {

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
			}

			@Override
			public void onFilterError(String error) {
				dismissDialog();
			}

			@Override
			public void onSuccess(List<Bean> list) {
			}
		});
	}

	@Override
	public void initData() {
		// Only the notice text loads at start; categories wait until the category view is tapped.
		getVideoTip();
	}

	// 获取小视频须知播放数据
	private void getVideoTip() {
		Map<String, String> map = NetConstant.getmap("");
		NetUtils.request(NetConstant.MySmallVideo_GetNoticeContents, map, String.class, //
				new DefaultResultFilter("小视频注册公告"), //
				new DefaultResultListener<String>() {
					@Override
					public void onSuccess(List<String> list) {
						// Only the first notice string is shown; setSelected(true) is what lets a
						// marquee-ellipsized TextView start scrolling.
						if (list != null && list.size() > 0) {
							tv_video_tip.setText(list.get(0));
							tv_video_tip.setSelected(true);
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without data are ignored.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 333:// 选择的图片
				ArrayList<String> path = data.getStringArrayListExtra("select_result");
				// Only the first selected path is used, since the picker was opened for a single
				// image.
				video_path_img = path.get(0);
				// The same cover is loaded into both the parent's preview view and the cover
				// picker view.
				Glide.with(this).load(video_path_img).into(iv_add_video);
				Glide.with(this).load(video_path_img).into(iv_add_video_img);
				break;
			}
		}
	}
}
