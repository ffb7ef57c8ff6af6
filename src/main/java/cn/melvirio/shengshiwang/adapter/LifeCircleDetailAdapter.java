/*
 * Shows the comments on a circle post as list rows, each with its nested replies and a like and a
 * dislike counter. getView binds one comment into a recycled row, rebuilds that row's reply lines,
 * and hooks the two counters to SubmitGoodBad. SubmitGoodBad sends the vote to the server and, on
 * code 200, changes the comment object in place, so later rebinds show the new state. The reply
 * listener passed to setOnReplayClickListener is shared by every reply line and by each row's
 * reply button. For a reply line its tag holds the reply object, and for the reply button it holds
 * the row position.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleDetailBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class LifeCircleDetailAdapter extends BaseAdapter {
	/**
	 * Kept by reference, and getCount reads its size on every call, so changes the caller makes to
	 * this list appear after the list is refreshed.
	 */
	private List<CircleDetailBean.EVA> datas;
	private Context context;
	/**
	 * Null until setOnReplayClickListener is called. Listeners read the view's tag to tell which
	 * item was tapped.
	 */
	private View.OnClickListener clickListener;

	public LifeCircleDetailAdapter(Context context, List<CircleDetailBean.EVA> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed, so a row listener must go back to its own list by position or
		// by tag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row is inflated once and its views are cached in a ViewHolder kept as the tag. Later
		// binds reuse the cached views instead of looking them up again.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_life_circle_detail, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CircleDetailBean.EVA eva = datas.get(position);
		ImageLoader.getInstance().displayImage(eva.avatar, holder.iv_avatar, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		holder.tv_distance.setText(eva.add_time);
		holder.tv_title.setText(eva.nick_name);
		holder.tv_content.setText(eva.contents);
		// The container is cleared first because recycled rows still hold the reply lines of the
		// comment they showed before, and without this they would pile up.
		holder.ll_reply_content.removeAllViews();
		if (eva.replyList.size() > 0) {
			holder.ll_reply_content.setVisibility(View.VISIBLE);
			for (int i = 0; i < eva.replyList.size(); i++) {
				CircleDetailBean.EVA.ReplyList evas = eva.replyList.get(i);
				// The parent comment's eval_id is copied onto each reply, because the reply
				// listener gets only the reply object through the tag and needs it to find the
				// owning comment.
				evas.eval_id = eva.eval_id;
				View item = View.inflate(context, R.layout.itempoke, null);
				LinearLayout ll_huifu = (LinearLayout) item.findViewById(R.id.ll_huifu);
				TextView tv_re_content = (TextView) item.findViewById(R.id.tv_re_content);
				TextView tv_re_contents = (TextView) item.findViewById(R.id.tv_re_contents);
				ll_huifu.setTag(evas);
				ll_huifu.setOnClickListener(clickListener);
				// Both names are shown in blue around the reply marker, so from "A" and to "B"
				// read as "A 回复 B :".
				tv_re_content.setText(Html.fromHtml("<font  color=\"#3399ff\">"+evas.from_nick_name+"</font>" +"  回复   <font  color=\"#3399ff\">" + evas.to_nick_name + "</font>  :"));
				tv_re_contents.setText(evas.reply_contents);
				holder.ll_reply_content.addView(item);
			}
		} else {
			holder.ll_reply_content.setVisibility(View.GONE);
		}
		// The tag holds the row position so the shared listener can look up the comment, and it is
		// set only when a listener has been given.
		if (clickListener != null) {
			holder.tv_reply.setOnClickListener(clickListener);
			holder.tv_reply.setTag(position);
		}
		// The comment object is kept as the button tag so SubmitGoodBad's callbacks can check by
		// identity that a recycled button still shows the same comment. Enabling here undoes a
		// disable left by a pending request made from another row.
		holder.tv_good.setTag(eva);
		holder.tv_good.setEnabled(true);
		holder.tv_bad.setTag(eva);
		holder.tv_bad.setEnabled(true);
		holder.tv_good.setText(eva.goodcount+"");
		holder.tv_good.setCompoundDrawablesWithIntrinsicBounds(eva.isgood == 1 ? R.drawable.ic_good_selected : R.drawable.ic_good_normal, 0, 0, 0);
		holder.tv_bad.setText(eva.badcount+"");
		holder.tv_bad.setCompoundDrawablesWithIntrinsicBounds(eva.isbad == 1 ? R.drawable.ic_bad_selected : R.drawable.ic_bad_normal, 0, 0, 0);
		holder.tv_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Type 1 is a like. isAdd is true unless the user already liked the comment, so
				// each tap switches between adding and cancelling.
				SubmitGoodBad((TextView) v, 1, eva.isgood != 1, eva);
			}
		});
		holder.tv_bad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				SubmitGoodBad((TextView) v, 2, eva.isbad != 1, eva);
			}
		});
		return convertView;
	}
	/**
	 * Without a login ID (MyApplication.mID empty) it only opens LoginActivity. Otherwise it
	 * disables the tapped button so repeat taps are blocked, posts group 2, the vote type, the
	 * comment's eval_id and method 1 (add) or 2 (cancel), and handles the reply in the filter. No
	 * count changes before the server answers.
	 */
	private void SubmitGoodBad(final TextView tv, final int type, final boolean isAdd, final CircleDetailBean.EVA artic) {
		if (!TextUtils.isEmpty(MyApplication.mID)) {
			tv.setEnabled(false);
			String userId = AtyUtils.getUserId(context);

			Map<String, String> map = NetConstant.getmap(userId);

			map.put("user_id", userId);
			map.put("group", "2");// 资源组别: 2 评论
			map.put("type", type + "");// 资源标识: 1 好评,2 差评
			map.put("data_id", artic.eval_id + "");// 资源组别id
			map.put("method", isAdd ? "1" : "2");// 操作类型，1添加，2取消

			String url = NetConstant.SubmitGoodBad;

			ResultFilter filter = new ResultFilter() {

				@SuppressLint("SetTextI18n")
				@Override
				public String handle(String result) {
					// The button is re-enabled only if it still shows this comment. If it was
					// recycled for another row meanwhile, that row's own bind has already set its
					// state.
					if (tv.getTag() == artic) {
						tv.setEnabled(true);
					}
					LogUtil.d("ddd", "添加好评差评 : " + result);
					Bean bean = JSONObject.parseObject(result, Bean.class);
					ToastUtils.showToast(context, bean.message);
					// State changes only on code 200. For example, goodcount 5 with isAdd true
					// becomes isgood 1 and goodcount 6, and a later cancel brings it back to 0 and
					// 5.
					if (bean.code == 200) {
						if (type == 1) {
							artic.isgood = isAdd ? 1 : 0;
							artic.goodcount = artic.goodcount + (isAdd ? 1 : -1);
							// The comment object is updated even when the button has been
							// recycled, so the new count appears the next time that comment is
							// bound.
							if (tv.getTag() == artic) {
								tv.setText(""+artic.goodcount);
								tv.setCompoundDrawablesWithIntrinsicBounds(artic.isgood == 1 ? R.drawable.ic_good_selected : R.drawable.ic_good_normal, 0, 0, 0);
							}
						} else if (type == 2) {
							artic.isbad = isAdd ? 1 : 0;
							artic.badcount = artic.badcount + (isAdd ? 1 : -1);
							if (tv.getTag() == artic) {
								tv.setText(""+artic.badcount);
								tv.setCompoundDrawablesWithIntrinsicBounds(artic.isbad == 1 ? R.drawable.ic_bad_selected : R.drawable.ic_bad_normal, 0, 0, 0);
							}
						}
					}
					return null;
				}
			};
			NetUtils.request(url, map, Bean.class, filter, new ResultListener<Bean>() {

				@Override
				public void onFilterError(String error) {}

				@Override
				public void onSuccess(List<Bean> list) {}

				@Override
				public void onError(VolleyError arg0) {
					// A network failure changes no counts. It only re-enables the button if it
					// still shows this comment, then shows a toast.
					if (tv.getTag() == artic) {
						tv.setEnabled(true);
					}
					ToastUtils.showToast(context, "网络出问题了");
					LogUtil.d("error : " + arg0.toString());
				}
			});
		} else {
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}

	private class ViewHolder {
		private CircleImageView iv_avatar;
		private TextView tv_title;
		private TextView tv_good;
		private TextView tv_bad;
		private TextView tv_distance;
		private TextView tv_content;
		private LinearLayout ll_reply_content;
		private TextView tv_reply;

		public ViewHolder(View view) {
			iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_good = (TextView) view.findViewById(R.id.tv_good);
			tv_bad = (TextView) view.findViewById(R.id.tv_bad);
			tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			ll_reply_content = (LinearLayout) view.findViewById(R.id.ll_reply_content);
			tv_reply = (TextView) view.findViewById(R.id.tv_reply);
		}
	}

	public void setOnReplayClickListener(View.OnClickListener onReplayClickListener) {
		this.clickListener = onReplayClickListener;
	}
}
