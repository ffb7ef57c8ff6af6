/*
 * Shows a horizontal row of category tabs above a grid of exchangeable goods. On load, getnames
 * fetches the category list and builds one tab per category. Highlighting the first tab stores its
 * id in ids and triggers a refresh. The refresh clears the grid and calls home_duos, which
 * requests that category's goods page by page. Tapping a grid cell opens Prize_Activity for that
 * item. The fields lin_fenleis, mDatasids, ids and home_duo_beanss are shared between the tab code
 * and the goods request, and are only meaningful after initView has bound the views.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.duobao.Prize_Activity;
import cn.melvirio.shengshiwang.adapter.home_duo_adapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.Home_duo_bean;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MoreDuoBaoFragment2 extends RefreshScrollViewFragment {
	/**
	 * Container for the tab views; each child is one inflated item_fenlei row, tagged with its
	 * position.
	 */
	private LinearLayout lin_fenleis;
	private NoScrollGridView gv_botems;
	private home_duo_adapter home_duo_adapter2;
	/**
	 * Backing list for the grid adapter. The adapter is built on this same list instance, so the
	 * list is cleared and appended to in place, never replaced.
	 */
	private List<Home_duo_bean> home_duo_beanss=new ArrayList<Home_duo_bean>();
	/**
	 * Category id of the currently highlighted tab, sent as cate_id by home_duos.
	 */
	private String ids="";
	/**
	 * Tab titles and category ids are kept at matching positions, so a tab index looks up its id
	 * in mDatasids.
	 */
	private List<String> mDatass=new ArrayList<>();
	private List<String> mDatasids=new ArrayList<>();
	@Override
	public void initContent() {
		setContent(R.layout.fragment_more_duo_bao2);
	}

	@Override
	public void initView(View layout) {
		lin_fenleis= (LinearLayout) layout.findViewById(R.id.lin_fenleis);
		gv_botems= (NoScrollGridView) layout.findViewById(R.id.gv_botems);
		lin_fenleis.setVisibility(View.VISIBLE);
		gv_botems.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		getnames();
	}
	/**
	 * Loads the category tabs. All parsing happens in the ResultFilter, so the ResultListener
	 * callbacks only report request errors.
	 */
	private void getnames() {
		if (HaveNet.isConn(context)) {
			String url = NetConstant.GetCategoryList;
			Map<String, String> map = NetConstant.getmap("8");
			map.put("group_id", "8");
			NetUtils.request(url, map, Bean_Type.class, new ResultFilter() {
				@Override
				public String handle(String result) {
					// An empty or null body is treated as a network failure rather than as "no
					// categories".
					if (result != null && !result.equals("")) {
						Loger.i("TAG", "超值兑换" + result);
						JSONObject parseObject = com.alibaba.fastjson.JSON.parseObject(result);
						String code = parseObject.getString("code");
						if (code.equals("200")) {
							// Appends each category's name and id in server order, so tab i maps
							// to mDatasids.get(i).
							for(int i=0;i<parseObject.getJSONArray("data").size();i++){
								JSONObject jsonObject=parseObject.getJSONArray("data").getJSONObject(i);
								mDatass.add(jsonObject.getString("name"));
								mDatasids.add(jsonObject.getString("id"));
							}
							// Order matters here: the tabs must exist before they can be reset and
							// highlighted. highLightTextViews(0) sets ids and starts the first
							// goods load; if no categories came back, getChildAt(0) is null and
							// nothing is highlighted.
							setTabItemTitless(mDatass);
							resetTextViewColors();
							highLightTextViews(0);
							if (!mDatasids.isEmpty()) ids=mDatasids.get(0);
						} else {
							ToastUtils.showToast(context,"暂无分类");
						}
					} else {
						dismissDialog();
						ToastUtils.showToast(context, "网络异常");
					}
					// Parsing is done here, so the Bean_Type list path of the listener is left
					// unused.
					return null;
				}
			}, new ResultListener<Bean_Type>() {
				@Override
				public void onSuccess(List<Bean_Type> list) {

				}

				@Override
				public void onFilterError(String result) {

				}

				@Override
				public void onError(VolleyError error) {
					dismissDialog();
					ToastUtils.showToast(context, "网路连接错误......");
				}
			});
		} else {
			ToastUtils.showToast(context,"请检查网络配置");
		}
	}
	/**
	 * Rebuilds the tab row from scratch; an empty title list leaves the existing tabs as they are.
	 */
	public void setTabItemTitless(List<String> titles){
		Loger.i("TAG",titles.size()+"");
		if(titles != null && titles.size() > 0){
			lin_fenleis.removeAllViews();
			for (int i = 0; i < titles.size(); i++) {
				lin_fenleis.addView(generateViews(titles.get(i), i));
			}
		}
	}
	// 重置所有分类指示图的背景色
	private void resetTextViewColors() {
		// Only LinearLayout children are touched; every tab from generateViews is one, so each
		// tab's indicator image is cleared.
		for (int i = 0; i < lin_fenleis.getChildCount(); i++) {
			View view = lin_fenleis.getChildAt(i);
			if (view instanceof LinearLayout) {
				ImageView text = (ImageView) view.findViewById(R.id.im);
				text.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		}
	}
	/**
	 * Marks a tab red, makes its category current and reloads the grid for it. Callers reset the
	 * other tabs first so only one stays highlighted.
	 */
	protected void highLightTextViews(int position) {
		// getChildAt returns null for an index with no tab, which fails the instanceof check and
		// skips everything below.
		View tabView = lin_fenleis.getChildAt(position);
		if(tabView instanceof LinearLayout){
			ImageView text = (ImageView) tabView.findViewById(R.id.im);
			text.setBackgroundColor(context.getResources().getColor(R.color.red));
			ids=mDatasids.get(position);
			onRefresh(mPullToRefreshScrollView);
		}
	}
	private View generateViews(String title, int position){
		View tabView = View.inflate(context, R.layout.item_fenlei,null);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Each tab takes a quarter of the screen width, so four tabs fill the row. For example, a
		// 1080 px wide screen gives 270 px per tab; any further tabs need the row's parent to
		// scroll.
		params1.width = (getScreenWidth()/4);
		LinearLayout layout= (LinearLayout) tabView;
		layout.setGravity(Gravity.CENTER);
		TextView text = (TextView) tabView.findViewById(R.id.textview);
		ImageView vim = (ImageView) tabView.findViewById(R.id.im);
		text.setText(title);
		tabView.setLayoutParams(params1);
		// The position stored as the tag is read back by mTabClickListeners to find the tab's
		// category id.
		tabView.setTag(position);
		tabView.setOnClickListener(mTabClickListeners);
		return tabView;
	}
	//获取屏幕宽度的方法
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	private final View.OnClickListener mTabClickListeners = new View.OnClickListener() {
		public void onClick(View v) {
			// The tag was set to a boxed int in generateViews, so this unboxing matches it.
			int pos = (Integer) ((LinearLayout) v).getTag();
			resetTextViewColors();
			highLightTextViews(pos);
		}
	};
	/**
	 * 兑换商品
	 */
	public void home_duos(String cate_id) {
		if (HaveNet.isConn(context)) {
				String url = NetConstant.GetShengbeiGoods;
				Map<String, String> map = NetConstant.getmap(cate_id);
				map.put("cate_id",cate_id);
				map.put("tag", "2");
				map.put("longitude", MyApplication.Longitude+"");
				map.put("latitude", MyApplication.Latitude+"");
				map.put("page_index",  "" + pageindex);
				NetUtils.request(url, map, Bean_Type.class, new ResultFilter() {
					@Override
					public String handle(String result) {
						// Ends the pull-to-refresh animation as soon as any response arrives,
						// whether it succeeded or not.
						stopRefresh();
						if (result != null && !result.equals("")) {
							System.out.println(result);
							JSONObject parseObject = com.alibaba.fastjson.JSON.parseObject(result);
							String code = parseObject.getString("code");
							if (code.equals("200")) {
								dismissDialog();
								// New items are appended, not substituted, so load-more grows the
								// grid; onRefresh clears the list beforehand for a fresh load.
								List<Home_duo_bean> newsList = com.alibaba.fastjson.JSON.parseArray(parseObject.getJSONArray("data").toJSONString(), Home_duo_bean.class);
									home_duo_beanss.addAll(newsList);
								if (home_duo_adapter2!=null){
									home_duo_adapter2.notifyDataSetChanged();
								}else{
									home_duo_adapter2=new home_duo_adapter(context,home_duo_beanss,true);
									gv_botems.setAdapter(home_duo_adapter2);
									gv_botems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
											Intent intent=new Intent(getActivity(),Prize_Activity.class);
											// The grid position indexes the same list the adapter
											// shows, so cell i opens the item at
											// home_duo_beanss.get(i).
											intent.putExtra("ID",home_duo_beanss.get(i).id);
											intent.putExtra("type",1);
											startActivity(intent);
										}
									});

								}
							} else {
								dismissDialog();
								// A non-200 code still refreshes the grid, so a list cleared by
								// onRefresh is shown as empty.
								if (home_duo_adapter2!=null)
									home_duo_adapter2.notifyDataSetChanged();
							}
						} else {
							dismissDialog();
							ToastUtils.showToast(context, "网络异常");
						}
						return null;
					}
				}, new ResultListener<Bean_Type>() {
					@Override
					public void onSuccess(List<Bean_Type> list) {
						stopRefresh();
						dismissDialog();
					}

					@Override
					public void onFilterError(String result) {
						stopRefresh();
						dismissDialog();
					}

					@Override
					public void onError(VolleyError error) {
						stopRefresh();
						dismissDialog();
						ToastUtils.showToast(context, "网路连接错误......");
					}
				});



		} else {
			ToastUtils.showToast(context,"请检查网络配置");
		}
	}
	@Override
	public boolean setRefreshMode() {
		return true;
	}

	@Override
	public void onRefresh() {
		// Clears and redraws first so old category items vanish before the new request returns.
		home_duo_beanss.clear();
		if (home_duo_adapter2!=null)home_duo_adapter2.notifyDataSetChanged();
		home_duos(ids);
	}

	@Override
	public void onLoadMore() {
		home_duos(ids);
	}
}
