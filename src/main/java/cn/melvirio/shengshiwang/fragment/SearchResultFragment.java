/*
 * Runs a paged keyword search and shows the results in a pull-to-refresh list; tapping a row opens
 * CompanyCardActivity with that entry's ct_id. Each request sends the term from AtyUtils.SEARCHKEY
 * with the current type, orderby, page and city, plus the app's longitude and latitude. Two tabs
 * switch type between "hot" and "cx". A third tab fetches sort options, shows them in a popup and
 * sets orderby from the chosen entry. Tab changes, a sort choice and pull-down all go through
 * refresh, which clears the list and restarts at page 1; pull-up goes through loadMore, which
 * fetches the next page while hasMore holds.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.adapter.SearchResultAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.DistanceRangeBean;
import cn.melvirio.shengshiwang.bean.SingleClassBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.SearchSortPopwin;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends SSWBaseFragment {
    private PullToRefreshListView listView;
    private SearchResultAdapter adapter;
    private List<SingleClassBean.DataBean> dataBeans = new ArrayList<>();
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    /**
     * Tracks which of the first two tabs last triggered a search (1 or 2); it starts at 0, so the
     * first check of either tab fires a search.
     */
    private int currentTab;
    /**
     * pageIndex counts from 1.
     */
    private int pageIndex;
    /**
     * Becomes false once a later page comes back empty or non-200; only refresh and initViews set
     * it back to true.
     */
    private boolean hasMore;
    private String type;
    private int orderby;
    private SearchSortPopwin mPopwin;
    private View line;
    /**
     * Sort options, passed to the popup at construction and refilled in place before each showing;
     * the chosen row's id becomes orderby.
     */
    private List<DistanceRangeBean.DataBean> orderByBeans = new ArrayList<>();


    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    public void initViews(View view) {
        // Resets all query and paging state, so a recreated view starts from page 1 of the "hot"
        // results in the default order.
        type = "hot";
        orderby = 0;
        currentTab = 0;
        pageIndex =1;
        hasMore = true;
        dataBeans.clear();

        listView = (PullToRefreshListView) view.findViewById(R.id.mylistview);
        // Mode BOTH enables both pull-down, handled by refresh, and pull-up, handled by loadMore.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new OnRefreshListener2Implementation());
        line = view.findViewById(R.id.line);
        rb1 = (RadioButton) view.findViewById(R.id.rb1);
        rb2 = (RadioButton) view.findViewById(R.id.rb2);
        rb3 = (RadioButton) view.findViewById(R.id.rb3);
        // rb1 is checked before initRadiobutton attaches its listener, so this sends no request;
        // initData fetches the first page.
        rb1.setChecked(true);
        mPopwin = new SearchSortPopwin(context,orderByBeans);
        initRadiobutton();
        adapter = new SearchResultAdapter(context, dataBeans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one leading row ahead of the data, so position 1
                // maps to dataBeans index 0.
                SingleClassBean.DataBean dataBean = dataBeans.get(position - 1);
                startActivity(new Intent(context, CompanyCardActivity.class)
                        .putExtra("id", dataBean.ct_id));
            }
        });
    }
    private void initRadiobutton(){
        rb1.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The currentTab check stops re-checking the active tab from fetching again. The
                // other tab is then unchecked by hand, and its listener sees isChecked false and
                // does nothing.
                if(currentTab != 1 && isChecked){
                    LogUtil.d("触发");
                    currentTab = 1;
                    type = "hot";
                    refresh();
                    rb2.setChecked(false);
                }
            }
        });
        rb2.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(currentTab != 2 && isChecked){
                    currentTab = 2;
                    type = "cx";
                    refresh();
                    rb1.setChecked(false);
                }
            }
        });
        rb3.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking rb3 while the popup is hidden fetches the sort options; the popup
                // appears only once they arrive. Both popup listeners are registered again on
                // every opening.
                if(!mPopwin.isShowing() && isChecked){
                    getOrderByInfo();
                    mPopwin.setOnCheckedChangeListener(new SearchSortPopwin.OnRBCheckedChange() {
                        @Override
                        public void onChange(String text,int position) {
                            // Unchecking rb3 here re-enters its listener with isChecked false,
                            // which takes the else branch and dismisses the popup.
                            rb3.setText(text);
                            rb3.setChecked(false);
                            // position indexes orderByBeans, the same list the popup was given.
                            orderby = orderByBeans.get(position).id;
                            refresh();
                        }
                    });
                    mPopwin.setOnDismissListener(new SearchSortPopwin.OnPopDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Keeps rb3 unchecked whenever the popup closes, so the next tap
                            // checks it again and reopens the popup.
                            rb3.setChecked(false);
                        }
                    });
                }else{
                    mPopwin.dismiss();
                    rb3.setChecked(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        getData();
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * The rows are cleared and the adapter notified before fetching, so stale results vanish at
     * once and page 1 is appended to an empty list.
     */
    public void refresh() {
        pageIndex = 1;
        hasMore = true;
        dataBeans.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    /**
     * pageIndex is raised before the request, and the failure paths lower it again. Example: after
     * page 2 a pull-up asks for page 3; if the network is down, pageIndex returns to 2 and the
     * next pull-up asks for 3 again. When hasMore is false, this only stops the pull indicator.
     */
    private void loadMore() {
        if (hasMore) {
            pageIndex++;
            getData();
        } else {
            ToastUtils.showToast(context, "没有更多了");
            AtyUtils.stopRefresh(listView);
        }
    }

    private void getData() {
        int cityid = (int) SpUtils.getData(context, "city_id", 1);
        if (!AtyUtils.isConn(context)) {
            // 判断网络
            ToastUtils.showToast(context, "当前网络不可用");
            // Undoes loadMore's increment so the same page is requested next time; page 1 is never
            // lowered.
            if (pageIndex > 1) {
                pageIndex--;
            }
            AtyUtils.stopRefresh(listView);
            return;
        }
        ShowDialog("加载中...");
        // The map from getmap is seeded with type, then the query parameters are added on top.
        Map<String, String> map = NetConstant.getmap(type + "");
        map.put("type", type + "");
        map.put("orderby", orderby + "");
        map.put("keyword", AtyUtils.SEARCHKEY + "");
        map.put("lng", MyApplication.Longitude + "");
        map.put("lat", MyApplication.Latitude + "");
        map.put("city_id", cityid + "");
        map.put("page_index", pageIndex + "");

        NetUtils.request(NetConstant.DoSearch, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                // The pull indicator is stopped before parsing. Results are appended, never
                // replaced, because refresh has already cleared the list for page 1.
                dismissDialog();
                listView.onRefreshComplete();
                SingleClassBean singleClassBean = JSONObject.parseObject(result, SingleClassBean.class);
                if (singleClassBean.code == 200) {
                    if (singleClassBean.data != null && singleClassBean.data.size() > 0) {
                        LogUtil.d("size 大于 0 ");
                        dataBeans.addAll(singleClassBean.data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // 第一页没数据
                        if (pageIndex == 1) {
                            ToastUtils.showToast(context, "暂无数据");
                        } else {
                            hasMore = false;
                            ToastUtils.showToast(context, "没有更多了");
                        }
                    }
                } else {
                    if (pageIndex == 1) {
                        ToastUtils.showToast(context, singleClassBean.message);
                    } else {
                        hasMore = false;
                        ToastUtils.showToast(context, "没有更多了");
                    }
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                listView.onRefreshComplete();
                // Rolls back the page on a network error, as in the no-connection branch above.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.showToast(context, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }

            @Override
            public void onSuccess(List<Bean> beans) {

            }

            @Override
            public void onFilterError(String result) {
                dismissDialog();
            }
        });
    }
    /**
     * Fetches the sort options using fixed "0" values for getmap and user_id. On code 200 it
     * refills orderByBeans, notifies the popup's adapter and shows the popup anchored to the line
     * view. The no-network, non-200 and error paths uncheck rb3 so the tab does not stay selected
     * without a popup.
     */
    protected void getOrderByInfo() {
        if(!AtyUtils.isConn(context)){
            ToastUtils.showToast(context,"当前网络不可用");
            rb3.setChecked(false);
            return;
        }
        ShowDialog("加载中...");
        Map<String, String> map = NetConstant.getmap("0");
        map.put("user_id","0");
        NetUtils.request(NetConstant.GetOrderByList, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                LogUtil.d("json : "+json);
                DistanceRangeBean distanceRangeBean = JSONObject.parseObject(json, DistanceRangeBean.class);
                if(distanceRangeBean.code == 200){
                    orderByBeans.clear();
                    orderByBeans.addAll(distanceRangeBean.data);
                    mPopwin.notifyAdapterDataChange();
                    mPopwin.show(line);
                } else {
                    rb3.setChecked(false);
                    ToastUtils.showToast(context,distanceRangeBean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                rb3.setChecked(false);
                ToastUtils.showToast(context,"网络出问题了");
                LogUtil.d("error : "+error.toString());
            }

            @Override
            public void onSuccess(List<Bean> beans) {

            }

            @Override
            public void onFilterError(String result) {
                dismissDialog();
            }
        });
    }
    /**
     * Routes pull-down to refresh and pull-up to loadMore.
     */
    private final class OnRefreshListener2Implementation implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMore();
        }
    }

}
