/*
 * A search screen with three radio tabs that share one pull-to-refresh list. Tabs 0 and 1 query
 * SearchArticleGQ into needAndSupBeanList through NeedListAdapter, sending currentPage 1 or 2 as
 * "type". Tab 2 queries SearchCirecleArticle into articLists through CircleInLifeCircleAdapter and
 * swaps the list's adapter to match. Searching, pulling down or changing tab resets pageIndex to 1
 * and clears the active list, while pulling up asks for the next page and appends it. Each
 * response is consumed in its ResultFilter, which ends the refresh, closes the loading dialog and
 * fills the list. A network error steps the page back.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.CircleInLifeCircleAdapter;
import cn.melvirio.shengshiwang.adapter.NeedListAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.bean.NeedAndSupListBean;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity2 extends SSWBaseActivity implements View.OnClickListener{

    private EditText et_search_contact;

    public boolean isSearched;
	private RadioGroup groupTop;

	/**
	 * Picks the active list and request: 0 or 1 uses the need list, and 2 uses the article list.
	 * It starts at 0 to match the first tab.
	 */
	private int topBtnIndex;

	PullToRefreshListView listView;

	private List<NeedAndSupListBean.DataBean> needAndSupBeanList = new ArrayList<>();
	private List<CircleInLifeCircleBean.Artic> articLists = new ArrayList<>();
	private NeedListAdapter needAndeListAdapter;
	/**
	 * The 1-based page sent as "page_index".
	 */
	private int pageIndex = 1;
	private CircleInLifeCircleAdapter circleAdapter;
	/**
	 * The tab number 1 to 3. It is sent as "type" for the first two tabs and decides which list an
	 * item tap reads.
	 */
	private int currentPage =1;

    @Override
    public void onCreateThisActivity() {
	setContentView(R.layout.activity_serach2);
    }

    @Override
    public void initViews() {
	isSearched = false;

	et_search_contact = (EditText) findViewById(R.id.et_search_contact);

	findViewById(R.id.iv_back).setOnClickListener(this);
	findViewById(R.id.tv_search).setOnClickListener(this);

	groupTop = (RadioGroup) findViewById(R.id.myradiogroup2);

	listView = (PullToRefreshListView) findViewById(R.id.mylistview);

	needAndeListAdapter = new NeedListAdapter(mActivity,needAndSupBeanList);
	circleAdapter = new CircleInLifeCircleAdapter(mActivity, articLists);
	// The starting adapter matches the default tab 0.
	listView.setAdapter(needAndeListAdapter);
	// BOTH enables pull-down (reload page 1) and pull-up (append the next page).
	listView.setMode(PullToRefreshBase.Mode.BOTH);
	listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
	    @Override
	    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		if(topBtnIndex==0||topBtnIndex==1){
		    needAndSupBeanList.clear();
		    needAndeListAdapter.notifyDataSetChanged();
		    getinfos();
		}else{
		    articLists.clear();
		    circleAdapter.notifyDataSetChanged();
		    getinfo();
		}
	    }

	    @Override
	    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		if(topBtnIndex==0||topBtnIndex==1){
		    getinfos();
		}else{
		    getinfo();
		}
	    }
	});
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is one more than the index used, so position 1 opens item 0. Need
		// items open with type 2 and articles with type 1.
		if (currentPage!=3){
		    startActivity(new Intent(mActivity, LifeCircleDetailActivity.class).putExtra("id",needAndSupBeanList.get(position-1).ar_id).putExtra("type",2));
		}else {
		    if (position == 0) return;
		    LogUtil.d("postition : " + position);
		    startActivity(new Intent(mActivity, LifeCircleDetailActivity.class).putExtra("id", articLists.get(position-1).aid).putExtra("type", 1));
		}
	    }
	});
    }

    @Override
    public void initData() {
		((RadioButton) groupTop.getChildAt(0)).setChecked(true);
		// The first button is checked before the listener is attached, so no request is sent at
		// startup. The list stays empty until a search, pull or tab change.
		groupTop.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				pageIndex = 1;
				switch (checkedId) {
					case R.id.rb12:
						topBtnIndex = 0;
						currentPage = 1;
						needAndSupBeanList.clear();
						listView.setAdapter(needAndeListAdapter);
						needAndeListAdapter.notifyDataSetChanged();
						getinfos();
						break;
					case R.id.rb22:
						topBtnIndex = 1;
						currentPage = 2;
						needAndSupBeanList.clear();
						listView.setAdapter(needAndeListAdapter);
						needAndeListAdapter.notifyDataSetChanged();
						getinfos();
						break;
					case R.id.rb32:
						topBtnIndex = 2;
						articLists.clear();
						currentPage = 3;
						listView.setAdapter(circleAdapter);
						circleAdapter.notifyDataSetChanged();
						getinfo();
						break;
				}
				pageIndex = 1;
				((RadioButton)groupTop.getChildAt(topBtnIndex)).setChecked(true);
			}
		});
    }
    private void getinfo() {
	ShowDialog("加载中...");
    // The city comes from SpUtils, with -1 when none is stored. It goes both to NetConstant.getmap
    // and into the "city_id" field.
    final int city_id = (int) SpUtils.getData(mActivity, "city_id", -1);
    Map<String, String> map = NetConstant.getmap(city_id + "");
    map.put("city_id",city_id+"");
    map.put("keyword",keyword);
    map.put("page_index",pageIndex+"");
    // The response is handled entirely in the filter. The filter returns null, and onSuccess does
    // nothing.
    NetUtils.request(NetConstant.SearchCirecleArticle, map, Bean.class, new ResultFilter() {
	@Override
	public String handle(String json) {
	listView.onRefreshComplete();
	dismissDialog();
	Loger.i("TAG", "圈子：" + json);
	CircleInLifeCircleBean bean = com.alibaba.fastjson.JSONObject.parseObject(json,
		CircleInLifeCircleBean.class);
	if (bean.code == 200) {
	    // The whole JSON is parsed again with parseJson so that its "data" array becomes Artic
	    // objects that are appended to the current page's rows.
	    List<CircleInLifeCircleBean.Artic> list = parseJson(json, CircleInLifeCircleBean.Artic.class );
	    articLists.addAll(list);
	    circleAdapter.notifyDataSetChanged();
	}
	return null;
	}
    }, new ResultListener<Bean>() {
	@Override
	public void onSuccess(List<Bean> list) {

	}

	@Override
	public void onFilterError(String returnJson) {
	dismissDialog();
	}

	@Override
	public void onError(VolleyError error) {
	dismissDialog();
	listView.onRefreshComplete();
	// Rolling back makes the next pull-up ask again for the page that failed. For example, a
	// failed page 3 sets pageIndex to 2, and the next pull-up requests 3 again. Page 1 is never
	// lowered.
	if (pageIndex > 1) {
	    pageIndex--;
	}
	ToastUtils.showToast(mActivity, "网络出问题了------------------");
	LogUtil.d("error : " + error.toString());
	}
    });
    }

	/**
	 * Returns an empty list for empty JSON, for a "code" other than "200", or for an empty "data"
	 * array. A missing field throws a JSONException, which is caught, so the empty list is
	 * returned then too. A numeric code 200 still matches, because getString returns it as "200".
	 */
	public <T> List<T> parseJson(String json, Class<T> clazz) {
		List<T> list = new ArrayList<>();
		try {
			if (!TextUtils.isEmpty(json)) {
				org.json.JSONObject jsonObject = new org.json.JSONObject(json);
				if (TextUtils.equals(jsonObject.getString("code"), "200")) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						list = JSON.parseArray(jsonArray.toString(), clazz);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_back:
	    this.finish();
	    break;

	case R.id.tv_search:
		String input=et_search_contact.getText().toString().trim();
	    if(TextUtils.isEmpty(input)){
		ToastUtils.showToast(mActivity, "请输入搜索关键词");
		return;
	    }
		// The keyword is kept in a field so paging and tab changes reuse the last submitted text
		// even if the box is edited later.
		keyword=input;

		pageIndex = 1;
		if(topBtnIndex==0||topBtnIndex==1){
			needAndSupBeanList.clear();
			needAndeListAdapter.notifyDataSetChanged();
			getinfos();
		}else{
			articLists.clear();
			circleAdapter.notifyDataSetChanged();
			getinfo();
		}
		hideSoftKeyboard();
	    break;
	}
    }
	/**
	 * Empty until the first search, so a pull or tab change before that sends an empty keyword.
	 */
	String keyword = "";
	private void getinfos() {
		ShowDialog("加载中...");
		final int city_id = (int) SpUtils.getData(mActivity, "city_id", -1);
		Map<String, String> map = NetConstant.getmap(city_id + "");
		map.put("city_id",city_id+"");
		// On this path currentPage is 1 or 2 and selects the kind of item searched.
		map.put("type",currentPage+"");
		map.put("keyword",""+keyword);
		// The coordinates are read from static fields on MyApplication at request time.
		map.put("lng",""+MyApplication.Longitude);
		map.put("lat",""+MyApplication.Latitude);
		map.put("page_index",pageIndex+"");
		NetUtils.request(NetConstant.SearchArticleGQ, map, Bean.class, new ResultFilter() {
			@Override
			public String handle(String json) {
				listView.onRefreshComplete();
				dismissDialog();
				Loger.i("TAG", "需求：" + json);
				NeedAndSupListBean bean = com.alibaba.fastjson.JSONObject.parseObject(json,NeedAndSupListBean.class);
				if (bean.code == 200) {
					// The parsed "data" items are appended, so on a page after the first the rows
					// add to those already shown.
					needAndSupBeanList.addAll(bean.data);
					needAndeListAdapter.notifyDataSetChanged();
				}
				return null;
			}
		}, new ResultListener<Bean>() {
			@Override
			public void onSuccess(List<Bean> list) {

			}

			@Override
			public void onFilterError(String returnJson) {
				dismissDialog();
			}

			@Override
			public void onError(VolleyError error) {
				dismissDialog();
				listView.onRefreshComplete();
				if (pageIndex > 1) {
					pageIndex--;
				}
				ToastUtils.showToast(mActivity, "网络出问题了------------------");
				LogUtil.d("error : " + error.toString());
			}
		});
	}

}
