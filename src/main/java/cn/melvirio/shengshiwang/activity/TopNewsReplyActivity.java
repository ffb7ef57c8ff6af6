/*
 * Shows one top-news comment as a header above a paged list of its replies, and lets the user like
 * comments and post new replies. The parent comment, the news id and an opening mode arrive
 * through the Intent in onCreateThisActivity. initViews fills the header from that comment and
 * builds the list, then initData fetches page 1. Pull-down and pull-up both go through
 * getSmallVideoReply: pull-down restarts at page 1, and pull-up asks for the next page only while
 * the previous request returned rows. Replies are typed in AddTalkDialog, which calls back
 * onCommitClick; a successful post sends bus events and reloads page 1, and a successful like
 * updates the tapped comment in place.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.ZmAdapter;
import cn.melvirio.shengshiwang.adapter.ZmHolder;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.SmallVideoCommentList;
import cn.melvirio.shengshiwang.dialog.AddTalkDialog;
import cn.melvirio.shengshiwang.event.TopNewsEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpannableStringUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * 头条评论回复
 */
public class TopNewsReplyActivity extends SSWBaseActivity implements View.OnClickListener, AddTalkDialog.OnCommitClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {

    /**
     * When this is 1, initViews opens the reply dialog at once by simulating a tap on the
     * add-comment bar. Any other value, including the default 0 when the extra is absent, just
     * shows the thread.
     */
    private int type;
    private String news_id;
    /**
     * The parent comment passed in. Its id keys every reply request and new reply, and its fields
     * fill the header. The click handlers and network calls read it directly, so they rely on the
     * extra being present.
     */
    private SmallVideoCommentList commentList;

    private PullToRefreshScrollView mScrollView;
    private ImageView iv_user_cover;
    private TextView tv_user_name, tv_comment_zan, tv_comment, tv_add_time, tv_comment_reply;
    private TextView tv_reply_count;
    private ListView lv_comment;
    private TopNewsReplyListAdapter adapter;
    private List<SmallVideoCommentList> dataList;
    private LinearLayout ll_add_comment;
    private TextView tv_send;
    private EditText et_content;
    private TextView tv_content;

    /**
     * 1-based page number, sent as page_index. Pull-down resets it to 1 and pull-up increments it.
     */
    private int pageindex = 1;

    private AddTalkDialog dialogAdd;
    /**
     * Cleared before each list request and set only when a page comes back non-empty, so it
     * decides whether pull-up asks for another page.
     */
    private boolean isMore;

    @Override
    public void onCreateThisActivity() {
        type = getIntent().getIntExtra("type", 0);
        news_id = getIntent().getStringExtra("news_id");
        commentList = (SmallVideoCommentList) getIntent().getSerializableExtra("commentList");
        setContentView(R.layout.activity_top_news_reply);
    }

    @Override
    public void initViews() {
        tv_reply_count = (TextView) findViewById(R.id.tv_reply_count);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.mScrollView);
        mScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mScrollView.setOnRefreshListener(this);
        iv_user_cover = (ImageView) findViewById(R.id.iv_user_cover);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_comment_zan = (TextView) findViewById(R.id.tv_comment_zan);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_add_time = (TextView) findViewById(R.id.tv_add_time);
        tv_comment_reply = (TextView) findViewById(R.id.tv_comment_reply);
        // The header row is the comment itself, so its per-row reply button is hidden; replying
        // goes through the bottom bar instead.
        tv_comment_reply.setVisibility(View.GONE);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        // The adapter is given this same list instance; the refresh and load methods change it and
        // then hand it back through setList.
        dataList = new ArrayList<SmallVideoCommentList>();
        adapter = new TopNewsReplyListAdapter(mActivity, dataList);
        lv_comment.setAdapter(adapter);
        ll_add_comment = (LinearLayout) findViewById(R.id.ll_add_comment);
        tv_content = (TextView) findViewById(R.id.tv_content);
        et_content = (EditText) findViewById(R.id.et_content);
        // The bottom bar shows a static prompt instead of an editable field. Tapping
        // ll_add_comment opens the dialog, where the text is actually entered.
        tv_content.setVisibility(View.VISIBLE);
        et_content.setVisibility(View.GONE);
        tv_send = (TextView) findViewById(R.id.tv_send);

        if (commentList != null) {
            // The header is filled only when the comment extra exists; the reply count label is
            // the formatted count followed by the text for "replies".
            tv_reply_count.setText(AtyUtils.formatNum(commentList.reply_count) + "条回复");
            AtyUtils.loadImageByUrl(mActivity, commentList.from_avatar, iv_user_cover);
            tv_user_name.setText(commentList.from_nick_name);
            tv_add_time.setText(AtyUtils.getFormatData(commentList.add_time, "MM-dd HH:mm"));
            tv_comment.setText(commentList.contents);
            // Shows the formatted count, or the word for "like" when the count is 0 or less, while
            // the colour and icon follow is_upvote. addVideoLike and the adapter apply the same
            // rule, so all three must stay in step.
            tv_comment_zan.setText(commentList.upvote_count > 0 ? AtyUtils.formatNum(commentList.upvote_count) : "赞");
            tv_comment_zan.setTextColor(ContextCompat.getColor(mActivity, commentList.is_upvote ? R.color.themeColor : R.color.darkGrays));
            tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(commentList.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
        }

        iv_user_cover.setOnClickListener(this);
        tv_user_name.setOnClickListener(this);
        tv_comment_zan.setOnClickListener(this);
        ll_add_comment.setOnClickListener(this);

        dialogAdd = new AddTalkDialog(mActivity);
        dialogAdd.setOnCommitClickListener(this);

        // This must come after dialogAdd and the listeners are set up, because onClick uses
        // dialogAdd.
        if (type == 1) {
            onClick(ll_add_comment);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_cover:
            case R.id.tv_user_name:
                toUserSmallVideoActivity(commentList.from_user_id, commentList.from_nick_name);
                break;
            case R.id.ll_add_comment:
                // A reply_id of "0" marks a reply to the parent comment itself; row taps pass the
                // reply's own id instead.
                dialogAdd.showThisReplyDialog("0", commentList.from_nick_name);
                break;
            case R.id.tv_comment_zan:
                addVideoLike(1, commentList, tv_comment_zan);
                break;
        }
    }

    private void toUserSmallVideoActivity(String user_id, String user_name) {
        // Opens MyTopNewsActivity for the given user. Avatar taps, name taps and @-name taps all
        // come here.
        startActivity(new Intent(mActivity, MyTopNewsActivity.class).putExtra("user_id", user_id).putExtra("user_name", user_name));
    }

    /**
     * type 1 is the header comment and type 2 a list row; only type 1 broadcasts the change on the
     * bus.
     */
    private void addVideoLike(final int type, final SmallVideoCommentList item, final TextView view) {
        ShowDialog("提交中...");
        String url = NetConstant.SubmitEvaluateUpvote;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("data_id", item.id);// 评论ID
        // The view is disabled while the request runs, so repeated taps cannot send overlapping
        // toggles. handle and onError turn it back on.
        view.setEnabled(false);
        NetUtils.request(url, map, Bean.class, new ResultFilter() {

            @Override
            public String handle(String json) {
                dismissDialog();
                LogUtil.i("点赞评论", json);
                Bean bean = JSONObject.parseObject(json, Bean.class);
                AtyUtils.showShort(mActivity, bean.message, false);
                // Counts change only after the server confirms with code 200. For example, an
                // unliked comment with 3 likes becomes 4 with is_upvote true, and its label shows
                // "4" in the theme colour.
                if (bean.code == 200) {
                    if (item.is_upvote) {
                        item.upvote_count--;
                    } else {
                        item.upvote_count++;
                    }
                    item.is_upvote = !item.is_upvote;
                    view.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
                    view.setTextColor(ContextCompat.getColor(mActivity, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
                    view.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
                    if (type == 1) {
                        // Event code 10 carries the comment id, the new liked state and the new
                        // count, so bus subscribers can update the same comment elsewhere.
                        BusProvider.getInstance().post(new TopNewsEvent(10, item.id, item.is_upvote, item.upvote_count));
                    }
                }
                view.setEnabled(true);
                return null;
            }
        }, new ResultListener<Bean>() {

            @Override
            public void onSuccess(List<Bean> beans) {

            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
                view.setEnabled(true);
            }

            @Override
            public void onFilterError(String error) {
                dismissDialog();
            }
        });
    }

    @Override
    public void onCommitClick(final String reply_id, String contents) {
        if (!TextUtils.isEmpty(contents)) {
            ShowDialog("提交中...");
            String url = NetConstant.TopNews_AddComment;
            Map<String, String> map = NetConstant.getmap(MyApplication.mID);
            map.put("user_id", MyApplication.mID);
            map.put("news_id", news_id);
            // evaluate_id ties the reply to the parent comment. reply_id names the reply being
            // answered, or is "0" for the parent itself.
            map.put("evaluate_id", commentList.id);
            map.put("reply_id", reply_id);
            map.put("contents", contents);
            System.out.println(map.toString());
            NetUtils.request(url, map, Bean.class, new ResultFilter() {

                @Override
                public String handle(String json) {
                    dismissDialog();
                    System.out.println(json);
                    Bean bean = JSONObject.parseObject(json, Bean.class);
                    AtyUtils.showShort(mActivity, bean.message, false);
                    if (bean.code == 200) {
                        // The local count is raised so the header label updates without a refetch.
                        // Event 4 (with the news id) and event 11 (with the comment id) then tell
                        // bus subscribers about the new reply.
                        commentList.reply_count++;
                        tv_reply_count.setText(AtyUtils.formatNum(commentList.reply_count) + "条回复");
                        BusProvider.getInstance().post(new TopNewsEvent(4, news_id));
                        BusProvider.getInstance().post(new TopNewsEvent(11, commentList.id));
                        // Reloads from page 1 so the new reply shows up in the list.
                        onPullDownToRefresh(mScrollView);
                    }
                    return null;
                }
            }, new ResultListener<Bean>() {

                @Override
                public void onSuccess(List<Bean> beans) {
                }

                @Override
                public void onError(VolleyError error) {
                    dismissDialog();
                    ToastUtils.showToast(mActivity, "网络出问题了");
                    LogUtil.d("error : " + error.toString());
                }

                @Override
                public void onFilterError(String error) {
                    dismissDialog();
                }
            });
        }
    }

    @Override
    public void initData() {
        getSmallVideoReply();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Clearing the list and pushing the empty list before the request leaves the list blank
        // until page 1 arrives.
        pageindex = 1;
        dataList.clear();
        adapter.setList(dataList);
        getSmallVideoReply();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // For example, if page 1 returned 10 rows, isMore is true and this asks for page 2. If
        // page 2 comes back empty, isMore stays false and the next pull-up only stops the spinner.
        if (isMore) {
            pageindex++;
            getSmallVideoReply();
        } else {
            mScrollView.onRefreshComplete();
        }
    }

    /**
     * 头条评论回复列表
     */
    private void getSmallVideoReply() {
        // Reset before the request so that a failed or empty response leaves pull-up loading off.
        isMore = false;
        String url = NetConstant.TopNews_GetReplyList;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("evaluate_id", commentList.id);// 评论ID
        map.put("page_index", "" + pageindex);
        // Pages hold 10 replies.
        map.put("page_size", 10 + "");
        NetUtils.request(url, map, SmallVideoCommentList.class, new DefaultResultFilter("头条回复") {

            @Override
            public String handle(String json) {
                // Stops the pull spinner as soon as a response arrives, before DefaultResultFilter
                // parses it.
                mScrollView.onRefreshComplete();
                return super.handle(json);
            }
        }, new DefaultResultListener<SmallVideoCommentList>() {

            @Override
            public void onSuccess(List<SmallVideoCommentList> list) {
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the list contents, while later pages append to them.
                    if (pageindex == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    adapter.setList(dataList);
                    isMore = true;
                    if (pageindex == 1) {
                        // Posted to the view so the scroll to the top runs after the list has been
                        // laid out with the new rows.
                        mScrollView.post(new Runnable() {

                            @Override
                            public void run() {
                                mScrollView.getRefreshableView().smoothScrollTo(0, 0);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                // The spinner is also stopped on a network failure, after the default error
                // handling runs.
                mScrollView.onRefreshComplete();
            }
        });
    }

    @Override
    public void onDismiss() {
    }

    /**
     * An inner (non-static) class, so row taps can reach the activity's dialogAdd, addVideoLike
     * and toUserSmallVideoActivity.
     */
    public class TopNewsReplyListAdapter extends ZmAdapter<SmallVideoCommentList> {

        public TopNewsReplyListAdapter(Context context, List<SmallVideoCommentList> data) {
            super(context, data);
        }

        @Override
        public void setList(List<SmallVideoCommentList> data) {
            // Each setList is followed by notifyDataSetChanged, so every refresh or page load
            // redraws the rows.
            super.setList(data);
            notifyDataSetChanged();
        }

        @Override
        public void init(ZmHolder holder, final SmallVideoCommentList item, int position) {
            ImageView iv_user_cover = (ImageView) holder.getView(R.id.iv_user_cover);
            TextView tv_user_name = (TextView) holder.getView(R.id.tv_user_name);
            TextView tv_add_time = (TextView) holder.getView(R.id.tv_add_time);
            TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
            // LinkMovementMethod is needed so the ClickableSpan on the replied-to name receives
            // taps.
            tv_comment.setMovementMethod(LinkMovementMethod.getInstance());
            final TextView tv_comment_zan = (TextView) holder.getView(R.id.tv_comment_zan);
            TextView tv_comment_reply = (TextView) holder.getView(R.id.tv_comment_reply);
            tv_comment_reply.setBackgroundColor(Color.WHITE);
            AtyUtils.loadImageByUrl(mContext, item.from_avatar, iv_user_cover);
            tv_user_name.setText(item.from_nick_name);
            tv_add_time.setText(AtyUtils.getFormatData(item.add_time, "MM-dd HH:mm"));
            // A reply_id of 0 means the reply answers the parent comment directly, so only its
            // text is shown. Otherwise the text reads contents, then "//@name：" in blue, where
            // tapping the name opens that user's page, then reply_contents. For example:
            // "ok//@name：hi".
            if (item.reply_id == 0) {
                tv_comment.setText(item.contents);
            } else {
                tv_comment.setText(SpannableStringUtils.getBuilder(item.contents)
                        .append("//@" + item.to_nick_name + "：").setForegroundColor(ContextCompat.getColor(mContext, R.color.colorCommentBlue)).
                                setClickSpan(new ClickableSpan() {

                                    @Override
                                    public void onClick(View widget) {
                                        toUserSmallVideoActivity(item.to_user_id, item.to_nick_name);
                                    }
                                }).append(item.reply_contents).create());
            }
            // Uses the same count, colour and icon rule as the header, so a row looks identical
            // after addVideoLike changes it.
            tv_comment_zan.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
            tv_comment_zan.setTextColor(ContextCompat.getColor(mActivity, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
            tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
            tv_comment_zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 2 updates only this row's item and label, and posts no bus event.
                    addVideoLike(2, item, tv_comment_zan);
                }
            });
            // Tapping anywhere on a row opens the reply dialog aimed at that reply, with its id as
            // reply_id.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialogAdd.showThisReplyDialog(item.id, item.from_nick_name);
                }
            });
            iv_user_cover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toUserSmallVideoActivity(item.from_user_id, item.from_nick_name);
                }
            });
            tv_user_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toUserSmallVideoActivity(item.from_user_id, item.from_nick_name);
                }
            });
        }

        @Override
        public int setLayout() {
            // Rows use this layout; the ids that init looks up through the holder must exist in
            // it.
            return R.layout.item_small_video_comment_list2;
        }
    }
}
