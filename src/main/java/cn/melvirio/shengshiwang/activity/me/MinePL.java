/*
 * Paged list of the user's comments, loaded from GetMyEvaluate and split into two tabs sent as
 * "type" 1 or 2. Pull-down reloads from page 1, and pull-up asks for the next page. Results are
 * appended to `masegeSaveBeans`, the list the adapter is given. A tab generation counter
 * (`tabGen`) and the page number captured with each request let responses detect that they are
 * stale, and let an empty or failed page-up roll `page_index` back. Tapping a row opens a detail
 * screen chosen by the item's `data_group`.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.FindPersonDetailActivity;
import cn.melvirio.shengshiwang.activity.LifeCircleDetailActivity;
import cn.melvirio.shengshiwang.activity.ProductDetailActivity;
import cn.melvirio.shengshiwang.adapter.MinePLAdapter;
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

/**
 * @Description 评论
 */
public class MinePL extends BaseActivity {
    MinePLAdapter mineFBAdapter;
    /*网络*/
    private Map<String, String> params;
    private String url;

    private PullToRefreshListView listview;
    RadioGroup myradiogroup2;
    /**
     * Child index of the checked radio button (0 or 1), kept in step with `type`.
     */
    int topBtnIndex = 0;
    int type = 1;
    List<MasegeSaveBean> masegeSaveBeans = new ArrayList<>();
    /**
     * One-based page number for the next request. Pull-up raises it before requesting, and it is
     * lowered again if that page comes back empty or fails.
     */
    int page_index = 1;
    /**
     * Bumped on every tab change. Each request captures the value, and a response whose captured
     * value differs is dropped, so a slow reply for the old tab never lands in the new tab's list.
     */
    int tabGen = 0;


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_mine_pl);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "我的评论", null, false, null);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        myradiogroup2 = (RadioGroup) findViewById(R.id.myradiogroup2);
        // Checked before the listener is attached, so no request fires here; initData makes the
        // first load.
        RadioButton radioButton = (RadioButton) myradiogroup2.getChildAt(topBtnIndex);
        radioButton.setChecked(true);
        myradiogroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // rb12 selects type 1 and rb22 type 2; any other id keeps the previous type
                    // but still reloads.
                    case R.id.rb12:
                        topBtnIndex = 0;
                        type = 1;
                        break;
                    case R.id.rb22:
                        topBtnIndex = 1;
                        type = 2;
                        break;
                }
                // Order matters: the generation is bumped first to invalidate in-flight responses,
                // then the list is cleared and paging restarts at 1 before the new fetch.
                tabGen++;
                masegeSaveBeans.clear();
                page_index = 1;
                getinfo();
                RadioButton radioButton = (RadioButton) myradiogroup2.getChildAt(topBtnIndex);
                radioButton.setChecked(true);
            }
        });
    }


    @Override
    public void initData() {
        //设置刷新模式
        listview.setMode(PullToRefreshBase.Mode.BOTH);

        //设置监听事件
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied before the request, so the view shows nothing until page 1
                // arrives.
                page_index = 1;
                masegeSaveBeans.clear();
                getinfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before requesting. The response handlers undo this if the page
                // proves empty or the request fails.
                page_index++;
                getinfo();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions are one ahead of list indexes (the refreshable list counts a
                // header row), hence the -1.
                MasegeSaveBean info = masegeSaveBeans.get(position - 1);
                // Groups "1" and "2" open LifeCircleDetailActivity with type 2 and exchange -1 or
                // 1, "3" opens FindPersonDetailActivity with type 2, "4" opens
                // LifeCircleDetailActivity with type 1 and exchange -1, and "5" opens
                // ProductDetailActivity. Other groups do nothing. A non-numeric data_id makes
                // Integer.parseInt throw.
                switch (info.data_group) {
                    case "1":
                        startActivity(new Intent(mActivity, LifeCircleDetailActivity.class).putExtra("id", Integer.parseInt(info.data_id))
                                .putExtra("type", 2).putExtra("exchange", -1));
                        break;
                    case "2":

                        startActivity(new Intent(mActivity, LifeCircleDetailActivity.class).putExtra("id", Integer.parseInt(info.data_id))
                                .putExtra("type", 2).putExtra("exchange", 1));
                        break;
                    case "3":
                        startActivity(new Intent(mActivity, FindPersonDetailActivity.class).putExtra("id", Integer.parseInt(info.data_id))
                                .putExtra("type", 2));
                        break;
                    case "4":
                        startActivity(new Intent(mActivity, LifeCircleDetailActivity.class).putExtra("id", Integer.parseInt(info.data_id))
                                .putExtra("type", 1).putExtra("exchange", -1));
                        break;
                    case "5":
                        startActivity(new Intent(mActivity, ProductDetailActivity.class).putExtra("id", Integer.parseInt(info.data_id)));
                        break;
                }

            }
        });
        mineFBAdapter = new MinePLAdapter(mActivity);
        // The adapter is handed masegeSaveBeans. Responses append to this same list and call
        // setdata again before notifying.
        mineFBAdapter.setdata(masegeSaveBeans);
        listview.setAdapter(mineFBAdapter);
        listview.setLayoutAnimation(AtyUtils.getListAnim());
        mineFBAdapter.notifyDataSetChanged();
        getinfo();
    }


    private void getinfo() {
        ShowDialog("");
        params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        url = NetConstant.GetMyEvaluate;
        params.put("page_index", page_index + "");
        params.put("type", type + "");
        // These snapshots go into the callbacks so that each response can be compared with the
        // state current when it was sent.
        final int reqTab = tabGen;
        final int reqPage = page_index;
        System.out.println(params.toString());
        MyHttpUtils.request(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The refresh indicator and dialog are closed before the staleness check, so
                    // even a dropped response stops the spinner.
                    listview.onRefreshComplete();
                    dismissDialog();
                    if (reqTab != tabGen) {
                        return;
                    }
                    System.out.println(s);
                    JSONObject jsonObject = new JSONObject(s);
                    // A code other than 200 appends nothing and leaves page_index as it is.
                    int statue = jsonObject.getInt("code");
                    if (statue == 200) {

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<MasegeSaveBean> objects = new ArrayList<MasegeSaveBean>();
                        objects = JSON.parseArray(jsonArray.toString(), MasegeSaveBean.class);
                        // Rollback example: pull-up raises page_index to 3, and page 3 returns no
                        // items, so page_index drops back to 2 and the next pull-up asks for 3
                        // again. If the user has already pulled again to 4, page_index no longer
                        // equals reqPage and is left alone. Page 1 is never rolled back.
                        if (objects.size() > 0) {
                            masegeSaveBeans.addAll(objects);
                            mineFBAdapter.setdata(masegeSaveBeans);
                            mineFBAdapter.notifyDataSetChanged();
                        } else if (reqPage > 1 && page_index == reqPage) {
                            page_index--;
                        }

                    }
                } catch (
                        JSONException e)

                {
                    // A parse failure is only printed; the list and page_index stay as they were.
                    e.printStackTrace();
                }
            }
        }, new

                Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        listview.onRefreshComplete();
                        dismissDialog();
                        // Same rollback as for an empty page, but only when the failed request
                        // belongs to the current tab.
                        if (reqTab == tabGen && reqPage > 1 && page_index == reqPage) {
                            page_index--;
                        }
                    }
                });

    }


}
