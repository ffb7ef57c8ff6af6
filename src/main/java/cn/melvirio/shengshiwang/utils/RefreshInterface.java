/*
 * Callbacks a list screen implements for item clicks, pull-down refresh, reaching the last item
 * and pull-up loading.
 */
package cn.melvirio.shengshiwang.utils;

import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 
 * @desc 下拉刷新
 *
 */
public interface RefreshInterface {

	/**
	 * The parameters match AdapterView.OnItemClickListener.onItemClick, so a click listener can
	 * forward them unchanged.
	 */
	public void onClickItem(AdapterView<?> parent, View view, int position,
			long id);

	/** 刷新 */
	public void onRefresh(PullToRefreshBase refreshView);

	public void onLastItem();

	/** 加载更多 */
	public void onLoadMore(PullToRefreshBase refreshView);
}
