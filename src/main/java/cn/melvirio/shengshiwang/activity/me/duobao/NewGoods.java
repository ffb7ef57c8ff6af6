/*
 * Shows a paged grid of recently drawn items, each row either counting down to its open time or
 * showing the winner. Pull-down resets to page 1 and clears dataList and receiveTimes, while
 * pull-up moves index forward as long as hasMore holds; both go through getdata, which checks the
 * network before calling requestData. The response filter appends each parsed item to dataList,
 * stamps its local arrival time in receiveTimes and notifies the adapter. For pending items,
 * getView compares the item's server time with its open time and starts a MyCountDownTimer in the
 * row's holder; onDestroy cancels the timers of every holder.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.ThirdFragmentBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.MyImageView;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新揭晓界面
 * 
 */
public class NewGoods extends BaseActivity {
	// 商品列表
	private PullToRefreshScrollView scrollView;
	private NoScrollGridView gridView;
	/**
	 * Reads dataList directly, so each change to dataList needs notifyDataSetChanged before the
	 * grid shows it.
	 */
	private ThirdFragmentAdapter adapter;
	// 网络请求页数
	private int index = 1;
	// 商品数据
	private List<ThirdFragmentBean> dataList = new ArrayList<ThirdFragmentBean>();
	// 每条数据收到时的本地时间
	private Map<ThirdFragmentBean, Long> receiveTimes = new HashMap<ThirdFragmentBean, Long>();

	// 是否有更多数据
	private boolean hasMore = true;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.fragment_third);
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "最新揭晓", null, false, null);

		// Cleared before the adapter is attached, so the grid starts empty.
		dataList.clear();
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pullrefreshScrollView);
		gridView = (NoScrollGridView) findViewById(R.id.pullrefreshgridview);

		adapter = new ThirdFragmentAdapter();
		gridView.setAdapter(adapter);
		// BOTH enables pull-down, which reloads, and pull-up, which loads the next page.
		scrollView.setMode(PullToRefreshBase.Mode.BOTH);
		scrollView.setOnRefreshListener(new OnRefreshListener2Implementation());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击最新揭晓列表 进入结束的商品界面
				Intent intent = new Intent(mActivity, Prize_Activity.class);
				// Position indexes dataList directly because the adapter's count is dataList's
				// size; the id is passed as a string extra.
				intent.putExtra("ID", dataList.get(position).Id + "");
				startActivity(intent);

			}
		});

	}

	@Override
	public void initData() {
		index = 1;
		getdata();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every row's countdown is stopped; a CountDownTimer runs until cancelled and would
		// otherwise keep writing into this activity's views.
		adapter.cancelTimers();
	}

	/** 获取最新揭晓数据 */
	private void getdata() {
		if (AtyUtils.isConn(mActivity)) {
			requestData();
		} else {
			// With no network a page advanced by a pull-up is stepped back, so the next attempt
			// asks for it again, and the grid is hidden.
			if (index > 1) {
				index--;
			}
			AtyUtils.stopRefresh(scrollView);
			ToastUtils.showToast(mActivity, "当前网络不可用");
			gridView.setVisibility(View.GONE);
		}
	}

	private void requestData() {
		ShowDialog("加载中...");
		// page_index starts at 1 and goes up by one per pull-up.
		Map<String, String> map = NetConstant.getmap(MyApplication.mID);
		map.put("user_id", MyApplication.mID);
		map.put("page_index", index + "");
		NetUtils.request(NetConstant.GetShengbeiNewGoods,
				map, Bean.class, new ResultFilter() {

					@Override
					public String handle(String json) {
						// Success handling lives here: end the dialog and the refresh animation,
						// append the parsed items, show the grid that the offline path hides, and
						// redraw.
						dismissDialog();
						System.out.println(json);
						scrollView.onRefreshComplete();
						parseJson(json);
						gridView.setVisibility(View.VISIBLE);
						adapter.notifyDataSetChanged();
						return null;
					}
				}, new ResultListener<Bean>() {

					@Override
					public void onSuccess(List<Bean> list) {
					}

					@Override
					public void onError(VolleyError error) {
						dismissDialog();
						// Of the two error callbacks, only this one steps the page back;
						// onFilterError leaves index unchanged.
						if (index > 1) {
							index--;
						}
						scrollView.onRefreshComplete();
						ToastUtils.showToast(mActivity, "网络出问题了");
						LogUtil.d("error : " + error.toString());
					}

					@Override
					public void onFilterError(String error) {
						dismissDialog();
					}
				});

	}

	@SuppressWarnings("deprecation")
	private void parseJson(String json) {
		try {
			JSONObject obj = new JSONObject(json);
			// On "200" every element of data becomes a bean appended after those already loaded,
			// so successive pages accumulate in one list.
			if ("200".equals(obj.optString("code"))) {
				JSONArray array = obj.optJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.optJSONObject(i);
					ThirdFragmentBean bean = new ThirdFragmentBean();
					bean.Id = object.optInt("id");
					bean.ProductId = object.optInt("ProductId");
					bean.PeriodNum = object.optString("total_times");
					bean.RemainTimes = object.optLong("remain_times");
					bean.WinNum = object.optString("WinNum");
					bean.OpenTime = object.optString("open_time");
					bean.Title = object.optString("title");
					bean.ImageUrl = object.optString("img_url");
					bean.PersonalTimes = object.optString("win_user_jioncount");
					bean.CategoryId = object.optString("CategoryId");
					bean.AddTime = object.optString("AddTime");
					bean.PersonalId = object.optString("PersonalId");
					bean.PersonalName = object.optString("win_user_name");
					bean.PersonalImage = object.optString("PersonalImage");
					bean.AllJoinNums = object.optString("AllJoinNums");
					// Read from the top-level obj, so all items from one response share that
					// response's server time.
					bean.ServerTime = obj.optString("time");
					dataList.add(bean);
					// The arrival stamp, keyed by the bean itself, lets getView subtract the time
					// since this response from the countdown.
					receiveTimes.put(bean, System.currentTimeMillis());
				}
				LogUtil.d("list size :" + dataList.size());
			} else {
				// For any other code, the message picks the toast when nothing is loaded, and
				// paging ends when items are already loaded. For example, a non-200 reply to page
				// 3 after pages 1 and 2 loaded sets hasMore to false, and later pull-ups only show
				// a toast.
				String msg = obj.optString("message");
				if (dataList.size() == 0) {
					if ("暂无数据".equals(msg)) {
						ToastUtils.showToast(mActivity, "没有揭晓信息");
					} else {
						ToastUtils.showToast(mActivity, "访问出错");
					}
				} else {
					ToastUtils.showToast(mActivity, "已经没有更多了");
					hasMore = false;
				}
			}

		} catch (JSONException e) {
			// A malformed response is only printed; dataList keeps what it had and the filter
			// still redraws the grid.
			e.printStackTrace();
		}
	}

	private final class OnRefreshListener2Implementation implements
			PullToRefreshBase.OnRefreshListener2<ScrollView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			index = 1;
			// hasMore is restored, so a reload can page again after the end was reached.
			hasMore = true;
			dataList.clear();
			receiveTimes.clear();
			getdata();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			if (hasMore) {
				// Advance the page before fetching. A failed fetch steps it back.
				index++;
				getdata();
			} else {
				AtyUtils.stopRefresh(scrollView);
				ToastUtils.showToast(mActivity, "没有更多了");
			}
		}
	}

	public class ThirdFragmentAdapter extends BaseAdapter {

		private MyCountDownTimer timer;

		/**
		 * Every holder ever inflated, so cancelTimers reaches timers on recycled rows too; the
		 * list grows by one per inflated row.
		 */
		private List<ViewHolder> holders = new ArrayList<ViewHolder>();

		private void cancelTimers() {
			for (ViewHolder h : holders) {
				if (h.timer != null) {
					h.timer.cancel();
				}
			}
		}

		@Override
		public int getCount() {
			return dataList.size();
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
				convertView = View.inflate(mActivity,
						R.layout.item_third_fragment, null);
				holder = new ViewHolder(convertView);
				holders.add(holder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ThirdFragmentBean bean = dataList.get(position);
			// 服务器时间
			String serverTime = bean.ServerTime;
			// 揭晓时间
			String openTime = bean.OpenTime;

			Calendar calendar = Calendar.getInstance();
			long sTime = 0, oTime = 0;
			// 把时间格式化为毫秒单位
			try {
				// Both strings use the same pattern, and a parse failure jumps to the catch,
				// leaving unparsed values at 0. If the server time fails both values stay 0, and
				// if only the open time fails oTime stays 0, so either way the row is shown as
				// drawn.
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(serverTime));
				sTime = calendar.getTimeInMillis();
				// 设置时间格式化
				calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(openTime));
				oTime = calendar.getTimeInMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A recycled row's old timer is stopped first, so it cannot keep writing into tv_time
			// now that the row shows another item.
			if (holder.timer != null) {
				holder.timer.cancel();
				holder.timer = null;
			}
			// 未揭晓
			if (oTime > sTime) {
				holder.ll_complete.setVisibility(View.INVISIBLE);
				holder.ll_time.setVisibility(View.VISIBLE);
				long elapsed = System.currentTimeMillis() - receiveTimes.get(bean);
				holder.timer = new MyCountDownTimer(oTime - sTime - elapsed, 10, holder.tv_time);
				holder.timer.start();
			} else {
				// 已揭晓
				holder.ll_complete.setVisibility(View.VISIBLE);
				holder.ll_time.setVisibility(View.GONE);
				holder.tv_name.setText(Html.fromHtml("中奖者: <font color='blue'>"
						+ bean.PersonalName + "</font>"));
				holder.tv_join_times.setText("本期夺宝: " + bean.PersonalTimes
						+ "人次");
				holder.tv_open_time.setText("揭晓时间: " + bean.OpenTime);
			}
			// 剩余时间
			long remainTimes = bean.RemainTimes;
			holder.tv_title.setText(bean.Title);
			String imageUrl = bean.ImageUrl;
			// An empty URL skips the image load.
			if (!TextUtils.isEmpty(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl,
						holder.imageView1_1);
			}

			return convertView;
		}

		/* item控件管理 */
		private class ViewHolder {
			private TextView tv_title, tv_name, tv_join_times, tv_time,
					tv_open_time;
			private LinearLayout ll_complete, ll_time;
			// 商品图
			private MyImageView imageView1_1;
			// 当前倒计时
			private MyCountDownTimer timer;

			public ViewHolder(View v) {
				imageView1_1 = (MyImageView) v.findViewById(R.id.iv_icon);
				tv_title = (TextView) v.findViewById(R.id.tv_title);
				ll_time = (LinearLayout) v.findViewById(R.id.ll_time);
				ll_complete = (LinearLayout) v
						.findViewById(R.id.ll_complete_message);
				tv_time = (TextView) v.findViewById(R.id.timer_text_view);
				tv_name = (TextView) v.findViewById(R.id.tv_winner_name);
				tv_join_times = (TextView) v.findViewById(R.id.tv_alljoinnumber);
				tv_open_time = (TextView) v.findViewById(R.id.tv_open_time);
			}
		}
	}

	/* 揭晓倒计时，按 分:秒:百分之一秒 显示 */
	private class MyCountDownTimer extends CountDownTimer {

		/**
		 * Text view that each tick and the finish message are written to.
		 */
		private TextView tv;

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public MyCountDownTimer(long millisInFuture, long countDownInterval,
				TextView tv) {
			// 第一个参数为总时间节点，第二个参数为时间间隔
			super(millisInFuture, countDownInterval);
			this.tv = tv;
		}

		/**
		 * 结束时做的事情
		 */
		@Override
		public void onFinish() {
			// Shown once the countdown reaches its end.
			tv.setText("正在揭晓...");
			cancel();
		}

		/**
		 * 每个时间间隔更新显示
		 */
		@SuppressWarnings("deprecation")
		@Override
		public void onTick(long millisUntilFinished) {

			// Hundredths are the sub-second part divided by 10; hour holds the whole seconds left,
			// second is those seconds mod 60, and minute is the seconds divided by 60, with no
			// hours field. For 125,437 ms: 437 / 10 = 43, and 125 s gives 05 seconds and 02
			// minutes, shown as "02:05:43".
			long duration = millisUntilFinished % 1000 / 10;
			String m = "";
			if (duration < 10) {
				m = "0" + duration;
			} else {
				m = "" + duration;
			}

			long hour = millisUntilFinished / 1000;
			long second = hour % 60;
			String s = "";
			if (second < 10) {
				s = "0" + second;
			} else {
				s = "" + second;
			}

			long minute = hour / 60;
			String ss = "";
			// Minutes under 10 are zero-padded and 0 becomes "00"; 10 or more show in full, so 75
			// minutes shows as "75".
			if (minute < 10 && minute > 0) {
				ss = "0" + minute;
			} else if (minute == 0) {
				ss = "00";
			} else {
				ss = "" + minute;
			}

			tv.setText(ss + ":" + s + ":" + m);
		}

	}

}
