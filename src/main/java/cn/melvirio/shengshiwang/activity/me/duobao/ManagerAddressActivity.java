/*
 * Lists the user's delivery addresses page by page in a pull-to-refresh list. Pages are fetched
 * from the server's address-list endpoint and collected in a static list that the adapter reads.
 * requestData sends the current page number, and the JSON filter either replaces the list (page 1)
 * or appends to it (later pages). The title-bar button opens AddAddressActivity, and onResume
 * reloads page 1 when the screen returns. When started with type 2, tapping a row returns that
 * address to the caller as the "bean" extra.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.ManagerAddressAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.AddressMessageBean;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ManagerAddressActivity extends BaseActivity implements
		OnClickListener {
	private PullToRefreshListView listView;
	private ManagerAddressAdapter addressAdapter;
	/**
	 * Read from the "type" intent extra, and -1 when the extra is absent. Only the value 2 changes
	 * behaviour: it adds row selection and presets checked flags from is_default.
	 */
	private int type;// 2.选择收货地址
	public final static int EDIT_ADDRESS = 1000;
	private String pid;
	/**
	 * Static, so it is shared by every instance of this screen. The adapter is built on this same
	 * list object, which is why the response handler changes it in place and then calls
	 * notifyDataSetChanged.
	 */
	public static ArrayList<AddressMessageBean> addressMsg = new ArrayList<AddressMessageBean>();
	/**
	 * Page number sent as page_index. The value 1 means the response replaces the list rather than
	 * adding to it.
	 */
	private int index;
	private TextView tv_no_message;// 当没有数据时显示友好提示

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.activity_recieive_goods_address);
		type = getIntent().getIntExtra("type", -1);
		pid = (String) SpUtils.getData(mActivity, "user_id", "0");
		
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "收货地址", R.drawable.add_address,
				new TitleBarInterface() {
					@Override
					public void clickMenu() {
							startActivity(new Intent(mActivity,
									AddAddressActivity.class));
						
					}
				});
		tv_no_message = (TextView) findViewById(R.id.tv_no_message);
		listView = (PullToRefreshListView) findViewById(R.id.lv_receive_goods_content);
		addressAdapter = new ManagerAddressAdapter(mActivity, addressMsg, type);
		listView.setAdapter(addressAdapter);
		// BOTH enables both gestures: pulling down reloads page 1, and pulling up asks for the
		// next page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMore();
			}
		});
		// Row selection is only wired up when the screen was opened to pick an address.
		if (type == 2) {
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// list positions are offset by one for the pull-to-refresh header
					for (int i = 1; i <= addressMsg.size(); i++) {
						// Position 1 is list entry 0. For example, tapping position 2 marks
						// addressMsg[1] as checked and returns it with RESULT_OK. finish() does
						// not stop the loop, so the other entries are still unchecked afterwards.
						if (i == position) {
							addressMsg.get(i - 1).checked = true;
							checkBean = addressMsg.get(i - 1);

							Intent intent = new Intent();
							intent.putExtra("bean", checkBean);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							addressMsg.get(i - 1).checked = false;
						}
					}
					addressAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	private AddressMessageBean checkBean;

	/**
	 * The page number goes up before the request, so the response handler sees index > 1 and
	 * appends the results.
	 */
	protected void loadMore() {
		index++;
		requestData();
	}

	protected void refresh() {
		index = 1;
		requestData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen comes to the front, for example after returning from
		// AddAddressActivity, so a newly added address shows on page 1.
		index = 1;
		requestData();
	}

	@Override
	public void initData() {
		ShowDialog("正在加载中");
		// Empties the shared static list, so entries left by an earlier instance are not shown
		// before the first response arrives.
		addressMsg.clear();
		index = 1;
		requestData();
	}

	private void requestData() {
		ShowDialog("加载中...");
		Map<String, String> params = NetConstant.getmap(MyApplication.mID);
		params.put("user_id", MyApplication.mID);
		params.put("page_index", index + "");
		System.out.println(MyApplication.mID);
		// All list handling happens in the ResultFilter on the raw JSON text, and onSuccess below
		// does nothing.
		NetUtils.request(NetConstant.GetAddressList, params, Bean_Type.class,
				new ResultFilter(){
			@Override
			public String handle(String json) {
				dismissDialog();
				System.out.println(json);
				if(TextUtils.isEmpty(json)){
					ToastUtils.showToast(mActivity,"获取数据失败,请重试");
					listView.onRefreshComplete();
					return null;
				}
				JSONObject object = JSONObject.parseObject(json);
				String code = object.getString("code");
				// Any code other than "200" hides the whole list and shows tv_no_message, even
				// when the request was for a later page.
				if("200".equals(code)){
					JSONArray array = object.getJSONArray("data");
					List<AddressMessageBean> data = JSON.parseArray(array.toString(),
							AddressMessageBean.class);
					
					tv_no_message.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// Page 1 replaces the contents and later pages append to them. For example, 3
					// addresses on page 1 plus 2 on page 2 leaves 5 entries.
					if (index == 1) {
						addressMsg.clear();
					}
					addressMsg.addAll(data);

					// In selection mode, the checked flags of the whole list are reset from
					// is_default, so only entries marked "1" appear checked after each load.
					if (type == 2) {
						for (AddressMessageBean item : addressMsg) {
							if ("1".equals(item.is_default)) {
								item.checked = true;
							} else {
								item.checked = false;
							}
						}
					}
					addressAdapter.notifyDataSetChanged();
				}else{
					tv_no_message.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);	
				}
				// Every path ends the refresh here or in the listener below, so the pull indicator
				// stops whether the load succeeded or failed.
				listView.onRefreshComplete();
				return null;
			}
			},new ResultListener<Bean_Type>(){
				@Override
				public void onError(VolleyError error) {
					// If there is an HTTP response, its status code is shown; otherwise a generic
					// connection error is shown.
					if(error != null && error.networkResponse != null){
						ToastUtils.showToast(ManagerAddressActivity.this, "服务器处理错误，提示码："
								+ error.networkResponse.statusCode);
					}else{
						ToastUtils.showToast(ManagerAddressActivity.this,"服务器连接出错！");
					}
					dismissDialog();
					listView.onRefreshComplete();
				}
				@Override
				public void onSuccess(List<Bean_Type> datas) {
				}
				@Override
				public void onFilterError(String message) {
					dismissDialog();
					listView.onRefreshComplete();
				}
			});
	}

	private void showDialog() {
	}

	@Override
	public void onClick(View v) {

	}

}
