/*
 * Shows the search page's two starting lists: a grid of hot keywords fetched from the server for
 * the stored city, and a list of past searches kept as one comma-joined string under the
 * "history_str" preference. Tapping either one puts the term into AtyUtils.SEARCHKEY and asks the
 * hosting SearchActivity to switch to results. Grid taps also append the keyword to the stored
 * history. Both adapters read the fragment's fields directly, hotInfos for the grid and
 * historyStrs for the list, so any change to those fields must be followed by
 * notifyDataSetChanged. The footer under the history list clears the history and is kept in
 * textView so updateHistory can relabel it.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.SearchActivity;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.HotKeyWordBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
import cn.melvirio.shengshiwang.weight.NoScrollListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SearchHistoryFragment extends SSWBaseFragment {

    private NoScrollGridView noscrollgrid;
    private NoScrollListView noscrolllist;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_history, container, false);
    }

    @Override
    public void initViews(View view) {
        noscrollgrid = (NoScrollGridView) view.findViewById(R.id.noscrollgrid);
        noscrolllist = (NoScrollListView) view.findViewById(R.id.noscrolllist);
        // The grid adapter is created here because getData's response callback calls
        // notifyDataSetChanged on it; its rows come from hotInfos.
        topGridAdapter = new GridAdapter();
        noscrollgrid.setAdapter(topGridAdapter);
    }

    /**
     * Past search terms split from the stored string; null shows an empty list, as after the
     * footer clears the history.
     */
    private String[] historyStrs;
    @Override
    public void initData() {
        // The hot keyword request completes asynchronously, so the history setup below runs
        // without waiting for it.
        getData();
        // 读取历史记录
        String historyStr = (String) SpUtils.getData(context,"history_str","");
        // The empty check matters because "".split(",") yields one empty element, which would show
        // as a single blank row.
        if(!TextUtils.isEmpty(historyStr)){
            historyStrs = historyStr.split(",");
        }

        TextView footerView = getFooterView();
        // Keeping the footer in a field lets updateHistory change its label later.
        textView = footerView;
        if(historyStrs == null || historyStrs.length ==0){
            footerView.setText("没有搜索历史");
        }else{
            footerView.setText("清空搜索历史");
        }

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing writes an empty string to the preference and drops the array, so
                // MyListAdapter.getCount returns 0 after the notify below.
                SpUtils.putData(context,"history_str","");
                historyStrs = null;
                ((TextView) v).setText("没有搜索历史");
                listAdapter.notifyDataSetChanged();
            }
        });
        // The footer is added before setAdapter; on older Android releases ListView accepts
        // footers only before an adapter is set.
        noscrolllist.addFooterView(footerView);
        listAdapter = new MyListAdapter();
        noscrolllist.setAdapter(listAdapter);
        noscrollgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes hotInfos directly, since the grid has no header or footer rows.
                HotKeyWordBean.DataBean dataBean = hotInfos.get(position);
                AtyUtils.SEARCHKEY = dataBean.name;
                // The cast requires this fragment to be hosted by SearchActivity; isSearched is
                // set before switchToResult is called.
                SearchActivity searchActivity = (SearchActivity) getActivity();
                searchActivity.isSearched = true;
                searchActivity.switchToResult();

                // The preference is read again rather than using historyStrs, so the append starts
                // from what is stored. Example: with "a,b" stored, tapping "c" stores "a,b,c",
                // tapping "a" leaves it unchanged, and with nothing stored it becomes just "c".
                // The on-screen list is not redrawn here; updateHistory does that.
                String historyCache = (String) SpUtils.getData(context, "history_str", "");
                if(TextUtils.isEmpty(historyCache)){
                    historyCache = dataBean.name;
                }else{
                    List<String> historyLists = Arrays.asList(historyCache.split(","));
                    if (!historyLists.contains(dataBean.name)) {
                        historyCache += "," + dataBean.name;
                    }
                }
                SpUtils.putData(context, "history_str", historyCache);
            }
        });
        noscrolllist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The term is taken from the tapped row's text view, trimmed, rather than from
                // historyStrs.
                TextView tv_search_content = (TextView) view.findViewById(R.id.tv_search_content);
                String searchContent = tv_search_content.getText().toString().trim();
                AtyUtils.SEARCHKEY = searchContent;
                SearchActivity searchActivity = (SearchActivity) getActivity();
                searchActivity.isSearched = true;
                searchActivity.switchToResult();
            }
        });
    }

    private GridAdapter topGridAdapter;
    private List<HotKeyWordBean.DataBean> hotInfos = new ArrayList<>();
    /**
     * With no connection it only shows a toast and returns, so no dialog is left open.
     */
    private void getData() {
        if (!AtyUtils.isConn(context)) {
            // 判断网络
            ToastUtils.showToast(context, "当前网络不可用");
            return;
        }
        // city_id falls back to 1 when no city has been stored; it is passed to NetConstant.getmap
        // and also sent as an explicit parameter.
        int cityid = (int) SpUtils.getData(context, "city_id", 1);
        ShowDialog("加载中...");
        Map<String, String> map = NetConstant.getmap(cityid + "");
        map.put("city_id", cityid + "");
        NetUtils.request(NetConstant.GetHotKeyword, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                dismissDialog();
                LogUtil.d("json : " + result);
                // The response is handled entirely inside the filter. It is parsed as
                // HotKeyWordBean, and on code 200 it replaces hotInfos before the grid is
                // notified; the listener's onSuccess does nothing.
                HotKeyWordBean hotKeyWordBean = JSONObject.parseObject(result, HotKeyWordBean.class);
                if(hotKeyWordBean.code == 200){
                    hotInfos.clear();
                    hotInfos.addAll(hotKeyWordBean.data);
                    topGridAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(context,hotKeyWordBean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onError(VolleyError error) {
                // The filter, error and filter-error paths each dismiss the loading dialog shown
                // before the request.
                dismissDialog();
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


    private MyListAdapter listAdapter;

    /**
     * Re-reads the stored history, then relabels the footer and redraws the list. The null checks
     * let it run before initData has created the footer and the list adapter.
     */
    public void updateHistory(){
        // 读取历史记录
        String historyStr = (String) SpUtils.getData(context,"history_str","");
        if(!TextUtils.isEmpty(historyStr)){
            historyStrs = historyStr.split(",");
        }
        if (textView != null) {
            if(historyStrs == null || historyStrs.length ==0){
                textView.setText("没有搜索历史");
            }else{
                textView.setText("清空搜索历史");
            }
        }
        if(listAdapter != null){
            listAdapter.notifyDataSetChanged();
        }
    }
    private TextView textView;


    private TextView getFooterView() {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        int dip2px = AtyUtils.dip2px(context, 12);
        textView.setPadding(dip2px, dip2px, dip2px, dip2px);
        textView.setSingleLine(true);
        textView.setTextColor(ContextCompat.getColor(context,R.color.darkGray));
        textView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        return textView;
    }

    /**
     * Shows historyStrs in stored order, oldest first, since new terms are appended. The click
     * handler reads the row view, not getItem.
     */
    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if(historyStrs == null){
                return 0;
            }
            return historyStrs.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; the holder caches the
            // text view so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_search_history, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(historyStrs[position]);
            return convertView;
        }
    }

    private class ViewHolder {
        private final TextView textView;

        public ViewHolder(View convertView) {
            textView = (TextView) convertView.findViewById(R.id.tv_search_content);
        }
    }

    /**
     * Each cell is a bare TextView built in code, so a recycled view can be cast straight back to
     * TextView and only its text needs resetting.
     */
    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hotInfos.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            TextView textView;
            if(view == null) {
                textView = new TextView(context);
                textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
                textView.setTextSize(15);
                textView.setGravity(Gravity.CENTER);
                int dip2px = AtyUtils.dip2px(context, 12);
                textView.setPadding(dip2px, dip2px, dip2px, dip2px);
                textView.setSingleLine(true);
                textView.setBackgroundResource(R.drawable.shape_solid_white_stroke_line_nodp);
            } else {
                textView = (TextView) view;
            }
            textView.setText(hotInfos.get(i).name);
            return textView;
        }
    }
}
