/*
 * Shows a list of entries from GetSupplyDemandList for one category, filtered by a four-way choice
 * and the stored city. onCreateThisFragment reads type and category id from the arguments,
 * initViews wires the list and the filter group, and initData reads the city and calls getdata.
 * getdata sends the category, type, filter, location, page and user id, then fills datasList, the
 * list handed to the adapter, and notifies the adapter. Choosing a filter resets to page 1 and
 * reloads, and onResume clears the filter state.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.LifeCircleDetailActivity;
import cn.melvirio.shengshiwang.adapter.NeedListAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.NeedAndSupListBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.NoScrollListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NeedListFragment extends SSWBaseFragment {

    /**
     * Category id from the arguments. A value of 0 is sent as-is, which is what
     * NeedInArrivePositionFragment passes for its 全部 tab.
     */
    private int id;
    private int type;
    private TextView tv_no_datas;
    private NoScrollListView listView;
    private List<NeedAndSupListBean.DataBean> datasList = new ArrayList<>();
    private int where;
    /**
     * Read from preferences in initData and sent both to getmap and as city_id.
     */
    private int cityId;
    private boolean hasMore;
    private NeedListAdapter adapter;
    private View line;
    private RadioGroup radioGroup;
    /**
     * Sent as page_index. The shown code only ever sets it to 1, so each successful load replaces
     * the list.
     */
    private int pageIndex;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // The arguments must not be null; Bundle.getInt returns 0 for a missing key.
        type = getArguments().getInt("type");
        id = getArguments().getInt("id");
        return inflater.inflate(R.layout.fragment_need_list, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        where = 0;
        // clearCheck fires onCheckedChanged with -1, which hits the default branch and returns, so
        // resuming does not reload. radioGroup must already have been set by initViews.
        radioGroup.clearCheck();

        pageIndex = 1;
        hasMore = true;

    }

    @Override
    public void initViews(View view) {
        // The list is emptied before the adapter is built on it, so a recreated view starts with
        // no rows.
        datasList.clear();
        where = 0;
        pageIndex = 1;
        listView = (NoScrollListView) view.findViewById(R.id.mylistview);
        listView.setDivider(ContextCompat.getDrawable(context, R.drawable.shape_hor_line));
        listView.setDividerHeight(AtyUtils.dip2px(context, 12));
        adapter = new NeedListAdapter(context, datasList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match datasList indexes: position 0 opens the first item.
                int ar_id = datasList.get(position).ar_id;
                // Opens the detail screen with the entry's ar_id and type 2.
                startActivity(new Intent(context, LifeCircleDetailActivity.class).putExtra("id", ar_id).putExtra("type",2));
            }
        });
        tv_no_datas = (TextView) view.findViewById(R.id.tv_no_datas);
        radioGroup = (RadioGroup) view.findViewById(R.id.myradiogroup);
        line = view.findViewById(R.id.line);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 0 means no choice; rb1 to rb4 map to 1 to 4. A change stores the value and
                // reloads the list from page 1.
                switch (checkedId) {
                    case R.id.rb1:
                        where = 1;
                        break;
                    case R.id.rb2:
                        where = 2;
                        break;
                    case R.id.rb3:
                        where = 3;
                        break;
                    case R.id.rb4:
                        where = 4;
                        break;
                    default:
                        return;
                }
                pageIndex = 1;
                hasMore = true;
                getdata();
            }
        });
    }

    @Override
    public void initData() {
        // The stored city id defaults to 1 when none is saved.
        cityId = (int) SpUtils.getData(context, "city_id", 1);
        datasList.clear();
        LogUtil.d("init ....................");
        getdata();
    }

    private void getdata() {
        // When offline, only a toast is shown: no dialog and no request.
        if (AtyUtils.isConn(context)) {
            ShowDialog("加载中...");
            // cityId goes both into getmap and as city_id. Longitude and latitude are read from
            // MyApplication at the moment of the call.
            Map<String, String> map = NetConstant.getmap(cityId+"");
            map.put("city_id", cityId + "");
            map.put("type", type + "");
            map.put("category_id", id + "");
            map.put("where", where + "");
            map.put("lng",""+ MyApplication.Longitude);
            map.put("lat",""+ MyApplication.Latitude);
            map.put("page_index",pageIndex + "");
            map.put("user_id", AtyUtils.getUserId(context));
            // Parsing happens in the filter, which returns null. onSuccess has no body.
            NetUtils.request(NetConstant.GetSupplyDemandList, map, Bean.class, new ResultFilter() {
                @Override
                public String handle(String result) {
                    dismissDialog();
                    LogUtil.d( "json : " + result);
                    NeedAndSupListBean need = JSONObject.parseObject(result, NeedAndSupListBean.class);
                    if (need.code == 200) {
                        if (need.data != null && need.data.size() > 0) {
                            // On page 1 the previous items are dropped before the new ones are
                            // added, so a filter change replaces the list instead of extending it.
                            if (pageIndex == 1) {
                                datasList.clear();
                            }
                            datasList.addAll(need.data);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty result on page 1 leaves the current list unchanged and
                            // shows no message. On later pages it shows the end toast and clears
                            // hasMore.
                            if (pageIndex != 1) {
                                ToastUtils.showToast(context, "没有更多了");
                                hasMore = false;
                            }
                        }

                    } else {
                        if (pageIndex == 1) {
                            ToastUtils.showToast(context, "暂无数据");
                        } else {
                            ToastUtils.showToast(context, "没有更多了");
                            hasMore = false;
                        }
                        // Any non-200 code shows the server message in tv_no_datas and hides the
                        // list, the filter group and the line.
                        tv_no_datas.setText(need.message);
                        tv_no_datas.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        radioGroup.setVisibility(View.GONE);
                        line.setVisibility(View.GONE);
                    }
                    return null;
                }
            }, new ResultListener<Bean>() {
                @Override
                public void onError(VolleyError error) {
                    // A network error only dismisses the dialog and shows a toast; the list keeps
                    // its contents.
                    dismissDialog();
                    ToastUtils.showToast(context, "网络出问题了");
                    LogUtil.d( "error : " + error.toString());
                }

                @Override
                public void onSuccess(List<Bean> datas) {

                }

                @Override
                public void onFilterError(String errorMessage) {
                    dismissDialog();
                }
            });

        } else {
            ToastUtils.showToast(context, "当前网络不可用");
        }



    }

}
