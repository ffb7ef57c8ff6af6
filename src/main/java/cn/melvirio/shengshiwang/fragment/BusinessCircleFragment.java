/*
 * Shows the shopping areas of the stored city in two parts: large image rows stacked in a
 * LinearLayout and a non-scrolling grid below them. initViews binds the views, then initData
 * starts the request and attaches the grid adapter. The ResultFilter parses the response and does
 * all UI work itself, sending at most the first ten areas to the large rows and the rest to the
 * grid. Tapping either a row or a grid cell opens the same product screen, with id 0 plus that
 * area's name and id.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.SingleClassProductActivity2;
import cn.melvirio.shengshiwang.adapter.BusinessCircleAdapter;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.BusinessCircleBean;
import cn.melvirio.shengshiwang.bean.BusinessCircleBean.DataBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BusinessCircleFragment extends SSWBaseFragment {

	private NoScrollGridView noscrollgrid;
	private LinearLayout ll_big_img;
	/**
	 * Holds only the areas after the tenth; it is filled in the response handler and read by
	 * position in the grid's click listener.
	 */
	private List<DataBean> gridDatas = new ArrayList<>();
	private BusinessCircleAdapter adapter;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_business_circle, container, false);
	}

	@Override
	public void initViews(View view) {
		AtyUtils.initTitleBar(this, false, "逛商场", null, false, null);
		noscrollgrid = (NoScrollGridView) view.findViewById(R.id.noscrollgrid);
		ll_big_img = (LinearLayout) view.findViewById(R.id.ll_big_img);
		// 防止陷进去焦点
		View view_top = view.findViewById(R.id.view_top);
		view_top.setFocusable(true);
		view_top.requestFocus();
		view_top.setFocusableInTouchMode(true);
	}

	@Override
	public void initData() {
		if (AtyUtils.isConn(context)) {
			getData();
		} else {
			ToastUtils.showToast(context, "当前网络不可用");
		}
		adapter = new BusinessCircleAdapter(context, gridDatas);
		// The adapter is attached here, and the response path later calls
		// adapter.notifyDataSetChanged, so the adapter must exist before any response is handled.
		noscrollgrid.setAdapter(adapter);
		noscrollgrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid position p maps straight to gridDatas index p, which is area p + 10 of the
				// response.
				DataBean bean = gridDatas.get(position);
				startActivity(new Intent(context, SingleClassProductActivity2.class).putExtra("id", 0).putExtra("name", bean.name).putExtra("areaid", bean.id));
			}
		});
		// Only a child already present in ll_big_img gets focus here; when the container is still
		// empty, nothing happens.
		View childAt = ll_big_img.getChildAt(0);
		if (childAt != null) {
			childAt.setFocusable(true);
			childAt.requestFocus();
			childAt.setFocusableInTouchMode(true);
		}
	}

	private void getData() {
		ShowDialog("加载中...");
		// Falls back to city 1 when no city_id is stored; the value is used both to build the base
		// parameter map and as the explicit city_id parameter.
		int city_id = (int) SpUtils.getData(context, "city_id", 1);
		Map<String, String> map = NetConstant.getmap("" + city_id);
		map.put("city_id", city_id + "");
		// All parsing and view building happen in handle, which returns null; onSuccess is left
		// empty.
		NetUtils.request(NetConstant.GetBusinessArea, map, Bean.class, new ResultFilter() {

			@Override
			public String handle(String json) {
				dismissDialog();
				LogUtil.d("json : " + json);
				BusinessCircleBean bean = JSONObject.parseObject(json, BusinessCircleBean.class);
				// A code other than 200 only shows the server's message and adds no views.
				if (bean.code == 200) {
					if (bean.data != null && bean.data.size() > 0) {
						// For example, 14 areas give 10 large rows (indices 0 to 9) and 4 grid
						// cells (indices 10 to 13).
						if (bean.data.size() > 10) {
							for (int i = 0; i < 10; i++) {
								// Declared final because the click listener below captures it, so
								// each row opens its own area.
								final DataBean dataBean = bean.data.get(i);
								View view = View.inflate(context, R.layout.item_business_big_img, null);
								ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
								TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
								tv_name.setText(dataBean.name);
								ImageLoader.getInstance().displayImage(dataBean.img_src, iv_icon);
								view.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(context, SingleClassProductActivity2.class).putExtra("id", 0).putExtra("name", dataBean.name).putExtra("areaid", dataBean.id));
									}
								});
								// Every row after the first gets a 12dp top margin converted to
								// pixels; the first row keeps the default layout params.
								if (i != 0) {
									LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
									params.topMargin = AtyUtils.dip2px(context, 12);
									view.setLayoutParams(params);
								}
								ll_big_img.addView(view);
							}
							// Refilled in place rather than reassigned, because this same list was
							// passed to the adapter and is the one the click listener indexes.
							gridDatas.clear();
							for (int i = 10; i < bean.data.size(); i++) {
								DataBean dataBean = bean.data.get(i);
								gridDatas.add(dataBean);
							}
							adapter.notifyDataSetChanged();
							
						} else {
							// With ten areas or fewer, all of them become large rows and the grid
							// receives nothing.
							for (int i = 0; i < bean.data.size(); i++) {
								final DataBean dataBean = bean.data.get(i);
								View view = View.inflate(context, R.layout.item_business_big_img, null);
								ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
								TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
								tv_name.setText(dataBean.name);
								ImageLoader.getInstance().displayImage(dataBean.img_src, iv_icon);
								view.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										startActivity(new Intent(context, SingleClassProductActivity2.class).putExtra("id", 0).putExtra("name", dataBean.name).putExtra("areaid", dataBean.id));
									}
								});
								if (i != 0) {
									LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
									params.topMargin = AtyUtils.dip2px(context, 12);
									view.setLayoutParams(params);
								}
								ll_big_img.addView(view);
							}
						}
					} else {
						ToastUtils.showToast(context, "暂无商圈信息");
					}
				} else {
					ToastUtils.showToast(context, bean.message);
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			@Override
			public void onFilterError(String error) {
				// A filter error only closes the loading dialog and shows no message.
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				ToastUtils.showToast(context, "网络出问题了");
				LogUtil.d("error` : " + error.toString());
			}

			@Override
			public void onSuccess(List<Bean> list) {
			}

		});
	}
}
