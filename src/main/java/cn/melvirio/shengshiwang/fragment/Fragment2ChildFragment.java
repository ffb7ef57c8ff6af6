/*
 * Shows a pull-to-refresh, paged list of card entries from the server, filtered by the tab
 * position passed in the "page" argument. initViews enables pulling both ways, and initData builds
 * the adapter and loads page 1. A pull down resets to page 1, and a pull up advances pageIndex.
 * getData sends the request, and its ResultFilter parses the raw JSON and appends rows to
 * dataBeans, the list the adapter shows. pageIndex is rolled back when a request can't be sent or
 * fails, so the next pull asks for the same page again. A click on an item opens a dialog with
 * that entry's details and a copy button.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.Fragment2ChildListAdapter;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.WeChatBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.ImageView1_1;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Fragment2ChildFragment extends SSWBaseFragment implements Fragment2ChildListAdapter.OnAddFriendClickListener {

	/**
	 * Follows onResume/onPause so the toasts and loading dialog in getData appear only while the
	 * fragment is visible.
	 */
	private boolean isForeground;
	private PullToRefreshListView listView;
	private int currentPage;
	private Fragment2ChildListAdapter adapter;
	/**
	 * The adapter holds this same list, so every change to it is followed by notifyDataSetChanged.
	 */
	private List<WeChatBean.DataBean> dataBeans = new ArrayList<>();
	private int pageIndex;
	/**
	 * Cleared when a later page comes back empty or with a non-200 code; only refresh sets it true
	 * again.
	 */
	private boolean hasMore = true;

	private String userId;
	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		Bundle arguments = getArguments();
		// The position of this tab in the parent pager, read later by getData to pick the filter.
		currentPage = arguments.getInt("page");
		return inflater.inflate(R.layout.fragment_fragment2_children, container, false);
	}

	@Override
	public void initViews(View view) {
		pageIndex = 1;
		listView = (PullToRefreshListView) view.findViewById(R.id.mylistview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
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
	}

	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	private void refresh() {
		pageIndex = 1;
		hasMore = true;
		// Clears the rows and notifies the adapter before the request, so the old rows disappear
		// at once.
		dataBeans.clear();
		adapter.notifyDataSetChanged();
		getData();
	}

	private void loadMore() {
		if (hasMore){
			// Raised before the request; getData and onError lower it again if the request can't
			// be sent or fails.
			pageIndex += 1;
			getData();
		}else {
			ToastUtils.showToast(context, "没有更多了");
			// No request is made, so the pull animation has to be stopped here.
			AtyUtils.stopRefresh(listView);
		}
	}

	@Override
	public void initData() {
		userId = AtyUtils.getUserId(context);
		// The adapter is created here, so refresh and loadMore depend on initData having run
		// before any pull.
		adapter = new Fragment2ChildListAdapter(context, dataBeans);
		adapter.setOnAddFriendClickListener(this);
		listView.setAdapter(adapter);
		getData();
	}

	private void getData(){
		if (!AtyUtils.isConn(context)) {
			if (isForeground) {
				ToastUtils.showToast(context, "当前网络不可用");
			}
			// Undoes loadMore's increment; page 1 is never lowered.
			if (pageIndex > 1) {
				pageIndex -= 1;
			}
			AtyUtils.stopRefresh(listView);
			return;
		}
		if (isForeground) {
			ShowDialog("加载中...");
		}
		int sex = 0;
		// the page index selects the type/sex filter sent to the server
		int type = 0;
		// For example, currentPage 2 gives type 1 and sex 2, and 3 gives type 1 and sex 1; any
		// unlisted page, such as 4, keeps both at 0.
		switch (currentPage){
			case 0:
				type = 2;
				break;
			case 1:
				type = 1;
				break;
			case 2:
				type = 1;
				sex = 2;
				break;
			case 3:
				type = 1;
				sex = 1;
				break;
		}

		// String concatenation turns a null userId into the text "null" rather than failing.
		Map<String, String> map = NetConstant.getmap(userId+"");

		map.put("user_id",userId+"");
		map.put("type",type+"");
		map.put("sex",sex+"");
		map.put("page_index",pageIndex+"");
		NetUtils.request(NetConstant.GetCardList, map, Bean.class, new ResultFilter() {
			@Override
			public String handle(String string) {
				dismissDialog();
				LogUtil.d("json :　" + string);
				listView.onRefreshComplete();
				// The response is parsed here in the filter as WeChatBean, not through the Bean
				// class passed to request; onSuccess is left empty.
				WeChatBean weChatBean = JSON.parseObject(string, WeChatBean.class);
				if(weChatBean.code == 200){
					// A page-1 response replaces the rows instead of appending to them.
					if (pageIndex == 1){
						dataBeans.clear();
					}
					if(weChatBean.data!= null && weChatBean.data.size()>0){
						dataBeans.addAll(weChatBean.data);
						adapter.notifyDataSetChanged();
					}else {
						// An empty first page shows the server's message, while an empty later
						// page marks the end of the list.
						if(pageIndex == 1){
							ToastUtils.showToast(context, weChatBean.message);
						}else{
							hasMore = false;
							ToastUtils.showToast(context, "没有更多了");
						}
					}
				}else {
					// A non-200 code is handled the same way as an empty result.
					if(pageIndex == 1){
						ToastUtils.showToast(context, weChatBean.message);
					}else{
						hasMore = false;
						ToastUtils.showToast(context, "没有更多了");
					}
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			@Override
			public void onFilterError(String filterStr) {
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(context, "网络出问题了");
				// The same rollback as the offline path, so a retry asks for the page that failed.
				if (pageIndex > 1) {
					pageIndex -= 1;
				}
				listView.onRefreshComplete();
				LogUtil.d("error : " + error.toString());
			}

			@Override
			public void onSuccess(List<Bean> t) {

			}
		});
	}

	@Override
	public void onItemClick(int posttion) {

		// The click position is used as a direct index into dataBeans, the list the adapter shows.
		final WeChatBean.DataBean dataBean = dataBeans.get(posttion);
		View view = View.inflate(context, R.layout.dialog_add_wechat_friend, null);
		TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
		TextView tvNick = (TextView) view.findViewById(R.id.tv_nick);
		ImageView1_1 iv = (ImageView1_1) view.findViewById(R.id.iv_two_code);
		TextView tvWechatNumber = (TextView) view.findViewById(R.id.tv_wechat_number);

		tvNumber.setText("编号:" + dataBean.id);
		tvNick.setText(dataBean.wx_nick_name);
		tvWechatNumber.setText("微信号:" + dataBean.wx_no);
		ImageLoader.getInstance().displayImage(dataBean.wx_qrcode, iv, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
		view.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				// Puts only wx_no on the clipboard, not the nickname or id.
				cmb.setPrimaryClip(ClipData.newPlainText("text",dataBean.wx_no));// 设置文本数据
				ToastUtils.showToast(context, "复制成功！");
			}
		});
		Dialog dialog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.CENTER);
		dialog.show();

	}
}
