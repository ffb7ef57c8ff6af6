/*
 * Lists the evaluations of one goods item in a refreshable, paged list. It supplies
 * RefreshListViewFragment with the GetShengbeiGoodsEvalList URL, the request params, an
 * EVAWithScoreAdapter and a parser that turns each page's JSON into EVAWithScore items. When a
 * reply made through the adapter succeeds, onRefresh is called so the list reloads.
 */
package cn.melvirio.shengshiwang.fragment;

import android.view.View;

import cn.melvirio.shengshiwang.activity.me.duobao.Prize_Activity;
import cn.melvirio.shengshiwang.adapter.EVAWithScoreAdapter;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.bean.ProduceDetailBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * 商品评价碎片
 */
public class GoodsEvaFragment extends RefreshListViewFragment<ProduceDetailBean.EVAWithScore> {
    /**
     * Goods id sent as goods_id and passed to the adapter; it stays null when the no-arg
     * constructor is used.
     */
    private String id;
    private View line;

    /**
     * Leaves id and line null.
     */
    public GoodsEvaFragment() {

    }

    public GoodsEvaFragment(String id, View line) {
        this.id = id;
        this.line = line;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public ZmAdapter<ProduceDetailBean.EVAWithScore> setAdapter() {
        EVAWithScoreAdapter adapter = new EVAWithScoreAdapter(this.context, this.dataList, id, line);
        //实现点击回复评论成功的回调接口
        adapter.setAddEVAWithScoreListener(new EVAWithScoreAdapter.AddEVAWithScoreListener() {

            @Override
            public void addEVAWithScoreSuccess() {
                // Raises the static Prize_Activity.isRefresh flag, then calls onRefresh so this
                // list reloads with the new reply.
                Prize_Activity.isRefresh = true;
                onRefresh();
            }
        });
        return adapter;
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public CharSequence setAllDataMsg() {
        return "已加载全部评论";
    }

    @Override
    public View setEmptyView() {
        return null;
    }

    @Override
    public CharSequence setNoDataMsg() {
        return "暂无任何评论";
    }

    @Override
    public String setUrl() {
        return NetConstant.GetShengbeiGoodsEvalList;
    }

    @Override
    public Map<String, String> setParams() {
        // page_index is read from the base class's pageindex on every call, so this one builder
        // serves every page request.
        Map<String, String> map = NetConstant.getmap(id + "");
        map.put("goods_id", id);
        map.put("user_id", AtyUtils.getUserId(mActivity));
        map.put("page_index", pageindex + "");
        return map;
    }

    @Override
    public List<ProduceDetailBean.EVAWithScore> filterResponse(String content) {
        JSONObject json = JSON.parseObject(content);
        int code = json.getIntValue("code");
        if (code == 200) {
            JSONArray array = json.getJSONArray("data");
            if (array != null && array.size() > 0) {
                return JSON.parseArray(array.toString(), ProduceDetailBean.EVAWithScore.class);
            }
        }
        return null;
    }
}
