/*
 * Lists the user's posts of one kind, chosen by the static type argument, in a pull-to-refresh
 * list loaded page by page, and deletes the entries the user selected. Selection state is shared
 * through statics. datas holds the selected items, and chu is set by message 900 and cleared by
 * 800. CurrentHandler.currenHandler1 points at this fragment's handler, so code holding it can
 * send 900, 800 (clear chu and delete the selection) or 700 (reload from page 1). Fetches append
 * to masegeSaveBeans, setdata pushes that list into the adapter, and a delete answered with code
 * 200 removes the selected entries locally.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.MaijiOrderlistActvity;
import cn.melvirio.shengshiwang.adapter.MeageSaveAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.DatumWork;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.AddSelec;
import cn.melvirio.shengshiwang.utils.AtyUtils;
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

public class MesageSaveFregment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so it holds the type of the last instance to run initViews. getinfo and delete both
     * branch on it.
     */
    public static String type;
    private String group;
    /**
     * group and type1 are the article filters sent for types 1 to 3. Any other non-0 type sends
     * whatever values are left from earlier.
     */
    private String type1;
    private PullToRefreshListView listview;
    MeageSaveAdapter meageSaveAdapter;
    public static boolean chu = false;
    TextView tv_add;
    /**
     * All pages loaded so far: pull-down clears it and pull-up appends to it.
     */
    List<DatumWork> masegeSaveBeans = new ArrayList<>();
    private Map<String, String> params;
    private String url;
    int page_index = 1;// 页码
    private StringBuffer sv;
    private String type2;
    /**
     * Each message, whatever its what value, ends by refreshing the adapter and clearing the
     * select flag on every loaded entry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 900) {
                chu = true;
            } else if (msg.what == 800) {
                // chu is cleared before delete, which reads the selection from datas.
                chu = false;
                // datas 选中的subject 获取相对应id 需要传递集合
                delete();
            } else if (msg.what == 700) {
                // Restarts paging: the list is emptied and page 1 is requested.
                masegeSaveBeans.clear();
                page_index = 1;
                getinfo();
            }
            setdata();
            // 取消全选
            for (int i = 0; i < masegeSaveBeans.size(); i++) {
                masegeSaveBeans.get(i).select = false;
            }
        }
    };

    /**
     * Joins the ar_id of each selected entry in datas with commas into sv; for example, selected
     * ids 12 and 15 give "12,15". Used for types 1 to 3.
     */
    private void getstring() {
        sv = new StringBuffer();
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).select) {
                if (sv.length() != 0) {
                    sv.append(",");
                }
                sv.append(datas.get(i).ar_id);
            }
        }
    }

    private void delete() {
        sv = new StringBuffer();
        // Type 0 entries are keyed by re_id and sent as type 1. Types 1, 2 and 3 use ar_id and are
        // sent as 2, 3 and 4. Any other type leaves sv empty.
        switch (type) {
            case "0":
                type2 = "1";
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).select) {
                        if (sv.length() != 0) {
                            sv.append(",");
                        }
                        sv.append(datas.get(i).re_id);
                    }
                }
                break;
            case "1":
                type2 = "2";
                getstring();
                break;
            case "2":
                type2 = "3";
                getstring();
                break;
            case "3":
                type2 = "4";
                getstring();
                break;
        }
        // Nothing is requested when no entry is selected.
        if (sv.length() > 0) {
            // The user id is used both for the common parameter map and as user_id; data_id
            // carries the comma list.
            Map<String, String> map = NetConstant.getmap(MyApplication.mID);
            map.put("user_id", MyApplication.mID);
            map.put("type", type2);
            map.put("data_id", sv.toString());
            System.out.println(map.toString());
            MyHttpUtils.request(NetConstant.DelInformation, map, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        dismissDialog();
                        System.out.println(response);
                        JSONObject jsonObject = new JSONObject(response);
                        // When the server answers with code 200, every entry in datas is dropped
                        // from the shown list.
                        if (jsonObject.getInt("code") == 200) {
                            for (int i = 0; i < datas.size(); i++) {
                                masegeSaveBeans.remove(datas.get(i));
                            }
                        }
                        // Runs for any response that parses, whatever its code, so chu is cleared
                        // and selections are reset even without a 200.
                        chu = false;
                        setdata();
                        // 取消全选
                        for (int i = 0; i < masegeSaveBeans.size(); i++) {
                            masegeSaveBeans.get(i).select = false;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    dismissDialog();
                }
            });
        }
    }


    /**
     * Selected entries, shared as a static. delete reads it and dismischeke clears it.
     */
    public static List<DatumWork> datas = new ArrayList<>();

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.layout_order, null);
    }

    @Override
    public void initViews(View contentView) {
        // Resets chu and registers this handler as the shared one, replacing any earlier one;
        // onDestroyView undoes the registration.
        chu = false;
        meageSaveAdapter = new MeageSaveAdapter(context);
        CurrentHandler.currenHandler1 = handler;
        // 初始化
        type = getArguments().getString("type");
        masegeSaveBeans.clear();
        listview = (PullToRefreshListView) contentView.findViewById(R.id.listview);
        tv_add = (TextView) contentView.findViewById(R.id.tv_add);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                masegeSaveBeans.clear();
                // Leaves edit mode before the list reloads. The selection is dropped first, so
                // the 800 it sends deletes nothing.
                dismischeke();
                page_index = 1;
                getinfo();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number moves ahead before the request is sent.
                page_index++;
                dismischeke();
                getinfo();

            }
        });
    }

    /**
     * Clears the selection, sends 800 to the registered handler, and resets the static menu state
     * of MaijiOrderlistActvity. This needs that activity's tv_title_bar_menu to be set already.
     */
    private void dismischeke() {
        datas.clear();
        if (CurrentHandler.currenHandler1 != null) {
            Message message = Message.obtain();
            message.what = 800;
            CurrentHandler.currenHandler1.sendMessage(message);
        }
        MaijiOrderlistActvity.chose = false;
        MaijiOrderlistActvity.tv_title_bar_menu.setText("编辑");

    }

    @Override
    public void initData() {
        // Shows the progress dialog; the response or the error of getinfo dismisses it.
        ShowDialog("");
        tv_add.setOnClickListener(this);
        meageSaveAdapter.setdata(masegeSaveBeans);
        listview.setAdapter(meageSaveAdapter);
        listview.setLayoutAnimation(AtyUtils.getListAnim());
        meageSaveAdapter.notifyDataSetChanged();
        getinfo();
    }

    /**
     * Hands the current list to the adapter again, and sets the adapter on the list only when none
     * is set yet.
     */
    private void setdata() {
        meageSaveAdapter.setdata(masegeSaveBeans);
        if (listview.getRefreshableView().getAdapter() == null) {
            listview.setAdapter(meageSaveAdapter);
        }
        meageSaveAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages, and clears the shared handler only when it is still this one, so
        // a newer fragment's registration stays in place.
        handler.removeCallbacksAndMessages(null);
        if (CurrentHandler.currenHandler1 == handler) {
            CurrentHandler.currenHandler1 = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                new AddSelec(context);
                break;
        }
    }

    private void getinfo() {
        // Every request sends the ct_id from MaijiOrderlistActvity, both for the common map and as
        // a parameter.
        params = NetConstant.getmap(MaijiOrderlistActvity.ct_id);
        params.put("ct_id", MaijiOrderlistActvity.ct_id);
        // Type 0 reads recruitments with only page_index. Other types read articles with group and
        // type: 1 gives group 2 and type 0, 2 gives group 1 and type 1, and 3 gives group 1 and
        // type 2.
        if (type.equals("0")) {
            url = NetConstant.GetCtRecruitment;
            params.put("page_index", page_index + "");
        } else {
            url = NetConstant.GetCtArticle;
            if (type.equals("2")) {
                group = "1";
                type1 = "1";
            }
            if (type.equals("3")) {
                group = "1";
                type1 = "2";
            }
            if (type.equals("1")) {
                group = "2";
                type1 = "0";
            }
            params.put("page_index", page_index + "");
            params.put("group", group);
            params.put("type", type1);

        }
        MyHttpUtils.request(url, params, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Stops the refresh spinner and the dialog first, so both stop even when
                    // parsing throws.
                    listview.onRefreshComplete();
                    dismissDialog();
                    System.out.println(response);
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // On code 200 the data array is parsed into DatumWork items and appended;
                    // other codes leave the list unchanged.
                    if (code == 200) {
                        // 解析jsonobject
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<DatumWork> list = new ArrayList<DatumWork>();
                        list = JSON.parseArray(jsonArray.toString(), DatumWork.class);
                        masegeSaveBeans.addAll(list);
                        setdata();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // On a network error the list stays unchanged; only the spinner and the dialog are
                // stopped.
                listview.onRefreshComplete();
                dismissDialog();
            }
        });
    }
}
