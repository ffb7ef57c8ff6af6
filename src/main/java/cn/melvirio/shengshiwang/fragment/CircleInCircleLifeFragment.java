/*
 * Shows a paged article list for the stored city's life circle, under a header holding the
 * circle's banner, avatar, notice and article count. Pulling down calls refresh, which resets to
 * page 1, and pulling up calls loadMore, which moves to the next page. Both go through getData,
 * whose filter appends each page's articles and rebinds the header. pageIndex and hasMore are the
 * paging state that these three methods share, and a "send success" broadcast also triggers
 * refresh. isForeground decides whether the loading dialog and the no-network toasts appear.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.LifeCircleDetailActivity;
import cn.melvirio.shengshiwang.adapter.CircleInLifeCircleAdapter;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.ImageView2_1;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 园圈
 *
 */
public class CircleInCircleLifeFragment extends SSWBaseFragment {
	/**
	 * The adapter and the item click mapping both read this list; pages are appended to it, and
	 * only refresh clears it.
	 */
	private List<CircleInLifeCircleBean.Artic> articLists = new ArrayList<>();
	/**
	 * Starts at 1; loadMore raises it, refresh resets it, and a network error on a later page
	 * lowers it again.
	 */
	private int pageIndex = 1;

	private ImageView2_1 iv_top_pic;
	private TextView tv_item_count;
	private CircleImageView iv_circle_avatar;
	private TextView tv_notic;

	private PullToRefreshListView listView;
    /**
     * Set to false when a later page comes back empty or with an error code; after that, loadMore
     * sends no request until refresh sets it back to true.
     */
    private boolean hasMore;
    private CircleInLifeCircleAdapter adapter;
	
    /**
     * True between onResume and onPause, so a refresh started by the broadcast while paused shows
     * no dialog and no no-network toast.
     */
    private boolean isForeground;

    private MyReceiver receiver;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_circle_in_life_circle, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
	}
	
	@Override
	public void initViews(View view) {
		// Paging is reset every time the view is built, matching the empty list the new adapter
		// starts with.
		pageIndex = 1;
		hasMore = true;
		
		listView = (PullToRefreshListView) view.findViewById(R.id.mylistview);
		ListView refreshableView = listView.getRefreshableView();
		View header_circle_in_life_circle = View.inflate(context, R.layout.header_circle_in_life_circle, null);
		refreshableView.addHeaderView(header_circle_in_life_circle);
		initHeaderView(header_circle_in_life_circle);
		adapter = new CircleInLifeCircleAdapter(context, articLists);
		// BOTH turns on pull-down for refresh and pull-up for loadMore.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code treats position 1 as the circle header and maps position p to article p
				// - 2; for example, position 5 opens articLists index 3.
				if (position == 1) {
					return;
				}
				startActivity(new Intent(context, LifeCircleDetailActivity.class).putExtra("id", articLists.get(position - 2).aid).putExtra("type", 1));
			}
		});

        //设置刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	loadMore();
            }
        });
        
        // Any "cn.melvirio.circleincircle.send.success" broadcast reloads the list from page 1
        // through refresh.
        receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
        filter.addAction("cn.melvirio.circleincircle.send.success");
        // Registered while the view is built and unregistered in onDestroyView, so the receiver's
        // lifetime follows the view's.
        context.registerReceiver(receiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the field after unregistering stops a later onDestroyView from unregistering
		// the same receiver twice, which Android rejects with an exception.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void initData() {
		if (AtyUtils.isConn(context)) {
			getData();
		} else {
			if (isForeground) {
				ToastUtils.showToast(context, "当前网络不可用");
			}
		}
	}

	private void getData() {
		int city_id = (int) SpUtils.getData(context, "city_id", 1);
		if (isForeground) {
			ShowDialog("加载中...");
		}
		Map<String, String> map = NetConstant.getmap("" + city_id);
		map.put("city_id", city_id + "");
		map.put("page_index", pageIndex + "");
		NetUtils.request(NetConstant.GetLifeCircleArticle, map, Bean.class, new ResultFilter() {

			@Override
			public String handle(String json) {
				// The pull indicator is stopped before parsing, so it ends whatever the result is.
				listView.onRefreshComplete();
				dismissDialog();
				LogUtil.d("json : " + json);
				CircleInLifeCircleBean bean = JSONObject.parseObject(json, CircleInLifeCircleBean.class);
				if (bean.code == 200) {
					if (bean.data != null && bean.data.size() > 0) {
						// Only the first element is used; its circle info rebinds the header and
						// its articles are appended for the current page.
						CircleInLifeCircleBean.DataBean data = bean.data.get(0);
						listView.setVisibility(View.VISIBLE);
						updateUI(data);
						articLists.addAll(data.articleList);
						adapter.notifyDataSetChanged();
					} else {
						// An empty or failed page 1 hides the whole list; on a later page, for
						// example page 3, hasMore turns false and pageIndex stays at 3.
						if (pageIndex == 1) {
							ToastUtils.showToast(context, bean.message);
							listView.setVisibility(View.GONE);
						} else {
							hasMore = false;
							ToastUtils.showToast(context, "没有更多了");
						}
					}
				} else {
					if (pageIndex == 1) {
						ToastUtils.showToast(context, bean.message);
						listView.setVisibility(View.GONE);
					} else {
						hasMore = false;
						ToastUtils.showToast(context, "没有更多了");
					}
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			@Override
			public void onFilterError(String error) {
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				listView.onRefreshComplete();
				// Rolls the page back so the next pull-up asks for the same page again; for
				// example, a failed page 3 leaves pageIndex at 2, and the next loadMore requests
				// 3. Page 1 never goes below 1.
				if (pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showToast(context, "网络出问题了");
				LogUtil.d("error : " + error.toString());
			}

			@Override
			public void onSuccess(List<Bean> list) {
			}

		});
	}
	
	/**
     * 下拉刷新
     */
    private void refresh() {
    	if (AtyUtils.isConn(context)) {
    		pageIndex = 1;
    		hasMore = true;
    		// The old articles are cleared and the adapter notified before the request, so page 1
    		// is not appended after stale items.
    		articLists.clear();
    		adapter.notifyDataSetChanged();
			getData();
		} else {
			if (isForeground) {
				ToastUtils.showToast(context, "当前网络不可用");
			}
			// No request is sent on this path, so the pull indicator has to be stopped here.
			AtyUtils.stopRefresh(listView);
		}
    }

    /**
     * 加载更多
     */
    private void loadMore() {
    	// Once hasMore is false, a pull-up only shows the no-more toast and stops the indicator,
    	// without sending a request.
    	if (hasMore) {
        	if (AtyUtils.isConn(context)) {
        		pageIndex++;
    			getData();
    		} else {
    			if (isForeground) {
    				ToastUtils.showToast(context, "当前网络不可用");
    			}
    			AtyUtils.stopRefresh(listView);
    		}
		} else {
			ToastUtils.showToast(context, "没有更多了");
			AtyUtils.stopRefresh(listView);
		}
    }

    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast reloads from page 1, using the same network checks as a
            // pull-down.
            refresh();
        }
    }
    
	protected void updateUI(CircleInLifeCircleBean.DataBean data) {
		// circle_id is written to preferences on every successful page, not only the first.
		SpUtils.putData(context, "circle_id", data.circle_id);
		ImageLoader.getInstance().displayImage(data.circle_banner, iv_top_pic, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		ImageLoader.getInstance().displayImage(data.circle_avatar, iv_circle_avatar, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		tv_notic.setText("公告: " + data.notice);
		// The count is wrapped in an HTML font tag, so Html.fromHtml draws it in red after the
		// plain label.
		tv_item_count.setText(Html.fromHtml("信息:" + "<font color='#F6332F' size='4'>" + data.count + "</font>"));
	}

	/**
	 * Called from initViews before any request can run, so updateUI always finds these header
	 * views bound.
	 */
	private void initHeaderView(View header_circle_in_life_circle) {
		iv_top_pic = (ImageView2_1) header_circle_in_life_circle.findViewById(R.id.iv_top_pic);
		tv_item_count = (TextView) header_circle_in_life_circle.findViewById(R.id.tv_item_count);
		iv_circle_avatar = (CircleImageView) header_circle_in_life_circle.findViewById(R.id.iv_circle_avatar);
		tv_notic = (TextView) header_circle_in_life_circle.findViewById(R.id.tv_notic);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
