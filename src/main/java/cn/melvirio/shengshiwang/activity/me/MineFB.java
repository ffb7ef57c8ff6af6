/*
 * Shows the current user's published posts in a pull-to-refresh list, loaded page by page from
 * NetConstant.GetMyPublish and appended to masegeSaveBeans, which backs MineFBAdapter. Pulling
 * down reloads from page 1, and pulling up requests the next page. The title-bar menu toggles the
 * static deleteFb mode; leaving that mode sends a delete request for the selected entries of the
 * static datas list, and a JSON reply reloads from page 1. Tapping a row opens a detail screen
 * chosen by the post's group_id.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.LifeCircleDetailActivity;
import cn.melvirio.shengshiwang.activity.SchoolCircleDetailActivity;
import cn.melvirio.shengshiwang.adapter.MineFBAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.DatumWork;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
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

public class MineFB extends BaseActivity {

	/**
	 * Rows shown by the adapter; cleared before a reload and extended by each page in getinfo.
	 */
	List<DatumWork> masegeSaveBeans = new ArrayList<DatumWork>();

	MineFBAdapter mineFBAdapter;
	private PullToRefreshListView listview;

	private String url;
	private Map<String, String> params;
	/**
	 * Page number sent as page_index; starts at 1.
	 */
	int page_index = 1;
	/**
	 * This class only reads it, in deleteFb(), for select flags and ids.
	 */
	public static List<DatumWork> datas = new ArrayList<DatumWork>();
	/**
	 * Static delete-mode flag, reset to false each time the activity is created.
	 */
	public static boolean deleteFb;
	TextView tv_title_bar_menu;
	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_mine_fb);
		deleteFb = false;
	}

	@Override
	public void initViews() {
		AtyUtils.initTitleBar(mActivity, true, "我的发布", "编辑", true,
				new TitleBarInterface() {
					@Override
					public void clickMenu() {
						// In delete mode the request is built by deleteFb() before the loop below
						// resets the select flags on masegeSaveBeans.
						if(!deleteFb){
							tv_title_bar_menu.setText("删除");
						}else{
							tv_title_bar_menu.setText("编辑");
							deleteFb();
						}
						// Every row's select flag is cleared on both transitions, so a new edit
						// session starts with nothing ticked.
						for (int i = 0; i < masegeSaveBeans.size(); i++) {
							masegeSaveBeans.get(i).select = false;
						}
						mineFBAdapter.setdata(masegeSaveBeans);
						mineFBAdapter.notifyDataSetChanged();
						deleteFb = !deleteFb;
					
					}
				});
		tv_title_bar_menu = (TextView) findViewById(R.id.tv_title_bar_menu);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int type;
				// Row positions are one ahead of list indices, so row 1 is element 0. group_id
				// maps to a type: "1" to 3, "2" to 1, "3" to 0 and "4" to 2; any other value gives
				// -1 and opens nothing. A null group_id throws in the string switch.
				DatumWork datumWork = masegeSaveBeans.get(position - 1);
				switch (datumWork.group_id) {
				case "1":
					type = 3;
					break;

				case "2":
					type = 1;
					break;

				case "3":
					type = 0;
					break;

				case "4":
					type = 2;
					break;
				default:
					type = -1;
					break;
				}
				// Type 0 and type 3 both open LifeCircleDetailActivity, with type 1 and type 2
				// respectively. Type 2 opens SchoolCircleDetailActivity. Integer.parseInt throws
				// if the id is not numeric.
				switch (type) {
				case 0:
					startActivity(new Intent(mActivity,
							LifeCircleDetailActivity.class)
							.putExtra("id", Integer.parseInt(datumWork.id))
							.putExtra("type", 1).putExtra("exchange", -1));

					break;

				// Group "2" is the only case that passes exchange 1.
				case 1:
					startActivity(new Intent(mActivity,
							LifeCircleDetailActivity.class)
							.putExtra("id", Integer.parseInt(datumWork.id))
							.putExtra("type", 2).putExtra("exchange", 1));

					break;
				case 2:
					startActivity(new Intent(mActivity,
							SchoolCircleDetailActivity.class)
							.putExtra("id", Integer.parseInt(datumWork.id))
							.putExtra("type", 1).putExtra("exchange", -1));

					break;
				case 3:
					startActivity(new Intent(mActivity,
							LifeCircleDetailActivity.class)
							.putExtra("id", Integer.parseInt(datumWork.id))
							.putExtra("type", 2).putExtra("exchange", -1));

					break;
				}
			}
		});
	}

	private void deleteFb() {
		StringBuffer stringBuffer=new StringBuffer();
		// Joins the ids of the selected entries with commas, so ids 5 and 9 give "5,9"; a comma is
		// added only after the first id.
		for (int i = 0; i < datas.size(); i++) {
			if(datas.get(i).select){
				if (stringBuffer.length()!=0) {
					stringBuffer.append(",");
				}
				stringBuffer.append(datas.get(i).id);
			}
		}
		// With nothing selected no request is sent, and the caller has already relabelled the menu
		// and still leaves delete mode.
		if (stringBuffer.length()==0) {
			return;
		}
		ShowDialog("");
		Map<String, String> params = NetConstant
				.getmap(MyApplication.mID);
		params.put("user_id", MyApplication.mID);
		params.put("article_id", stringBuffer.toString());
		System.out.println(params.toString());
		MyHttpUtils.request(NetConstant.DelMyPublisc, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						try {
							System.out.println(result);
							// The dialog is dismissed before parsing, so it closes even when the
							// body is not JSON. Only a parseable body leads to the reload from
							// page 1, and the reply's content is not checked.
							dismissDialog();
							new JSONObject(result);
							page_index=1;
							masegeSaveBeans.clear();
							getinfo();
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

	@Override
	public void initData() {
		// BOTH enables the pull-down and the pull-up callbacks.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				page_index = 1;
				masegeSaveBeans.clear();
				getinfo();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Advances the page before the request, so the results are appended to the
				// existing rows.
				page_index++;
				getinfo();
			}
		});
		mineFBAdapter = new MineFBAdapter(mActivity);
		mineFBAdapter.setdata(masegeSaveBeans);
		listview.setAdapter(mineFBAdapter);
		listview.setLayoutAnimation(AtyUtils.getListAnim());
		mineFBAdapter.notifyDataSetChanged();
		getinfo();
	}

	/**
	 * Rebuilds url and params from page_index on every call; when reloading, callers reset
	 * page_index and clear the list first.
	 */
	private void getinfo() {
		params = NetConstant.getmap(MyApplication.mID);
		params.put("user_id", MyApplication.mID);
		url = NetConstant.GetMyPublish;
		params.put("page_index", "" + page_index);
		System.out.println(params.toString());
		MyHttpUtils.request(url, params, new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				try {
					// The refresh indicator and the dialog stop before parsing, so they end even
					// if the JSON is malformed.
					listview.onRefreshComplete();
					dismissDialog();
					System.out.println(result);
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					// Only code 200 appends rows, and any other code leaves the list as it was.
					// The local datas here is separate from the static field.
					if (code == 200) {
						List<DatumWork> datas = new ArrayList<DatumWork>();
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						datas = JSON.parseArray(jsonArray.toString(),
								DatumWork.class);
						masegeSaveBeans.addAll(datas);
						mineFBAdapter.setdata(masegeSaveBeans);
						mineFBAdapter.notifyDataSetChanged();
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

}
