/*
 * Shows a paged, pull-to-refresh list of MasegeSaveBean records fetched from GetAppointmentList,
 * filtered by the "type" argument that initViews reads. initData attaches the adapter with a
 * layout animation and loads page 1. Pulling down clears the list and reloads page 1, and pulling
 * up appends the next page. Each request shows a dialog that the success or error callback
 * dismisses together with the refresh indicator.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.MineXTAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.MasegeSaveBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineXTFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshListView listview;

	/**
	 * Static and shared by all instances. It is sent as the "type" request parameter, so the last
	 * initialised instance's value applies to every request.
	 */
	public static String type;
	List<MasegeSaveBean> masegeSaveBeans = new ArrayList<>();
	MineXTAdapter mineXTAdapter;
	int page_index = 1;
	TextView tv_add;
	private String url;
	private Map<String, String> params;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.layout_order, null);
	}

	@Override
	public void initViews(View v) {
		mineXTAdapter = new MineXTAdapter(context);
		type = getArguments().getString("type");
		masegeSaveBeans.clear();
		listview = (PullToRefreshListView) v.findViewById(R.id.listview);
		tv_add = (TextView) v.findViewById(R.id.tv_add);
		tv_add.setVisibility(View.GONE);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page_index = 1;
				masegeSaveBeans.clear();
				// Redraws at once so the old rows disappear while page 1 loads.
				setdata();
				getinfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// There is no upper bound: a pull-up past the last page sends a larger index, and
				// the empty page that comes back adds nothing.
				++page_index;
				getinfo();
			}
		});
	}

	@Override
	public void initData() {
		tv_add.setOnClickListener(this);
		// The adapter is attached here, before any data arrives, so setdata() later finds it set
		// and only hands over the list and notifies.
		mineXTAdapter.setdata(masegeSaveBeans);
		listview.setAdapter(mineXTAdapter);
		listview.setLayoutAnimation(AtyUtils.getListAnim());
		mineXTAdapter.notifyDataSetChanged();
		getinfo();
	}
	/**
	 * 刷新数据
	 */
	private void setdata() {
		mineXTAdapter.setdata(masegeSaveBeans);
		if (listview.getRefreshableView().getAdapter() == null) {
			listview.setAdapter(mineXTAdapter);
		}
		mineXTAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取信息
	 */
	private void getinfo() {
		// A dialog opens for each request, and both callbacks close it.
		ShowDialog("");
		url = NetConstant.GetAppointmentList;
		params=NetConstant.getmap(MyApplication.mID);
		params.put("user_id", MyApplication.mID);
		// The type argument goes to the server as a filter on the same endpoint.
		params.put("type", type);
		params.put("page_index", "" + page_index);
		System.out.println(params.toString());
		MyHttpUtils.request(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					dismissDialog();
					System.out.println(response);
					// The refresh indicator stops before parsing, so invalid JSON still ends the
					// refresh state.
					listview.onRefreshComplete();
					JSONObject object = new JSONObject(response);
					switch (object.getInt("code")) {
					case 200:
						JSONArray jsonArray = object.getJSONArray("data");
						List<MasegeSaveBean> list = new ArrayList<>();
						list = JSON.parseArray(jsonArray.toString(),
								MasegeSaveBean.class);
						// Only non-empty pages of a 200 response are appended. Other codes are
						// ignored.
						if (list.size() > 0) {
							masegeSaveBeans.addAll(list);
							setdata();
						}
						break;

					default:
						break;
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				listview.onRefreshComplete();
				dismissDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

}
