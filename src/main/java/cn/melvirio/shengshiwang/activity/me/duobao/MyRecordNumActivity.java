/*
 * Shows one product period for a user: the item's image and title, the draw winner's details when
 * an open time is known, and the numbers the user joined with. initData reads the period id and
 * user id from the intent, and getData sends them to the server. The response filter builds the
 * shared bean field from the first data element, then calls updatMessage to fill the views bound
 * in initViews. The comma-separated numbers are split into joinTimes, which a one-row list adapter
 * hands to a grid adapter that shows one number per cell.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.JoinRecordBean;
import cn.melvirio.shengshiwang.bean.Winner;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
import cn.melvirio.shengshiwang.weight.NotScroBarListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class MyRecordNumActivity extends BaseActivity {
	private TextView tv_name, tv_winer_joinNum, tv_win_number, tv_open_tiem,
			tv_product_per, tv_personJoin, tv_title;
	private ImageView iv_icon;
	private LinearLayout ll_winner_message;
	private FrameLayout fl_number_list;
	private NotScroBarListView listView;
	private String pid, productPeriodId;
	/**
	 * Numbers split from bean.join_nums; written only in updatMessage and read by both adapters.
	 */
	private String[] joinTimes;
	private ScrollView scrollView;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_my_indiana_number);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "我的夺宝号", null, false, null);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_winner_message = (LinearLayout) findViewById(R.id.ll_winner_message);
		tv_name = (TextView) findViewById(R.id.tv_winner_name);
		tv_winer_joinNum = (TextView) findViewById(R.id.tv_join_count);
		tv_win_number = (TextView) findViewById(R.id.tv_lucky_number);
		tv_open_tiem = (TextView) findViewById(R.id.tv_time);
		tv_product_per = (TextView) findViewById(R.id.tv_goods_periods);
		tv_personJoin = (TextView) findViewById(R.id.tv_person_join);
		fl_number_list = (FrameLayout) findViewById(R.id.fl_indiana_number_content);
		listView = (NotScroBarListView) findViewById(R.id.myListview);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		productPeriodId = intent.getStringExtra("id");
		pid = intent.getStringExtra("userid");
		getData();
	}

	private void getData() {
		ShowDialog("加载中...");

		// A user id of "0" is replaced with MyApplication.mID, which then seeds the map and is
		// sent as user_id.
		if (pid.equals("0")) {
			pid = MyApplication.mID;
		}
		
		Map<String, String> map = NetConstant.getmap(pid);
		map.put("user_id", pid);
		map.put("goods_id", productPeriodId);
		System.out.println(map.toString());
		NetUtils.request(NetConstant.GetMyJoinNums, map,
				Bean.class, new ResultFilter() {

					@Override
					public String handle(String json) {
						// The dialog closes before parsing, so it closes for any response code; a
						// code other than "200" leaves the views unfilled.
						dismissDialog();
						LogUtil.d("json : " + json);
						JSONObject obj = JSON.parseObject(json);
						if ("200".equals(obj.getString("code"))) {
							JSONArray array = obj.getJSONArray("data");
							// Only the first data element is used, and whether its winner field is
							// empty decides how bean is built.
							String string = array.getJSONObject(0).getString(
									"winner");

							if (!TextUtils.isEmpty(string)) {
								List<JoinRecordBean> list = JSON.parseArray(
										array.toString(),
										JoinRecordBean.class);
								bean = list.get(0);

							} else {
								// Without a winner the bean is filled by hand and given a new
								// Winner, so bean.winner is not null when updatMessage reads its
								// fields.
								JSONObject object = array.getJSONObject(0);
								bean = new JoinRecordBean();
								bean.title = object.getString("title");
								bean.img_url = object.getString("img_url");
								bean.join_times = object.getString("join_times");
								bean.join_nums = object.getString("join_nums");
								Winner w = new Winner();
								bean.winner = w;
							}
							updatMessage();
						}
						return null;
					}
				}, new ResultListener<Bean>() {

					// Empty: all response handling happens in the filter above.
					@Override
					public void onSuccess(List<Bean> list) {
					}

					// Only closes the dialog; no message is shown for a filter error.
					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络出问题了");

					}
				});

	}

	private JoinRecordBean bean;

	private void updatMessage() {
		ImageLoader.getInstance().displayImage(bean.img_url, iv_icon);
		tv_title.setText(bean.title);
		ll_winner_message.setVisibility(View.VISIBLE);
		tv_name.setText("获奖者: " + bean.winner.winner);
		tv_winer_joinNum.setText("本期参与: " + bean.winner.join_times);
		tv_win_number.setText("幸运号码: " + bean.winner.win_nums);
		tv_open_tiem.setText("揭晓时间: " + bean.winner.open_time);

		// The winner row stays visible only when the winner has an open time; an empty or null
		// time hides it.
		if (TextUtils.isEmpty(bean.winner.open_time)) {
			ll_winner_message.setVisibility(View.GONE);
		} else {
			ll_winner_message.setVisibility(View.VISIBLE);
		}

		tv_product_per.setText("商品期数: " + bean.join_times);
		tv_personJoin.setText("本次参与: " + bean.join_times + "人次");
		// With join_nums "12,15,30", joinTimes holds three strings and the grid shows three cells;
		// an empty value leaves the list's adapter as it was.
		if (!TextUtils.isEmpty(bean.join_nums)) {
			joinTimes = bean.join_nums.split(",");
			listView.setAdapter(new MyAdapter());
		}
		// Returns to the top after the content has been filled in.
		scrollView.scrollTo(0, 0);
	}

	@Override
	protected void onResume() {
		scrollView.smoothScrollTo(0, 0);
		super.onResume();
	}

	/**
	 * Always one row, whose grid holds every number, so all the numbers lay out inside the scroll
	 * view.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.item_join_number, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A fresh grid adapter over the current joinTimes is set on each call, whether or not
			// the row was recycled.
			holder.gridView.setAdapter(new NoGridAdpter(joinTimes));

			return convertView;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}

	private class NoGridAdpter extends BaseAdapter {

		private String[] strs;

		public NoGridAdpter(String[] strs) {
			this.strs = strs;
		}

		@Override
		public int getCount() {
			// One cell per number; strs comes from joinTimes, which is set before MyAdapter is
			// attached.
			return strs.length;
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
			TextView tv = null;
			if (convertView == null) {
				tv = new TextView(mActivity);
			} else {
				// Recycled views are TextViews because this adapter creates only TextViews.
				tv = (TextView) convertView;
			}
			tv.setText(strs[position]);
			tv.setGravity(Gravity.CENTER_HORIZONTAL);
			return tv;
		}

	}

	private class ViewHolder {
		private NoScrollGridView gridView;

		public ViewHolder(View v) {
			gridView = (NoScrollGridView) v.findViewById(R.id.home_GridView);
		}
	}
}
