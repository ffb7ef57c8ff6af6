/*
 * Lists the user's saved items of one kind, chosen by the "type" argument, in a pull-to-refresh
 * list that loads pages from the server and appends them. Pulling down clears the list and reloads
 * page 1, and pulling up asks for the next page. Both first leave edit mode through dismischeke().
 * A Handler published through CurrentHandler drives edit mode with the static chu flag. On message
 * 800 it calls delete(), which sends the ids of entries marked select in the static datas list to
 * the cancel endpoint and removes them from the shown list on success.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.activity.me.MineLO;
import cn.melvirio.shengshiwang.adapter.MineLoveAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.MyLOBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;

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

public class MineLoveFragment extends BaseFragment implements
		View.OnClickListener {

	private PullToRefreshListView listview;

	/**
	 * Static, so all instances share it. The value comes from the arguments of whichever instance
	 * last ran initViews, and both getinfo() and the item-click handler read it.
	 */
	public static String type;
	List<MyLOBean> masegeSaveBeans = new ArrayList<>();
	MineLoveAdapter mineLoveAdapter;
	int page_index = 1;
	TextView tv_add;
	private String url;
	/**
	 * Edit-mode flag. Message 900 sets it true, and message 800 or a successful delete sets it
	 * false. It is static so code outside this class can read it.
	 */
	public static boolean chu;
	/**
	 * Holds the comma-joined ids that delete() sends.
	 */
	StringBuffer sv;
	/**
	 * Static selection source for delete(): each entry whose select flag is set gets cancelled.
	 * dismischeke() empties it.
	 */
	public static List<MyLOBean> datas = new ArrayList<>();
	/**
	 * Published as CurrentHandler.currenHandler in initViews, so other screens switch edit mode by
	 * sending it a message.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 900 enters edit mode, 800 leaves it and deletes the selected items
			if (msg.what == 900) {
				chu = true;
			} else if (msg.what == 800) {
				chu = false;
				delete();
			}
			// Redraws for any code, even unknown ones, then clears every item's select flag.
			setdata();
			for (int i = 0; i < masegeSaveBeans.size(); i++) {
				masegeSaveBeans.get(i).select = false;
			}
			
		}
	};
	private Map<String, String> params;

	@Override
	public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.layout_order, null);
	}

	@Override
	public void initViews(View v) {
		chu = false;
		mineLoveAdapter = new MineLoveAdapter(context);
		// Publishes this fragment's handler globally. A later fragment doing the same replaces it,
		// which is why onDestroyView() checks before clearing.
		CurrentHandler.currenHandler = handler;
		// The arguments must carry a "type" string. If it is missing, the switch in onItemClick
		// and type.equals in getinfo() throw NullPointerException.
		type = getArguments().getString("type");
		System.out.println("type" + type);
		listview = (PullToRefreshListView) v.findViewById(R.id.listview);
		tv_add = (TextView) v.findViewById(R.id.tv_add);
		tv_add.setVisibility(View.GONE);
		// BOTH enables the pull-down (reload) and pull-up (next page) callbacks below.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				masegeSaveBeans.clear();
				page_index = 1;
				// Leaves edit mode before reloading. The selection is dropped first, so the 800
				// message deletes nothing.
				dismischeke();
				getinfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Pages count from 1: after two pull-ups the request sends page_index "3", and
				// that page is appended to what is shown.
				++page_index;
				dismischeke();
				getinfo();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println("type" + type);
				// Only type "0" opens CompanyCardActivity, and clicks on other types do nothing.
				// ct_id must parse as a decimal integer or parseInt throws NumberFormatException.
				switch (type) {
				case "0":
					// position is offset by the list header
					startActivity(new Intent(context, CompanyCardActivity.class)
							.putExtra("id", Integer.parseInt(masegeSaveBeans
									.get(position-1).ct_id)));

					break;

				}
			}
		});
	}

	private void dismischeke() {
		// Clearing datas before posting 800 means the handler's delete() finds no selected ids and
		// sends no request. The message then only ends edit mode and redraws.
		datas.clear();
		if (CurrentHandler.currenHandler != null) {
			Message msg = Message.obtain();
			msg.what = 800;
			CurrentHandler.currenHandler.sendMessage(msg);
		}
		// Also resets MineLO's static edit state and its title-bar menu text.
		MineLO.chose = false;
		MineLO.tv_title_bar_menu.setText("编辑");
	}

	@Override
	public void initData() {
		// Starts from page 1 with an empty list, so the first response becomes the whole content.
		page_index=1;
		masegeSaveBeans.clear();
		getinfo();
		tv_add.setOnClickListener(this);
	}
	/**
	 * 刷新数据
	 */
	private void setdata() {
		mineLoveAdapter.setdata(masegeSaveBeans);
		// The adapter is attached only on the first call. Later calls just hand over the list and
		// notify.
		if (listview.getRefreshableView().getAdapter() == null) {
			listview.setAdapter(mineLoveAdapter);
		}
		mineLoveAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending messages so none runs against a destroyed view. It clears the global
		// handler only if it is still this one, leaving a newer fragment's registration in place.
		handler.removeCallbacksAndMessages(null);
		if (CurrentHandler.currenHandler == handler) {
			CurrentHandler.currenHandler = null;
		}
	}

	/**
	 * 获取信息
	 */
	private void getinfo() {
		params = NetConstant.getmap(MyApplication.mID);
		params.put("user_id", MyApplication.mID);

		// "0" and "1" each pick their own endpoint, and any other value falls to
		// GetCollectionRecruitment.
		if (type.equals("0")) {
			url = NetConstant.GetCollectionStore;
		}else if(type.equals("1")){
			url = NetConstant.GetCollectionArticle;
		}else{
			url = NetConstant.GetCollectionRecruitment;
		}
		params.put("page_index", "" + page_index);
		
		MyHttpUtils.request(url, params, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					// The refresh indicator and dialog stop before parsing, so they end even if
					// the body is not valid JSON.
					listview.onRefreshComplete();
					dismissDialog();
					System.out.println(response);
					JSONObject object = new JSONObject(response);
					switch (object.getInt("code")) {
					case 200:
						JSONArray jsonArray = object.getJSONArray("data");
						List<MyLOBean> list = new ArrayList<>();
						list = JSON.parseArray(jsonArray.toString(),
								MyLOBean.class);
						// An empty page leaves the list as it is, so pulling up past the last page
						// changes nothing visible. Codes other than 200 are ignored.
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

	private void delete() {
		// Collects selected entries of datas. With ids 4 (selected), 7 and 9 (selected), sv
		// becomes "4,9" and selected holds those two beans.
		sv = new StringBuffer();
		final List<MyLOBean> selected = new ArrayList<>();
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).select) {
				if (sv.length() != 0) {
					sv.append(",");
				}
				sv.append(datas.get(i).id);
				selected.add(datas.get(i));
			}
		}

		// An empty selection sends no request.
		if (sv.length() > 0) {
			Map<String, String> map = NetConstant
					.getmap(MyApplication.mID);
			map.put("user_id", MyApplication.mID);
			map.put("coll_id", sv.toString());
			System.out.println(map.toString());

			MyHttpUtils.request(NetConstant.CancelCollection, map, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					try {
						dismissDialog();
						System.out.println(response);
						JSONObject object = new JSONObject(response);
						// Any code other than 200 leaves the list and edit mode unchanged.
						if (object.getInt("code") != 200) {
							return;
						}
						// remove(Object) matches by equals, dropping the first shown bean equal to
						// each cancelled entry. Edit mode then ends and the list redraws.
						for (int i = 0; i < selected.size(); i++) {
							masegeSaveBeans.remove(selected.get(i));
						}
						chu =false;
						setdata();
						for (int i = 0; i < masegeSaveBeans.size(); i++) {
							masegeSaveBeans.get(i).select = false;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					dismissDialog();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
	}

}
