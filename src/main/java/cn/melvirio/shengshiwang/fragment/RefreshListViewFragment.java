/*
 * Builds a pull-to-refresh list screen and pages data into it over HTTP. onCreateThisFragment
 * stacks a top slot, the list and a bottom slot in a column, and puts a corner slot over them;
 * initViews then wires the list, the adapter and the refresh listeners. Subclasses supply the URL,
 * the POST parameters, the adapter, the empty view and the response parsing. initData posts a
 * Volley request and merges the parsed items into dataList, which the adapter shares. pageindex
 * and isMore carry paging state: a pull-down clears the list and restarts at page 1, and a pull-up
 * advances a page only if the last response returned items.
 */
package cn.melvirio.shengshiwang.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * T is the item type held in dataList and shown by ZmAdapter<T>. Implementing both refresh
 * listener interfaces lets initListener register this fragment under either pull mode.
 */
public abstract class RefreshListViewFragment<T> extends SSWBaseFragment implements
		OnItemClickListener, OnLastItemVisibleListener,
		OnRefreshListener<ListView>, OnRefreshListener2<ListView> {

	public Activity mActivity;

	public ListView mListView;

	public View emptyView;

	public PullToRefreshListView mPullToRefreshListView;

	public ZmAdapter<T> adapter;

	/**
	 * A single list is created in initViews and handed to the adapter. Refreshes clear it and
	 * responses add to it, but it is never replaced, so the adapter always sees the same instance.
	 */
	public List<T> dataList;

	public RelativeLayout rootLayout;

	public FrameLayout topLayout;

	public FrameLayout bottomLayout;

	public FrameLayout endLayout;

	/**
	 * Set last in initViews. Until then onRefresh and onLoadMore do nothing, because dataList and
	 * the adapter do not exist yet.
	 */
	private boolean isInit = false;

	/**
	 * Holds the result of setRefreshMode; true also enables the pull-up (load more) gesture.
	 */
	private boolean isBoth = false;

	/**
	 * Page counter that starts at 1. A value of 1 makes the next successful response replace
	 * dataList instead of extending it. This class never sends it itself; the request carries only
	 * what setParams returns.
	 */
	public int pageindex = 1;

	/**
	 * Created on the first initData call and reused for later requests. onDestroy stops it and
	 * clears it.
	 */
	private RequestQueue mRequestQueue;

	/**
	 * True only after a response that yielded at least one item; onLoadMore requests the next page
	 * only while it is true.
	 */
	private boolean isMore = false;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		mActivity = getActivity();

		rootLayout = new RelativeLayout(getActivity());

		LinearLayout contentLayout = new LinearLayout(getActivity());
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		topLayout = new FrameLayout(getActivity());
		contentLayout.addView(topLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		mPullToRefreshListView = new PullToRefreshListView(getActivity());
		mListView = mPullToRefreshListView.getRefreshableView();
		// A height of 0 with weight 1 lets the list take all the height left after the top and
		// bottom slots wrap their content.
		contentLayout.addView(mPullToRefreshListView,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,
						1.0f));

		bottomLayout = new FrameLayout(getActivity());
		contentLayout.addView(bottomLayout, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		rootLayout.addView(contentLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// endLayout is added after contentLayout, so it draws above it, pinned to the bottom-right
		// corner with 16dp padding on every side.
		endLayout = new FrameLayout(getActivity());
		int padding = dip2Px(16);
		endLayout.setPadding(padding, padding, padding, padding);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(endLayout, params);

		return rootLayout;
	}

	@Override
	public void initViews(View view) {
		if (mListView != null) {
			emptyView = setEmptyView();
			if (emptyView != null) {
				mListView.setEmptyView(emptyView);
			}
			mListView.setHeaderDividersEnabled(false);
			mListView.setFooterDividersEnabled(false);
			mListView.setSelector(android.R.color.transparent);
			mListView.setVerticalScrollBarEnabled(false);
			mListView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false leaves the touch unconsumed, so the list still scrolls and
					// handles clicks while the keyboard is hidden.
					hideSoftKeyboard();
					return false;
				}
			});
		}

		// Each initViews starts from an empty list on page 1 with paging off.
		dataList = new ArrayList<T>();
		adapter = setAdapter();
		pageindex = 1;
		isMore = false;
		if (adapter != null) {
			adapter.setList(dataList);
			adapter.notifyDataSetChanged();
			mPullToRefreshListView.setAdapter(adapter);
		}

		isBoth = setRefreshMode();

		initListener();

		isInit = true;
	}

	protected void initListener() {
		mPullToRefreshListView.setOnItemClickListener(this);
		mPullToRefreshListView.setOnLastItemVisibleListener(this);
		// In BOTH mode the library calls onPullDownToRefresh and onPullUpToRefresh through
		// OnRefreshListener2; in start-only mode it calls the single onRefresh. The casts choose
		// which setOnRefreshListener overload is used.
		if (isBoth) {
			mPullToRefreshListView.setMode(Mode.BOTH);
			mPullToRefreshListView
					.setOnRefreshListener((OnRefreshListener2<ListView>) this);
		} else {
			mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
			mPullToRefreshListView
					.setOnRefreshListener((OnRefreshListener<ListView>) this);
		}
	}

	public abstract String setUrl();

	public abstract Map<String, String> setParams();

	public abstract boolean setRefreshMode();

	public abstract ZmAdapter<T> setAdapter();

	public abstract View setEmptyView();

	public abstract List<T> filterResponse(String response);

	public abstract void onItemClick(int position);

	public boolean isShowToast() {
		return true;
	}

	public abstract CharSequence setNoDataMsg();

	public abstract CharSequence setAllDataMsg();

	@Override
	public void initData() {
		// Each early exit (null URL, null params, no network) calls stopRefresh, so the pull
		// header does not stay in its loading state.
		final String url = setUrl();
		if (url == null) {
			stopRefresh();
			return;
		}
		final Map<String, String> params = setParams();
		if (params == null) {
			stopRefresh();
			return;
		}
		boolean isNetConnect = isNetworkConnect(mActivity);
		if (!isNetConnect) {
			setNetworkConnect(mActivity);
			stopRefresh();
			return;
		}
		ShowDialog("正在加载，请稍后");
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(mActivity);
		}
		// The final params map is returned from the getParams override, so Volley sends it as the
		// form body of the POST.
		mRequestQueue.add(
				new StringRequest(Method.POST, url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								dismissDialog();
								mPullToRefreshListView.onRefreshComplete();
								Log.i("onResponse-->", response);
								// A null or empty result counts as "no more data" for paging.
								List<T> data = filterResponse(response);
								if (data != null && data.size() > 0) {
									isMore = true;
									// Page 1 replaces any earlier items; later pages are appended
									// after them.
									if (pageindex == 1) {
										dataList.clear();
									}
									dataList.addAll(data);
									if (adapter != null) {
										adapter.setList(dataList);
										adapter.notifyDataSetChanged();
									}
								} else {// 没有数据
									isMore = false;
									if (isShowToast()) {
										// The message depends on whether anything has loaded so
										// far. With an empty list it shows the no-data text;
										// otherwise it shows the all-loaded text. Each falls back
										// to a built-in string when the subclass returns null. For
										// example, if page 3 returns nothing while 20 items are
										// shown, the all-loaded message appears.
										CharSequence msg = dataList.size() == 0 ? (setNoDataMsg() == null ? "暂无任何信息！"
												: setNoDataMsg())
												: (setAllDataMsg() == null ? "已加载全部信息！"
														: setAllDataMsg());
										if (msg != null) {
											Toast.makeText(mActivity, msg,
													Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								dismissDialog();
								mPullToRefreshListView.onRefreshComplete();
								Log.i("onErrorResponse-->", error.toString());
								if (isShowToast()) {
									Toast.makeText(mActivity, "访问失败，请稍后再试！",
											Toast.LENGTH_SHORT).show();
								}
								// pageindex keeps its advanced value, while isMore false makes the
								// next pull-up stop without a request. Only a pull-down, which
								// resets to page 1, fetches again.
								isMore = false;
							}
						}) {
					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {
						return params;
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes only the position on to the subclass's abstract onItemClick.
		onItemClick(position);
	}

	@Override
	public void onLastItemVisible() {

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Formats the current date and time in abbreviated form for the header's last-updated
		// label.
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"上次刷新时间:" + label);
		onRefresh();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// The (true, false) proxy updates only the start (header) loading layout; the pull-up
		// handler below uses (false, true) for the footer.
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLastUpdatedLabel("上次刷新时间:" + label);
		onRefresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("上次加载时间:" + label);
		onLoadMore();
	}

	/**
	 * Clears the shown items immediately, so stale rows vanish while page 1 loads. Before isInit
	 * is set the call does nothing.
	 */
	public void onRefresh() {
		if (isInit) {
			pageindex = 1;
			isMore = false;
			if (adapter != null) {
				dataList.clear();
				adapter.setList(dataList);
				adapter.notifyDataSetChanged();
			}
			initData();
		}
	}

	/**
	 * isMore is cleared before the request, so a second pull-up while the request is in flight
	 * stops instead of asking for the same page again. Example: page 1 returns items, so isMore is
	 * true; a pull-up moves to page 2, and isMore becomes true again only if page 2 also has
	 * items.
	 */
	public void onLoadMore() {
		if (isInit) {
			if (isMore) {
				isMore = false;
				pageindex++;
				initData();
			} else {
				stopRefresh();
			}
		}
	}

	public void startRefresh() {
		if (mPullToRefreshListView != null) {
			// Runs 500 ms later through the list view's message queue.
			mPullToRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.setRefreshing();
				}
			}, 500);
		}
	}

	public void stopRefresh() {
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
				}
			}, 500);
		}
	}

	/**
	 * True only when there is an active network and it reports itself available.
	 */
	private boolean isNetworkConnect(Context context) {
		boolean isNet = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager.getActiveNetworkInfo() != null) {
			isNet = manager.getActiveNetworkInfo().isAvailable();
		}
		return isNet;
	}

	private void setNetworkConnect(final Context context) {
		new AlertDialog.Builder(context).setTitle("网络设置")
				.setMessage("网络连接不可用，是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						// API level 11 and above uses the wireless settings action constant; older
						// levels target the settings component explicitly.
						if (Build.VERSION.SDK_INT > 10) {
							intent = new Intent(
									Settings.ACTION_WIRELESS_SETTINGS);
						} else {
							// older releases open the wireless settings screen directly
							intent = new Intent();
							intent.setComponent(new ComponentName(
									"com.android.settings",
									"com.android.settings.WirelessSettings"));
							intent.setAction("android.intent.action.VIEW");
						}
						context.startActivity(intent);
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onDestroy() {
		if (mRequestQueue != null) {
			// Stopping halts the queue's dispatchers. Clearing the field makes any later initData
			// build a new queue.
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel. With density 1.5, 16dp gives 16 × 1.5
	 * + 0.5 = 24.5, which is cut to 24.
	 */
	public int dip2Px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
