/*
 * A single-list search over SearchSchoolCirecleArticle. The search button saves the trimmed
 * keyword, resets to page 1, clears articLists and sends a request. Pulling down reloads page 1,
 * and pulling up requests the next page and appends it. The ResultFilter ends the refresh, closes
 * the dialog and appends the items that parseJson extracts, while a network error steps the page
 * index back. Tapping a row opens SchoolCircleDetailActivity with the article's aid and type 1.
 * initData is empty, so nothing loads until a search or pull.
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

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.CircleInLifeCircleAdapter;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.LogUtil;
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

public class SearchActivity3 extends SSWBaseActivity implements View.OnClickListener{

    private EditText et_search_contact;

    public boolean isSearched;

	PullToRefreshListView listView;

	private List<CircleInLifeCircleBean.Artic> articLists = new ArrayList<>();
	/**
	 * The 1-based page sent as "page_index". It is reset to 1 on search and pull-down, and raised
	 * on pull-up.
	 */
	private int pageIndex = 1;
	private CircleInLifeCircleAdapter circleAdapter;

    @Override
    public void onCreateThisActivity() {
	setContentView(R.layout.activity_serach3);
    }

    @Override
    public void initViews() {
	isSearched = false;

	et_search_contact = (EditText) findViewById(R.id.et_search_contact);

	findViewById(R.id.iv_back).setOnClickListener(this);
	findViewById(R.id.tv_search).setOnClickListener(this);

	listView = (PullToRefreshListView) findViewById(R.id.mylistview);

	// The adapter wraps the articLists instance itself, so clearing or appending to that list and
	// then notifying updates the rows.
	circleAdapter = new CircleInLifeCircleAdapter(mActivity, articLists);
	listView.setAdapter(circleAdapter);
	listView.setMode(PullToRefreshBase.Mode.BOTH);
	listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
	    @Override
	    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		articLists.clear();
		circleAdapter.notifyDataSetChanged();
		getinfo();
	    }

	    @Override
	    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex++;
		getinfo();
	    }
	});
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtil.d("postition : " + position);
		// Position 1 maps to articLists index 0, because the code subtracts one.
		startActivity(new Intent(mActivity, SchoolCircleDetailActivity.class).putExtra("id",articLists.get(position-1).aid).putExtra("type",1));
	    }
	});
    }

    @Override
    public void initData() {

}
    private void getinfo() {
	ShowDialog("加载中...");
    // NetConstant.getmap receives the page number here, and no city is sent with this request.
    Map<String, String> map = NetConstant.getmap(pageIndex + "");
    map.put("keyword",keyword);
    map.put("page_index",pageIndex+"");
    NetUtils.request(NetConstant.SearchSchoolCirecleArticle, map, Bean.class, new ResultFilter() {
	@Override
	public String handle(String json) {
	// The response is handled entirely in this filter. It returns null, and onSuccess does
	// nothing.
	listView.onRefreshComplete();
	dismissDialog();
	Loger.i("TAG", "圈子：" + json);
	CircleInLifeCircleBean bean = com.alibaba.fastjson.JSONObject.parseObject(json,
		CircleInLifeCircleBean.class);
	if (bean.code == 200) {
	    // parseJson reads the "data" array of the same response as Artic objects, giving an empty
	    // list when there is none.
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
	// For example, a failed page 4 sets pageIndex to 3, so the next pull-up asks for 4 again. Page
	// 1 stays at 1.
	if (pageIndex > 1) {
	    pageIndex--;
	}
	ToastUtils.showToast(mActivity, "网络出问题了------------------");
	LogUtil.d("error : " + error.toString());
	}
    });
    }

	/**
	 * Returns an empty list for empty JSON, for a "code" other than "200", for a missing field
	 * (whose JSONException is caught), or for an empty "data" array. Otherwise it returns
	 * fastjson's parse of the array into clazz.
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
		// Saved in a field so later pull-down and pull-up requests repeat this keyword rather than
		// rereading the box.
		keyword=input;

		pageIndex = 1;
		articLists.clear();
		circleAdapter.notifyDataSetChanged();
		getinfo();
		hideSoftKeyboard();
	    break;
	}
    }
	/**
	 * Empty until the first search, so pulling before searching sends an empty keyword.
	 */
	String keyword = "";
}
