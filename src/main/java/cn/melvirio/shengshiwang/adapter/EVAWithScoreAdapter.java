/*
 * Binds each evaluation into an item_comment row with avatar, nickname, star rating, like and
 * dislike counts and a nested reply list, and sends reply and like/dislike requests from that row.
 * init first resets every view, then fills them from the bean and attaches click handlers that
 * call commitComment or SubmitGoodBad. commitComment posts a reply and, on code 200, notifies the
 * AddEVAWithScoreListener. SubmitGoodBad toggles a like or dislike and updates the bean's flag and
 * count. It redraws the view only while the view's tag still holds that same evaluation. parent_id
 * goes with every reply, and line anchors the reply popup.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.ProduceDetailBean.EVAWithScore;
import cn.melvirio.shengshiwang.bean.ProduceDetailBean.EVAWithScoreReply;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.CommentsPop;
import cn.melvirio.shengshiwang.pop.CommentsPop.OnAddTalkSuccessListener;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpannableStringUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class EVAWithScoreAdapter extends ZmAdapter<EVAWithScore> {

	/**
	 * Sent unchanged as the "parent_id" field of every reply posted by commitComment.
	 */
	private String parent_id;
	/**
	 * Anchor view under which CommentsPop is dropped down, both for replies to an evaluation and
	 * for replies to a reply.
	 */
	private View line;
	
	public EVAWithScoreAdapter(Context context, List<EVAWithScore> data, String parent_id, View line) {
		super(context, data);
		this.parent_id = parent_id;
		this.line = line;
	}

	/**
	 * Replaces the data and calls notifyDataSetChanged so the visible rows are bound again with
	 * the new list.
	 */
	public void setList(List<EVAWithScore> list) {
		super.setList(list);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.item_comment;
	}

	/**
	 * Binds one recycled row. When t is null, the row is left in the reset state set below.
	 */
	@Override
	public void init(ZmHolder holder, final EVAWithScore t, int position) {
		CircleImageView iv_avatar = holder.getView(R.id.iv_avatar);
		TextView tv_nick = holder.getView(R.id.tv_nick);
		ImageView iv1 = holder.getView(R.id.iv1);
		ImageView iv2 = holder.getView(R.id.iv2);
		ImageView iv3 = holder.getView(R.id.iv3);
		ImageView iv4 = holder.getView(R.id.iv4);
		ImageView iv5 = holder.getView(R.id.iv5);
		TextView tv_content = holder.getView(R.id.tv_content);
		TextView tv_time = holder.getView(R.id.tv_time);
		final TextView tv_good = holder.getView(R.id.tv_good);
		final TextView tv_bad = holder.getView(R.id.tv_bad);
		TextView tv_comment = holder.getView(R.id.tv_comment);
		ListView lv_reply = holder.getView(R.id.lv_reply);
		// Holder views are reused across positions. Every view is therefore reset to visible,
		// enabled and default content, so nothing from the previous evaluation leaks into this
		// row.
		tv_good.setVisibility(View.VISIBLE);
		tv_bad.setVisibility(View.VISIBLE);
		// The tag records which evaluation the button currently shows. SubmitGoodBad compares
		// against it so a late response does not touch a row rebound to another item. Re-enabling
		// here undoes a disable left by a request made for a different evaluation.
		tv_good.setTag(t);
		tv_good.setEnabled(true);
		tv_bad.setTag(t);
		tv_bad.setEnabled(true);
		tv_comment.setVisibility(View.VISIBLE);
		// 初始化数据
		iv_avatar.setImageResource(R.drawable.default_img);
		tv_nick.setText(null);
		iv1.setImageResource(R.drawable.rating_unselect);
		iv2.setImageResource(R.drawable.rating_unselect);
		iv3.setImageResource(R.drawable.rating_unselect);
		iv4.setImageResource(R.drawable.rating_unselect);
		iv5.setImageResource(R.drawable.rating_unselect);
		tv_content.setText(null);
		tv_time.setText(null);
		tv_good.setText("0");
		tv_good.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_good_normal, 0, 0, 0);
		tv_bad.setText("0");
		tv_bad.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_bad_normal, 0, 0, 0);
		tv_comment.setText("0");
		// The reply list stays hidden unless the evaluation has at least one reply.
		lv_reply.setVisibility(View.GONE);
		if (t != null) {
			ImageLoader.getInstance().displayImage(t.avatar, iv_avatar, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			tv_nick.setText(t.nick_name);
			// The cases deliberately fall through, so a value of 3 fills iv3, iv2 and iv1. The
			// cast drops any fractional part, so 4.7 shows four stars. Values outside 1–5 leave
			// all five stars unselected.
			switch ((int) t.star) {
			case 5:
				iv5.setImageResource(R.drawable.start_comment);
			case 4:
				iv4.setImageResource(R.drawable.start_comment);
			case 3:
				iv3.setImageResource(R.drawable.start_comment);
			case 2:
				iv2.setImageResource(R.drawable.start_comment);
			case 1:
				iv1.setImageResource(R.drawable.start_comment);
				break;
			}
			tv_content.setText(t.contents);
			tv_time.setText(t.add_time);
			tv_good.setText(t.goodcount + "");
			tv_good.setCompoundDrawablesWithIntrinsicBounds(t.isgood == 1 ? R.drawable.ic_good_selected : R.drawable.ic_good_normal, 0, 0, 0);
			tv_bad.setText(t.badcount + "");
			tv_bad.setCompoundDrawablesWithIntrinsicBounds(t.isbad == 1 ? R.drawable.ic_bad_selected : R.drawable.ic_bad_normal, 0, 0, 0);
			// isAdd is computed from t at tap time: not yet liked means add, already liked means
			// cancel. A successful earlier toggle has already updated t, so repeated taps
			// alternate correctly.
			tv_good.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SubmitGoodBad(tv_good, 1, t.isgood != 1, t);
				}
			});
			tv_bad.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SubmitGoodBad(tv_bad, 2, t.isbad != 1, t);
				}
			});
			// Opens the reply popup. The reply is posted against this evaluation's eval_id with
			// re_eval_id "0", whereas a tap on a reply row passes that reply's reply_id instead.
			tv_comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommentsPop pop = new CommentsPop(mContext, "", null);
					pop.showAsDropDown(line);
					pop.setOnAddTalkSuccessListener(new OnAddTalkSuccessListener() {
						@Override
						public void onAddTalkSuccess(String et_content, TextView iv_fs) {
							commitComment(et_content, t.eval_id + "", "0");
						}
					});
				}
			});
			// The comment count shows the number of replies. A new inner adapter is created on
			// each bind, so it always reflects the current replyList.
			if (t.replyList != null && t.replyList.size() > 0) {
				tv_comment.setText(t.replyList.size() + "");
				// Each reply row renders as "from 回复 to：contents" with colour spans from
				// SpannableStringUtils.
				lv_reply.setAdapter(new ZmAdapter<EVAWithScoreReply>(mContext, t.replyList) {
					@Override
					public int setLayout() {
						return R.layout.item_reply;
					}

					@Override
					public void init(ZmHolder holder, final EVAWithScoreReply t2, int position) {
						int glod = ContextCompat.getColor(mContext, R.color.darkGrays);
						TextView tv_reply = holder.getView(R.id.tv_reply);
						tv_reply.setText(null);
						if (t2 != null) {
							SpannableStringBuilder builder = SpannableStringUtils.getBuilder(t2.from_nick_name).append("回复").setForegroundColor(glod)
									.append(t2.to_nick_name).append("：" + t2.reply_contents).setForegroundColor(glod).create();
							tv_reply.setText(builder);
							// Tapping a reply answers it: the outer evaluation's eval_id is sent
							// as data_id and this reply's reply_id as re_eval_id.
							tv_reply.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CommentsPop pop = new CommentsPop(mContext, "", null);
									pop.showAsDropDown(line);
									pop.setOnAddTalkSuccessListener(new OnAddTalkSuccessListener() {
										@Override
										public void onAddTalkSuccess(String et_content, TextView iv_fs) {
											commitComment(et_content, t.eval_id + "", t2.reply_id + "");
										}
									});
								}
							});
						}
					}
				});
				lv_reply.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds the request from NetConstant.getmap plus fixed group_id "5" and start "0". The
	 * response is parsed in the ResultFilter: code 200 shows a success toast and calls the
	 * listener so the owner can reload, and any other code shows the server's message. A network
	 * failure shows a toast and logs the error.
	 */
	protected void commitComment(String et_content, String eval_id, String re_eval_id) {
		String user_id = AtyUtils.getUserId(mContext);
		Map map = NetConstant.getmap(user_id);
		map.put("user_id", user_id);// 用户id
		map.put("group_id", "5");// 评论分组ID
		map.put("start", "0");
		map.put("contents", et_content);// 评论内容
		map.put("parent_id", parent_id + "");
		map.put("data_id", eval_id + "");
		map.put("re_eval_id", re_eval_id + "");
		NetUtils.request(NetConstant.DoEvaluate, map, Bean.class, new ResultFilter() {
			@Override
			public String handle(String json) {
				LogUtil.d("json" + " : " + json);
				Bean bean = JSONObject.parseObject(json, Bean.class);
				if (bean.code == 200) {
					ToastUtils.showToast(mContext, "回复成功");
					if (listener != null) {
						listener.addEVAWithScoreSuccess();
					}
				} else {
					ToastUtils.showToast(mContext, bean.message);
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			@Override
			public void onSuccess(List<Bean> listData) {

			}

			@Override
			public void onError(VolleyError e) {
				ToastUtils.showToast(mContext, "网络出问题了");
				LogUtil.d("error" + " : " + e.toString());
			}

			@Override
			public void onFilterError(String T) {

			}
		});
	}

	/**
	 * type 1 is like and 2 is dislike. isAdd maps to method "1" (add) or "2" (cancel). A request
	 * is sent only when MyApplication.mID is non-empty; otherwise the login screen opens.
	 */
	private void SubmitGoodBad(final TextView tv, final int type, final boolean isAdd, final EVAWithScore evaluation) {
		if (!TextUtils.isEmpty(MyApplication.mID)) {
			// The view stays disabled until the request returns, so repeated taps cannot send
			// overlapping toggles. handle and onError enable it again if the row still shows this
			// evaluation; init does when the row is bound to another one.
			tv.setEnabled(false);
			String user_id = AtyUtils.getUserId(mContext);
			Map map = NetConstant.getmap(user_id);
			map.put("user_id", user_id);
			map.put("group", "2");// 点赞分组ID
			map.put("type", type + "");// 操作类型 1点赞 2差评
			map.put("data_id", evaluation.eval_id + "");// 数据ID
			map.put("method", isAdd ? "1" : "2");// 方法（1添加，2取消）
			NetUtils.request(NetConstant.SubmitGoodBad, map, Bean.class, new ResultFilter() {
				@Override
				public String handle(String json) {
					// Identity comparison: the button is re-enabled only if it still shows this
					// evaluation, otherwise init has already enabled it for its new item.
					if (tv.getTag() == evaluation) {
						tv.setEnabled(true);
					}
					LogUtil.d("ddd", "添加好评差评 : " + json);
					Bean bean = JSONObject.parseObject(json, Bean.class);
					ToastUtils.showToast(mContext, bean.message);
					// The bean is updated even if the row has been rebound, so the next bind shows
					// the new state. For example, goodcount 3 with isAdd true sets isgood to 1 and
					// goodcount to 4, and a later cancel sets them back to 0 and 3.
					if (bean.code == 200) {
						if (type == 1) {
							evaluation.isgood = isAdd ? 1 : 0;
							if (evaluation.isgood != 0) {
								evaluation.goodcount++;
							} else {
								evaluation.goodcount--;
							}
							// Only the view still bound to this evaluation gets the new count and
							// icon.
							if (tv.getTag() == evaluation) {
								tv.setText(evaluation.goodcount + "");
								tv.setCompoundDrawablesWithIntrinsicBounds(evaluation.isgood == 1 ? R.drawable.ic_good_selected : R.drawable.ic_good_normal, 0, 0, 0);
							}
						} else if (type == 2) {
							evaluation.isbad = isAdd ? 1 : 0;
							if (evaluation.isbad != 0) {
								evaluation.badcount++;
							} else {
								evaluation.badcount--;
							}
							if (tv.getTag() == evaluation) {
								tv.setText(evaluation.badcount + "");
								tv.setCompoundDrawablesWithIntrinsicBounds(evaluation.isbad == 1 ? R.drawable.ic_bad_selected : R.drawable.ic_bad_normal, 0, 0, 0);
							}
						}
					}
					return null;
				}
			}, new ResultListener<Bean>() {
				@Override
				public void onSuccess(List<Bean> listData) {

				}

				@Override
				public void onError(VolleyError e) {
					// On network failure the button is re-enabled under the same tag check, and
					// the bean's flags and counts stay as they were.
					if (tv.getTag() == evaluation) {
						tv.setEnabled(true);
					}
					ToastUtils.showToast(mContext, "网络出问题了");
					LogUtil.d("error" + " : " + e.toString());
				}

				@Override
				public void onFilterError(String T) {

				}
			});
		} else {
			// The button was never disabled on this path, so it stays tappable after returning
			// from login.
			mContext.startActivity(new Intent(mContext, LoginActivity.class));
		}
	}

	/**
	 * Set by the owner. While it is null, a successful reply only shows the toast.
	 */
	private AddEVAWithScoreListener listener;

	public void setAddEVAWithScoreListener(AddEVAWithScoreListener listener) {
		this.listener = listener;
	}

	/**
	 * Called after the server accepts a reply with code 200.
	 */
	public interface AddEVAWithScoreListener {
		void addEVAWithScoreSuccess();
	}
}
