/*
 * Shows a two-pane category browser: a left list of top-level categories and a right grid with the
 * children of the selected one. initViews resets the state and wires the clicks. initData attaches
 * the left adapter and, when a network is available, fetches the category tree once. The response
 * fills both lists and selects the first category. lastIndex is shared by the click handler and
 * the left adapter, which highlights that row. Tapping a grid cell opens
 * SingleClassProductActivity with the child's id and name.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.AllClassBean;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllClassProductActivity extends SSWBaseActivity {

	private ListView listView;
	private List<AllClassBean.DataBean> allClassList = new ArrayList<AllClassBean.DataBean>();//全部分类列表
	private GridView gridView;
	/**
	 * Replaced in full whenever a different category is selected.
	 */
	private List<AllClassBean.Child> rightList = new ArrayList<AllClassBean.Child>();//右侧的二级列表
	private LeftListAdapter adapter;
	/**
	 * Position of the highlighted left row; it starts at 0, so the first category is selected
	 * after loading.
	 */
	private int lastIndex = 0;
	/**
	 * Screen height minus 80dp; half of it is used as the scroll offset for a tapped row.
	 */
	private int screenHeight;

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_all_class);
	}

	@Override
	public void initViews() {
		// Clearing here keeps the lists from doubling if initViews runs again.
		allClassList.clear();
		rightList.clear();
		lastIndex = 0;
		// On a 1920 px screen at density 3, 80dp is 240 px, giving 1680. A tapped row then scrolls
		// to 840 px from the top over 300 ms.
		screenHeight = AtyUtils.getScreenHeight(mActivity) - AtyUtils.dip2px(mActivity,80);
		AtyUtils.initTitleBar(mActivity, true, "全部分类", null, false, null);
		listView = (ListView) findViewById(R.id.mylistview);
		gridView = (GridView) findViewById(R.id.mygridview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the row that is already selected does nothing.
				if(lastIndex != position){
					//item向上滑动效果
					int[] location = new int[2];
					view.getLocationInWindow(location);
					listView.smoothScrollToPositionFromTop(position,screenHeight/2,300);
					//获取右侧二级列表数据
					rightList.clear();
					// addAll throws if the category's childrenList is null.
					rightList.addAll(allClassList.get(position).childrenList);
					// A fresh adapter is set instead of notifying the old one, so the grid
					// rebuilds all its cells.
					gridView.setAdapter(new RightGridAdapter());//更新右侧GridView
					lastIndex = position;
					// Redraws the left rows so the highlight moves to the new position.
					adapter.notifyDataSetChanged();//点击之后颜色需要改变
				}
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//跳转到  单个分类商品查看界面
				startActivity(new Intent(mActivity, SingleClassProductActivity.class)
						.putExtra("id",rightList.get(position).id)
						.putExtra("title",rightList.get(position).name));
			}
		});
	}

	@Override
	public void initData() {
		adapter = new LeftListAdapter();
		listView.setAdapter(adapter);
		//获取数据
		if(AtyUtils.isConn(myApp)){
			getData();
		} else {
			ToastUtils.showToast(mActivity,"当前网络不可用");
		}
	}

	private void getData() {
		ShowDialog("加载中...");
		// Base parameters from NetConstant.getmap, plus group_id 1.
		Map<String, String> map = NetConstant.getmap("1");
		map.put("group_id", "1");
		// All parsing happens in the filter, which reads the JSON as AllClassBean; onSuccess is
		// left empty.
		NetUtils.request(NetConstant.GetCategoryList, map,Bean.class,new ResultFilter() {
			@Override
			public String handle(String json) {
				dismissDialog();
				LogUtil.d("json : " + json);
				AllClassBean bean = JSONObject.parseObject(json,AllClassBean.class);
				// Code 200 with an empty or missing data list still shows the network error toast.
				if(bean.code == 200){
					if(bean.data != null && bean.data.size() != 0){
						allClassList.addAll(bean.data);
						rightList.addAll(bean.data.get(0).childrenList);
						adapter.notifyDataSetChanged();
						gridView.setAdapter(new RightGridAdapter());
						// Waits 200 ms so the list has laid out its rows. getChildAt(0) is the
						// first visible row, which is position 0 just after loading.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								View firstRow = listView.getChildAt(0);
								if(firstRow != null){
									firstRow.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.gray_light));
								}
							}
						},200);
						lastIndex = 0;
					} else {
						ToastUtils.showToast(mActivity, "网络出问题了");
					}
				} else {
					ToastUtils.showToast(mActivity, bean.message);
				}
				return null;
			}
		},new ResultListener<Bean>() {
			@Override
			public void onFilterError(String json) {
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(mActivity, "网络出问题了");
				LogUtil.d("error : " + error.toString());
			}

			@Override
			public void onSuccess(List<Bean> beanList) {

			}
		});
	}

	/**
	 * Builds each row as a plain TextView in code; getItem and getItemId are not used by this
	 * screen.
	 */
	private class LeftListAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return allClassList.size();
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
			TextView tv;
			if(convertView == null){
				tv = new TextView(mActivity);
				// -1 is MATCH_PARENT for both width and height.
				tv.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(14);
				int padding = AtyUtils.dip2px(mActivity,12);
				tv.setPadding(0, padding, 0, padding);
			} else {
				tv = (TextView) convertView;
			}
			tv.setText(allClassList.get(position).name);
			// The background is set in both branches because recycled rows keep their old color.
			if(lastIndex == position){
				tv.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.gray_light));
			} else {
				tv.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.transparent));
			}
			return tv;
		}

	}

	/**
	 * Inflates item_all_class_grid and keeps its views in a ViewHolder stored as the view's tag.
	 */
	private class RightGridAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return rightList.size();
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
			ViewHolder holder;
			if(convertView == null){
				convertView = View.inflate(mActivity,R.layout.item_all_class_grid, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AllClassBean.Child child = rightList.get(position);
			holder.tv_name.setText(child.name);
			// Shows default_img while loading, through the shared display options.
			ImageLoader.getInstance().displayImage(child.img_url, holder.iv_icon, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
			return convertView;
		}
	}
	private class ViewHolder{
		private TextView tv_name;
		private ImageView iv_icon;
		public ViewHolder(View view){
			tv_name = (TextView) view.findViewById(R.id.tv_class_name);
			iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		}
	}
}
