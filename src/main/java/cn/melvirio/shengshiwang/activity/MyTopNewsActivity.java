/*
 * Shows one user's top-news profile page, with header counters, a register-or-follow button and a
 * paged list of posts split into three tabs. The user id comes from the launching intent and falls
 * back to the logged-in user; whether it equals MyApplication.mID selects self or visitor mode
 * everywhere. initData loads the profile through getUserInfo and the first list page through
 * getTopNewsList. Tab changes and Otto events lead back to getUserInfo or onPullDownToRefresh, and
 * so do some header taps. onPullDownToRefresh resets paging, and each list reply is checked
 * against a request counter so that only the newest request updates the list.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.Userinfo;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.TopNewsListAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.TopNewsList;
import cn.melvirio.shengshiwang.bean.UserRegisterStatus;
import cn.melvirio.shengshiwang.bean.UserTopNewsData;
import cn.melvirio.shengshiwang.decoration.ListItemDecoration;
import cn.melvirio.shengshiwang.dialog.AddTopNewsDialog;
import cn.melvirio.shengshiwang.dialog.UserPraiseDialog;
import cn.melvirio.shengshiwang.event.CollectEvent;
import cn.melvirio.shengshiwang.event.FollowEvent;
import cn.melvirio.shengshiwang.event.LoginEvent;
import cn.melvirio.shengshiwang.event.TopNewsEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * 我的头条
 */
public class MyTopNewsActivity extends SSWBaseActivity implements OnClickListener, OnRefreshListener2<RecyclerView> {

    private TextView tv_title;
    private ImageView iv_add_news, iv_user_avatar;
    private LinearLayout ll_news_count, ll_follow_count, ll_collect_count, ll_praise_count;
    private TextView tv_news_count, tv_follow_count, tv_collect_count, tv_praise_count;
    private TextView tv_update_user, tv_regster_news;
    private TextView tv_news_all, tv_news_article, tv_news_video;
    private View line_news_all, line_news_article, line_news_video;

    /**
     * Id of the user whose page this is, fixed once the activity is created; each comparison with
     * MyApplication.mID decides between self mode and visitor mode.
     */
    private String user_id;
    private String user_name;

    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private List<TopNewsList> dataList;
    private TopNewsListAdapter adapter;
    /**
     * Page number sent as "pageindex", counted from 1. A pull-down resets it to 1, and a pull-up
     * raises it only while hasMore is true.
     */
    private int pageIndex = 1;
    /**
     * Pre-incremented for every list request and captured by its callback, so a reply for an older
     * tab or page is dropped instead of overwriting the current list.
     */
    private int listRequestId;// 最近一次列表请求的序号
    /**
     * Cleared when each list request starts and set only when a non-empty page arrives, so a
     * pull-up during an in-flight request shows "no more" instead of skipping a page.
     */
    private boolean hasMore = false;
    /**
     * Sent to the server as "tag" and changed only through setType, which always reloads from page
     * 1.
     */
    private int type;// 标签 0: 全部，1:文章，2:视频

    @Override
    public void onCreateThisActivity() {
        // With no "user_id" extra the page shows the logged-in user, and the title uses the stored
        // "nick_name" until getUserInfo supplies the server nickname.
        user_id = getIntent().getStringExtra("user_id");
        user_name = getIntent().getStringExtra("user_name");
        if (TextUtils.isEmpty(user_id)) {
            user_id = MyApplication.mID;
            user_name = (String) SpUtils.getData(mActivity, "nick_name", "");
        }
        setContentView(R.layout.activity_my_top_news);
    }

    @Override
    public void initViews() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(user_name);
        iv_add_news = (ImageView) findViewById(R.id.iv_add_news);

        iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);

        ll_news_count = (LinearLayout) findViewById(R.id.ll_news_count);
        tv_news_count = (TextView) findViewById(R.id.tv_news_count);

        ll_follow_count = (LinearLayout) findViewById(R.id.ll_follow_count);
        tv_follow_count = (TextView) findViewById(R.id.tv_follow_count);

        ll_collect_count = (LinearLayout) findViewById(R.id.ll_collect_count);
        tv_collect_count = (TextView) findViewById(R.id.tv_collect_count);

        ll_praise_count = (LinearLayout) findViewById(R.id.ll_praise_count);
        tv_praise_count = (TextView) findViewById(R.id.tv_praise_count);

        tv_update_user = (TextView) findViewById(R.id.tv_update_user);
        tv_regster_news = (TextView) findViewById(R.id.tv_regster_news);

        tv_news_all = (TextView) findViewById(R.id.tv_news_all);
        line_news_all = findViewById(R.id.line_news_all);
        tv_news_article = (TextView) findViewById(R.id.tv_news_article);
        line_news_article = findViewById(R.id.line_news_article);
        tv_news_video = (TextView) findViewById(R.id.tv_news_video);
        line_news_video = findViewById(R.id.line_news_video);

        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.mPullToRefreshRecyclerView);
        // BOTH enables the pull-down callback (reset and reload) and the pull-up callback (next
        // page), and both are handled below.
        mPullToRefreshRecyclerView.setMode(Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(new LinearLayoutManager(mActivity));
        mPullToRefreshRecyclerView.getRefreshableView().addItemDecoration(new ListItemDecoration(mActivity));
        dataList = new ArrayList<TopNewsList>();
        // The adapter holds the same list instance as dataList, and its last argument marks self
        // mode; updateLoginEvent updates it through setSelf.
        adapter = new TopNewsListAdapter(0, dataList, TextUtils.equals(user_id, MyApplication.mID));
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(adapter);

        // The button text set here is provisional: in self mode getRegisterStatus overwrites it,
        // and in visitor mode setUserInfo does. INVISIBLE keeps the hidden edit button's space in
        // the layout.
        if (TextUtils.equals(user_id, MyApplication.mID)) {
            tv_update_user.setVisibility(View.VISIBLE);
            tv_regster_news.setText("申请注册");
        } else {
            tv_update_user.setVisibility(View.INVISIBLE);
            tv_regster_news.setText("关注");
        }

        iv_add_news.setOnClickListener(this);
        ll_news_count.setOnClickListener(this);
        ll_follow_count.setOnClickListener(this);
        ll_collect_count.setOnClickListener(this);
        ll_praise_count.setOnClickListener(this);
        tv_update_user.setOnClickListener(this);
        tv_regster_news.setOnClickListener(this);

        // The tabs use their own listener, so they skip the userData and login checks in onClick
        // and work for visitors and before the profile loads.
        tv_news_all.setOnClickListener(new OnClickMenuListener());
        tv_news_article.setOnClickListener(new OnClickMenuListener());
        tv_news_video.setOnClickListener(new OnClickMenuListener());
    }

    /**
     * Created on the first add tap and reused after that.
     */
    private AddTopNewsDialog dialogAdd;
    /**
     * Filled from the registration status response and passed to the add dialog; until that reply
     * they are 0 and null.
     */
    private int category_id1, category_id2;
    private String category_name;
    /**
     * Derived as topnews_status + 1, so a server status of 1 gives 2 and shows the add button.
     * onActivityResult sets it to 1 after a successful application.
     */
    private int registerState;// 注册状态 0:未申请，1:审核中，2:通过，3:未通过

    @Override
    public void onClick(View v) {
        // Header taps, the login redirect included, do nothing until getUserInfo has stored a
        // profile.
        if (userData == null) {
            return;
        }
        // The login flag is read from preferences on each tap. Request 111 has no case in
        // onActivityResult, so the refresh after logging in arrives through updateLoginEvent.
        boolean isLogin = (boolean) SpUtils.getData(mActivity, "is_Login", false);
        if (isLogin) {
            switch (v.getId()) {
                case R.id.iv_add_news:// 发布头条
                    if (dialogAdd == null) {
                        dialogAdd = new AddTopNewsDialog(mActivity);
                    }
                    dialogAdd.showAddThisDialog(category_id1, category_id2, category_name);
                    break;
                case R.id.ll_news_count:// 查看头条列表
                    setType(0);// 点击发表，自动切换到“全部”头条列表
                    break;
                case R.id.ll_follow_count:// 查看关注列表
                    // The follow list and the collect list share TopNewsFollowActivity, which
                    // tells them apart by the "type" extra (1 or 2) and is opened for the viewed
                    // user.
                    startActivity(new Intent(mActivity, TopNewsFollowActivity.class)
                            .putExtra("type", 1).putExtra("user_id", user_id));
                    break;
                case R.id.ll_collect_count:// 查看收藏列表
                    startActivity(new Intent(mActivity, TopNewsFollowActivity.class)
                            .putExtra("type", 2).putExtra("user_id", user_id));
                    break;
                case R.id.ll_praise_count:// 查看点赞人数
                    if (userData != null) {
                        new UserPraiseDialog(mActivity, userData.nick_name, userData.upvote_count).showThisDialog();
                    }
                    break;
                case R.id.tv_update_user:// 修改个人信息
                    // Request 110 makes onActivityResult reload the avatar and title from
                    // preferences.
                    startActivityForResult(new Intent(mActivity, Userinfo.class), 110);
                    break;
                case R.id.tv_regster_news:
                    // In self mode the button acts only when no application exists (0) or one was
                    // rejected (3); while pending (1) or approved (2) a tap does nothing.
                    if (TextUtils.equals(user_id, MyApplication.mID)) {
                        if (registerState == 0 || registerState == 3) {
                            startActivityForResult(new Intent(mActivity, AddTopNewsActivity.class), 112);
                        }
                    } else {// 关注
                        if (userData != null) {
                            addFollow();
                        }
                    }
                    break;
            }
        } else {
            startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
        }
    }

    // 关注
    private void addFollow() {
        // Checked before the progress dialog opens, so no dialog is left showing when offline.
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("提交中...");
        String url = NetConstant.TopNews_FollowTopNewsUser;
        // The request is sent as the logged-in user, and to_user_id names the viewed user.
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        params.put("to_user_id", user_id + "");
        System.out.println(params.toString());
        // The result is handled in the filter: it closes the dialog and shows the server message.
        // On code 200 it flips the local is_follow, so a second success flips it back, and it
        // posts FollowEvent type 2, which updateFollowEvent answers by reloading the counters.
        NetUtils.request(url, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                dismissDialog();
                Log.i("关注", result);
                Bean bean = JSONObject.parseObject(result, Bean.class);
                AtyUtils.showShort(mActivity, bean.message, false);
                if (bean.code == 200) {
                    userData.is_follow = !userData.is_follow;
                    tv_regster_news.setText(userData.is_follow ? "已关注" : "关注");
                    BusProvider.getInstance().post(new FollowEvent(2, userData.is_follow, user_id));
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> dataList) {
            }

            @Override
            public void onFilterError(String error) {
                // The dialog is also closed on this path, so a bad response never leaves it on
                // screen.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from AddTopNewsActivity, so the server state
        // replaces the value onActivityResult sets to 1 once the reply arrives.
        if (TextUtils.equals(user_id, MyApplication.mID)) {
            getRegisterStatus();// 查看自己的头条才查询注册状态
        }
    }

    // 获取小视频注册申请状态
    private void getRegisterStatus() {
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        NetUtils.request(NetConstant.GetRegisterStatus, params, UserRegisterStatus.class,
                new DefaultResultFilter("小视频注册状态"), new DefaultResultListener<UserRegisterStatus>() {
                    @Override
                    public void onSuccess(List<UserRegisterStatus> dataList) {
                        if (dataList != null && dataList.size() > 0) {
                            UserRegisterStatus status = dataList.get(0);
                            // The shift makes 0 mean "not applied": a topnews_status of -1 gives
                            // 0, and 2 gives 3 (rejected).
                            registerState = status.topnews_status + 1;
                            category_id1 = status.topnews_category_id;
                            category_id2 = status.topnews_subcategory_id;
                            // The two category names are joined with a dash, for example "A-B",
                            // and this label is shown by the add dialog.
                            category_name = status.topnews_category_name + "-" + status.topnews_subcategory_name;
                            // A state outside 0 to 3 leaves the button text as it was.
                            switch (registerState) {
                                case 0:
                                    tv_regster_news.setText("申请注册");
                                    break;
                                case 1:
                                    tv_regster_news.setText("审核中");
                                    break;
                                case 2:
                                    tv_regster_news.setText("审核通过");
                                    break;
                                case 3:
                                    tv_regster_news.setText("重新注册");
                                    break;
                            }
                            // The add button is visible only while the registration is approved.
                            iv_add_news.setVisibility(registerState == 2 ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked for request 110, so the avatar and title reload from
        // preferences even when the user backs out unchanged.
        switch (requestCode) {
            case 110:// 修改个人信息
                String user_photo = (String) SpUtils.getData(mActivity, "user_photo", "");
                if (!TextUtils.isEmpty(user_photo)) {
                    ImageLoader.getInstance().displayImage(user_photo, iv_user_avatar);
                } else {
                    // An empty stored photo falls back to the default avatar drawable.
                    iv_user_avatar.setImageResource(R.drawable.login_center);
                }
                String name = (String) SpUtils.getData(mActivity, "name", "");
                String nick_name = (String) SpUtils.getData(mActivity, "nick_name", "");
                if (TextUtils.isEmpty(nick_name)) {
                    tv_title.setText(name);// 昵称为空，用name
                } else {
                    tv_title.setText(nick_name);// 昵称不为空用昵称
                }
                break;
            case 112:// 申请注册
                if (resultCode == RESULT_OK) {
                    // Only an interim value; the next getRegisterStatus reply in onResume replaces
                    // it.
                    registerState = 1;// 申请注册成功
                }
                break;
        }
    }

    /**
     * Maps each tab view id to type 0, 1 or 2, and any other id is ignored.
     */
    class OnClickMenuListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_news_all:
                    setType(0);
                    break;
                case R.id.tv_news_article:
                    setType(1);
                    break;
                case R.id.tv_news_video:
                    setType(2);
                    break;
            }
        }
    }

    /**
     * Re-selecting the current tab still clears the list and reloads it.
     */
    private void setType(int type) {
        this.type = type;
        tv_news_all.setTextColor(ContextCompat.getColor(mActivity, type == 0 ? R.color.themeColor : R.color.darkGrays));
        tv_news_article.setTextColor(ContextCompat.getColor(mActivity, type == 1 ? R.color.themeColor : R.color.darkGrays));
        tv_news_video.setTextColor(ContextCompat.getColor(mActivity, type == 2 ? R.color.themeColor : R.color.darkGrays));

        line_news_all.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE);
        line_news_article.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        line_news_video.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);

        // Reuses the pull-down path, so paging restarts at 1 and the request counter drops any
        // reply still pending for the old tab.
        onPullDownToRefresh(mPullToRefreshRecyclerView);
    }

    @Override
    public void initData() {
        // The two requests are independent and may finish in either order; userData stays null
        // until the profile reply arrives.
        getUserInfo();
        getTopNewsList();
    }

    /**
     * Null until the first successful getUserInfo; onClick returns early while it is null.
     */
    private UserTopNewsData userData;

    // 获取用户信息
    private void getUserInfo() {
        Map<String, String> params = NetConstant.getmap(MyApplication.mID);
        params.put("user_id", MyApplication.mID);
        params.put("to_user_id", user_id);
        NetUtils.request(NetConstant.TopNews_GetUserMainData, params, UserTopNewsData.class,
                new DefaultResultFilter("获取用户数据"), new DefaultResultListener<UserTopNewsData>() {
                    @Override
                    public void onSuccess(List<UserTopNewsData> dataList) {
                        if (dataList != null && dataList.size() > 0) {
                            // Only the first element is used, and an empty reply keeps the
                            // previous userData.
                            userData = dataList.get(0);
                            setUserInfo();
                        }
                    }
                });
    }

    private void setUserInfo() {
        if (userData != null) {
            AtyUtils.loadImageByUrl(mActivity, userData.avatar, iv_user_avatar);
            // The server nickname replaces the name taken from the intent or preferences.
            user_name = userData.nick_name;
            tv_title.setText(user_name);
            tv_news_count.setText(AtyUtils.formatNum(userData.publish_count));
            tv_follow_count.setText(AtyUtils.formatNum(userData.follow_count));
            tv_collect_count.setText(AtyUtils.formatNum(userData.collection_count));
            tv_praise_count.setText(AtyUtils.formatNum(userData.upvote_count));
            // Only visitor mode shows follow text here, because in self mode getRegisterStatus
            // owns the button text.
            if (!TextUtils.equals(user_id, MyApplication.mID)) {
                tv_regster_news.setText(userData.is_follow ? "已关注" : "关注");
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // 下拉重置
        pageIndex = 1;
        // The list is cleared and handed to the adapter at once, so old items disappear before the
        // reply arrives.
        hasMore = false;
        dataList.clear();
        adapter.setNewData(dataList);
        getTopNewsList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // 上拉加载
        if (hasMore) {
            // Example: page 2 returns 10 items, so hasMore is true and this requests page 3; if
            // page 3 is empty, hasMore stays false and the next pull-up shows the toast, while
            // pageIndex stays at 3.
            pageIndex++;
            getTopNewsList();
        } else {
            ToastUtils.showToast(mActivity, "没有更多了");
            // No request is sent on this path, so the indicator must be stopped here.
            AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
        }
    }

    // 获取头条列表
    private void getTopNewsList() {
        // Clearing hasMore here blocks a second pull-up until this reply arrives.
        hasMore = false;
        // Example: switching tabs while request 5 is pending starts request 6, so request 5's
        // reply fails the check in onSuccess and is dropped.
        final int requestId = ++listRequestId;
        String url = NetConstant.TopNews_GetUserTopNewsList;
        // Unlike the other requests, the base parameters here are built from the viewed user's id.
        Map<String, String> params = NetConstant.getmap(user_id);
        params.put("user_id", user_id);
        params.put("tag", type + "");
        params.put("pageindex", pageIndex + "");
        // A page of 10 items is requested; any non-empty page sets hasMore, even a short one, so
        // the end of the list is found only by a further request that returns nothing.
        params.put("pagesize", "10");
        NetUtils.request(url, params, TopNewsList.class, new DefaultResultFilter("用户头条列表"),
                new DefaultResultListener<TopNewsList>() {
                    @Override
                    public void onSuccess(List<TopNewsList> dataList) {
                        if (requestId != listRequestId) {
                            return;// 已有更新的列表请求，忽略旧的返回
                        }
                        // A dropped reply does not stop the indicator; the newer request's reply
                        // stops it.
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                        if (dataList != null && dataList.size() > 0) {
                            hasMore = true;
                            // Page 1 replaces whatever the list holds, and later pages append.
                            if (pageIndex == 1) {
                                MyTopNewsActivity.this.dataList.clear();
                            }
                            // The callback parameter hides the field, so the field has to be
                            // qualified.
                            MyTopNewsActivity.this.dataList.addAll(dataList);
                            adapter.setNewData(MyTopNewsActivity.this.dataList);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Unlike onSuccess, the error callbacks skip the requestId check, so a
                        // stale failure also stops the indicator.
                        super.onError(error);
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                    }

                    @Override
                    public void onFilterError(String error) {
                        super.onFilterError(error);
                        AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                    }
                });
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // After login mID may now equal user_id, so the mode, the profile, the adapter's self flag
        // and the list are all refreshed; other event types are ignored.
        if (event.type == 1) {
            // 刷新界面
            if (TextUtils.equals(user_id, MyApplication.mID)) {
                tv_update_user.setVisibility(View.VISIBLE);
                tv_regster_news.setText("申请注册");
            } else {
                tv_update_user.setVisibility(View.INVISIBLE);
                tv_regster_news.setText("关注");
            }
            getUserInfo();
            adapter.setSelf(TextUtils.equals(user_id, MyApplication.mID));
            onPullDownToRefresh(mPullToRefreshRecyclerView);
        }
    }

    @Subscribe
    public void updateTopNewsEvent(TopNewsEvent event) {
        // Type 1 reloads the profile, type 2 reloads the list, and other types are ignored.
        switch (event.type) {
            case 1:// 刷新用户信息
                getUserInfo();
                break;
            case 2:// 刷新列表
                onPullDownToRefresh(mPullToRefreshRecyclerView);
                break;
        }
    }

    @Subscribe
    public void updateFollowEvent(FollowEvent event) {
        if (event.type == 2) {
            getUserInfo();
        }
    }

    @Subscribe
    public void updateCollectEvent(CollectEvent event) {
        if (event.type == 2) {
            getUserInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // user_id and the self or visitor mode are set only when the activity is created, so an
        // intent for a different user finishes this page and starts a new one, while one for the
        // same user keeps it.
        String _user_id = intent.getStringExtra("user_id");
        if (TextUtils.equals(user_id, _user_id)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

}
