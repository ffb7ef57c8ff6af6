/*
 * Drives a profile screen with two parts: a header filled from saved preferences and checked
 * against the server on every resume, and a pull-to-refresh list that switches between three tabs
 * (the user's own small videos, followed users and collected videos). A tab click sets index,
 * swaps layout manager and adapter through setRecyclerView, then calls onPullDownToRefresh, which
 * resets paging and reaches getDataList through initData. getDataList bumps requestSeq and picks
 * one of three fetchers, whose success callbacks drop replies from superseded requests. All tabs
 * share pageIndex and hasMore, and restorePage rolls them back when a later page fails. Otto
 * events refresh or patch the lists, and header buttons check the saved login flag before opening
 * screens or the share dialog.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.MyTopNewsActivity;
import cn.melvirio.shengshiwang.activity.me.ME;
import cn.melvirio.shengshiwang.activity.me.Setting;
import cn.melvirio.shengshiwang.activity.me.Shoping;
import cn.melvirio.shengshiwang.activity.me.Userinfo;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.activity.smallvideo.SmallVideoListActivity;
import cn.melvirio.shengshiwang.adapter.FollowUserListAdapter;
import cn.melvirio.shengshiwang.adapter.SmallVideoListAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.FollowUserList;
import cn.melvirio.shengshiwang.bean.MySmallVideoList;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.dialog.UserShengBeiDialog;
import cn.melvirio.shengshiwang.event.CollectEvent;
import cn.melvirio.shengshiwang.event.FollowEvent;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.BadgeView;
import cn.melvirio.shengshiwang.weight.SuperImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FifthFragment2 extends SSWBaseFragment implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<RecyclerView>, IUiListener {

    /**
     * WeChat API handle from ShareUtils.registerChat, used by the two WeChat share targets in
     * showShareDialog.
     */
    private IWXAPI api;
    /**
     * QQ SDK instance used for QQ and Qzone sharing; onActivityResult hands its results back so
     * the IUiListener callbacks fire.
     */
    private Tencent mTencent;
    private ImageView iv_setting, iv_message, iv_shenbei_guanli;// 设置、消息、神贝
    private LinearLayout ll_user_info;
    private SuperImageView iv_user_avatar;
    private TextView tv_user_name, tv_user_intro, tv_user_count, tv_user_phone;// 个人简介-账号/手机号
    private TextView tv_share;// 分享下载
    private TextView tv_my_order, tv_my_coupon, tv_my_shop;// 我的订单 优惠券 我的店铺
    private TextView tv_add_topic_message;// 添加话题信息
    private TextView tv_small_video, tv_follow_user, tv_collect_video;// 小视频 关注用户 收藏
    private TextView tv_add_red_envelope;// 添加红包

    private BadgeView badgeView;
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    /**
     * Three-column grid used for both video tabs (index 0 and 2); manager1 is the single-column
     * layout for the followed-user tab.
     */
    private GridLayoutManager manager;
    private LinearLayoutManager manager1;
    private SmallVideoListAdapter adapter;
    private FollowUserListAdapter adapter1;
    /**
     * Backs adapter and is shared by the own-videos and collected-videos tabs, so switching
     * between those two clears and reloads the same list.
     */
    private List<SmallVideoList> dataList;
    private List<FollowUserList> dataList1;
    /**
     * One-based page number sent as "pageindex"; it is reset to 1 on pull-down, raised on pull-up
     * and lowered again by restorePage on failure.
     */
    private int pageIndex = 1;
    /**
     * True only after a reply has added items, so an empty first page leaves pull-up showing the
     * no-more toast.
     */
    private boolean hasMore;
    /**
     * Bumped by getDataList before each fetch; each callback compares its captured copy with this
     * value so replies from an earlier tab or page are ignored.
     */
    private int requestSeq;
    private int index;// 0 我的小视频 1 关注用户 2 收藏

    private String shareTitle = "向您推荐一个《省事儿》应用";
    private String shareContent = "想省心，用省事儿";
    /**
     * Download page link sent with every share target, together with shareTitle and shareContent.
     */
    private String shareUrl = NetConstant.ROOT_URL + "/html/download.html";

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_fifth2, container, false);
    }

    @Override
    public void initViews(View view) {
        api = ShareUtils.registerChat(getActivity().getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        iv_message = (ImageView) view.findViewById(R.id.iv_message);
        ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
        iv_user_avatar = (SuperImageView) view.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_intro = (TextView) view.findViewById(R.id.tv_user_intro);
        tv_user_count = (TextView) view.findViewById(R.id.tv_user_count);
        tv_user_phone = (TextView) view.findViewById(R.id.tv_user_phone);
        tv_share = (TextView) view.findViewById(R.id.tv_share);
        iv_shenbei_guanli = (ImageView) view.findViewById(R.id.iv_shenbei_guanli);
        tv_my_order = (TextView) view.findViewById(R.id.tv_my_order);
        tv_my_coupon = (TextView) view.findViewById(R.id.tv_my_coupon);
        tv_my_shop = (TextView) view.findViewById(R.id.tv_my_shop);
        tv_add_topic_message = (TextView) view.findViewById(R.id.tv_add_topic_message);
        tv_small_video = (TextView) view.findViewById(R.id.tv_small_video);
        tv_follow_user = (TextView) view.findViewById(R.id.tv_follow_user);
        tv_collect_video = (TextView) view.findViewById(R.id.tv_collect_video);
        tv_add_red_envelope = (TextView) view.findViewById(R.id.tv_add_red_envelope);

        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshRecyclerView);
        // BOTH enables pull-down (reload page 1) and pull-up (next page), handled by the
        // OnRefreshListener2 methods below.
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        manager = new GridLayoutManager(context, 3);
        manager1 = new LinearLayoutManager(context);
        dataList = new ArrayList<>();
        // The trailing true enables the adapter's show-more option, which onClick keeps on only
        // for the own-videos tab.
        adapter = new SmallVideoListAdapter(0, dataList, true);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes dataList directly, so the list and the adapter's data must stay
                // the same object; every update passes dataList to setNewData.
                SmallVideoList item = dataList.get(position);
                // The own-videos tab passes type 2 with the list URL and both user ids set to the
                // current user, plus the current page number and the count of loaded items as
                // page_size; the followed-user tab never reaches this listener because it uses
                // adapter1.
                if (index == 0) {
                    startActivity(new Intent(context, SmallVideoListActivity.class)
                            .putExtra("type", 2).putExtra("video_path", item.video_path)
                            .putExtra("url", NetConstant.MySmallVideo_GetList)
                            .putExtra("user_id", AtyUtils.getUserId(context))
                            .putExtra("to_user_id", AtyUtils.getUserId(context))
                            .putExtra("page_index", pageIndex).putExtra("page_size", dataList.size()));
                } else if (index == 2) {
                    // The collected tab passes type 3 with the collection URL and no to_user_id;
                    // page_size is the number of loaded items, for example 24 after two full
                    // pages.
                    startActivity(new Intent(context, SmallVideoListActivity.class)
                            .putExtra("type", 3).putExtra("video_path", item.video_path)
                            .putExtra("url", NetConstant.MySmallVideo_GetCollectionList)
                            .putExtra("user_id", AtyUtils.getUserId(context))
                            .putExtra("page_index", pageIndex).putExtra("page_size", dataList.size()));
                }
            }
        });
        dataList1 = new ArrayList<>();
        // Followed users get their own list and adapter because their rows differ from video
        // cells; the click listener above is not set on this adapter.
        adapter1 = new FollowUserListAdapter(0, dataList1, 1);
        setRecyclerView();

        tv_small_video.setOnClickListener(this);
        tv_follow_user.setOnClickListener(this);
        tv_collect_video.setOnClickListener(this);

        // Header actions go through UserOnClickListener, which checks the login flag first; only
        // the three tab labels use this fragment's onClick.
        mOnClickListener = new UserOnClickListener();
        iv_setting.setOnClickListener(mOnClickListener);
        iv_message.setOnClickListener(mOnClickListener);
        iv_user_avatar.setOnClickListener(mOnClickListener);
        tv_share.setOnClickListener(mOnClickListener);
        iv_shenbei_guanli.setOnClickListener(mOnClickListener);
        tv_my_order.setOnClickListener(mOnClickListener);
        tv_my_coupon.setOnClickListener(mOnClickListener);
        tv_my_shop.setOnClickListener(mOnClickListener);
        tv_add_topic_message.setOnClickListener(mOnClickListener);
        tv_add_red_envelope.setOnClickListener(mOnClickListener);
    }

    @Override
    public void onClick(View v) {
        // Only the three tab ids change index; any other id leaves the current tab selected but
        // still reloads it.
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
        // Exactly one label gets the theme color, the one whose number matches index; the other
        // two go dark grey.
        tv_small_video.setTextColor(ContextCompat.getColor(context, index == 0 ? R.color.themeColor : R.color.darkGrays));
        tv_follow_user.setTextColor(ContextCompat.getColor(context, index == 1 ? R.color.themeColor : R.color.darkGrays));
        tv_collect_video.setTextColor(ContextCompat.getColor(context, index == 2 ? R.color.themeColor : R.color.darkGrays));
        setRecyclerView();
        // The show-more option applies only to the user's own videos; the collected tab shares the
        // same adapter, so it is switched off there.
        adapter.setShowMore(index == 0);
        // Resets paging and reloads page 1 for the newly chosen tab.
        onPullDownToRefresh(mPullToRefreshRecyclerView);
    }

    /**
     * Swaps in the layout manager, padding and adapter that match index, so it must run before any
     * load for a new tab.
     */
    private void setRecyclerView() {
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(index == 1 ? manager1 : manager);
        // Video grids get 5dp of padding on all sides, and the followed-user list gets none, so
        // rows run edge to edge.
        int itemOffset = MyUtils.dip2px(context, 5);
        if (index == 1) itemOffset = 0;
        mPullToRefreshRecyclerView.getRefreshableView().setPadding(itemOffset, itemOffset, itemOffset, itemOffset);
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(index == 1 ? adapter1 : adapter);
        // Calls the attach hook of whichever adapter is now set, with the layout manager already
        // in place.
        mPullToRefreshRecyclerView.getRefreshableView().getAdapter().onAttachedToRecyclerView(mPullToRefreshRecyclerView.getRefreshableView());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down restarts at page 1 with hasMore false, so a pull-up before the reply arrives
        // only shows the no-more toast.
        pageIndex = 1;
        hasMore = false;
        // Only the list of the visible tab is cleared; with index 0 or 2 the shared video list is
        // emptied.
        if (index == 1) {
            dataList1.clear();
            adapter1.setNewData(dataList1);
        } else {
            dataList.clear();
            adapter.setNewData(dataList);
        }
        // initData re-reads the header from preferences and then fetches page 1.
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // hasMore is cleared before the request, so a second pull-up during loading shows "没有更多了"
        // instead of asking for the same page again. Only a reply with items, or a failed later
        // page, sets it back to true.
        // A short page still sets it, so only an empty page ends paging.
        if (hasMore) {
            hasMore = false;
            pageIndex++;
            getDataList();
        } else {
            ToastUtils.showToast(context, "没有更多了");
            AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
        }
    }

    @Override
    public void initData() {
        // The header is refreshed from preferences on every reload, so a pull-down also shows
        // profile changes saved elsewhere.
        setUsetInfo();
        getDataList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The server profile check runs on every resume, so a login that the server no longer
        // accepts is cleared as soon as the screen returns.
        Login();

    }

    /**
     * 获取用户资料，失败时清除登录信息
     */

    void Login() {
        // The shared request parameters are cast to HashMap, so this relies on NetConstant.getmap
        // returning that type.
        HashMap<String, String> mapBaseProperty = (HashMap<String, String>) NetConstant.getmap(MyApplication.mID);
        mapBaseProperty.put("user_id", MyApplication.mID);
        NetUtils.request(NetConstant.GetUserInfo, mapBaseProperty, Bean_Type.class,
                new ResultFilter() {
                    @Override
                    public String handle(String result) {
                        // The whole result is read in this filter; returning null passes nothing
                        // on, and the listeners below only dismiss the dialog.
                        Log.i("用户资料", result);
                        if (result != null && !result.equals("")) {
                            JSONObject o = JSON.parseObject(result);
                            // A reply other than code 200 is treated as an invalid login, and the
                            // else branch below logs the user out locally.
                            if (o.getString("code").equals("200")) {
                                JSONArray array = o.getJSONArray("data");
                                // Unread count and shell count come from the first element of
                                // data; the badge is created once and reused on later resumes.
                                is_read = array.getJSONObject(0).getIntValue("is_read");
                                // The badge is only attached while the message icon is visible,
                                // though is_read and conch are still stored.
                                if (iv_message.getVisibility() == View.VISIBLE) {
                                    if (badgeView == null) {
                                        badgeView = new BadgeView(context);
                                    }
                                    badgeView.setTargetView(iv_message);
                                    badgeView.setText(is_read + "", null);
                                }
                                conch = array.getJSONObject(0).getIntValue(
                                        "conch");
                            } else {
                                // Saved preferences and the global id are cleared first, so
                                // setUsetInfo then shows the default avatar and empty texts.
                                SpUtils.clearData(context);
                                MyApplication.mID = "";
                                setUsetInfo();
                                conch = 0;
                            }
                            return null;
                        } else {
                            MyUtils.showToast(context, "网络可能有问题！");
                        }
                        return null;
                    }
                }, new ResultListener<Bean_Type>() {

                    @Override
                    public void onFilterError(String error) {
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(List<Bean_Type> result) {
                        dismissDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissDialog();
                    }


                });
    }

    /**
     * 设置用户信息
     */
    private void setUsetInfo() {
        // Avatar comes from the saved photo URL, falling back to the default drawable when none is
        // stored.
        String photo = (String) SpUtils.getData(context, "user_photo", "");
        if (!TextUtils.isEmpty(photo)) {
            ImageLoader.getInstance().displayImage(photo,iv_user_avatar);
        } else {
            iv_user_avatar.setImageResource(R.drawable.login_center);
        }

        String nickname = (String) SpUtils.getData(context, "nick_name", "");
        // Display name prefers nick_name and falls back to the account name; both default to
        // empty.
        if (TextUtils.isEmpty(nickname)) {
            tv_user_name.setText((String) SpUtils.getData(context, "name", ""));
        } else {
            tv_user_name.setText((String) SpUtils.getData(context, "nick_name", ""));
        }
        String phone = (String) SpUtils
                .getData(context, "user_mobile", "");
        // With no saved mobile number the phone line is hidden instead of showing only its prefix.
        if (TextUtils.isEmpty(phone)) {
            tv_user_phone.setText(null);
            tv_user_phone.setVisibility(View.GONE);
        } else {
            tv_user_phone.setText("省事儿号：" + phone);
            tv_user_phone.setVisibility(View.VISIBLE);
        }
        String user_intro = (String) SpUtils.getData(context, "user_intro", "");
        tv_user_intro.setText(user_intro);
    }

    /**
     * Undoes a failed pull-up: for example, a pull-up from page 2 moves pageIndex to 3, and if
     * that request fails it goes back to 2 with hasMore true, so the next pull-up asks for page 3
     * again.
     */
    private void restorePage(int seq) {
        // Does nothing when a newer request has started, because pageIndex then belongs to that
        // request; a failed page 1 has nothing to roll back.
        if (seq != requestSeq || pageIndex <= 1) return;
        pageIndex--;
        hasMore = true;
    }

    private void getDataList() {
        // Every fetch gets a new number here, so a tab switch or new pull makes all earlier
        // callbacks stale.
        requestSeq++;
        // index picks the endpoint: 1 followed users, 0 own videos, and any other value (2)
        // collected videos.
        if (index == 1) {
            getFollowUserList();
        } else if (index == 0) {
            getMySmallVideoList();
        } else {
            getSmallVideoList();
        }
    }

    // 获取关注用户列表
    private void getFollowUserList() {
        String url = NetConstant.MySmallVideo_GetFollowList;
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        params.put("pageindex", pageIndex + "");
        // Pages hold 12 items in all three fetchers.
        params.put("pagesize", "12");
        // Captures the request number so the callbacks can tell whether they are still current.
        final int seq = requestSeq;
        NetUtils.request(url, params, FollowUserList.class, new DefaultResultFilter("关注列表"), new DefaultResultListener<FollowUserList>() {
            @Override
            public void onSuccess(List<FollowUserList> list) {
                // A stale reply returns before stopping the refresh spinner or touching the list,
                // leaving both to the current request.
                if (seq != requestSeq) return;
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                // An empty page stops paging by leaving hasMore false, as set before the request.
                if (list == null || list.size() <= 0) return;
                hasMore = true;
                // Page 1 replaces the list and later pages append to it.
                if (pageIndex == 1) {
                    dataList1.clear();
                }
                dataList1.addAll(list);
                adapter1.setNewData(dataList1);
                // The label counts loaded rows, not the server total, for example "24关注" after two
                // full pages.
                tv_follow_user.setText(dataList1.size() + "关注");
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // The error callbacks stop the spinner even for a stale request; restorePage then
                // ignores the stale number.
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                restorePage(seq);
            }

            @Override
            public void onFilterError(String errorCode) {
                super.onFilterError(errorCode);
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                restorePage(seq);
            }
        });
    }

    private int fans_count, click_count;

    /**
     * Counts above 10,000 are shown in units of 万 with integer division, for example 25,000 gives
     * "粉丝2万"; exactly 10,000 stays "粉丝10000".
     */
    public String getFansCount() {
        String count = "粉丝" + fans_count;
        if (fans_count > (10 * 1000)) {
            count = "粉丝" + fans_count / (10 * 1000) + "万";
        }
        return count;
    }

    /**
     * Same rule as getFansCount: 123,456 visits give "访问量12万".
     */
    public String getReadCount() {
        String count = "访问量" + click_count;
        if (click_count > (10 * 1000)) {
            count = "访问量" + click_count / (10 * 1000) + "万";
        }
        return count;
    }

    // 获取我发布的小视频列表
    private void getMySmallVideoList() {
        String url = NetConstant.MySmallVideo_GetList;
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        // user_id and to_user_id are both the current user, so this fetches the videos the user
        // has published.
        params.put("user_id", MyApplication.mID);// 省事号
        params.put("to_user_id", MyApplication.mID);// 省事号
        params.put("pageindex", pageIndex + "");
        params.put("pagesize", "12");
        final int seq = requestSeq;
        NetUtils.request(url, params, MySmallVideoList.class, new DefaultResultFilter("小视频列表"), new DefaultResultListener<MySmallVideoList>() {
            @Override
            public void onSuccess(List<MySmallVideoList> list) {
                if (seq != requestSeq) return;
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                if (list == null || list.size() <= 0) return;
                // The reply wraps the page in its first element, which also carries the fan and
                // visit counts for the header.
                MySmallVideoList item1 = list.get(0);
                fans_count = item1.fans_count;
                click_count = item1.click_count;
                // Header counts are updated before the empty-page check, so they refresh even when
                // no more videos come back.
                tv_user_count.setText(getFansCount() + "  " + getReadCount());
                // An empty data_list ends paging even though the outer reply had an element.
                if (item1.data_list == null || item1.data_list.size() <= 0) return;
                hasMore = true;
                if (pageIndex == 1) {
                    dataList.clear();
                }
                dataList.addAll(item1.data_list);
                adapter.setNewData(dataList);
                // The label counts loaded videos, for example "12作品" after the first full page.
                tv_small_video.setText(dataList.size() + "作品");
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                restorePage(seq);
            }

            @Override
            public void onFilterError(String errorCode) {
                super.onFilterError(errorCode);
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                restorePage(seq);
            }
        });
    }

    // 获取收藏的小视频列表
    private void getSmallVideoList() {
        String url = NetConstant.MySmallVideo_GetCollectionList;
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        // Only user_id is sent here; the reply is a flat list of video items, unlike the wrapped
        // reply of getMySmallVideoList.
        params.put("user_id", MyApplication.mID);
        params.put("pageindex", pageIndex + "");
        params.put("pagesize", "12");
        final int seq = requestSeq;
        NetUtils.request(url, params, SmallVideoList.class, new DefaultResultFilter("收藏小视频列表"), new DefaultResultListener<SmallVideoList>() {
            @Override
            public void onSuccess(List<SmallVideoList> list) {
                if (seq != requestSeq) return;
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                if (list == null || list.size() <= 0) return;
                hasMore = true;
                if (pageIndex == 1) {
                    // Fills the same dataList as the own-videos tab, so only the currently
                    // selected tab's items are held.
                    dataList.clear();
                }
                dataList.addAll(list);
                adapter.setNewData(dataList);
                tv_collect_video.setText(dataList.size() + "收藏");
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                restorePage(seq);
            }

            @Override
            public void onFilterError(String errorCode) {
                super.onFilterError(errorCode);
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                restorePage(seq);
            }
        });
    }

    // 关注后，刷新 关注 数据
    @Subscribe
    public void updateFollowEvent(FollowEvent event) {
        // Reloads only while the followed-user tab is shown and the event type is 1; other tabs
        // pick up changes on their next pull-down.
        if (index == 1 && event.type == 1) {
            onPullDownToRefresh(mPullToRefreshRecyclerView);
        }
    }

    // 收藏后，刷新 收藏 数据
    @Subscribe
    public void updateCollectEvent(CollectEvent event) {
        // Reloads only when the event type is 1 and the collected tab is showing.
        if (event.type == 1 && index == 2) {
            onPullDownToRefresh(mPullToRefreshRecyclerView);
        }
    }

    // 小视频变动后，更新 小视频 数据
    @Subscribe
    public void updateVideoEvent(VideoEvent event) {
        // Types 1 and 10 patch dataList in place, whichever video tab it currently holds; type 2
        // reloads the visible tab; other types are ignored.
        switch (event.type) {
            case 1:
                // Removes only the first item whose video id matches; the break also stops the
                // loop before indexes shift after the removal.
                for (int i = 0; i < dataList.size(); i++) {
                    SmallVideoList item = dataList.get(i);
                    if (TextUtils.equals(item.getVideoId(), event.id)) {
                        dataList.remove(i);
                        adapter.notifyItemRemoved(i);
                        break;
                    }
                }
                break;
            case 2:
                onPullDownToRefresh(mPullToRefreshRecyclerView);
                break;
            case 10:
                // Raises the play count of the first matching item by one and redraws only that
                // cell.
                for (int i = 0; i < dataList.size(); i++) {
                    SmallVideoList item = dataList.get(i);
                    if (TextUtils.equals(item.getVideoId(), event.id)) {
                        item.play_count++;
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
        }
    }

    // 需要登录的点击事件
    private UserOnClickListener mOnClickListener;

    class UserOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // When the saved is_Login flag is false, every header action opens the login screen
            // instead.
            if ((boolean) SpUtils.getData(context, "is_Login", false)) {
                switch (v.getId()) {
                    case R.id.iv_setting:// 设置
                        // Request code 111 makes onActivityResult refresh the header when settings
                        // return.
                        startActivityForResult(new Intent(context, Setting.class), 111);
                        break;
                    case R.id.iv_message:// 省事儿ME
                    // Order and message icon both open the ME screen, and changemesage then
                    // reports messages as read to the server.
                    case R.id.tv_my_order:// 省事儿ME
                        startActivity(new Intent(context, ME.class));
                        changemesage();
                        break;
                    case R.id.iv_user_avatar:// 用户信息
                        // Request code 110 refreshes the header after profile editing returns.
                        startActivityForResult(new Intent(context, Userinfo.class), 110);
                        break;
                    case R.id.tv_share:// 分享下载
                        showShareDialog();
                        break;
                    case R.id.iv_shenbei_guanli:// 神贝
                        // The dialog shows the shell count stored by the last successful Login
                        // reply, or 0 after a failed one.
                        new UserShengBeiDialog(context).showShengBeiDialog(conch);
                        break;
                    case R.id.tv_my_shop:// 我的店铺
                        startActivity(new Intent(context, Shoping.class));
                        break;
                    case R.id.tv_my_coupon:// 我的优惠券
                        AtyUtils.showShort(context, "敬请期待优惠券", false);
                        break;
                    case R.id.tv_add_topic_message:// 添加话题信息
                        startActivity(new Intent(context, MyTopNewsActivity.class));
                        break;
                    case R.id.tv_add_red_envelope:// 添加红包
                        AtyUtils.showShort(context, "敬请期待发红包", false);
                        break;

                    default:
                        break;
                }
            } else {
                // Shares request code 111 with settings, so the header is redrawn from preferences
                // after login returns.
                startActivityForResult(new Intent(context, LoginActivity.class), 111);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 110 and 111 only redraw the header from preferences; any other result goes to the
        // QQ SDK, which reports to this fragment's IUiListener methods.
        if (requestCode == 110 || requestCode == 111) {
            setUsetInfo();
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }

    }

    // region 分享
    protected void showShareDialog() {
        View view = View.inflate(context, R.layout.dialog_share, null);
        // Bottom-anchored dialog built from the share layout; each target dismisses it after
        // starting its share.
        final Dialog dialog = AtyUtils.showDilaog(context, view, R.style.simpledialog, Gravity.BOTTOM);
        TextView mTextView = (TextView) view.findViewById(R.id.tv_cancel);
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout ll_share_friend = (LinearLayout) view.findViewById(R.id.ll_share_friend);//微信好友
        LinearLayout ll_share_qq = (LinearLayout) view.findViewById(R.id.ll_share_qq);//qq
        LinearLayout ll_share_qozen = (LinearLayout) view.findViewById(R.id.ll_share_qozen);//qq空间
        LinearLayout ll_share_wx = (LinearLayout) view.findViewById(R.id.ll_share_wx);//微信朋友圈

        ll_share_friend.setOnClickListener(new View.OnClickListener() {// 微信好友
            @Override
            public void onClick(View v) {
                // The false flag sends to a single WeChat chat; the moments target below passes
                // true.
                ShareUtils.shareToChat(api, new ShareWX(shareUrl, shareTitle, shareContent), false, null);
                dialog.dismiss();
            }
        });
        ll_share_wx.setOnClickListener(new View.OnClickListener() {// 微信朋友圈
            @Override
            public void onClick(View v) {
                ShareUtils.shareToChat(api, new ShareWX(shareUrl, shareTitle, shareContent), true, null);
                dialog.dismiss();
            }
        });

        ll_share_qq.setOnClickListener(new View.OnClickListener() {//QQ
            @Override
            public void onClick(View v) {
                // The last argument chooses QQ chat (false) or Qzone (true); the fragment is
                // passed as the listener for the result callbacks.
                ShareUtils.shareToQQ(context, mTencent, new ShareQQ(shareTitle, shareContent, shareUrl, NetConstant.SHARE_LOGO,"返回"), FifthFragment2.this, false);
                dialog.dismiss();
            }
        });

        ll_share_qozen.setOnClickListener(new View.OnClickListener() {//qq空间
            @Override
            public void onClick(View v) {
                ShareUtils.shareToQQ(context, mTencent, new ShareQQ(shareTitle, shareContent, shareUrl, NetConstant.SHARE_LOGO, "返回"), FifthFragment2.this, true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }


    /**
     * 标示消息已读
     **/
    private void changemesage() {
        // Sends way "1" with the user id to mark the user's messages as read; the reply is printed
        // but changes no local state, and the badge count stays until the next Login reply.
        HashMap<String, String> mapBaseProperty = (HashMap<String, String>) NetConstant.getmap(MyApplication.mID);
        mapBaseProperty.put("user_id", MyApplication.mID);
        mapBaseProperty.put("way", "1");
        NetUtils.request(NetConstant.UpdateMsgRead, mapBaseProperty, Bean_Type.class,
                new ResultFilter() {

                    @Override
                    public String handle(String result) {
                        System.out.println(result);
                        // An empty reply shows the network warning toast; any other reply is
                        // parsed and the filter returns null.
                        if (result != null && !result.equals("")) {
                            JSONObject o = JSON.parseObject(result);
                            if (o.getString("code").equals("200")) {

                            }
                            return null;
                        } else {
                            MyUtils.showToast(context, "网络可能有问题！");
                        }
                        return null;
                    }
                }, new ResultListener<Bean_Type>() {

                    @Override
                    public void onFilterError(String error) {
                        dismissDialog();

                    }

                    @Override
                    public void onSuccess(List<Bean_Type> result) {
                        dismissDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissDialog();
                    }

                });
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(context, "分享取消!");
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.showToast(context, "分享成功!");
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showToast(context, "分享失败，请重试!");
    }
    // endregion

    int conch;// 神贝
    /**
     * Unread message count from the last Login reply, shown as the badge text on the message icon.
     */
    private int is_read;// 未读
}
