/*
 * Shows a paged, pull-to-refresh list of businesses for one category, narrowed by a category, a
 * distance range and a sort order picked from three dropdown popups opened by checkboxes. initData
 * reads the "id", "areaid" and "name" intent extras, seeds ct_id and starts getData. getData sends
 * every filter field plus page_index and appends the returned rows. refresh restarts at page 1
 * with an empty list, and loadMore asks for the next page. Checking a checkbox fetches that
 * popup's options and shows the popup under line; picking an option stores the new filter value
 * and calls refresh, and dismissing the popup unchecks the box.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.SearchResultAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.BusinessCircleSecondCagtaryBean;
import cn.melvirio.shengshiwang.bean.DistanceRangeBean;
import cn.melvirio.shengshiwang.bean.SingleClassBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.BusinessCatgaryPopwin;
import cn.melvirio.shengshiwang.pop.SearchSortPopwin;
import cn.melvirio.shengshiwang.pop.SingleClassLocationPopwin;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SingleClassProductActivity2 extends SSWBaseActivity{

	private PullToRefreshListView listView;
	private View line;
	private TextView tv_title_bar_title;
	/**
	 * Only cleared and refilled, never reassigned, so it stays the same list instance that was
	 * handed to SearchResultAdapter.
	 */
	private List<SingleClassBean.DataBean> dataBeans = new ArrayList<>();
	private SearchResultAdapter adapter;
	
	/**
	 * Filter values read by getData on every request; rangeId and orderBy are kept as strings and
	 * start at "0".
	 */
	private String rangeId = "0";
	/**
	 * Replaced by the "id" extra in initData and later by the category chosen in the cb1 popup; it
	 * is sent as cate_id.
	 */
	private int ct_id = 0;
	/**
	 * Set to -1 when the "areaid" extra is missing, and -1 is then sent as-is in both the list and
	 * the category requests.
	 */
	private int areaId = 0;
	private String orderBy = "0";
	private int id;
	/**
	 * One-based page number. It is reset to 1 by refresh, raised by loadMore and lowered again
	 * when a request for a later page fails.
	 */
	private int pageIndex = 1;
	/**
	 * Set to false once a later page comes back empty or with a non-200 code; after that, pull-up
	 * only shows a toast until refresh resets it.
	 */
	private boolean hasMore = true;
	
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;
	
	private SingleClassLocationPopwin singleClassLocationPopwin;
	private BusinessCatgaryPopwin businessCatgaryPopwin;
	private SearchSortPopwin searchSortPopwin;
	
	/**
	 * Option lists for the three popups, refilled from the server each time the matching checkbox
	 * is checked.
	 */
	private List<DistanceRangeBean.DataBean> distanceBeans = new ArrayList<>();
	private List<DistanceRangeBean.DataBean> orderByBeans = new ArrayList<>();
	private List<BusinessCircleSecondCagtaryBean.DataBean> categaryBeans = new ArrayList<>();

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_single_class_product);
	}

	@Override
	public void initViews() {
		
		AtyUtils.initTitleBar(mActivity, true, "美食", null, false, null);
		tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
		listView = (PullToRefreshListView) findViewById(R.id.mylistview);
		// BOTH turns on pull-down, which is routed to refresh, and pull-up, which is routed to
		// loadMore.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
		line = findViewById(R.id.line);
		
		cb1 = (CheckBox) findViewById(R.id.cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		
		adapter = new SearchResultAdapter(mActivity, dataBeans);
		listView.setAdapter(adapter);
		
		listView.setOnRefreshListener(new OnRefreshListener2Implementation());
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Subtracts one because the list's first position is taken by a header row, so
				// tapped row 1 maps to dataBeans index 0.
				SingleClassBean.DataBean dataBean = dataBeans.get(position - 1);
				startActivity(new Intent(mActivity, CompanyCardActivity.class).putExtra("id", dataBean.ct_id));
			}
		});
		
		singleClassLocationPopwin = new SingleClassLocationPopwin(mActivity, distanceBeans);
		businessCatgaryPopwin = new BusinessCatgaryPopwin(mActivity, categaryBeans);
		searchSortPopwin = new SearchSortPopwin(mActivity, orderByBeans);
		
		initCheckBox();
	
	}

	@Override
	public void initData() {
		
		
		// -1 marks a missing extra; without a valid id nothing is loaded and only a toast is
		// shown.
		id = getIntent().getIntExtra("id", -1);
		areaId = getIntent().getIntExtra("areaid", -1);
		String  name = getIntent().getStringExtra("name");
		tv_title_bar_title.setText(name);
		
		if(id != -1){
			ct_id = id;
			getData();
		}else{
			ToastUtils.showToast(mActivity, "获取商品信息错误");
		}
		
	
	}
	
	/**
	 * Clears the rows and notifies the adapter before fetching, so the page-1 result replaces the
	 * list instead of being appended to the old rows.
	 */
	private void  refresh(){
		pageIndex = 1;
		hasMore = true;
		dataBeans.clear();
		adapter.notifyDataSetChanged();
		getData();
	}
	
	/**
	 * Raises pageIndex before calling getData; if the request cannot be sent or fails, getData
	 * lowers it again, so page 2 falling back to 1 lets the next pull-up retry page 2.
	 */
	private void loadMore(){
		if(hasMore){
			pageIndex++;
			getData();
		}else{
			ToastUtils.showToast(mActivity, "没有更多了");
			// No request is made here, so the pull-up indicator has to be stopped by hand.
			AtyUtils.stopRefresh(listView);
		}
	}
	
	private final class OnRefreshListener2Implementation implements PullToRefreshBase.OnRefreshListener2<ListView> {
		
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}
		
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			loadMore();
		}
	}
	
	/**
	 * The popup listeners are set again on every check, and unchecking does nothing by itself. The
	 * popup is shown only from inside the fetch callback, so the listeners are in place before it
	 * can appear.
	 */
	private void initCheckBox() {
		cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					getSecondeCatogry();
		    		businessCatgaryPopwin.setOnRightListItemClickListener(new BusinessCatgaryPopwin.OnRightListItemClickListener() {
						
						@Override
						public void onItemClick(String text, int position, int ctId) {
							// Only the category changes; the current range and sort order are kept
							// for the refreshed list.
							ct_id = ctId;
							refresh();
							businessCatgaryPopwin.dismiss();
						}
					});

		    		
		    		businessCatgaryPopwin.setOnDismissListener(new BusinessCatgaryPopwin.OnPopDismissListener() {
						
						@Override
						public void onDismiss() {
							// Unchecking on dismiss lets the next tap check the box again, which
							// triggers a fresh fetch of the options.
							cb1.setChecked(false);
						}
					});
					
		    	
				}
			}
		});
		
		cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					getDistanceRange();
					singleClassLocationPopwin.setOnLeftListItemClickListener(new SingleClassLocationPopwin.OnLeftListItemClickListener() {
						
						@Override
						public void onItemClick(String text, int position) {
							
						}
					});
					singleClassLocationPopwin.setOnRightListItemClickListener(new SingleClassLocationPopwin.OnRightListItemClickListener() {
						
						@Override
						public void onItemClick(String text, int position) {
							// position indexes straight into distanceBeans, so the popup rows must
							// be in the same order as that list.
							DistanceRangeBean.DataBean dataBean = distanceBeans.get(position);
							LogUtil.d("id : " + dataBean.id);
							rangeId = "" + dataBean.id;
							refresh();
							singleClassLocationPopwin.dismiss();
						}
					});
					singleClassLocationPopwin.setOnDismissListener(new SingleClassLocationPopwin.OnPopDismissListener() {
						
						@Override
						public void onDismiss() {
							cb2.setChecked(false);
						}
					});
				}
			}
		});
		
		cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				if(isChecked){
					
					getOrderByInfo();
					searchSortPopwin.setOnCheckedChangeListener(new SearchSortPopwin.OnRBCheckedChange() {
						
						@Override
						public void onChange(String text, int index) {
							LogUtil.d("执行.......");
							// The checkbox label shows the chosen sort so the current order is
							// visible.
							cb3.setText(text);
							LogUtil.d("index : " + index);
							LogUtil.d("order by : " + orderByBeans.get(index).id);
							// Uses the id of the chosen option rather than its text or its index
							// as the orderby value.
							orderBy = "" + orderByBeans.get(index).id;
							
							refresh();
							searchSortPopwin.dismiss();
						}
					});
					searchSortPopwin.setOnDismissListener(new SearchSortPopwin.OnPopDismissListener() {
						
						@Override
						public void onDismiss() {
							cb3.setChecked(false);
						}
					});
		    		
				}
			}
		});
		
		
	}
	
	/**
	 * Sort options are parsed inside the ResultFilter's handle, which returns null; all of the
	 * work happens there, and onSuccess is left empty.
	 */
	protected void getOrderByInfo() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("加载中...");
			Map<String, String> map = NetConstant.getmap("0");
			map.put("user_id", "0");
			NetUtils.request(NetConstant.GetOrderByList, map,
					Bean.class, new ResultFilter() {
						@Override
						public String handle(String json) {
							dismissDialog();
							LogUtil.d("json : "+ json);
							DistanceRangeBean bean = JSONObject
									.parseObject(json,
											DistanceRangeBean.class);
							// On a non-200 code only the server message is shown and the popup
							// stays hidden.
							if (bean.code == 200) {
								// 排序的数据
								orderByBeans.clear();
								orderByBeans.addAll(bean.data);
								// Notifies the popup's adapter before showing the popup, while
								// getDistanceRange shows its popup first and notifies afterwards.
								searchSortPopwin.notifyAdapterDataChange();
								searchSortPopwin.show(line);
							} else {
								ToastUtils.showToast(mActivity, bean.message);
							}
							return null;
						}
					}, new ResultListener<Bean>() {
						@Override
						public void onFilterError(String msg) {
							dismissDialog();
						}

						@Override
						public void onError(VolleyError error) {
							dismissDialog();
							ToastUtils.showToast(mActivity, "网络出问题了");
							LogUtil.d("error : " + error.toString());
						}

						@Override
						public void onSuccess(List<Bean> datas) {

						}
					});
		} else {
			ToastUtils.showToast(mActivity, "当前网络不可用");
		}
	}
	
	protected void getDistanceRange() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("加载中...");
			Map<String, String> map = NetConstant.getmap("0");
			map.put("user_id", "0");
			NetUtils.request(NetConstant.GetDistanceRange, map,
					Bean.class, new ResultFilter() {
						@Override
						public String handle(String json) {
							dismissDialog();
							LogUtil.d("json : "+ json);
							DistanceRangeBean bean = JSONObject
									.parseObject(json,
											DistanceRangeBean.class);
							if (bean.code == 200) {
								// 距离的数据
								distanceBeans.clear();
								distanceBeans.addAll(bean.data);
								singleClassLocationPopwin.show(line);
								singleClassLocationPopwin.notifyAdapterDataChanged();
							} else {
								ToastUtils.showToast(mActivity, bean.message);
							}
							return null;
						}
					}, new ResultListener<Bean>() {

						@Override
						public void onFilterError(String msg) {
							dismissDialog();
						}

						@Override
						public void onError(VolleyError error) {
							dismissDialog();
							ToastUtils.showToast(mActivity, "网络出问题了");
							LogUtil.d("error : " + error.toString());
						}

						@Override
						public void onSuccess(List<Bean> datas) {

						}
					});
		} else {
			ToastUtils.showToast(mActivity, "当前网络不可用");
		}
	}
	
	protected void getSecondeCatogry() {
		if (AtyUtils.isConn(mActivity)) {
			ShowDialog("加载中...");
			// Both the map key and area_id come from areaId, so the category list depends on the
			// area passed in the intent.
			Map<String, String> map = NetConstant.getmap(areaId + "");
			map.put("area_id", "" + areaId);
			NetUtils.request(NetConstant.GetAreaCategoryList, map,
					Bean.class, new ResultFilter() {
						@Override
						public String handle(String json) {
							dismissDialog();
							LogUtil.d("json : "+ json);
							BusinessCircleSecondCagtaryBean bean = JSONObject
									.parseObject(json,
											BusinessCircleSecondCagtaryBean.class);
							// Any other code closes the loading dialog and leaves the popup
							// hidden, without a toast.
							if (bean.code == 200) {
								// 分类的数据
								categaryBeans.clear();
								categaryBeans.addAll(bean.data);
								businessCatgaryPopwin.show(line);
								// 通知adapter数据发生改变
								businessCatgaryPopwin.notifyAdapterDataChanged();
							}
							return null;
						}
					}, new ResultListener<Bean>() {

						@Override
						public void onFilterError(String msg) {
							dismissDialog();
						}

						@Override
						public void onError(VolleyError error) {
							dismissDialog();
							ToastUtils.showToast(mActivity, "网络出问题了");
							LogUtil.d("error : " + error.toString());
						}

						@Override
						public void onSuccess(List<Bean> datas) {

						}
					});
		} else {
			ToastUtils.showToast(mActivity, "当前网络不可用");
		}
	}

	/**
	 * Every filter is sent on every page, so a change to a filter only takes effect through
	 * refresh, which restarts at page 1.
	 */
	private void getData() {
		if(AtyUtils.isConn(mActivity)){
			ShowDialog("加载中...");
		
			LogUtil.d("order : " + orderBy);
			
			// The saved city_id is used, falling back to 1 when none is stored; lng and lat come
			// from the location fields held by MyApplication.
			int cityId = (Integer) SpUtils.getData(mActivity, "city_id", 1);
			Map<String, String> params = NetConstant.getmap(ct_id +"");
			params.put("cate_id", ct_id + "");//分类名id
			params.put("range_id",rangeId + ""); 
			params.put("area_id",areaId + "");
			params.put("city_id", cityId + "");  
			params.put("orderby", orderBy + "");  
			params.put("lng", MyApplication.Longitude + "");  
			params.put("lat", MyApplication.Latitude + "");  
			params.put("page_index",pageIndex + "");
			
			NetUtils.request(NetConstant.GetCtListByCategory, params,
					Bean.class, new ResultFilter() {
						@Override
						public String handle(String json) {
							// Ends the pull indicator before parsing, so it stops for any code or
							// empty result.
							listView.onRefreshComplete();
							dismissDialog();
							LogUtil.d("json : " + json);
							SingleClassBean bean = JSONObject.parseObject(json, SingleClassBean.class);
							if(bean.code == 200){
								// An empty page 1 means no results at all, while an empty later
								// page means the end of the list. For example, if page 3 is empty,
								// hasMore becomes false, pageIndex stays at 3 and the next pull-up
								// only shows a toast.
								if(bean.data == null || bean.data.size() == 0){
									if(pageIndex == 1){
										ToastUtils.showToast(mActivity, "暂无数据");
									}else{
										hasMore = false;
										ToastUtils.showToast(mActivity, "没有更多了");
									}
								}else{
									// Appends the page, because refresh has already emptied the
									// list when a new query starts at page 1.
									dataBeans.addAll(bean.data);
									adapter.notifyDataSetChanged();
								}
							}else{
								// A non-200 reply for a later page is treated the same as running
								// out of rows.
								if(pageIndex == 1){
									ToastUtils.showToast(mActivity, bean.message);
								}else{
									hasMore = false;
									ToastUtils.showToast(mActivity, "没有更多了");
								}
							}
								
							return null;
						}
					}, new ResultListener<Bean>() {

						@Override
						public void onFilterError(String msg) {
							// Only closes the dialog; the pull indicator was already stopped at
							// the start of handle.
							dismissDialog();
						}

						@Override
						public void onError(VolleyError error) {
							dismissDialog();
							listView.onRefreshComplete();
							// Rolls back the page raised by loadMore, so a failed page 4 leaves
							// pageIndex at 3 and the next pull-up asks for 4 again.
							if(pageIndex > 1){
								pageIndex--;
							}
							ToastUtils.showToast(mActivity, "网络出问题了");
							LogUtil.d("error : " + error.toString());
						}

						@Override
						public void onSuccess(List<Bean> datas) {

						}
					});
		}else{
			// Same rollback when there is no connection, and the indicator is stopped by hand
			// since no callback will run.
			if(pageIndex > 1){
				pageIndex--;
			}
			ToastUtils.showToast(mActivity, "当前网络不可用");
			AtyUtils.stopRefresh(listView);
		}
	}

}
