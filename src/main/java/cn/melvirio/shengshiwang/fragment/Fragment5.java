/*
 * Drives the personal-center screen. initViews finds the views and creates the share SDK handles,
 * and initData wires the click listeners and draws the avatar and name from stored preferences.
 * Every onResume calls Login, which fetches the user's counters, unread badge and conch value from
 * the server. Clicks are gated on the stored is_Login flag, and a logged-out user is sent to
 * LoginActivity; screens opened with request codes 110 and 111 redraw the header when they return.
 * The share dialog sends the download page through the WeChat or Tencent SDK, and onActivityResult
 * routes Tencent results back to the IUiListener callbacks at the end of the class.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.MySmallVideoActivity;
import cn.melvirio.shengshiwang.activity.MyTopNewsActivity;
import cn.melvirio.shengshiwang.activity.me.Addpepol;
import cn.melvirio.shengshiwang.activity.me.CuntorPepol;
import cn.melvirio.shengshiwang.activity.me.ME;
import cn.melvirio.shengshiwang.activity.me.MineFB;
import cn.melvirio.shengshiwang.activity.me.MineLO;
import cn.melvirio.shengshiwang.activity.me.MinePL;
import cn.melvirio.shengshiwang.activity.me.MineRuzhu;
import cn.melvirio.shengshiwang.activity.me.Setting;
import cn.melvirio.shengshiwang.activity.me.Shoping;
import cn.melvirio.shengshiwang.activity.me.Userinfo;
import cn.melvirio.shengshiwang.activity.me.duobao.JoinRecordActivity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.dialog.UserShengBeiDialog;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.BadgeView;
import cn.melvirio.shengshiwang.weight.CircleImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;
import java.util.Map;

public class Fragment5 extends SSWBaseFragment implements View.OnClickListener,IUiListener {
	CircleImageView touxiang;
	LinearLayout ll_shoping,ll_pepeol, ll_add_pepol, ll_add_video, ll_add_topic,ll_add_shoping,ll_share_app,ll_shengqianquan,ll_duobao;
	TextView tv_fb,tv_pl,tv_lo,tv_name;
	ImageView iv_back, iv_mege;

	/**
	 * Conch value from the last user-info response, handed to the shell-management dialog; it
	 * stays 0 until a fetch succeeds and is set back to 0 after a failed one.
	 */
	int conch;

	// 下载页地址
	private String shareUrl = NetConstant.ROOT_URL+"/html/download.html"; 
	// 应用描述
	private String shareContent = "想省心，用省事儿";
	// 应用标题
	private String shareTitle = "向您推荐一个《省事儿》应用";

	/**
	 * WeChat API handle registered in initViews and used by both chat share targets.
	 */
	private IWXAPI api;

	/**
	 * Tencent SDK instance created in initViews and passed to both QQ share targets.
	 */
	private Tencent mTencent;
	/**
	 * Created detached in initViews; Login attaches it to iv_mege only when a user-info response
	 * succeeds.
	 */
	private BadgeView badgeView; //消息提示
	/**
	 * Unread count from the last successful Login response, rendered as the badge text, e.g. 3
	 * becomes "3".
	 */
	private int is_read;
	@Override
	public View onCreateThisFragment(LayoutInflater inflater,
			ViewGroup container) {

		// Inflated with no parent, so the root element's layout_ attributes are not resolved
		// against the container.
		return inflater.inflate(R.layout.layout_five, null);
	}

	/**
	 * Posts user_id and way=1 to UpdateMsgRead right after ME is opened. The filter only parses
	 * the code and shows a toast on an empty body, and every listener path just dismisses the
	 * loading dialog.
	 */
	private void changemesage() {
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("way", "1");

		NetUtils.request(NetConstant.UpdateMsgRead, map, Bean_Type.class, new ResultFilter() {
			@Override
			public String handle(String content) {
				System.out.println(content);
				String code = "";
				if (content != null && !content.equals("")) {
					JSONObject json = JSON.parseObject(content); //解析json数据
					code = json.getString("code");
					if (code.equals("200")) {
					} else {
					}
				}else {
					MyUtils.showToast(context, "网络可能有问题！");
				}
				return null;
			}
		}, new ResultListener<Bean_Type>() {
			@Override
			public void onError(VolleyError error) {
				dismissDialog();
			}

			@Override
			public void onFilterError(String message) {
				dismissDialog();
			}

			@Override
			public void onSuccess(List<Bean_Type> list) {
				dismissDialog();
			}

		});
	}

	@Override
	public void initViews(View root) {
		 // Both share handles are created here, before any share click can use them.
		 api = ShareUtils.registerChat(this.getActivity().getApplicationContext());
		 mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		touxiang = (CircleImageView) root.findViewById(R.id.touxiang);
		ll_shoping = (LinearLayout) root.findViewById(R.id.ll_shoping);
		ll_pepeol = (LinearLayout) root.findViewById(R.id.ll_pepeol);
		ll_add_pepol = (LinearLayout) root.findViewById(R.id.ll_add_pepol);
		ll_add_video  = (LinearLayout) root.findViewById(R.id.ll_add_video);
		ll_add_topic  = (LinearLayout) root.findViewById(R.id.ll_add_topic);
		ll_add_shoping  = (LinearLayout) root.findViewById(R.id.ll_add_shoping);
		ll_share_app  = (LinearLayout) root.findViewById(R.id.ll_share_app);
		ll_shengqianquan  = (LinearLayout) root.findViewById(R.id.ll_shengqianquan);
		ll_duobao = (LinearLayout) root.findViewById(R.id.ll_duobao);
		tv_fb = (TextView) root.findViewById(R.id.tv_fb);
		tv_pl = (TextView) root.findViewById(R.id.tv_pl);
		tv_lo = (TextView) root.findViewById(R.id.tv_lo);
		tv_name = (TextView) root.findViewById(R.id.tv_name);
		iv_back = (ImageView) root.findViewById(R.id.iv_back);
		iv_mege = (ImageView) root.findViewById(R.id.iv_mege);
		// The shell-management button is wired here rather than in initData, and no field keeps a
		// reference to it.
		root.findViewById(R.id.iv_shenbei_guanli).setOnClickListener(this);
		badgeView = new BadgeView(context);
	}

	
	/**
	 * Relies on the fields set in initViews. The avatar uses the stored user_photo URL, or the
	 * login_center drawable when that is empty. The same drawing runs again in onActivityResult
	 * and in Login's failure branch.
	 */
	@Override
	public void initData() {
		touxiang.setOnClickListener(this);
		ll_shoping.setOnClickListener(this);
		ll_pepeol.setOnClickListener(this);
		ll_add_pepol.setOnClickListener(this);
		ll_add_video.setOnClickListener(this);
		ll_add_topic.setOnClickListener(this);
		ll_add_shoping.setOnClickListener(this);
		ll_share_app.setOnClickListener(this);
		ll_shengqianquan.setOnClickListener(this);
		ll_duobao.setOnClickListener(this);
		tv_fb.setOnClickListener(this);
		tv_pl.setOnClickListener(this);
		tv_lo.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		iv_mege.setOnClickListener(this);
		Object user_img = SpUtils.getData(context, "user_photo", "");
		if (!TextUtils.isEmpty((String)user_img)) {
			ImageLoader.getInstance().displayImage((String)user_img,touxiang);
		} else {
			touxiang.setImageResource(R.drawable.login_center);
		}
		Object nickname = SpUtils.getData(context, "nick_name", "");

		// nick_name wins when set; otherwise the stored name is shown, e.g. an empty nick_name and
		// a name of "abc" show "abc".
		if (TextUtils.isEmpty((String)nickname)) {
			tv_name.setText((String)SpUtils.getData(context, "name", ""));
		} else {
			tv_name.setText((String)SpUtils.getData(context, "nick_name", ""));
		}


	}

	/**
	 * Request codes 110 (Userinfo) and 111 (Setting or LoginActivity) redraw the avatar and name
	 * from preferences, because those screens can change them. Any other request code belongs to
	 * the Tencent share flow and is forwarded, so that onComplete, onCancel or onError on this
	 * fragment fires.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 110 || requestCode == 111) {
			Object user_img = SpUtils.getData(context, "user_photo", "");
			if (!TextUtils.isEmpty((String)user_img)) {
				ImageLoader.getInstance().displayImage((String)user_img,touxiang);
			} else {
				touxiang.setImageResource(R.drawable.login_center);
			}
			Object nickname = SpUtils.getData(context, "nick_name", "");

			if (TextUtils.isEmpty((String)nickname)) {
				tv_name.setText((String)SpUtils.getData(context, "name", ""));
			} else {
				tv_name.setText((String)SpUtils.getData(context, "nick_name", ""));
			}
			// Result code 112 also blanks the three counters to "--" until the onResume that
			// follows runs Login and fills them again.
			if (resultCode == 112) {
				tv_lo.setText("--"+"\n"+"收藏");
				tv_pl.setText("--"+"\n"+"评价");
				tv_fb.setText("--"+"\n"+"发布");
			}
		} else {
			Tencent.onActivityResultData(requestCode, resultCode, data, this);
		}

	}



	/**
	 * Refreshes user info on every resume, including each return from a screen opened here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Login();
	}
	/**
	 * Fetches the profile for MyApplication.mID. All UI updates happen inside the filter, and the
	 * listener only dismisses the loading dialog.
	 */
	void Login(){
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);

		NetUtils.request(NetConstant.GetUserInfo,
				map, Bean_Type.class, new ResultFilter() {
					@Override
					public String handle(String content) {
						Log.i("用户资料", content);
						String code = "";
						if (content != null && !content.equals("")) {
							JSONObject json = JSON.parseObject(content); //解析json数据
							code = json.getString("code");
							// On code 200 every value comes from the first element of data. For
							// example, collect "5" shows "5\n收藏", while a missing or empty value
							// shows "--".
							if (code.equals("200")) { //成功
								JSONArray array = json.getJSONArray("data");
								is_read = array.getJSONObject(0).getIntValue("is_read");
								// The badge is attached again on each success, so it sits over the
								// message icon with the latest unread count.
								badgeView.setTargetView(iv_mege);
								badgeView.setText(is_read+"",null);
								String collConut = array.getJSONObject(0).getString("collect");
								if (!TextUtils.isEmpty(collConut)) {
									tv_lo.setText(collConut+"\n"+"收藏");
								} else {
									tv_lo.setText("--"+"\n"+"收藏");

								}
								String evaConut = array.getJSONObject(0).getString("evaluate");
								if (!TextUtils.isEmpty(evaConut)) {
									tv_pl.setText(evaConut+"\n"+"评价");
								} else {
									tv_pl.setText("--"+"\n"+"评价");
								}
								String pubConut = array.getJSONObject(0).getString("release");
								if (!TextUtils.isEmpty(pubConut)) {
									tv_fb.setText(pubConut+"\n"+"发布");
								} else {
									tv_fb.setText("--"+"\n"+"发布");
								}
								// Kept for the shell-management dialog opened from
								// iv_shenbei_guanli.
								conch = array.getJSONObject(0).getIntValue("conch");
							} else { //失败
								// Any non-200 code clears stored preferences and empties the
								// in-memory user id. The avatar, name and counters are then
								// redrawn from what the preferences return afterwards.
								SpUtils.clearData(context);
								MyApplication.mID="";
								Object user_img = SpUtils.getData(context, "user_photo", "");
								if (!TextUtils.isEmpty((String)user_img)) {
									ImageLoader.getInstance().displayImage((String)user_img,touxiang);
								} else {
									touxiang.setImageResource(R.drawable.login_center);
								}
								Object nickname = SpUtils.getData(context, "nick_name", "");

								if (TextUtils.isEmpty((String)nickname)) {
									tv_name.setText((String)SpUtils.getData(context, "name", ""));
								} else {
									tv_name.setText((String)SpUtils.getData(context, "nick_name", ""));
								}

									tv_lo.setText("--" + "\n" + "收藏");
									tv_pl.setText("--" + "\n" + "评价");
									tv_fb.setText("--" + "\n" + "发布");
								// The shell dialog is handed 0 after a failed fetch.
								conch = 0;
							}
						} else {
							// An empty response body only shows a toast; the counters keep their
							// previous text.
							MyUtils.showToast(context, "网络可能有问题！");
						}
						return null;
					}
				}, new ResultListener<Bean_Type>() {
					@Override
					public void onError(VolleyError error) {
						dismissDialog();
					}

					@Override
					public void onFilterError(String message) {
						dismissDialog();
					}

					@Override
					public void onSuccess(List<Bean_Type> beanServicer) {
						dismissDialog();
					}

				});
	}
	/**
	 * Each button needs the stored is_Login flag. Without it, any tap opens LoginActivity with
	 * request code 111, and its return redraws the header in onActivityResult.
	 */
	@Override
	public void onClick(View v) {
		if ((Boolean) SpUtils.getData(context, "is_Login", false)) {
			switch (v.getId()) {
			case R.id.ll_shoping: //购物
				startActivity(new Intent(context, Shoping.class));
				break;
			case R.id.ll_pepeol: //人脉
				startActivity(new Intent(context, CuntorPepol.class));
				break;
			case R.id.ll_add_pepol: //添加人脉
				startActivity(new Intent(context, Addpepol.class).putExtra("type", 1).putExtra("ct_id","0"));
				break;
			case R.id.ll_add_video: //发视频
				startActivity(new Intent(context, MySmallVideoActivity.class));
				break;
			case R.id.ll_add_topic: //发新闻
				startActivity(new Intent(context, MyTopNewsActivity.class));
				break;
			case R.id.ll_add_shoping://添加商店
				startActivity(new Intent(context, MineRuzhu.class));
				break;
			case R.id.ll_share_app: //推荐好友
				showShareDialog();
				break;
			case R.id.ll_shengqianquan: //省钱券消息
				startActivity(new Intent(context, ME.class));
				// The coupon entry and the message icon both open ME and post the read update in
				// the same step, without waiting for ME to appear.
				changemesage();
				break;
			case R.id.ll_duobao: //省宝夺宝
				startActivity(new Intent(context, JoinRecordActivity.class));
				break;
			case R.id.iv_shenbei_guanli: //贝壳管理
				// Shows the conch from the latest Login response, or 0 when none has succeeded.
				new UserShengBeiDialog(context).showShengBeiDialog(conch);
				break;
			case R.id.touxiang: //头像
				// Request code 110 makes onActivityResult redraw the avatar and name on return.
				startActivityForResult(new Intent(context, Userinfo.class),110);
				break;
			case R.id.tv_fb: //我发布的
				startActivity(new Intent(context, MineFB.class));
				break;
			case R.id.tv_lo: //我收藏的
				startActivity(new Intent(context, MineLO.class));
				break;
			case R.id.tv_pl: //我评价的
				startActivity(new Intent(context, MinePL.class));
				break;
			case R.id.iv_back: //设置
				// Shares request code 111 with the login redirect, so both refresh the header on
				// return.
				startActivityForResult(new Intent(context, Setting.class),111);
				break;
			case R.id.iv_mege: //消息
				startActivity(new Intent(context, ME.class));
				changemesage();
				break;
			}
		} else {
			startActivityForResult(new Intent(context, LoginActivity.class),111);
		}
	}

	/**
	 * 推荐APP
	 */
	protected void showShareDialog() {
		// Builds a bottom-anchored dialog from dialog_share. Each of the four targets starts its
		// share and then dismisses the dialog, while cancel only dismisses it.
		View view = View.inflate(context, R.layout.dialog_share, null);
		final Dialog dialog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.BOTTOM);

		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancel);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		LinearLayout ll_share_friend = (LinearLayout) view.findViewById(R.id.ll_share_friend);
		LinearLayout ll_share_qq = (LinearLayout) view.findViewById(R.id.ll_share_qq);
		LinearLayout ll_share_qozen = (LinearLayout) view.findViewById(R.id.ll_share_qozen);
		LinearLayout ll_share_wx = (LinearLayout) view.findViewById(R.id.ll_share_wx);

		ll_share_friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two chat targets send the same link, title and text and differ only in the
				// boolean passed to shareToChat: false here, true for ll_share_wx.
				ShareUtils.shareToChat(api, new ShareWX(shareUrl, shareTitle, shareContent), false, null);
				dialog.dismiss();
			}
		});

		ll_share_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareUtils.shareToChat(api, new ShareWX(shareUrl, shareTitle, shareContent), true, null);
				dialog.dismiss();
			}
		});
		ll_share_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The QQ targets pass this fragment as the IUiListener and differ only in the
				// final flag, false here and true for ll_share_qozen; their results arrive through
				// the forwarding in onActivityResult.
				ShareUtils.shareToQQ(context, mTencent, new ShareQQ(shareTitle, shareContent, shareUrl, NetConstant.SHARE_LOGO, "返回"), Fragment5.this, false);
				dialog.dismiss();
			}
		});
		ll_share_qozen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtils.shareToQQ(context, mTencent, new ShareQQ(shareTitle, shareContent, shareUrl, NetConstant.SHARE_LOGO, "返回"), Fragment5.this, true);
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Tencent share callbacks reached through onActivityResult; each one only shows a toast.
	 */
	@Override
	public void onCancel() {
		ToastUtils.showToast(context, "分享取消!");
	}

	@Override
	public void onComplete(Object response) {
		ToastUtils.showToast(context, "分享成功!");
	}

	@Override
	public void onError(UiError uiError) {
		ToastUtils.showToast(context, "分享失败，请重试!");
	}

}
