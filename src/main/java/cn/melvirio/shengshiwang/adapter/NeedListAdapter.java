/*
 * Lists need posts with an avatar, title, distance, up to three thumbnails, a category and badges,
 * plus good and bad vote counters. Tapping a counter calls SubmitGoodBad. It opens LoginActivity
 * when MyApplication.mID is empty; otherwise it sends a request that toggles the vote. The
 * DataBean objects are state shared between getView, which reads isgood, goodcount, isbad and
 * badcount, and the response filter, which changes them. Because rows are recycled, every callback
 * checks by identity that the tapped TextView's tag is still the same bean before touching that
 * view.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.bean.NeedAndSupListBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class NeedListAdapter extends BaseAdapter {
	private Context context;
	private List<NeedAndSupListBean.DataBean> datas;

	public NeedListAdapter(Context context, List<NeedAndSupListBean.DataBean> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// The list must be non-null; its size is the row count.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_need_list, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listeners below capture this exact bean, not whatever the
		// row shows later.
		final NeedAndSupListBean.DataBean dataBean = datas.get(position);
		// Concatenating "" passes the value as text; if the field is an int, setText(int) would
		// treat it as a string resource id.
		holder.tv_comment_count.setText(dataBean.evaluate_count + "");
		holder.tv_title.setText(dataBean.name);
		// The distance string is in metres. Values above 1000 are shown in km, for example "2500"
		// gives get2Point(2.5) + "km", while "800" and exactly "1000" stay in m. Empty shows
		// "0km"; non-numeric text throws NumberFormatException.
		if (TextUtils.isEmpty(dataBean.distance)) {
			holder.tv_distance.setText("0km");
		} else {
			double distance = Double.parseDouble(dataBean.distance);
			if (distance > 1000) {
				holder.tv_distance.setText(MyUtils.get2Point(distance / 1000) + "km");
			} else {
				holder.tv_distance.setText(MyUtils.get2Point(distance) + "m");
			}
		}
		holder.tv_content.setText(dataBean.contents);
		holder.tv_time.setText(dataBean.add_time);
		AtyUtils.loadImageByUrl(context, dataBean.avatar, holder.iv_avatar);
		// All three thumbnails are hidden first so a recycled row does not keep images from its
		// previous post. INVISIBLE keeps their space in the layout.
		holder.iv1.setVisibility(View.INVISIBLE);
		holder.iv2.setVisibility(View.INVISIBLE);
		holder.iv3.setVisibility(View.INVISIBLE);
		if (dataBean.imgList != null && dataBean.imgList.size() > 0) {
			holder.ll_image.setVisibility(View.VISIBLE);
			// Only indices 0 to 2 get a thumbnail; any further images fall to default and are not
			// shown.
			for (int i = 0; i < dataBean.imgList.size(); i++) {
				CircleInLifeCircleBean.Img img = dataBean.imgList.get(i);
				switch (i) {
				case 0:
					AtyUtils.loadImageByUrl(context, img.thumb_url, holder.iv1);
					holder.iv1.setVisibility(View.VISIBLE);
					break;
				case 1:
					AtyUtils.loadImageByUrl(context, img.thumb_url, holder.iv2);
					holder.iv2.setVisibility(View.VISIBLE);
					break;
				case 2:
					AtyUtils.loadImageByUrl(context, img.thumb_url, holder.iv3);
					holder.iv3.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		} else {
			holder.ll_image.setVisibility(View.GONE);
		}
		// A category shows in brackets, such as "[X]"; an empty one hides the label entirely.
		if (TextUtils.isEmpty(dataBean.category_name)) {
			holder.tv_type.setVisibility(View.GONE);
		} else {
			holder.tv_type.setVisibility(View.VISIBLE);
			holder.tv_type.setText("[" + dataBean.category_name + "]");
		}
		// Both badges are set in both directions on every bind, since a recycled row may carry the
		// previous post's visibility.
		if (dataBean.integrity > 0) {
			holder.tv_honor.setVisibility(View.VISIBLE);
		} else {
			holder.tv_honor.setVisibility(View.GONE);
		}
		if (dataBean.ishot > 0) {
			holder.iv_hot.setVisibility(View.VISIBLE);
		} else {
			holder.iv_hot.setVisibility(View.GONE);
		}
		// The bean tag is what the request callbacks compare against to learn whether this view
		// still shows the same post.
		holder.tv_good.setTag(dataBean);
		// A recycled row may have been disabled by a pending request for another post, so it is
		// enabled again on every bind.
		holder.tv_good.setEnabled(true);
		holder.tv_bad.setTag(dataBean);
		holder.tv_bad.setEnabled(true);
		holder.tv_good.setText("" + dataBean.goodcount);
		holder.tv_good.setCompoundDrawablesWithIntrinsicBounds(
				dataBean.isgood == 1 ? R.drawable.ic_good_selected : R.drawable.ic_good_normal, 0, 0, 0);
		holder.tv_bad.setText("" + dataBean.badcount);
		holder.tv_bad.setCompoundDrawablesWithIntrinsicBounds(
				dataBean.isbad == 1 ? R.drawable.ic_bad_selected : R.drawable.ic_bad_normal, 0, 0, 0);
		holder.tv_good.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 1 is a good vote. isAdd is true when not yet marked, so a tap on an
				// unmarked counter adds the vote and a tap on a marked one withdraws it.
				SubmitGoodBad((TextView)v, 1, dataBean.isgood != 1, dataBean);
			}
		});
		holder.tv_bad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Type 2 is a bad vote, toggled the same way through isbad.
				SubmitGoodBad((TextView)v, 2, dataBean.isbad != 1, dataBean);
			}
		});
		return convertView;
	}

	/**
	 * Sends a vote toggle for one post and, on a 200 reply, updates the shared bean's flag and
	 * count. It redraws the tapped counter only if that view still carries the same bean.
	 */
	private void SubmitGoodBad(final TextView tv, final int type, final boolean isAdd,
			final NeedAndSupListBean.DataBean dataBean) {
		// With no member id, no request is sent; the else branch opens the login screen instead.
		if (!TextUtils.isEmpty(MyApplication.mID)) {
			// Disabled while the request runs so repeated taps cannot send duplicates. It is
			// re-enabled in the filter and in onError if the row still shows this item, and by
			// getView when the row is bound to another one.
			tv.setEnabled(false);
			String user_id = AtyUtils.getUserId(context);
			Map<String, String> map = NetConstant.getmap(user_id);
			map.put("user_id", user_id);// 用户ID
			map.put("group", "1");
			map.put("type", type + "");// 类型：1、好评 2、差评
			map.put("data_id", dataBean.ar_id + "");
			// "1" adds the vote and "2" withdraws it; this follows from isAdd.
			map.put("method", isAdd ? "1" : "2");//1添加好评2撤消好评
			String url = NetConstant.SubmitGoodBad;
			// The reply is handled in this filter; onSuccess and onFilterError below are left
			// empty.
			ResultFilter filter = new ResultFilter() {
				@Override
				public String handle(String result) {
					if (tv.getTag() == dataBean) {
						tv.setEnabled(true);
					}
					LogUtil.d("ddd", "添加好评差评 : " + result);
					// The server message is toasted whatever the code, so failures also reach the
					// user.
					Bean bean = (Bean) JSONObject.parseObject(result, Bean.class);
					ToastUtils.showToast(context, bean.message);
					// Counts change only on code 200. For example, goodcount 5 unmarked with isAdd
					// true becomes 6 with isgood 1; withdrawing from 5 gives 4 with isgood 0.
					if (bean.code == 200) {
						if (type == 1) {
							dataBean.isgood = isAdd ? 1 : 0;
							dataBean.goodcount = isAdd ? dataBean.goodcount + 1 : dataBean.goodcount - 1;
							// If the row now shows another post, only the bean is updated; the
							// next getView for this post draws the new count.
							if (tv.getTag() == dataBean) {
								tv.setText(dataBean.goodcount + "");
								tv.setCompoundDrawablesWithIntrinsicBounds(
										dataBean.isgood == 1 ? R.drawable.ic_good_selected : R.drawable.ic_good_normal,
										0, 0, 0);
							}
						}else if (type == 2) {
							dataBean.isbad = isAdd ? 1 : 0;
							dataBean.badcount = isAdd ? dataBean.badcount + 1 : dataBean.badcount - 1;
							if (tv.getTag() == dataBean) {
								tv.setText(dataBean.badcount + "");
								tv.setCompoundDrawablesWithIntrinsicBounds(
										dataBean.isbad == 1 ? R.drawable.ic_bad_selected : R.drawable.ic_bad_normal,
										0, 0, 0);
							}
						}
					}
					return null;
				}
			};
			NetUtils.request(url, map, Bean.class, filter, new ResultListener<Bean>() {
				@Override
				public void onError(VolleyError error) {
					// On network failure the bean is left unchanged, and the button is re-enabled
					// only if the row still shows this post.
					if (tv.getTag() == dataBean) {
						tv.setEnabled(true);
					}
					ToastUtils.showToast(context, "网络出问题了");
					LogUtil.d("error : " + error.toString());
				}

				@Override
				public void onSuccess(List<Bean> data) {
				}

				@Override
				public void onFilterError(String result) {
				}
			});
		} else {
			// Starting an activity from the adapter's Context; the vote is not sent and is not
			// retried after login.
			context.startActivity(new Intent(context, LoginActivity.class));
		}
	}

	/**
	 * Caches one post row's child views; stored on the row as its tag.
	 */
	private class ViewHolder {
		private TextView tv_good;
		private TextView tv_bad;
		private TextView tv_comment_count;
		private TextView tv_title;
		private TextView tv_honor;
		private TextView tv_distance;
		private TextView tv_content;
		private TextView tv_type;
		private TextView tv_time;
		private CircleImageView iv_avatar;
		private ImageView iv1, iv2, iv3, iv_hot;
		private LinearLayout ll_image;

		public ViewHolder(View view) {
			tv_good = (TextView) view.findViewById(R.id.tv_good);
			tv_bad = (TextView) view.findViewById(R.id.tv_bad);
			tv_comment_count = (TextView) view.findViewById(R.id.tv_comment_count);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_honor = (TextView) view.findViewById(R.id.tv_honor);
			tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
			tv_type = (TextView) view.findViewById(R.id.tv_type);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			iv_avatar = (CircleImageView) view.findViewById(R.id.iv_avatar);
			iv1 = (ImageView) view.findViewById(R.id.iv1);
			iv2 = (ImageView) view.findViewById(R.id.iv2);
			iv3 = (ImageView) view.findViewById(R.id.iv3);
			iv_hot = (ImageView) view.findViewById(R.id.iv_hot);
			ll_image = (LinearLayout) view.findViewById(R.id.ll_image);
		}
	}
}
