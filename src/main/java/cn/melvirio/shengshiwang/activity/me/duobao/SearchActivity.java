/*
 * Searches prize goods by keyword, shows the results in a pull-up grid that loads page after page,
 * and keeps a search history in the "history" preferences file. initViews runs initView,
 * initListener and initData in that order, and only initData opens sp, so listeners registered
 * earlier read it only once the user acts. Each new search clears the result list and resets
 * pagindex to 1 before getSearch appends the returned page; pulling up raises pagindex and repeats
 * the last keyword. History is one string in which each term is followed by "#", split back into
 * textList for the list under the search box.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.SearchHistoryAdapter;
import cn.melvirio.shengshiwang.adapter.home_duo_adapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.Goods_class_children_bean;
import cn.melvirio.shengshiwang.bean.Home_duo_bean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AESUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.UrlStringUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshGridView gv_botem;
	private Context context;
	private TextView et_search;
	private ImageView im_back;
	private ImageView im_serch;
	/**
	 * sp1 reads the login id from "SpUtils_ssw"; sp is the "history" file and stays null until
	 * initData opens it.
	 */
	private SharedPreferences sp1,sp;
	private String UserID;// 用户ID

	// 搜索按钮，点击后执行搜索
	private TextView mesage;
	// 搜索历史
	private ListView lv_msglist;
	private Button tv_clearsearchhistory;
	private LinearLayout ll_searchhistory;
	/**
	 * Keyword of the latest search; pull-up paging reuses it for the next page.
	 */
	private String findString;
	private String searchhistory = null;
	/**
	 * Preference key for all history terms stored as one "#"-terminated string, e.g.
	 * "phone#watch#".
	 */
	private final String key = "search_history";
	private List<String> textList = new ArrayList<String>();;
	private List<String> textList1 = new ArrayList<String>();;

	// 奖品数据集合
	private List<Goods_class_children_bean> serChildren_beans = new ArrayList<Goods_class_children_bean>();
	/**
	 * 1-based page sent by getSearch; each new search resets it to 1 and each pull-up adds one.
	 */
	private int pagindex = 1;
	/**
	 * Results gathered across pages; the grid adapter wraps this same list, so clearing or
	 * appending here changes what notifyDataSetChanged shows.
	 */
	private List<Home_duo_bean> home_duo_beans = new ArrayList<Home_duo_bean>();
	private home_duo_adapter home_duo_adapter;
	/**
	 * ss holds the last term accepted into textList, so getHistoryData skips a term equal to the
	 * one right before it; aa marks whether the history has already been parsed.
	 */
	String ss="";
	String aa="1";

	/**
	 * 初始化View
	 */
	public void initView() {
		 // Login state comes from the SpUtils_ssw file; the default "0" means no user, which
		 // addCar treats as not logged in.
		 sp1 = getSharedPreferences("SpUtils_ssw", MODE_PRIVATE);
		 UserID = sp1.getString("user_id", "0");
		
		gv_botem = (PullToRefreshGridView) findViewById(R.id.gv_botem);
		context = getApplicationContext();
		et_search = (TextView) findViewById(R.id.et_search);
		im_back = (ImageView) findViewById(R.id.im_back);
		im_serch = (ImageView) findViewById(R.id.im_serch);
		lv_msglist = (ListView) findViewById(R.id.lv_msglist);

		tv_clearsearchhistory = (Button) findViewById(R.id.tv_clearsearchhistory);
		ll_searchhistory = (LinearLayout) findViewById(R.id.ll_searchhistory);
		
		findViewById(R.id.mesage).setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  serChildren_beans.clear();
					home_duo_beans.clear();
					pagindex = 1;
					findString = et_search.getText().toString();
					if (!TextUtils.isEmpty(findString)) {
						// 输入内容不为空，将用户输入的信息保存到Sp，再查询
						String string = sp.getString(key, "");
						// The term is appended before the request, even if a search then fails;
						// searching "tv" twice stores "tv#tv#", and getHistoryData drops such
						// adjacent repeats.
						sp.edit().putString(key, string + findString + "#")
								.commit();
						getSearch(findString);
						ll_searchhistory.setVisibility(View.GONE);
					} else
						ToastUtils.showToast(context, "请输入搜索内容");
			  }
			});

		im_back.setOnClickListener(this);
		im_serch.setOnClickListener(this);

		tv_clearsearchhistory.setOnClickListener(this);
		
		// 为软键盘的回车键设置监听
		et_search
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						serChildren_beans.clear();
						// 用户点了回车
						findString = et_search.getText().toString();
						if (!TextUtils.isEmpty(findString)) {
							// An empty box sends no search, so the shown results are kept.
							home_duo_beans.clear();
							pagindex = 1;
							// 输入内容不为空，将用户输入的信息保存到Sp，再查询
							String string = sp.getString(key, "");
							sp.edit().putString(key, string + findString + "#")
									.commit();
							getSearch(findString);
							ll_searchhistory.setVisibility(View.GONE);
						} else
							ToastUtils.showToast(context, "请输入搜索内容");
						// Returning false leaves the editor's default handling of the action in
						// place.
						return false;
					}
				});
		et_search.setOnClickListener(this);
		// 每次进入清空，list集合
		if (textList != null)
			textList.clear();
	}

	/**
	 * 如果搜索历史存在（sp文件中拿到值）；就吧搜索历史展现给用户，以便用户再次搜索
	 */
	private void getHistoryData() {
		searchhistory = sp.getString(key, "");
		if (TextUtils.isEmpty(searchhistory))
			return;
		System.out.println("搜索历史" + searchhistory);
		String word="#";

		// Splitting runs only on the first call; aa then becomes "2", so later calls reuse
		// textList and do not pick up terms added since.
		if(aa=="1"){
			String[] ss=searchhistory.split(word);
		// Example: "a#a#b#" splits to [a, a, b]; the second "a" equals ss and is skipped, giving
		// [a, b], while "a#b#a#" keeps all three.
		for (int i = 0; i <ss.length; i++) {
			if (!TextUtils.isEmpty(ss[i])) {
				// 不为空才加入集合
				if(!this.ss.equals(ss[i])){
				textList.add(ss[i]);
				}
				this.ss=ss[i];
			}
			}
		aa="2";
		}
		

	

		// 添加完搜索后再查看
		System.out.println("搜索历史" + textList.size());
		SearchHistoryAdapter adapter = new SearchHistoryAdapter(this, textList);
		lv_msglist.setAdapter(adapter);
		// 点击某个搜索历史时，将其自动填充到搜索框中；并且查询后隐藏改页面
		lv_msglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				serChildren_beans.clear();
				home_duo_beans.clear();
				pagindex = 1;
				// Picking a history term fills the box and starts a fresh first-page search, but
				// unlike the search button it does not append the term to the history.
				et_search.setText(textList.get(arg2));
				getSearch(textList.get(arg2));
				ll_searchhistory.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 奖品响应
	 */
	public void getSearch(String time) {
		// Requests page pagindex for the keyword and appends the parsed Home_duo_bean list to
		// home_duo_beans; with no connection only a toast is shown.
		if (HaveNet.isConn(mActivity)) {
			String uri = NetConstant.SearchShengbeiGoods;
			Map<String, String> map1 = NetConstant.getmap(MyApplication.mID);
			map1.put("user_id", MyApplication.mID);
			map1.put("keyword", time);
			map1.put("page_index", pagindex + "");
			NetUtils.request(uri, map1, Bean_Type.class, new ResultFilter() {
				@Override
				public String handle(String result) {
					if (null != result && !result.equals("")) {
						System.out.println(result);
						JSONObject jsonObject5 = JSON.parseObject(result);
						String code = jsonObject5.getString("code");
						if (code.equals("200")) {
							dismissDialog();
							JSONArray data = jsonObject5.getJSONArray("data");
							String toJSONString = data.toJSONString();
							List<Home_duo_bean> parseArray = JSON.parseArray(
									toJSONString, Home_duo_bean.class);
							// Pages pile up: after a reset page 1 fills the list, and each pull-up
							// page is added to the end.
							home_duo_beans.addAll(parseArray);
							// The adapter is created on the first successful reply and reused
							// afterwards, since it wraps the same list.
							if (null != home_duo_adapter) {
								home_duo_adapter.notifyDataSetChanged();
							} else {
								home_duo_adapter = new home_duo_adapter(
										mActivity, home_duo_beans, false);
								gv_botem.setAdapter(home_duo_adapter);
							}
						
							// Ends the pull-up spinner; the item listener is set again on every
							// page, and each time it reads the current list by position.
							gv_botem.onRefreshComplete();
							gv_botem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long arg3) {
									Intent intent = new Intent(
											getApplicationContext(),
											Prize_Activity.class);
									// The tapped position indexes straight into home_duo_beans and
									// gives the id passed as "ID" to Prize_Activity.
									String ID = home_duo_beans.get(position).id;
									intent.putExtra("ID", ID);
									startActivity(intent);
								}
							});
						} else {
							dismissDialog();
							gv_botem.onRefreshComplete();
						}
					} else {
						dismissDialog();
						ToastUtils.showToast(mActivity, "网络异常");
					}
					return null;
				}
			}, new ResultListener<Bean_Type>() {
				@Override
				public void onFilterError(String message) {
					dismissDialog();
				}

				@Override
				public void onSuccess(List<Bean_Type> arg0) {
					gv_botem.onRefreshComplete();
					dismissDialog();
				}

				@Override
				public void onError(VolleyError arg0) {
					dismissDialog();
					ToastUtils.showToast(mActivity, "网路连接错误......");
					gv_botem.onRefreshComplete();
				}

			});

		} else {
			ToastUtils.showToast(mActivity, "请检查网络配置");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request code 112 closes this screen whatever the result code.
		case 112:
			finish();
			break;
		}
	}

	/**
	 * 监听
	 */
	public void initListener() {
		// Only pull-up is enabled; the pull-down callback is left empty.
		gv_botem.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		gv_botem.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// Loads the next page for the last keyword, appending it to the shown results.
				pagindex++;
				getSearch(findString);
			}
		});
	}

	@Override
	public void initData() {
		// 上来就请求搜索历史
		sp = getSharedPreferences("history", Context.MODE_PRIVATE);
		String string = sp.getString(key, "");
		// With stored history the list is built; otherwise the current box text plus "#" is
		// written as the first entry, so an empty box stores "#", which yields no term when split.
		if ((string) != "") {
			getHistoryData();
		} else {
			findString = et_search.getText()+"";
			String str = sp.getString(key, "");
			sp.edit().putString(key, str + findString + "#")
					.commit();
		}
	}

	@Override
	public void onClick(View v) {
		// Clearing empties the stored string and textList and detaches the adapter from the
		// history list.
		if (v == tv_clearsearchhistory) {
			ToastUtils.showToast(context, "清空历史记录完成");
			sp.edit().putString(key, "").commit();
			if (textList != null)
				textList.clear();
			lv_msglist.setAdapter(null);

		} else if (v == et_search) {
			// Tapping the box shows the history panel again; each search hides it.
			ll_searchhistory.setVisibility(View.VISIBLE);
		}else if(v==im_back){
			this.finish();
		}
	}

	/**
	 * Adds the product at index size of the shown results to the cart with one join. The reply is
	 * a JSON array whose first object's BoolSuccess is "yes" or "no"; on "no" its Exception text
	 * is shown.
	 */
	public void addCar(int size) {

		// An empty UserID or the default "0" counts as not logged in, and no request is sent.
		if ("".equals(UserID) || "0".equals(UserID)) {
			ToastUtils.showToast(context, "请先登录");
		} else {
			String url = UrlStringUtils.Cart01AddCart;
			Map<String, String> params = new HashMap<String, String>();
			params.put("token", AESUtils.encode(UserID));
			params.put("personalId", UserID);
			// size must be a valid index into home_duo_beans; that product's ProductId is sent as
			// productPeriodId.
			params.put("productPeriodId", home_duo_beans.get(size).ProductId);
			params.put("joinTimes", "1");

			NetUtils.request(url, params, Bean_Type.class,
					new ResultFilter() {

						@Override
						public String handle(String result) {
							if (null != result && !result.equals("")) {

								JSONArray jsonArray = JSON.parseArray(result);
								JSONObject jsonObject1 = jsonArray
										.getJSONObject(0);
								String BoolSuccess = jsonObject1
										.getString("BoolSuccess");
								if (BoolSuccess.equals("yes")) {

									ToastUtils.showToast(context, "添加成功");
								} else if (BoolSuccess.equals("no")) {
									ToastUtils.showToast(context, jsonObject1
											.getString("Exception"));
								}
							} else {
								ToastUtils.showToast(context, "网络异常");
							}
							return null;
						}
					}, null);
		}
	}

	@Override
	public void onCreateThisActivity() {
		setContentView(R.layout.layout_search);
	}

	@Override
	public void initViews() {
		// initData must run after initView because it reads et_search and fills lv_msglist.
		initView();
		initListener();
		initData();
	}
}
