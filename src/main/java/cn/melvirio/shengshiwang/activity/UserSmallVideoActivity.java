/*
 * Shows another user's small videos in a three-column pull-to-refresh grid, under a header with
 * that user's avatar, name, counts and a follow button. The Intent supplies user_id and user_name.
 * initViews builds the grid and button, and initData fetches page 1. Each list response refreshes
 * the header and fills the grid, and pageIndex and hasMore are shared between the pull handlers
 * and that response. The follow button either toggles following on the server or opens login with
 * request 111. Subscribed FollowEvent and VideoEvent messages keep the follow state and play
 * counts current.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.activity.smallvideo.SmallVideoListActivity;
import cn.melvirio.shengshiwang.adapter.SmallVideoListAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.MySmallVideoList;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.event.FollowEvent;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.SuperImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * TA的小视频
 */

public class UserSmallVideoActivity extends SSWBaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * user_id is the viewed user, sent as to_user_id in both requests; user_name only feeds the
     * title bar.
     */
    private String user_id, user_name;

    private ImageView iv_user_avatar;
    private TextView tv_user_name, tv_user_count, tv_guan_zhu;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private List<SmallVideoList> dataList;
    private SmallVideoListAdapter adapter;
    /**
     * pageIndex is the 1-based page to request. hasMore turns true whenever a response brings any
     * videos and is cleared before each load-more request.
     */
    private int pageIndex = 1;
    private boolean hasMore = false;
    /**
     * Mirrors the follow flag from the latest list response, and is flipped locally after a
     * successful follow call.
     */
    private boolean is_follow;

    @Override
    public void onCreateThisActivity() {
        user_id = getIntent().getStringExtra("user_id");
        user_name = getIntent().getStringExtra("user_name");
        // A missing or empty name falls back to "TA", so the title reads "TA的小视频".
        if (TextUtils.isEmpty(user_name)) {
            user_name = "TA";
        }
        setContentView(R.layout.activity_user_small_video);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, user_name + "的小视频", null, false, null);
        iv_user_avatar = (SuperImageView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_count = (TextView) findViewById(R.id.tv_user_count);
        tv_guan_zhu = (TextView) findViewById(R.id.tv_guan_zhu);

        tv_guan_zhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login flag comes from shared preferences and defaults to false. A logged-out
                // user is sent to LoginActivity with request code 111, which onActivityResult
                // checks.
                boolean is_Login = (boolean) SpUtils.getData(mActivity, "is_Login", false);
                if (is_Login) {
                    addFollow();
                } else {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
            }
        });

        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.mPullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        // Three columns with a page size of 12 gives four full rows per page.
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new GridLayoutManager(mActivity, 3));
        dataList = new ArrayList<>();
        adapter = new SmallVideoListAdapter(0, dataList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // The next screen gets the same list URL, target user, current pageIndex and size
                // 12, so it can keep paging the same endpoint.
                SmallVideoList item = dataList.get(i);
                startActivity(new Intent(mActivity, SmallVideoListActivity.class)
                        .putExtra("type", 2)
                        .putExtra("video_path", item.video_path)
                        .putExtra("url", NetConstant.MySmallVideo_GetList)
                        .putExtra("user_id", AtyUtils.getUserId(mActivity))
                        .putExtra("to_user_id", user_id)
                        .putExtra("page_index", pageIndex)
                        .putExtra("page_size", 12));
            }
        });
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(adapter);
        int padding = MyUtils.dip2px(mActivity, 5.0F);
        mPullToRefreshRecyclerView.getRefreshableView().setPadding(padding, padding, padding, padding);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, if the logged-in id is the viewed user, it switches to
        // MySmallVideoActivity and closes this screen. Otherwise it reloads page 1 so the header
        // and follow state match the new session.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (TextUtils.equals(user_id, MyApplication.mID)) {
                startActivity(new Intent(mActivity, MySmallVideoActivity.class));
                finish();
            } else {
                pageIndex = 1;
                initData();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Resets paging and empties the grid right away, before page 1 is fetched again.
        pageIndex = 1;
        hasMore = false;
        dataList.clear();
        adapter.setNewData(dataList);
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // hasMore is cleared before the request, so a second pull-up before the response toasts
        // "没有更多了" instead of skipping a page. For example, with page 2 loaded and hasMore true,
        // one pull-up requests page 3.
        if (hasMore) {
            hasMore = false;
            pageIndex++;
            getSmallVideoList();
        } else {
            ToastUtils.showToast(mActivity, "没有更多了");
            AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
        }
    }

    @Override
    public void initData() {
        getSmallVideoList();
    }

    private void getSmallVideoList() {
        String url = NetConstant.MySmallVideo_GetList;
        // The request carries the current user's id as user_id and the viewed user as to_user_id.
        // The page number is sent as a string and the page size is fixed at "12".
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("to_user_id", user_id);
        map.put("pageindex", pageIndex + "");
        map.put("pagesize", "12");
        NetUtils.request(url, map, MySmallVideoList.class, new DefaultResultFilter("小视频列表"), new DefaultResultListener<MySmallVideoList>() {
            @Override
            public void onSuccess(List<MySmallVideoList> data) {
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                // Only the first element is read. The header is refreshed from every page, not
                // just the first.
                if (data != null && data.size() > 0) {
                    MySmallVideoList info = data.get(0);
                    AtyUtils.loadImageByUrl(mActivity, info.avatar, iv_user_avatar);
                    tv_user_name.setText(info.nick_name);
                    tv_user_count.setText(info.getFansCount() + "  " + info.getReadCount());
                    is_follow = info.is_follow;
                    setFollow();
                    // An empty data_list leaves hasMore false, so the next pull-up stops with a
                    // toast. Any non-empty page sets it true, even one shorter than 12.
                    if (info.data_list != null && info.data_list.size() > 0) {
                        hasMore = true;
                        // Page 1 replaces the grid contents and later pages append to it.
                        if (pageIndex == 1) {
                            dataList.clear();
                        }
                        dataList.addAll(info.data_list);
                        adapter.setNewData(dataList);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // Both error paths stop the pull indicator so it does not keep spinning.
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
            }

            @Override
            public void onFilterError(String error) {
                super.onFilterError(error);
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
            }
        });
    }

    /**
     * There are two states. Following shows "取消关注" on an outlined background with theme-coloured
     * text. Not following shows "+关注" on a solid theme background with white text.
     */
    private void setFollow() {
        tv_guan_zhu.setText(is_follow ? "取消关注" : "+关注");
        tv_guan_zhu.setBackgroundResource(is_follow ? R.drawable.shape_solid_white_stroke_theme_2dp : R.drawable.shape_solid_theme_2dp);
        tv_guan_zhu.setTextColor(ContextCompat.getColor(mActivity, is_follow ? R.color.themeColor : R.color.white));
    }

    // =================================关注======================================

    private void addFollow() {
        // The dialog is dismissed in the filter's handle, in onFilterError and in onError, so
        // every outcome closes it.
        ShowDialog("提交中...");
        String url = NetConstant.MySmallVideo_FollowVideoUser;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("to_user_id", user_id);
        System.out.println(map.toString());
        // This filter parses the raw JSON into Bean itself and shows its message. The state change
        // happens here, which is why onSuccess below is empty.
        NetUtils.request(url, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String jsonString) {
                dismissDialog();
                Log.i("1关注2收藏", jsonString);
                Bean bean = JSONObject.parseObject(jsonString, Bean.class);
                AtyUtils.showShort(mActivity, bean.message, false);
                if (bean.code == 200) {
                    // The request does not say whether to follow or unfollow, so the local flag is
                    // inverted only when the server answers with code 200.
                    is_follow = !is_follow;
                    setFollow();
                    // The event carries type 1, the new flag and the target id, so FollowEvent
                    // subscribers can update their own state for this user.
                    BusProvider.getInstance().post(new FollowEvent(1, is_follow, user_id));
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> data) {

            }

            @Override
            public void onFilterError(String error) {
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


    // =================================callback======================================

    @Subscribe
    public void updateFollowEvent(FollowEvent event) {
        // Only type 1 events about the user shown here change the button.
        if (event.type == 1) {
            if (TextUtils.equals(event.to_user_id, user_id)) {
                is_follow = event.is_follow;
                setFollow();
            }
        }
    }

    @Subscribe
    public void updateVideoEvent(VideoEvent event) {
        // A type 10 event names a video id. The first matching item has its play_count raised by
        // one, and only that cell is redrawn.
        if (event.type == 10) {
            for (int i = 0; i < dataList.size(); i++) {
                SmallVideoList info = dataList.get(i);
                if (TextUtils.equals(info.getVideoId(), event.id)) {
                    info.play_count++;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The same user keeps this instance. A different user finishes this screen and starts the
        // new intent, so that user's header and list load from scratch.
        String user_id2 = intent.getStringExtra("user_id");
        if (TextUtils.equals(user_id, user_id2)) {
            super.onNewIntent(intent);
        } else {
            finish();// 销毁旧的页面
            startActivity(intent);
        }
    }
}
