/*
 * Lists the users that a given user follows, paged 10 at a time with pull-to-refresh on top of
 * RefreshListViewFragment. Each row shows avatar, nickname and fan and read counts, and a tap
 * opens MyTopNewsActivity for that user. When the list belongs to the signed-in user
 * (MyApplication.mID), each row also shows an unfollow button. That button sends a request through
 * NetUtils under a progress dialog, and on code 200 it posts a type 2 FollowEvent and drops the
 * row. Type 2 FollowEvents received over the Otto bus reload the list through onRefresh.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.MyTopNewsActivity;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.FollowUserList;
import cn.melvirio.shengshiwang.event.FollowEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * 头条圈我的关注fragment
 */
public class TopNewsFollowFragment extends RefreshListViewFragment<FollowUserList> {

    /**
     * The owner of the list; it is compared with MyApplication.mID to decide whether rows offer
     * unfollow.
     */
    private String user_id;

    public TopNewsFollowFragment(){
    }

    /**
     * user_id is the owner of the follow list shown. It is kept in the arguments, so a fragment
     * that Android rebuilds with the empty constructor reads it back from there.
     */
    public TopNewsFollowFragment(String user_id){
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
    public ZmAdapter<FollowUserList> setAdapter() {
        return new ZmAdapter<FollowUserList>(mActivity, dataList) {

            @Override
            public int setLayout() {
                return R.layout.item_follow_user_list;
            }

            @Override
            public void init(ZmHolder holder, final FollowUserList item, int position) {
                ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_user_avatar);
                TextView tvName = (TextView) holder.getView(R.id.tv_user_name);
                TextView tvCount = (TextView) holder.getView(R.id.tv_user_count);
                TextView tvGuanZhu = (TextView) holder.getView(R.id.tv_guan_zhu);

                // only the owner of the list can unfollow
                tvGuanZhu.setVisibility(TextUtils.equals(TopNewsFollowFragment.this.user_id, MyApplication.mID)?View.VISIBLE:View.GONE);

                AtyUtils.loadImageByUrl(mContext, item.avatar, ivAvatar);
                tvName.setText(item.nick_name);
                // Fan and read counts are joined by two spaces in a single text view.
                tvCount.setText(item.getFansCount() + "  " + item.getReadCount());

                tvGuanZhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires the adapter's context to be an SSWBaseActivity; any other
                        // context makes this cast throw.
                        final SSWBaseActivity mActivity = (SSWBaseActivity) mContext;
                        mActivity.ShowDialog("提交中...");
                        String url = NetConstant.TopNews_FollowTopNewsUser;
                        // The request is sent as the signed-in user, with to_user_id naming the
                        // user to unfollow, regardless of whose list is shown.
                        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
                        params.put("user_id", MyApplication.mID);
                        params.put("to_user_id", item.to_user_id + "");
                        System.out.println(params.toString());
                        // The filter does the work on a reply: it closes the dialog, shows the
                        // server message and, on code 200, posts the event and removes the row;
                        // onSuccess is left empty.
                        NetUtils.request(url, params, Bean.class, new ResultFilter() {
                            @Override
                            public String handle(String result) {
                                mActivity.dismissDialog();
                                Log.i("1关注2收藏", result);
                                Bean bean = JSONObject.parseObject(result, Bean.class);
                                AtyUtils.showShort(mActivity, bean.message, false);
                                if (bean.code == 200) {
                                    // Type 2 matches the check in updateFollowEvent, so
                                    // subscribers that filter on type 2 reload their lists.
                                    BusProvider.getInstance().post(new FollowEvent(2,false,item.to_user_id));
                                    // The row goes from the adapter's own list and
                                    // notifyDataSetChanged redraws at once, without waiting for a
                                    // reload.
                                    itemList.remove(item);
                                    notifyDataSetChanged();
                                }
                                return null;
                            }
                        }, new ResultListener<Bean>() {

                            @Override
                            public void onSuccess(List<Bean> data) {

                            }

                            @Override
                            public void onFilterError(String error) {
                                // A filter error only closes the dialog, with no message to the
                                // user.
                                mActivity.dismissDialog();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // A network error closes the dialog, shows a toast and logs the
                                // Volley error.
                                mActivity.dismissDialog();
                                ToastUtils.showToast(mActivity, "网络出问题了");
                                LogUtil.d("error : " + error.toString());
                            }
                        });
                    }
                });

                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens that user's news page, passing to_user_id and nick_name.
                        mContext.startActivity(new Intent(mContext, MyTopNewsActivity.class)
                                .putExtra("user_id", item.to_user_id)
                                .putExtra("user_name", item.nick_name));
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
        return NetConstant.TopNews_GetMyFollowList;
    }

    @Override
    public Map<String, String> setParams() {
        // Reads the owner id from the arguments on each request, which keeps the field in sync for
        // the unfollow check after a rebuild.
        user_id = getArguments().getString("user_id");
        Map<String, String> map = NetConstant.getmap(user_id);
        map.put("user_id", user_id);
        map.put("pageindex", pageindex + "");
        map.put("pagesize", "10");
        return map;
    }

    @Override
    public List<FollowUserList> filterResponse(String json) {
        JSONObject jsonResult = JSONObject.parseObject(json);
        // Returns null when the code is not 200 or when data is missing or empty.
        if (jsonResult.getIntValue("code") == 200) {
            JSONArray data = jsonResult.getJSONArray("data");
            if (data != null && data.size() > 0) {
                return JSON.parseArray(data.toString(), FollowUserList.class);
            }
        }
        return null;
    }

    @Subscribe
    public void updateFollowEvent(FollowEvent event){
        // Only type 2 follow events reload the list.
        if (event.type==2){
            onRefresh(mPullToRefreshListView);
        }
    }

}
