/*
 * Shows a user's participation records as a pull-to-refresh list that pages through the
 * GetChangeRecord endpoint. The "type" argument is sent as the request method. Pulling down or
 * resuming restarts at page 1; pulling up asks for the next page. All of these share pageindex,
 * which the response handler winds back when a page fails. Each record is typed by whether it has
 * a winner. Taps open the record numbers, the address form or the prize details.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.fragment.BaseFragment;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.duobao.JoinRecordActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.MyRecordNumActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.Prize_Activity;
import cn.melvirio.shengshiwang.activity.me.duobao.ReceiveMessageActivity;
import cn.melvirio.shengshiwang.adapter.JoinRecordListAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.JoinRecordBean1;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 参与记录界面
 *
 */

public class JoinRecordFragment extends BaseFragment implements View.OnClickListener {

    private PullToRefreshListView listView;
    /**
     * Backing list shared with the adapter; it is cleared on refresh and appended to on each
     * successful page, and click handlers index into it.
     */
    private List<JoinRecordBean1> recordBean = new ArrayList<JoinRecordBean1>();
    private JoinRecordListAdapter adapter;
    // 记录
    private LinearLayout ll_no_record;
    private Button btn_join_now;
    /**
     * Page to request next, starting at 1; a refresh resets it, load-more increments it before the
     * request, and failures roll it back.
     */
    private int pageindex;
    /**
     * Read from the "type" fragment argument and sent as the "method" parameter, so the arguments
     * must carry it before initViews runs.
     */
    private String requestType;//请求类型

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_join_record, null);
    }

    @Override
    public void initViews(View view) {
        // getArguments must not be null here, so the fragment has to be created with a Bundle.
        requestType = getArguments().getString("type");
        // 暂时没有购买记录
        btn_join_now = (Button) view.findViewById(R.id.btn_join_now);
        btn_join_now.setOnClickListener(this);
        // 一条购物记录
        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        ll_no_record = (LinearLayout) view.findViewById(R.id.ll_no_record);
        adapter = new JoinRecordListAdapter(context, recordBean);
        listView.setAdapter(adapter);
        adapter.setOnClickListener(this);
        // BOTH enables pull-down refresh and pull-up load-more, routed to refreshdata and
        // loadMore.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshdata();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();

            }
        });
        listView.setOnItemClickListener(new OnListViewItemClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so returning from a detail screen shows fresh data.
        refreshdata();
    }

    /**
     * Clears the list at once and shows a loading dialog that the response handler dismisses.
     */
    protected void refreshdata() {
        recordBean.clear();
        adapter.notifyDataSetChanged();
        pageindex=1;
        ShowDialog("正在加载...");
        getdata();
    }

    /**
     * Increments before fetching; if the page then fails, the handler decrements it. For example,
     * a failed request for page 2 goes back to 1, so the next pull asks for page 2 again.
     */
    protected void loadMore() {
        pageindex++;
        getdata();
    }


    private void getdata() {

        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id",MyApplication.mID);
        map.put("method", requestType);
        map.put("page_index", ""+pageindex);
        System.out.println(map.toString());
        // All work happens in the ResultFilter and the listener is null, so handle must dismiss
        // the dialog, update the list and end the refresh on every path.
        NetUtils.request(NetConstant.GetChangeRecord, map, Bean_Type.class,
                new ResultFilter() {
                    @Override
                    public String handle(String msg) {
                        dismissDialog();
                        System.out.println(msg);
                        // An empty body counts as a network failure: the page is rolled back
                        // (never below 1) and an error is shown.
                        if (TextUtils.isEmpty(msg)) {
                            if (pageindex > 1) {
                                pageindex--;
                            }
                            ToastUtils.showToast(context, "网络出错了");
                        } else {
                            JSONObject jsonObject = JSONObject.parseObject(msg);
                            String code = jsonObject.getString("code");
                            if ("200".equals(code)) {
                                listView.setVisibility(View.VISIBLE);
                                ll_no_record.setVisibility(View.GONE);
                                List<JoinRecordBean1> list = JSON.parseArray(
                                        jsonObject.getJSONArray("data").toString(),
                                        JoinRecordBean1.class);

                                // Page 1 clears any rows added since the refresh started, so
                                // results are not doubled.
                                if (pageindex == 1) {
                                    recordBean.clear();
                                }
                                recordBean.addAll(list);
                                // Every row, not only the new page, is typed again: a winner_id
                                // other than "0" gives type 1, otherwise type 2.
                                for(JoinRecordBean1 bean : recordBean){
                                    if(!bean.winner_id.equals("0")){
                                        bean.type = 1;
                                    }else {
                                        bean.type = 2;
                                    }
                                }
                                adapter.notifyDataSetChanged();

                            } else if ("no".equals(code)) {
                                if (pageindex == 1) {
                                    ll_no_record.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    ToastUtils.showToast(context, "没有更多数据了");
                                }
                            } else {
                                // Any other code rolls the page back like a network error.
                                if (pageindex > 1) {
                                    pageindex--;
                                }
                                ToastUtils.showToast(context, "没有更多数据了");
                            }

                        }
                        // Runs on every path so the pull-to-refresh spinner always stops.
                        listView.onRefreshComplete();
                        return null;
                    }
                }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_join_now:
                    ((JoinRecordActivity) getActivity()).finish();
                break;
            case R.id.tv_winning_unreceived_getorder:
                LogUtil.d("夺宝号","");
                // 点击获得夺宝号
                int pos = (int)v.getTag();
                Intent intent = new Intent(context, MyRecordNumActivity.class);
                intent.putExtra("id",recordBean.get(pos).goods_id);
                intent.putExtra("userid",recordBean.get(pos).winner_id);
                startActivity(intent);
                break;
            case R.id.tv_write_address://填写获奖人信息
                TextView tv = (TextView) v;
                int clickIndex = (int) tv.getTag();
                String item = tv.getText().toString().trim();
                // The form opens only when the button shows this label, and receives the whole
                // record as "info".
                if ("填写收货信息".equals(item)) {

                    Intent intent1=new Intent(context, ReceiveMessageActivity.class);
                    intent1.putExtra("info",recordBean.get(clickIndex));
                    startActivity(intent1);
                }
                break;
        }
    }

    @Override
    public void initData() {

    }

    private final class OnListViewItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position counts a leading header row of the pull-to-refresh list, so one is
            // subtracted to index recordBean.
            String ID = recordBean.get(position - 1).goods_id;
            Intent intetn = new Intent(context, Prize_Activity.class);
            intetn.putExtra("ID", ID);
            startActivity(intetn);
        }
    }

}
