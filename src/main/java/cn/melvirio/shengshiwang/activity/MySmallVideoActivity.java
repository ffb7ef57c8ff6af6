/*
 * Shows the signed-in user's small-video page, with three tabs (own videos, followed users,
 * collected videos) sharing one pull-to-refresh list. The tab picked in onClick sets index, and
 * index chooses the layout manager and adapter in setRecyclerView and the request in getDataList.
 * Own and collected videos share dataList and adapter, while followed users use dataList1 and
 * adapter1. Pull-down resets the paging state (pageIndex, hasMore) and pull-up advances it;
 * requestSeq tags each request so that replies to a superseded request are dropped. The add-video
 * button checks the author registration status first, and Otto event handlers reload or patch the
 * list when follows, collections or videos change.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.smallvideo.SmallVideoListActivity;
import cn.melvirio.shengshiwang.adapter.FollowUserListAdapter;
import cn.melvirio.shengshiwang.adapter.SmallVideoListAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.FollowUserList;
import cn.melvirio.shengshiwang.bean.MySmallVideoList;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.bean.UserRegisterStatus;
import cn.melvirio.shengshiwang.event.CollectEvent;
import cn.melvirio.shengshiwang.event.FollowEvent;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 我的小视频
 */
public class MySmallVideoActivity extends SSWBaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    /**
     * Only getMySmallVideoList fills these header views, from the profile fields of its response.
     */
    private ImageView iv_user_avatar;
    private TextView tv_user_name;
    private TextView tv_user_count;
    private TextView tv_small_video;
    private TextView tv_follow_user;
    private TextView tv_collect_video;

    /**
     * Each tap starts a fresh registration-status request before anything else happens.
     */
    private TextView tv_add_video;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    /**
     * manager is the 3-column grid used by both video tabs and manager1 is the vertical list for
     * followed users; both are built once and swapped in by setRecyclerView.
     */
    private GridLayoutManager manager;
    private LinearLayoutManager manager1;

    /**
     * dataList backs adapter and is shared by the own-videos and collected tabs, so
     * onPullDownToRefresh empties it when switching between them, before the new tab's first page
     * arrives.
     */
    private SmallVideoListAdapter adapter;
    private List<SmallVideoList> dataList;

    private FollowUserListAdapter adapter1;
    private List<FollowUserList> dataList1;

    /**
     * Holds the page last requested: pull-up increments it before asking, and restorePage steps it
     * back when that request fails.
     */
    private int pageIndex = 1;// 当前页，从1开始
    private boolean hasMore = false;// 是否还有更多
    /**
     * getDataList increments this for every request, and each request keeps the value it was sent
     * with; a callback whose copy no longer matches belongs to a superseded request.
     */
    private int requestSeq;

    /**
     * Defaults to 0, so the screen starts on the own-videos tab with the grid layout.
     */
    private int index;// 0我的小视频，1关注的用户，2收藏的小视频
    /**
     * Raw counts from the last own-videos response, formatted for display by getFansCount and
     * getReadCount.
     */
    private int fans_count;
    private int click_count;

    /**
     * Set to the server's video_status plus one, so a status of -1 becomes 0 (not registered).
     */
    private int registerState;// 0未注册，1正在审核，2审核成功，3审核失败

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_my_small_video);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "我的小视频", null, false, null);

        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_count = (TextView) findViewById(R.id.tv_user_count);
        tv_small_video = (TextView) findViewById(R.id.tv_small_video);
        tv_follow_user = (TextView) findViewById(R.id.tv_follow_user);
        tv_collect_video = (TextView) findViewById(R.id.tv_collect_video);

        tv_add_video = (TextView) findViewById(R.id.tv_add_video);

        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.mPullToRefreshRecyclerView);
        // BOTH routes pull-down to onPullDownToRefresh and pull-up to onPullUpToRefresh on this
        // activity.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);

        manager = new GridLayoutManager(mActivity, 3);// 3列
        manager1 = new LinearLayoutManager(mActivity);

        dataList = new ArrayList<SmallVideoList>();
        // onClick later calls setShowMore on this adapter, passing true only for the own-videos
        // tab.
        adapter = new SmallVideoListAdapter(0, dataList, true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks reach this listener only while adapter is attached, which setRecyclerView
                // does for index 0 and 2; no item listener is set on the followed-users adapter.
                SmallVideoList item = dataList.get(position);
                if (index == 0) {
                    // Opens the player list for own videos with type 2 and the same list endpoint,
                    // passing the tapped video's path, the last page number and the number of
                    // items loaded so far; for example, after two pages of 12 it sends page_index
                    // 2 and page_size 24.
                    startActivity(new Intent(mActivity, SmallVideoListActivity.class)
                            .putExtra("type", 2)
                            .putExtra("video_path", item.video_path)
                            .putExtra("url", NetConstant.MySmallVideo_GetList)
                            .putExtra("user_id", AtyUtils.getUserId(mActivity))
                            .putExtra("to_user_id", AtyUtils.getUserId(mActivity))
                            .putExtra("page_index", pageIndex)
                            .putExtra("page_size", dataList.size())
                    );
                } else if (index == 2) {
                    // Same as above for collected videos, using type 3 and the collection
                    // endpoint, and sending no to_user_id.
                    startActivity(new Intent(mActivity, SmallVideoListActivity.class)
                            .putExtra("type", 3)
                            .putExtra("video_path", item.video_path)
                            .putExtra("url", NetConstant.MySmallVideo_GetCollectionList)
                            .putExtra("user_id", AtyUtils.getUserId(mActivity))
                            .putExtra("page_index", pageIndex)
                            .putExtra("page_size", dataList.size())
                    );
                }
            }
        });

        dataList1 = new ArrayList<FollowUserList>();
        adapter1 = new FollowUserListAdapter(0, dataList1, 1);

        // index is still 0 at this point, so the grid and the video adapter are attached first.
        setRecyclerView();

        tv_small_video.setOnClickListener(this);
        tv_follow_user.setOnClickListener(this);
        tv_collect_video.setOnClickListener(this);

        tv_add_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getRegisterStatus();
            }
        });
    }

    // 获取注册状态
    private void getRegisterStatus() {
        String url = NetConstant.GetRegisterStatus;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        NetUtils.request(url, map, UserRegisterStatus.class,
                new DefaultResultFilter("小视频注册状态"), new DefaultResultListener<UserRegisterStatus>() {
                    @Override
                    public void onSuccess(List<UserRegisterStatus> data) {
                        // A null or empty reply shows nothing, and only the first record is read.
                        if (data != null && data.size() > 0) {
                            UserRegisterStatus status = data.get(0);
                            // Example: video_status 1 gives registerState 2, which opens
                            // AddSmallVideoActivity; a status that maps outside 0..3 matches no
                            // case, so the tap has no visible effect.
                            registerState = status.video_status + 1;
                            switch (registerState) {
                                case 0:// 未注册
                                    AtyUtils.showHintDialog(mActivity, "提示", "您还未注册成为小视频作者，\n注册审核通过后才能发布。",
                                            "取消", "注册", new HintDialogListener() {
                                                @Override
                                                public void clickConfirmButton() {
                                                    // onActivityResult matches request code 112 to mark
                                                    // the registration as pending.
                                                    startActivityForResult(new Intent(mActivity, RegisterSmallVideoActivity.class), 112);
                                                }

                                            });
                                    break;
                                case 1:// 正在审核
                                    AtyUtils.showHintDialog(mActivity, "提示", "您的小视频作者注册正在审核，\n请耐心等待。", null,
                                            "我知道了", new HintDialogListener() {

                                                @Override
                                                public void clickConfirmButton() {
                                                }

                                            });
                                    break;
                                case 2:// 发布小视频
                                    // Passes the author's category from the status record; request
                                    // code 111 reloads the own-videos list on return.
                                    startActivityForResult(new Intent(mActivity, AddSmallVideoActivity.class)
                                            .putExtra("category_id", status.smallvideo_category_id)
                                            .putExtra("category_name", status.smallvideo_category_name), 111);
                                    break;
                                case 3:// 审核失败
                                    AtyUtils.showHintDialog(mActivity, "提示", "您注册成为小视频作者审核未通过，\n是否重新注册？\n注册审核通过后才能发布。",
                                            "取消", "注册", new HintDialogListener() {

                                                @Override
                                                public void clickConfirmButton() {
                                                    // Re-registering uses the same request code 112 as a
                                                    // first registration.
                                                    startActivityForResult(new Intent(mActivity, RegisterSmallVideoActivity.class), 112);
                                                }

                                            });
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A video was added, so the list reloads from page 1, but only while the own-videos tab is
        // showing, because the other tabs do not list the user's own uploads.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (index == 0) {
                onPullDownToRefresh(mPullToRefreshRecyclerView);
            }
        }
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            // Records the submitted registration as under review; the next tap on add-video still
            // reads the state from the server.
            registerState = 1;
        }
    }

    private void setRecyclerView() {
        // The followed-users tab uses the vertical list with no padding; both video tabs use the
        // 3-column grid with 5dp padding.
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(index == 1 ? manager1 : manager);
        int padding = MyUtils.dip2px(mActivity, 5);
        if (index == 1) {
            padding = 0;
        }
        mPullToRefreshRecyclerView.getRefreshableView().setPadding(padding, padding, padding, padding);
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(index == 1 ? adapter1 : adapter);
        // The layout manager is set before the adapter and this attach hook, so the hook runs with
        // the new layout manager already in place.
        mPullToRefreshRecyclerView.getRefreshableView().getAdapter().onAttachedToRecyclerView(mPullToRefreshRecyclerView.getRefreshableView());
    }

    @Override
    public void onClick(View v) {
        // A view id not listed here leaves index unchanged, and the rest of the method still
        // reloads the current tab.
        switch (v.getId()) {
            case R.id.tv_small_video:
                index = 0;
                break;
            case R.id.tv_follow_user:
                index = 1;
                break;
            case R.id.tv_collect_video:
                index = 2;
                break;
        }
        tv_small_video.setTextColor(ContextCompat.getColor(mActivity, index == 0 ? R.color.themeColor : R.color.darkGrays));
        tv_follow_user.setTextColor(ContextCompat.getColor(mActivity, index == 1 ? R.color.themeColor : R.color.darkGrays));
        tv_collect_video.setTextColor(ContextCompat.getColor(mActivity, index == 2 ? R.color.themeColor : R.color.darkGrays));
        setRecyclerView();
        // Only the own-videos tab turns on the adapter's show-more flag, and it is set before the
        // reload below.
        adapter.setShowMore(index == 0 ? true : false);
        // Tapping the tab that is already showing also clears it and reloads it from page 1.
        onPullDownToRefresh(mPullToRefreshRecyclerView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Resets paging and empties the current tab's list at once, so old rows disappear before
        // the new request returns; hasMore stays false until a non-empty page arrives.
        pageIndex = 1;
        hasMore = false;
        if (index == 1) {
            dataList1.clear();
            adapter1.setNewData(dataList1);
        } else {
            dataList.clear();
            adapter.setNewData(dataList);
        }
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (hasMore) {
            // hasMore is cleared before the request so a second pull-up cannot ask for the same
            // next page while one is still loading. It becomes true again only when a page comes
            // back non-empty or a later page fails. After an empty page, pull-up shows "no more"
            // until a pull-down refresh.
            hasMore = false;
            pageIndex++;
            getDataList();
        } else {
            // No request will end this pull-up, so the refresh indicator is stopped here directly.
            ToastUtils.showToast(mActivity, "没有更多了");
            AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
        }
    }

    @Override
    public void initData() {
        // Forwards to getDataList, which increments requestSeq before sending.
        getDataList();
    }

    /**
     * Undoes a failed pull-up only when the failure belongs to the newest request and a later page
     * was asked for. For example, if page 3 fails, pageIndex returns to 2 and hasMore becomes
     * true, so the next pull-up asks for page 3 again. A failed page 1 changes nothing.
     */
    private void restorePage(int seq) {
        if (seq != requestSeq || pageIndex <= 1) return;
        pageIndex--;
        hasMore = true;
    }

    private void getDataList() {
        // Incremented before dispatch. If the user switches from own videos to collected while own
        // page 1 is loading, that reply's seq no longer matches and it cannot fill the shared
        // dataList.
        requestSeq++;
        if (index == 1) {
            getFollowUserList();
        } else if (index == 0) {
            getMySmallVideoList();
        } else {
            getSmallVideoList();
        }
    }

    // 获取我关注的用户列表
    private void getFollowUserList() {
        String url = NetConstant.MySmallVideo_GetFollowList;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        // Pages hold 12 items and are numbered from 1, matching pageIndex.
        map.put("pageindex", pageIndex + "");
        map.put("pagesize", "12");
        // Captured at send time; each callback compares it with the current requestSeq.
        final int seq = requestSeq;
        NetUtils.request(url, map, FollowUserList.class,
                new DefaultResultFilter("关注列表"), new DefaultResultListener<FollowUserList>() {
                    @Override
                    public void onSuccess(List<FollowUserList> data) {
                        // A stale reply returns before stopRefresh, leaving the indicator to the
                        // request that replaced it.
                        if (seq != requestSeq) return;
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        // An empty page leaves hasMore false (pull-up cleared it or pull-down
                        // reset it), which is how the end of the list is detected.
                        if (data != null && data.size() > 0) {
                            hasMore = true;
                            // A first page replaces the list instead of appending to it.
                            if (pageIndex == 1) {
                                dataList1.clear();
                            }
                            dataList1.addAll(data);
                            adapter1.setNewData(dataList1);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Errors stop the indicator even for stale requests; restorePage itself
                        // ignores those.
                        super.onError(error);
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        restorePage(seq);
                    }

                    @Override
                    public void onFilterError(String error) {
                        super.onFilterError(error);
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        restorePage(seq);
                    }
                });
    }

    public String getFansCount() {
        String count = "粉丝" + fans_count;
        // Above 10000 the count is shown in units of 10000 using integer division: 25300 gives
        // 粉丝2万, while exactly 10000 stays 粉丝10000.
        if (fans_count > 10000) {
            count = "粉丝" + (fans_count / 10000) + "万";
        }
        return count;
    }

    public String getReadCount() {
        // Uses the same rule as getFansCount, applied to the visit count.
        String count = "访问量" + click_count;
        if (click_count > 10000) {
            count = "访问量" + (click_count / 10000) + "万";
        }
        return count;
    }

    // 获取我的小视频列表
    private void getMySmallVideoList() {
        String url = NetConstant.MySmallVideo_GetList;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        // to_user_id is set to the user's own id, so the request returns the user's own videos.
        map.put("to_user_id", MyApplication.mID);
        map.put("pageindex", pageIndex + "");
        map.put("pagesize", "12");
        final int seq = requestSeq;
        NetUtils.request(url, map, MySmallVideoList.class,
                new DefaultResultFilter("小视频列表"), new DefaultResultListener<MySmallVideoList>() {
                    @Override
                    public void onSuccess(List<MySmallVideoList> data) {
                        if (seq != requestSeq) return;
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        if (data != null && data.size() > 0) {
                            // The first record carries the profile header plus this page's videos
                            // in data_list, so the header is rewritten on every page, including
                            // pull-up pages.
                            MySmallVideoList item = data.get(0);
                            AtyUtils.loadImageByUrl(mActivity, item.avatar, iv_user_avatar);
                            tv_user_name.setText(item.nick_name);
                            fans_count = item.fans_count;
                            click_count = item.click_count;
                            tv_user_count.setText(getFansCount() + "  " + getReadCount());
                            // A reply whose data_list is empty still updates the header but leaves
                            // hasMore false.
                            if (item.data_list != null && item.data_list.size() > 0) {
                                hasMore = true;
                                if (pageIndex == 1) {
                                    dataList.clear();
                                }
                                dataList.addAll(item.data_list);
                                adapter.setNewData(dataList);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        restorePage(seq);
                    }

                    @Override
                    public void onFilterError(String error) {
                        super.onFilterError(error);
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        restorePage(seq);
                    }
                });
    }

    // 获取收藏的小视频列表
    private void getSmallVideoList() {
        String url = NetConstant.MySmallVideo_GetCollectionList;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("pageindex", pageIndex + "");
        map.put("pagesize", "12");
        final int seq = requestSeq;
        NetUtils.request(url, map, SmallVideoList.class,
                new DefaultResultFilter("收藏小视频列表"), new DefaultResultListener<SmallVideoList>() {
                    @Override
                    public void onSuccess(List<SmallVideoList> data) {
                        // Same stale-reply, paging and first-page rules as the followed-users
                        // request, here writing into the shared dataList.
                        if (seq != requestSeq) return;
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        if (data != null && data.size() > 0) {
                            hasMore = true;
                            if (pageIndex == 1) {
                                dataList.clear();
                            }
                            dataList.addAll(data);
                            adapter.setNewData(dataList);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        // Restores the page only if this is still the newest request; see
                        // restorePage.
                        restorePage(seq);
                    }

                    @Override
                    public void onFilterError(String error) {
                        super.onFilterError(error);
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        restorePage(seq);
                    }
                });
    }

    /**
     * 修改关注列表
     */
    @Subscribe
    public void updateFollowEvent(FollowEvent event) {
        // Reloads only while the followed-users tab is showing and only for type 1; other types
        // are ignored here.
        if (index == 1) {
            if (event.type == 1) { // 全部刷新
                onPullDownToRefresh(mPullToRefreshRecyclerView);
            }
        }
    }

    /**
     * 修改收藏列表
     */
    @Subscribe
    public void updateCollectEvent(CollectEvent event) {
        // Type 1 reloads the list, but only while the collected tab is showing.
        if (event.type == 1) { // 全部刷新
            if (index == 2) { // 收藏的小视频列表
                onPullDownToRefresh(mPullToRefreshRecyclerView);
            }
        }
    }

    /**
     * 修改小视频列表
     */
    @Subscribe
    public void updateVideoEvent(VideoEvent event) {
        // Deletion searches dataList whatever tab is showing, removes only the first item whose
        // video id matches, and notifies that single position instead of reloading.
        if (event.type == 1) { // 删除小视频
            for (int i = 0; i < dataList.size(); i++) {
                if (TextUtils.equals(dataList.get(i).getVideoId(), event.id)) {
                    dataList.remove(i);
                    adapter.notifyItemRemoved(i);
                    break;
                }
            }
        } else if (event.type == 2) { // 更新小视频列表
            // Reloads whichever tab is current, which may not be the own-videos tab.
            onPullDownToRefresh(mPullToRefreshRecyclerView);
        } else if (event.type == 10) { // 更新播放数量
            // Increments the local play count of the first matching item and redraws only that
            // cell, with no request.
            for (int i = 0; i < dataList.size(); i++) {
                SmallVideoList item = dataList.get(i);
                if (TextUtils.equals(item.getVideoId(), event.id)) {
                    item.play_count++;
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Rather than handing the new intent to this instance, the activity closes itself and
        // starts a fresh instance with that intent.
        finish();
        startActivity(intent);
    }
}
