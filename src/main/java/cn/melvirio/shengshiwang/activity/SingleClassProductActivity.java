/*
 * Shows a paged, pull-to-refresh list of businesses for one category chosen on the launching
 * screen, with three checkbox-driven filter popups for sub-category, distance range and sort
 * order. The launching intent supplies the parent category id, an area id and the title, and
 * initData uses them to start the first fetch. Checking a filter box loads that filter's options
 * from the server into a list, then shows the popup below the divider view. Picking an option
 * updates ct_id, rangeId or orderBy and calls refresh, which resets paging and refetches. getData
 * sends all current filter state plus location and page number, and pulling up appends the next
 * page until hasMore turns false.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.SearchResultAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.DistanceRangeBean;
import cn.melvirio.shengshiwang.bean.SecondClassBean;
import cn.melvirio.shengshiwang.bean.SingleClassBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.SearchSortPopwin;
import cn.melvirio.shengshiwang.pop.SingleClassLocationPopwin;
import cn.melvirio.shengshiwang.pop.SingleClassSortPopwin;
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

public class SingleClassProductActivity extends SSWBaseActivity {
    private CheckBox cb1;
    private CheckBox cb2;
    private CheckBox cb3;
    private PullToRefreshListView listView;
    /**
     * Rows shown by the adapter; refresh empties it and each successful getData appends one page
     * to it, never replacing the instance.
     */
    private List<SingleClassBean.DataBean> dataBeans = new ArrayList<SingleClassBean.DataBean>();
    private SearchResultAdapter adapter;
    private SingleClassSortPopwin singleClassSortPopwin;
    private SingleClassLocationPopwin singleClassLocationPopwin;
    private SearchSortPopwin searchSortPopwin;
    /**
     * Option lists handed to the three popups at construction; the request callbacks only clear
     * and refill them, so the same instances stay in use.
     */
    private List<SecondClassBean.DataBean> secondBeans = new ArrayList<SecondClassBean.DataBean>();
    private List<DistanceRangeBean.DataBean> distanceBeans = new ArrayList<DistanceRangeBean.DataBean>();
    private List<DistanceRangeBean.DataBean> orderByBeans = new ArrayList<DistanceRangeBean.DataBean>();
    /**
     * Fixed once in initData; ct_id falls back to it when the first sub-category entry is picked,
     * and it is the parent_id sent for sub-categories.
     */
    private int id;// 上级页面分类的id
    /**
     * 1-based page sent as page_index; refresh resets it to 1, loadMore raises it, and failed or
     * offline loads step it back.
     */
    private int pageIndex;
    /**
     * Category actually sent as cate_id; starts as the parent id and changes when a sub-category
     * is picked.
     */
    private int ct_id;// 当前筛选的分类id
    private int areaId;
    private String orderBy;
    private String rangeId;
    /**
     * Cleared only when a page after the first comes back empty or with a non-200 code; refresh
     * sets it true again.
     */
    private boolean hasMore;
    private TextView tv_title_bar_title;
    private View line;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_single_class_product);
    }

    @Override
    public void initViews() {
        // Default filters mean no restriction until the user picks one: every id is 0 and paging
        // starts at page 1.
        rangeId = 0 + "";
        ct_id = 0;
        areaId = 0;
        orderBy = "0";
        pageIndex = 1;
        hasMore = true;
        AtyUtils.initTitleBar(mActivity, true, "美食", null, false, null);
        tv_title_bar_title = (TextView) findViewById(R.id.tv_title_bar_title);
        listView = (PullToRefreshListView) findViewById(R.id.mylistview);
        // BOTH enables pull-down (refresh) and pull-up (loadMore) through the listener set below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        line = findViewById(R.id.line);
        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        cb3 = (CheckBox) findViewById(R.id.cb3);
        adapter = new SearchResultAdapter(this.mActivity, dataBeans);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new OnRefreshListener2Implementation());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position includes the header row the pull-to-refresh list puts before the
                // adapter rows, so subtracting one gives the index into dataBeans; tapping the
                // first row (position 1) opens dataBeans[0].
                SingleClassBean.DataBean bean = dataBeans.get(position - 1);
                // The business's ct_id is passed under the extra key "id".
                startActivity(new Intent(SingleClassProductActivity.this.mActivity, CompanyCardActivity.class).
                        putExtra("id", bean.ct_id));
            }
        });
        singleClassSortPopwin = new SingleClassSortPopwin(this.mActivity, secondBeans);
        singleClassLocationPopwin = new SingleClassLocationPopwin(this.mActivity, distanceBeans);
        searchSortPopwin = new SearchSortPopwin(this.mActivity, orderByBeans);
        initCheckBox();
    }

    @Override
    public void initData() {
        // Missing extras yield -1; a missing "areaid" overwrites the 0 set in initViews, and -1 is
        // then sent as area_id.
        id = getIntent().getIntExtra("id", -1);
        areaId = getIntent().getIntExtra("areaid", -1);
        String title = getIntent().getStringExtra("title");
        // Relies on initViews having already looked up the title view.
        tv_title_bar_title.setText(title);
        if (id != -1) {
            // With a valid id, the first sub-category filter is the parent category itself.
            ct_id = id;
            getData();
        } else {
            ToastUtils.showToast(this.mActivity, "获取商品信息错误");
        }
    }

    private final class OnRefreshListener2Implementation implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            loadMore();
        }
    }

    /**
     * 下拉刷新
     */
    private void refresh() {
        // The list is emptied and redrawn before the request so stale rows from the old filters
        // never mix with the new page 1.
        pageIndex = 1;
        hasMore = true;
        dataBeans.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    /**
     * 上拉加载
     */
    private void loadMore() {
        // Once a later page has come back empty, pulling up only shows a toast and must still stop
        // the pull animation, since no request will complete it.
        if (hasMore) {
            // Incremented before the request; getData undoes this if the load cannot be made or
            // fails with a network error.
            pageIndex++;
            getData();
        } else {
            ToastUtils.showToast(this.mActivity, "没有更多了");
            AtyUtils.stopRefresh(listView);
        }
    }

    /**
     * CheckBox的监听事件
     */
    private void initCheckBox() {
        // The popup listeners are registered again on every check, so each new anonymous listener
        // replaces the previous one; nothing happens when a box is unchecked.
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The popup is shown only from this request's callback, after the options
                    // arrive, not here.
                    getSecondeCatogry();
                    singleClassSortPopwin.setOnListItemClickListener(new SingleClassSortPopwin.OnListItemClickListener() {
                        @Override
                        public void onItemClick(String content, int position) {
                            cb1.setText(content);
                            // Entry 0 of the popup comes before the server's sub-categories, so it
                            // restores the parent category; any other entry is offset by one, e.g.
                            // position 3 picks secondBeans[2].
                            if (position > 0) {
                                SecondClassBean.DataBean bean = secondBeans.get(position - 1);
                                ct_id = bean.id;
                            } else {
                                ct_id = id;
                            }
                            refresh();
                            singleClassSortPopwin.dismiss();
                        }
                    });
                    // Unchecking on dismiss lets the next tap check the box again, which re-fires
                    // this listener and reloads the options.
                    singleClassSortPopwin.setOnDismissListener(new SingleClassSortPopwin.OnPopDismissListener() {
                        @Override
                        public void onDismiss() {
                            cb1.setChecked(false);
                        }
                    });
                }
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getDistanceRange();
                    // Left-list taps are accepted but change no filter.
                    singleClassLocationPopwin.setOnLeftListItemClickListener(new SingleClassLocationPopwin.OnLeftListItemClickListener() {
                        @Override
                        public void onItemClick(String content, int position) {
                        }
                    });

                    singleClassLocationPopwin.setOnRightListItemClickListener(new SingleClassLocationPopwin.OnRightListItemClickListener() {
                        @Override
                        public void onItemClick(String content, int position) {
                            // Unlike the sub-category popup, the right list has no leading extra
                            // entry, so the position indexes distanceBeans directly.
                            DistanceRangeBean.DataBean bean = distanceBeans.get(position);
                            LogUtil.d("id : " + bean.id);
                            // Only rangeId changes; areaId keeps the value from the intent.
                            rangeId = bean.id + "";
                            refresh();
                            singleClassLocationPopwin.dismiss();
                        }
                    });
                    singleClassLocationPopwin.setOnDismissListener(new SingleClassLocationPopwin.OnPopDismissListener() {
                        @Override
                        public void onDismiss() {
                            cb2.setChecked(false);
                        }
                    });
                }
            }
        });
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getOrderByInfo();
                    searchSortPopwin.setOnCheckedChangeListener(new SearchSortPopwin.OnRBCheckedChange() {
                        @Override
                        public void onChange(String content, int position) {
                            LogUtil.d("执行.......");
                            cb3.setText(content);
                            LogUtil.d("index : " + position);
                            LogUtil.d("order by : " + orderByBeans.get(position).id);
                            // The chosen option's id becomes the orderby parameter for the
                            // refreshed list.
                            orderBy = orderByBeans.get(position).id + "";
                            refresh();
                            searchSortPopwin.dismiss();
                        }
                    });
                    searchSortPopwin.setOnDismissListener(new SearchSortPopwin.OnPopDismissListener() {
                        @Override
                        public void onDismiss() {
                            cb3.setChecked(false);
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取排序列表
     */
    protected void getOrderByInfo() {
        // Without a connection the popup is never shown and the box stays checked, since only a
        // dismiss unchecks it.
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(this.mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("加载中...");

        // Sort options are requested with "0" as the map seed and user_id, so they do not depend
        // on the current category.
        Map<String, String> params = NetConstant.getmap(0 + "");
        params.put("user_id", 0 + "");
        NetUtils.request(NetConstant.GetOrderByList, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                // All parsing happens in this filter callback, so onSuccess below has nothing left
                // to do; the dialog is closed first so it closes whatever the response code.
                dismissDialog();
                LogUtil.d("json : " + json);
                // The response is parsed by fastjson into DistanceRangeBean, the same shape used
                // for distance ranges.
                DistanceRangeBean bean = JSONObject.parseObject(json, DistanceRangeBean.class);
                if (bean.code == 200) {
                    orderByBeans.clear();
                    orderByBeans.addAll(bean.data);
                    // Here the adapter is refreshed before the popup is shown, whereas the other
                    // two option loaders show first and then refresh.
                    searchSortPopwin.notifyAdapterDataChange();
                    searchSortPopwin.show(line);
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> dataList) {

            }

            @Override
            public void onFilterError(String errorInfo) {
                // On a filter error only the loading dialog is closed; the popup stays hidden.
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
        });
    }

    /**
     * 获取距离列表
     */
    protected void getDistanceRange() {
        // Same request pattern as getOrderByInfo, feeding distanceBeans and the location popup.
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(this.mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("加载中...");

        // Like the sort options, distance ranges use "0" for the map seed and user_id.
        Map<String, String> params = NetConstant.getmap(0 + "");
        params.put("user_id", 0 + "");
        NetUtils.request(NetConstant.GetDistanceRange, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                LogUtil.d("json : " + json);
                DistanceRangeBean bean = JSONObject.parseObject(json, DistanceRangeBean.class);
                if (bean.code == 200) {
                    distanceBeans.clear();
                    // The old options are dropped first so repeated opening does not duplicate
                    // entries.
                    distanceBeans.addAll(bean.data);
                    singleClassLocationPopwin.show(line);
                    singleClassLocationPopwin.notifyAdapterDataChanged();
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> dataList) {

            }

            @Override
            public void onFilterError(String errorInfo) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
        });
    }

    /**
     * 获取二级分类的方法
     */
    protected void getSecondeCatogry() {
        // Same request pattern as the two loaders above, feeding secondBeans and the category
        // popup.
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(this.mActivity, "当前网络不可用");
            return;
        }
        // The saved city id defaults to 1 when none is stored; the cast assumes it was saved as an
        // Integer.
        int cityId = (Integer) SpUtils.getData(mActivity, "city_id", 1);
        ShowDialog("加载中...");

        // Sub-categories are always asked for under the parent id, not the current ct_id, so
        // picking one does not narrow the next list.
        Map<String, String> params = NetConstant.getmap(id + "");
        params.put("parent_id", id + "");
        params.put("city_id", cityId + "");
        NetUtils.request(NetConstant.GetSecondCategory, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                LogUtil.d("json : " + json);
                SecondClassBean bean = JSONObject.parseObject(json, SecondClassBean.class);
                if (bean.code == 200) {
                    secondBeans.clear();
                    secondBeans.addAll(bean.data);
                    singleClassSortPopwin.show(line);
                    singleClassSortPopwin.notifyAdapterDataChange();
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> dataList) {

            }

            @Override
            public void onFilterError(String errorInfo) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
        });
    }

    /**
     * 获取商品信息
     */
    private void getData() {
        if (!AtyUtils.isConn(mActivity)) {
            // Undoes loadMore's increment so a later pull-up asks for the same page again; page 1
            // is left alone. Example: pulling up on page 2 makes it 3, and offline it goes back to
            // 2.
            if (pageIndex > 1) {
                pageIndex--;
            }
            ToastUtils.showToast(this.mActivity, "当前网络不可用");
            // Ends the pull animation, since no response will arrive to do it.
            AtyUtils.stopRefresh(listView);
            return;
        }
        ShowDialog("加载中...");
        LogUtil.d("order : " + orderBy);
        int cityId = (Integer) SpUtils.getData(mActivity, "city_id", 1);

        // Every filter is sent on each request, so a page request always reflects the latest cb1,
        // cb2 and cb3 choices. Example: after picking a distance range, range_id changes while
        // cate_id and orderby keep their earlier values.
        Map<String, String> params = NetConstant.getmap(ct_id + "");
        params.put("cate_id", ct_id + "");
        params.put("range_id", rangeId + "");
        params.put("area_id", areaId + "");
        params.put("city_id", cityId + "");
        params.put("orderby", orderBy + "");
        // Location comes from the application-wide coordinates and is sent with each request.
        params.put("lng", MyApplication.Longitude + "");
        params.put("lat", MyApplication.Latitude + "");
        params.put("page_index", pageIndex + "");
        NetUtils.request(NetConstant.GetCtListByCategory, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                // Completes the pull gesture first so the header or footer hides whatever the
                // result.
                listView.onRefreshComplete();
                dismissDialog();
                LogUtil.d("json : " + json);
                SingleClassBean bean = JSONObject.parseObject(json, SingleClassBean.class);
                if (bean.code == 200) {
                    if (bean.data != null && bean.data.size() != 0) {
                        // Pages are appended, so after refresh cleared the list, page 1 fills it
                        // and later pages extend it.
                        dataBeans.addAll(bean.data);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty first page means no results for these filters; an empty later
                        // page means the end, so hasMore stops further loadMore requests.
                        if (pageIndex == 1) {
                            ToastUtils.showToast(mActivity, "暂无数据");
                        } else {
                            hasMore = false;
                            ToastUtils.showToast(mActivity, "没有更多了");
                        }
                    }
                } else {
                    // A non-200 code is treated the same way: on page 1 the server's message is
                    // shown, on later pages it ends paging.
                    if (pageIndex == 1) {
                        ToastUtils.showToast(mActivity, bean.message);
                    } else {
                        hasMore = false;
                        ToastUtils.showToast(mActivity, "没有更多了");
                    }
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> dataList) {

            }

            @Override
            public void onFilterError(String errorInfo) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                listView.onRefreshComplete();
                // A network error on a later page steps back, so the next pull-up retries it, e.g.
                // a failed page 4 leaves pageIndex at 3.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
        });
    }
}
