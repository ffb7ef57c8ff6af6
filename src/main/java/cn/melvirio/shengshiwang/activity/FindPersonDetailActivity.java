/*
 * Shows one recruitment record with a paged list of comments under it, and lets a logged-in user
 * comment, reply, save or unsave the record, share it, call its phone number or navigate to its
 * address. initViews builds the pull-to-refresh list, with the record fields in a header and the
 * bottom buttons wired to onClick. initData reads the record id and calls getInfo. getInfo posts
 * id, userId and pageIndex; its result filter stores the first data element in dataBean and passes
 * it to updateUI, which fills the header and appends comments. dataBean, userId and method are
 * shared by the click, comment and collect paths, and onClick does nothing until dataBean is set.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.LifeCircleDetailAdapter;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleDetailBean;
import cn.melvirio.shengshiwang.bean.CircleDetailBean.EVA;
import cn.melvirio.shengshiwang.bean.FindPeopleDetailBean;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.CommentsPop;
import cn.melvirio.shengshiwang.share.MyIUiListener;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FindPersonDetailActivity extends SSWBaseActivity implements OnClickListener {
    /**
     * Request code for the LoginActivity launch; onActivityResult matches on it to reload userId.
     */
    protected static final int LOGIN = 4;
    private TextView tv_title, tv1, tv3, tv_money_count,
            tv_position_desc, tv_phone, tv_location_info, tv_comment_count;
    private LifeCircleDetailAdapter adapter;
    private Tencent mTencent;
    private IWXAPI api;
    /**
     * Filled later by the Glide callback in initViews, so it stays null until the logo has loaded
     * and is passed as-is to the chat share calls.
     */
    Bitmap sharbitmap;
    private TextView tv_star;
    private TextView tv_comment_counts;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_find_person_detail);
    }

    private PullToRefreshListView listView;
    /**
     * id comes from the "id" intent extra (-1 when absent); pageIndex starts at 1 and is sent as
     * page_index.
     */
    private int id, pageIndex;
    private String userId;
    /**
     * Backing list shared with the adapter; every change to it here is followed by
     * adapter.notifyDataSetChanged().
     */
    private List<EVA> commentLists = new ArrayList<EVA>();
    private CommentsPop commentsPop;
    private View line;
    /**
     * Cleared when a page comes back with an empty evalList, which stops loadMore from requesting;
     * refresh sets it again.
     */
    private boolean hasMore;

    /**
     * Used both as the Glide image source and as the image URL in the QQ share payloads.
     */
    String logo = "";

    @Override
    public void initViews() {
        hasMore = true;
        pageIndex = 1;

        logo = getIntent().getStringExtra("logo");
        api = ShareUtils.registerChat(getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
                mActivity);

        AtyUtils.initTitleBar(mActivity, true, "详情", null,
                false, null);

        // asBitmap delivers a decoded Bitmap to the SimpleTarget asynchronously, after initViews
        // has returned.
        Glide.with(mActivity).asBitmap().load(logo).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                sharbitmap = resource;
            }
        });

        listView = findViewById(R.id.mylistview);
        tv_star = findViewById(R.id.tv_star);
        // Header and footer are added to the inner ListView before setAdapter is called further
        // down; on older Android versions addHeaderView after setAdapter throws.
        View view = View.inflate(mActivity, R.layout.header_find_person_detail, null);
        ListView mlistView = listView.getRefreshableView();
        mlistView.addHeaderView(view);
        initHeaderView(view);
        View bottomView = View.inflate(mActivity, R.layout.layout_bottom_line_alarm, null);
        mlistView.addFooterView(bottomView);
        line = findViewById(R.id.line);
        // Must stay after initHeaderView, which assigns tv_comment_count; earlier, the pop would
        // receive null.
        commentsPop = new CommentsPop(mActivity, "", tv_comment_count);
        findViewById(R.id.ll_collect).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_comment).setOnClickListener(this);

        adapter = new LifeCircleDetailAdapter(mActivity, commentLists);
        // Row clicks from the adapter come back to onClick; its ll_huifu case expects an
        // EVA.ReplyList tag and its tv_reply case expects an Integer position tag.
        adapter.setOnReplayClickListener(this);
        // BOTH enables pull-down (refresh) and pull-up (loadMore).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });


    }

    /**
     * Null until the first successful getInfo; onClick, setartDirtect and addCollect all read it.
     */
    protected FindPeopleDetailBean.DataBean dataBean;

    /**
     * 刷新
     */
    private void refresh() {
        // Offline, the current list is kept instead of cleared, and getInfo then shows the
        // no-network toast and stops the refresh animation.
        if (AtyUtils.isConn(mActivity)) {
            pageIndex = 1;
            hasMore = true;
            commentLists.clear();
            adapter.notifyDataSetChanged();
        }
        getInfo();
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        // Example: with pageIndex 1, a pull-up moves it to 2 and requests page 2; if that page is
        // empty, hasMore becomes false and the next pull-up only shows a toast.
        if (hasMore) {
            pageIndex++;
            getInfo();
        } else {
            ToastUtils.showToast(mActivity, "没有更多了");
            // Without this the pull-up indicator would keep spinning, because no request will call
            // onRefreshComplete.
            AtyUtils.stopRefresh(listView);
        }
    }

    /**
     * Looks up the header's views; phone and address clicks go through onClick so they share its
     * login and dataBean checks.
     */
    private void initHeaderView(View view) {
        tv_title = view.findViewById(R.id.tv_title);
        tv1 = view.findViewById(R.id.tv1);
        tv3 = view.findViewById(R.id.tv3);
        tv_money_count = view.findViewById(R.id.tv_money_count);
        tv_position_desc = view.findViewById(R.id.tv_position_desc);
        tv_phone = view.findViewById(R.id.tv_phone);
        tv_location_info = view.findViewById(R.id.tv_location_info);
        tv_comment_count = view.findViewById(R.id.tv_comment_count);
        tv_comment_counts = view.findViewById(R.id.tv_comment_counts);

        tv_phone.setOnClickListener(this);
        tv_location_info.setOnClickListener(this);
    }

    @Override
    public void initData() {
        userId = AtyUtils.getUserId(mActivity);
        // -1 marks a missing extra, in which case no request is made and dataBean stays null.
        id = getIntent().getIntExtra("id", -1);
        if (id != -1) {
            getInfo();
        } else {
            ToastUtils.showToast(mActivity, "数据错误");
        }

    }

    private void getInfo() {
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            AtyUtils.stopRefresh(listView);
            return;
        }
        ShowDialog("加载中...");
        // Params start from NetConstant.getmap with the record id, then add re_id, user_id and
        // page_index.
        Map<String, String> map = NetConstant.getmap(id + "");
        map.put("re_id", id + "");
        map.put("user_id", userId);
        map.put("page_index", pageIndex + "");
        System.out.println(map.toString());
        NetUtils.request(
                NetConstant.GetRecruitmentInfo,
                map, Bean.class,
                new ResultFilter() {

                    // The response is parsed here rather than in onSuccess, which is empty. The
                    // dialog and refresh spinner are closed first, so they close whatever code
                    // comes back.
                    public String handle(String json) {
                        dismissDialog();
                        listView.onRefreshComplete();
                        LogUtil.d("json : " + json);
                        System.out.println(json);
                        FindPeopleDetailBean fb = JSONObject.parseObject(json, FindPeopleDetailBean.class);
                        // A non-200 code leaves the list and header unchanged, with no message.
                        if (fb.code == 200) {
                            // Only the first element of data is used. Page 1 replaces
                            // commentLists; later pages are appended. An empty page ends paging.
                            dataBean = fb.data.get(0);
                            if (pageIndex == 1) {
                                commentLists.clear();
                            }
                            if (dataBean.evalList.isEmpty()) {
                                hasMore = false;
                            }
                            updateUI(dataBean);
                        }

                        return null;
                    }
                }, new ResultListener<Bean>() {


                    @Override
                    public void onFilterError(String error) {
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(List<Bean> datas) {
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissDialog();
                        ToastUtils.showToast(mActivity, "网络出问题了");
                        listView.onRefreshComplete();
                        LogUtil.d("error : " + error.toString());
                    }
                });

    }


    /**
     * Fills the header from one record and appends its comments. method is chosen from
     * is_collection: above 0 means already saved, so the next addCollect sends "2"; otherwise it
     * sends "1". Example: page 1 with 10 comments gives 10 rows, and page 2 with 10 more gives 20.
     */
    protected void updateUI(FindPeopleDetailBean.DataBean data) {
        if (data.is_collection > 0) {
            tv_star.setText("已收藏");
            method = "2";
        } else {
            tv_star.setText("收藏名片");
            method = "1";
        }

        tv_title.setText(data.job_name);
        tv1.setText(data.job_type);
        tv3.setText(data.nums + "人");
        tv_money_count.setText(data.salary);
        tv_position_desc.setText(data.infor);
        // Html.fromHtml lets the value part show in a lighter colour than its label.
        tv_phone.setText(Html.fromHtml("电话：" + "<font color='#cccccc'>" + data.phone + "</font>"));
        tv_location_info.setText(data.address);
        tv_comment_count.setText(Html.fromHtml("全部评论<font color='#aaaaaa'>(" + data.evaluate_count + "条)</font>"));
        tv_comment_counts.setText(Html.fromHtml("浏览量：" + "<font color='#aaaaaa'>" + data.click + "</font>"));
        // Appends only; clearing for page 1 happens earlier in the result filter.
        commentLists.addAll(data.evalList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // A userId of "0" is treated as logged out, so every click, including share and phone,
        // first asks the user to log in.
        if (TextUtils.equals("0", userId)) {
            AtyUtils.showHintDialog(mActivity, "请登录", "登录后才能继续操作", new HintDialogListener() {

                @Override
                public void clickConfirmButton() {
                    startActivityForResult(new Intent(mActivity,
                            LoginActivity.class), LOGIN);
                }
            });
            return;
        }
        // Before the first load nothing can act on the record, so clicks are ignored.
        if (dataBean == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_comment://提交评论
                // The pop is anchored below line; its listener is replaced on each click, so only
                // the latest one runs.
                commentsPop.showAsDropDown(line);
                commentsPop.setOnAddTalkSuccessListener(new CommentsPop.OnAddTalkSuccessListener() {

                    @Override
                    public void onAddTalkSuccess(String text, TextView tv) {
                        // Top-level comment on the record: data_id 0 and re_eval_id "0".
                        commitContent(text, 0, "0");
                    }
                });
                break;
            case R.id.ll_huifu://二级品论
                Loger.i("TAG", "二级品论");
                // The tag is read at click time, so the reply goes to the comment and reply the
                // tapped row held then.
                final EVA.ReplyList repl = (EVA.ReplyList) v.getTag();

                CommentsPop pop2 = new CommentsPop(mActivity, "", null);
                pop2.showAsDropDown(line);
                pop2.setOnAddTalkSuccessListener(new CommentsPop.OnAddTalkSuccessListener() {

                    @Override
                    public void onAddTalkSuccess(String text, TextView tv) {
                        // Reply to a reply: its eval_id becomes data_id and its reply_id becomes
                        // re_eval_id.
                        commitContent(text, repl.eval_id, repl.reply_id);
                    }
                });

                break;
            case R.id.tv_location_info:
                //导航
                setartDirtect();
                break;

            case R.id.tv_phone:
                showCallDialog(dataBean.phone);
                break;
            case R.id.tv_reply:
                //一级品论
                final int position = (Integer) v.getTag();

                CommentsPop pop = new CommentsPop(mActivity, "", null);
                pop.showAsDropDown(line);
                pop.setOnAddTalkSuccessListener(new CommentsPop.OnAddTalkSuccessListener() {

                    @Override
                    public void onAddTalkSuccess(String text, TextView tv) {
                        currentEva = commentLists.get(position);
                        // Reply to a top-level comment: data_id is its eval_id and re_eval_id is
                        // "0".
                        commitContent(text, currentEva.eval_id, "0");
                    }
                });
                break;
            case R.id.ll_share:
                showShareDialog();
                break;
            case R.id.ll_collect:
                //收藏名片
                addCollect();
                break;
        }
    }

    private CircleDetailBean.EVA currentEva;

    /**
     * Passes the record's latitude and longtude as strings to AtyUtils.openBaiDuNavi, with an
     * empty last argument.
     */
    private void setartDirtect() {
        if (dataBean == null) {
            return;
        }
        AtyUtils.openBaiDuNavi(mActivity, dataBean.latitude + "",
                dataBean.longtude + "", "");
    }

    /**
     * Opens a bottom dialog with four share targets. The two chat targets call shareToChat with
     * the same content and differ only in the boolean (false or true). The two QQ targets likewise
     * differ only in the last argument of shareToQQ. Each target dismisses the dialog after
     * sharing.
     */
    protected void showShareDialog() {
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        final Dialog dialog = AtyUtils.showDilaog(mActivity, view,
                R.style.simpledialog, Gravity.BOTTOM);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancel);
        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        LinearLayout ll_share_friend = (LinearLayout) view
                .findViewById(R.id.ll_share_friend);
        LinearLayout ll_share_qq = (LinearLayout) view
                .findViewById(R.id.ll_share_qq);
        LinearLayout ll_share_qozen = (LinearLayout) view
                .findViewById(R.id.ll_share_qozen);
        LinearLayout ll_share_wx = (LinearLayout) view.findViewById(R.id.ll_share_wx);

        ll_share_friend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // sharbitmap is whatever Glide has delivered so far, possibly null.
                ShareUtils.shareToChat(api,
                        new ShareWX(ShareUtils.shareUrl,
                                "向您推荐一个《省事儿》应用", dataBean.job_name), false, sharbitmap);
                dialog.dismiss();
            }
        });
        ll_share_wx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtils.shareToChat(api,
                        new ShareWX(ShareUtils.shareUrl,
                                "向您推荐一个《省事儿》应用", dataBean.job_name), true, sharbitmap);
                dialog.dismiss();
            }
        });
        ll_share_qq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtils.shareToQQ(mActivity, mTencent, new ShareQQ("向您推荐一个《省事儿》应用", dataBean.job_name,
                        ShareUtils.shareUrl, logo, "返回"), new MyIUiListener(mActivity), false);
                dialog.dismiss();
            }
        });
        ll_share_qozen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtils.shareToQQ(mActivity, mTencent, new ShareQQ("向您推荐一个《省事儿》应用", dataBean.job_name,
                        ShareUtils.shareUrl, logo, "返回"), new MyIUiListener(mActivity), true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 提交评论
     */
    protected void commitContent(String text, int dataId, String reEvalId) {
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("提交中...");
        Map<String, String> maps = NetConstant.getmap(userId);
        maps.put("user_id", userId);
        maps.put("group_id", "3");
        maps.put("start", "0");
        maps.put("contents", text);
        maps.put("parent_id", dataBean.re_id + "");
        maps.put("data_id", dataId + "");
        maps.put("re_eval_id", reEvalId + "");
        NetUtils.request(
                NetConstant.DoEvaluate,
                maps,
                Bean.class,
                new ResultFilter() {

                    public String handle(String json) {
                        dismissDialog();
                        LogUtil.d("json : " + json);
                        // On a non-200 code the server's message is shown and the list is left as
                        // it is.
                        Bean b = JSONObject.parseObject(json, Bean.class);
                        if (b.code == 200) {
                            ToastUtils.showToast(mActivity, "评论成功");
                            // Reloads from page 1, so the list shows the new comment if it
                            // lands there.
                            refresh();
                        } else {
                            ToastUtils.showToast(mActivity, b.message);
                        }
                        return null;
                    }
                }, new ResultListener<Bean>() {


                    @Override
                    public void onFilterError(String error) {
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(List<Bean> datas) {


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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled login leaves userId at "0", so the next click shows the login hint again.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case LOGIN:
                // Only userId is reloaded; the record is not fetched again, so its is_collection
                // state stays as loaded before login.
                userId = AtyUtils.getUserId(mActivity);
                break;
        }
    }

    /**
     * In dialog_call, the view with id tv_phone displays the number and the view with id
     * tv_call_phone is the button that dials it.
     */
    protected void showCallDialog(final String servicePhone) {

        View view = View.inflate(mActivity, R.layout.dialog_call, null);
        final Dialog showDilaog = AtyUtils.showDilaog(mActivity, view,
                R.style.simpledialog, Gravity.CENTER);
        TextView tv_call_phone = (TextView) view
                .findViewById(R.id.tv_phone);
        tv_call_phone.setText(servicePhone);
        TextView tv_phone_num = (TextView) view
                .findViewById(R.id.tv_call_phone);
        tv_phone_num.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the call is handed to AtyUtils.callTel.
                showDilaog.dismiss();
                AtyUtils.callTel(mActivity, servicePhone);
            }
        });
        showDilaog.show();
    }

    /**
     * Either "1" or "2"; updateUI sets it from is_collection and addCollect flips it after each
     * successful request.
     */
    String method = "1";

    /**
     * Sends the current method for the loaded record, using dataBean.re_id as data_id. The label
     * and method change only when the server answers with code 200.
     */
    private void addCollect() {
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("提交中...");
        Map<String, String> maps = NetConstant.getmap(userId);
        maps.put("user_id", userId);
        maps.put("group_id", "3");
        maps.put("data_id", dataBean.re_id + "");
        maps.put("method", method);
        NetUtils.request(
                NetConstant.AddCollection,
                maps,
                Bean.class,
                new ResultFilter() {

                    public String handle(String json) {
                        dismissDialog();
                        LogUtil.d("json : " + json);
                        Bean b = JSONObject.parseObject(json, Bean.class);
                        if (b.code == 200) {
                            // Example: a saved record has method "2"; a successful request sets
                            // the label back to the save text and method to "1", so the next tap
                            // saves again.
                            if (method.equals("2")) {
                                tv_star.setText("收藏名片");
                                method = "1";
                            } else {
                                tv_star.setText("已收藏");
                                method = "2";
                            }
                        } else {
                            ToastUtils.showToast(mActivity, b.message);
                            // On failure, the label is set to a plain text and method is left as
                            // it was, so a retry sends the same value.
                            tv_star.setText("收藏");
                        }
                        return null;
                    }
                }, new ResultListener<Bean>() {


                    @Override
                    public void onFilterError(String error) {
                        dismissDialog();
                    }

                    @Override
                    public void onSuccess(List<Bean> datas) {
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissDialog();
                        ToastUtils.showToast(mActivity, "网络出问题了");
                        LogUtil.d("error : " + error.toString());
                    }
                });
    }

}
