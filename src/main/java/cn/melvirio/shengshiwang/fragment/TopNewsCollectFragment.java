/*
 * Shows a paged, pull-to-refresh list of the top-news items a user has collected, built on
 * RefreshListViewFragment, which supplies dataList, pageindex, mActivity and
 * mPullToRefreshListView. setUrl and setParams give the endpoint and query for each page, and
 * filterResponse turns the JSON reply into TopNewsCollect items for the adapter built in
 * setAdapter. Each row toggles its cover image, image grid and video blocks by news type (2, 3 or
 * 4). A CollectEvent of type 2 arriving over the Otto bus reloads the list through onRefresh.
 */
package cn.melvirio.shengshiwang.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.adapter.GridImageAdapter;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.bean.TopNewsCollect;
import cn.melvirio.shengshiwang.event.CollectEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 头条圈我的收藏fragment
 */
public class TopNewsCollectFragment extends RefreshListViewFragment<TopNewsCollect> {

    /**
     * Set by the one-argument constructor and read again from the arguments in setParams, so the
     * value is still there when the fragment is rebuilt through the empty constructor.
     */
    private String user_id;

    /**
     * When Android recreates this fragment it calls this constructor; user_id then comes back
     * from the arguments.
     */
    public TopNewsCollectFragment(){
    }

    /**
     * Stores the id both in the field and in a fresh arguments Bundle; setParams reads the Bundle
     * copy, not the field.
     */
    public TopNewsCollectFragment(String user_id){
        this.user_id = user_id;
        setArguments(new Bundle());
        getArguments().putString("user_id", user_id);
    }

    @Override
    public CharSequence setNoDataMsg() {
        return null;
    }

    @Override
    public CharSequence setAllDataMsg() {
        return null;
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public View setEmptyView() {
        return null;
    }

    @Override
    public boolean isShowToast() {
        return false;
    }

    @Override
    public ZmAdapter<TopNewsCollect> setAdapter() {
        // The adapter is bound to the base class's dataList, so rows show whatever that list
        // holds.
        return new ZmAdapter<TopNewsCollect>(mActivity, dataList) {

            @Override
            public int setLayout() {
                return R.layout.item_headlines_news;
            }

            @Override
            public void init(final ZmHolder helper, final TopNewsCollect item, int position) {
                helper.setText(R.id.tv_news_title, item.title);
                helper.setText(R.id.tv_news_source, item.author);
                helper.setText(R.id.tv_news_time, item.add_time);
                helper.setText(R.id.tv_news_count, item.getReadCount());
                helper.setGone(R.id.rl_image, item.getNewsType()==2);
                AtyUtils.loadImageByUrl(mContext, item.getImageCover(),
                        (ImageView) helper.getView(R.id.iv_image));
                GridView gvImages = (GridView) helper.getView(R.id.gv_images);
                // The grid is visible only for type 3 rows; every other type hides it.
                gvImages.setVisibility(item.getNewsType()==3?View.VISIBLE:View.GONE);

                // show at most three images in the grid
                List<String> urls = new ArrayList<>();
                // Trimmed to three: five URLs give the first three, two give both, and a null or
                // empty list or a non-type-3 item gives an empty list.
                if (item.getNewsType()==3 && item.getImageList()!=null
                        && item.getImageList().size()>0){
                    if (item.getImageList().size()>3){
                        for (int i=0;i<3;i++){
                            urls.add(item.getImageList().get(i));
                        }
                    }else{
                        urls.addAll(item.getImageList());
                    }
                }
                // A new adapter is set on every bind, so a recycled row never keeps the previous
                // item's images.
                gvImages.setAdapter(new GridImageAdapter(mContext,urls));

                helper.setGone(R.id.rl_video, item.getNewsType()==4);
                AtyUtils.loadImageByUrl(mContext, item.video_image,
                        (ImageView) helper.getView(R.id.iv_video));

                LinearLayout ll_news = (LinearLayout) helper.getView(R.id.ll_news);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_news.getLayoutParams();
                // Type 2 rows let ll_news fill its parent's height, all others wrap their content;
                // setLayoutParams is needed so the changed height takes effect.
                params.height = item.getNewsType()==2?ViewGroup.LayoutParams.MATCH_PARENT:ViewGroup.LayoutParams.WRAP_CONTENT;
                ll_news.setLayoutParams(params);

                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is raised on the local item and redrawn at once, before the
                        // details screen opens; the server is not told here.
                        item.click_count++;
                        helper.setText(R.id.tv_news_count, item.getReadCount());
                        // The details screen gets the item's news_id under the "id" extra.
                        mContext.startActivity(new Intent(mContext, HeadlinesDetailsActivity.class)
                                .putExtra("id", item.news_id));
                    }
                });
            }
        };
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public String setUrl() {
        return NetConstant.TopNews_GetUserCollectionTopNewsList;
    }

    @Override
    public Map<String, String> setParams() {
        // Needs the arguments Bundle set by the one-argument constructor; it is re-read here on
        // every request.
        user_id = getArguments().getString("user_id");
        Map<String, String> map = NetConstant.getmap(user_id);
        map.put("user_id", user_id);
        // pageindex comes from the base class, and the page size is fixed at 10.
        map.put("pageindex", pageindex + "");
        map.put("pagesize", "10");
        return map;
    }

    @Override
    public List<TopNewsCollect> filterResponse(String json) {
        JSONObject jsonResult = JSONObject.parseObject(json);
        // Returns null when the code is not 200 or when data is missing or empty, so one null
        // result covers both a failed reply and an empty page.
        if (jsonResult.getIntValue("code") == 200) {
            JSONArray data = jsonResult.getJSONArray("data");
            if (data != null && data.size() > 0) {
                return JSON.parseArray(data.toString(), TopNewsCollect.class);
            }
        }
        return null;
    }

    @Subscribe
    public void updateCollectEvent(CollectEvent event){
        // Only type 2 events reload this list; other types are ignored.
        if (event.type==2){
            onRefresh(mPullToRefreshListView);
        }
    }
}
