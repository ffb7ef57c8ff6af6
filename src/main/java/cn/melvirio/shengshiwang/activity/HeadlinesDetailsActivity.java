/*
 * Shows one news article, chosen by the "id" intent extra, with its paged comment list below it
 * and a bottom bar for commenting, collecting, liking and sharing. initViews builds a RecyclerView
 * whose header holds the title, author row, a WebView with the article HTML and one ad. initData
 * then loads the article and page 1 of the comments. Every bar action except jumping to comments
 * needs the "is_Login" flag; otherwise LoginActivity opens and its result reloads the data. Like,
 * collect, comment and share results go out as bus events, and the article's counters change in
 * updateTopNewsEvent when those events arrive, not at the call site.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.HeadlinesAds;
import cn.melvirio.shengshiwang.bean.SmallVideoCommentList;
import cn.melvirio.shengshiwang.bean.TopNewsInfo;
import cn.melvirio.shengshiwang.dialog.AddTalkDialog;
import cn.melvirio.shengshiwang.event.CollectEvent;
import cn.melvirio.shengshiwang.event.FollowEvent;
import cn.melvirio.shengshiwang.event.LoginEvent;
import cn.melvirio.shengshiwang.event.TopNewsEvent;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.TextUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * Also acts as the QQ share callback: onActivityResult hands non-login results to Tencent, which
 * reports back through onComplete, onCancel and onError.
 */
public class HeadlinesDetailsActivity extends SSWBaseActivity implements View.OnClickListener, IUiListener {

    private RelativeLayout rl_video;
    private JZVideoPlayerStandard videoPlayer;
    private RecyclerView rv_top_news;
    private LinearLayout ll_content;
    private TextView tv_content, tv_ping_lun, tv_shou_cang, tv_dian_zan, tv_fen_xiang;

    private String id;
    private View headerView;
    private TextView tv_news_title, tv_user_name, tv_add_time, tv_guan_zhu;
    private ImageView iv_user_avatar;
    private WebView mWebView;

    private LinearLayout ll_news_ad;
    private TextView tv_ad_title;
    private ImageView iv_ad_image;

    /**
     * Null until getHeadlinesNews succeeds; onClick ignores every bar action except scrolling to
     * comments while it is null.
     */
    private TopNewsInfo dataBean;

    /**
     * True only when another comment page may be requested. It is reset at the start of each
     * comment request.
     */
    private boolean isMore;
    /**
     * Which way the comment button scrolls next. false scrolls to the first comment, true scrolls
     * back to the header.
     */
    private boolean isTop;
    /**
     * 1-based page number sent as page_index. It is reset to 1 on refresh and stepped back by one
     * on a failed request.
     */
    private int pageindex = 1;
    /**
     * One list instance shared with the adapter. Refresh and onSuccess mutate it in place and pass
     * the same instance back through setNewData.
     */
    private List<SmallVideoCommentList> dataList;
    private HeadlinesCommentListAdapter adapter;

    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Filled asynchronously by the Glide load in setHeadlinesNews. A share started before that
     * load finishes passes null as the WeChat thumbnail.
     */
    private Bitmap sharbitmap;
    /**
     * Created on the first comment tap and reused after that, so only one commit listener is ever
     * attached.
     */
    private AddTalkDialog dialogAdd;

    @Override
    public void onCreateThisActivity() {
        // The whole screen is keyed on this id. Article, comment and like requests all send it.
        id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
        setContentView(R.layout.activity_headlines_details);
    }

    @Override
    public void initViews() {
        // The WeChat API handle and the Tencent instance are kept only for showShareDialog and the
        // QQ result path in onActivityResult.
        api = ShareUtils.registerChat(getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
        AtyUtils.initTitleBar(mActivity, true, "本地服务",
                R.drawable.ic_main_white, new TitleBarInterface() {
                    @Override
                    public void clickMenu() {
                        // The title bar menu opens MainActivity3 with index 6.
                        startActivity(new Intent(mActivity, MainActivity3.class).putExtra("index", 6));
                    }
                });
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoPlayer);
        rv_top_news = (RecyclerView) findViewById(R.id.rv_top_news);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_ping_lun = (TextView) findViewById(R.id.tv_ping_lun);
        tv_shou_cang = (TextView) findViewById(R.id.tv_shou_cang);
        tv_dian_zan = (TextView) findViewById(R.id.tv_dian_zan);
        tv_fen_xiang = (TextView) findViewById(R.id.tv_fen_xiang);

        // Keeps the list from taking focus in touch mode.
        rv_top_news.setFocusableInTouchMode(false);
        rv_top_news.setLayoutManager(new LinearLayoutManager(mActivity));
        dataList = new ArrayList<SmallVideoCommentList>();
        // The layout argument is ignored; the adapter constructor always uses its own item layout.
        adapter = new HeadlinesCommentListAdapter(0, dataList);
        // Lets the header and the empty view show together, so the article stays visible when
        // there are no comments.
        adapter.setHeaderAndEmpty(true);
        adapter.setEmptyView(View.inflate(mActivity, R.layout.activity_headlines_details_empty, null));
        View view = adapter.getEmptyView();
        // The inflated empty view is given full width and wrap-content height before the adapter
        // lays it out.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(layoutParams);
        // The header must exist before the first load-more or data callback, because
        // setHeadlinesNews and the ad callback write into its views.
        initHeaderView();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreHeadlinesComment();
            }
        }, rv_top_news);
        rv_top_news.setAdapter(adapter);
    }

    /**
     * Inflates the article header and looks up its views, starts the ad request, then attaches the
     * header. The guard removes any earlier header first, so a repeated call leaves exactly one
     * header in the list.
     */
    private void initHeaderView() {
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.activity_headlines_details_header, null);
        tv_news_title = (TextView) headerView.findViewById(R.id.tv_news_title);
        iv_user_avatar = (ImageView) headerView.findViewById(R.id.iv_user_avatar);
        tv_user_name = (TextView) headerView.findViewById(R.id.tv_user_name);
        tv_add_time = (TextView) headerView.findViewById(R.id.tv_add_time);
        tv_guan_zhu = (TextView) headerView.findViewById(R.id.tv_guan_zhu);
        mWebView = (WebView) headerView.findViewById(R.id.mWebView);
        mWebView.setLongClickable(true);
        // Returning true consumes the long press, so the WebView's own long-press handling never
        // runs.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        ll_news_ad = (LinearLayout) headerView.findViewById(R.id.ll_news_ad);
        tv_ad_title = (TextView) headerView.findViewById(R.id.tv_ad_title);
        iv_ad_image = (ImageView) headerView.findViewById(R.id.iv_ad_image);
        // The ad request is asynchronous. Its callback fills the ad views found just above, even
        // if the header has already been added.
        getHeadlinesAds();
        adapter.addHeaderView(headerView);
    }

    private void getHeadlinesAds() {
        String url = NetConstant.GetTopNewsAdvertising;
        Map<String, String> map = NetConstant.getmap("");

        NetUtils.request(url, map, HeadlinesAds.class, new DefaultResultFilter("头条详情广告"), new DefaultResultListener<HeadlinesAds>() {
            @Override
            public void onSuccess(List<HeadlinesAds> data) {
                // Only the first ad in the response is shown; the ad block stays in its layout
                // state when the list is empty.
                if (data != null && data.size() > 0) {
                    final HeadlinesAds dataBean = data.get(0);
                    tv_ad_title.setText(dataBean.title);
                    AtyUtils.loadImageByUrl(mActivity, dataBean.image_path, iv_ad_image);
                    ll_news_ad.setVisibility(View.VISIBLE);
                    ll_news_ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap opens the in-app browser only when the ad has a link;
                            // otherwise it does nothing.
                            if (!TextUtil.isEmpty(dataBean.link_url)) {
                                startActivity(new Intent(mActivity, BrowserActivity.class)
                                        .putExtra("url", dataBean.link_url).putExtra("title", dataBean.title));
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        // The article and the comments are fetched as two independent requests. Either may finish
        // first.
        getHeadlinesNews();
        refreshHeadlinesComment();
    }

    private void getHeadlinesNews() {
        String url = NetConstant.GetTopNewsInfo;
        Map<String, String> map = NetConstant.getmap("");
        map.put("id", id);
        // The user id is sent with the article request, so the returned is_follow, is_collection
        // and is_upvote reflect the current user.
        map.put("user_id", AtyUtils.getUserId(mActivity));

        NetUtils.request(url, map, TopNewsInfo.class, new DefaultResultFilter("头条详情"), new DefaultResultListener<TopNewsInfo>() {
            @Override
            public void onSuccess(List<TopNewsInfo> data) {
                if (data != null && data.size() > 0) {
                    setHeadlinesNews(data.get(0));
                }
            }

            @Override
            public void onFilterError(String result) {
                // The raw body is parsed here; when its code is anything but "200", the server
                // message is shown and the screen closes.
                JSONObject object = JSON.parseObject(result);
                if (!TextUtils.equals("200", object.getString("code"))) {
                    AtyUtils.showShort(mActivity, object.getString("message"), false);
                    finish();
                }
            }
        });
    }

    private void setHeadlinesNews(TopNewsInfo data) {
        dataBean = data;
        if (dataBean != null) {
            // The video block is shown only when the article has a video path; otherwise rl_video
            // keeps its layout visibility.
            if (!TextUtils.isEmpty(dataBean.video_path)) {
                AtyUtils.loadImageByUrl(mActivity, dataBean.video_image, videoPlayer.thumbImageView);
                videoPlayer.setUp(AtyUtils.initPath(mActivity, dataBean.video_path), 0, "");
                rl_video.setVisibility(View.VISIBLE);
            }
            // Loads the cover as a Bitmap for the WeChat share thumbnail.
            Glide.with(mActivity).asBitmap().load(dataBean.getImageCover()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    sharbitmap = resource;
                }
            });
            tv_news_title.setText(dataBean.title);
            AtyUtils.loadImageByUrl(mActivity, dataBean.avatar_url, iv_user_avatar);
            tv_user_name.setText(dataBean.author);
            tv_add_time.setText(dataBean.add_time + "  " + dataBean.getReadCount());
            // The follow button is hidden when the author is the logged-in user. Example: user_id
            // equals MyApplication.mID, so the view is GONE.
            tv_guan_zhu.setVisibility(TextUtils.equals(dataBean.user_id, MyApplication.mID) ? View.GONE : View.VISIBLE);
            tv_guan_zhu.setText(dataBean.is_follow ? "已关注" : "关注");
            String details = dataBean.details + "";
            // ROOT_URL is the base URL, so relative image and link paths in the article resolve
            // against the server. The CSS caps images at the screen width, and the div adds an 8px
            // side margin.
            mWebView.loadDataWithBaseURL(NetConstant.ROOT_URL, "<style> img { max-width:100% ; height:auto;} </style>" +
                    "<div style=\"margin:0 8px;\">" + details, "text/html", "UTF-8", null);
            // Each counter shows the formatted number when it is above zero, and the fixed
            // fallback label at zero or below.
            tv_ping_lun.setText(dataBean.comment_count > 0 ? AtyUtils.formatNum(dataBean.comment_count) : "评论");
            tv_shou_cang.setText(dataBean.collection_count > 0 ? AtyUtils.formatNum(dataBean.collection_count) : "收藏");
            tv_shou_cang.setCompoundDrawablesWithIntrinsicBounds(0, dataBean.is_collection ? R.drawable.news_collected : R.drawable.news_collect, 0, 0);
            tv_dian_zan.setText(dataBean.upvote_count > 0 ? AtyUtils.formatNum(dataBean.upvote_count) : "点赞");
            tv_dian_zan.setCompoundDrawablesWithIntrinsicBounds(0, dataBean.is_upvote ? R.drawable.news_likeed : R.drawable.news_like, 0, 0);
            tv_fen_xiang.setText(dataBean.share_count > 0 ? AtyUtils.formatNum(dataBean.share_count) : "分享");
            // Click listeners are attached only after the article is bound, so taps before the
            // data arrives do nothing.
            iv_user_avatar.setOnClickListener(this);
            tv_user_name.setOnClickListener(this);
            tv_guan_zhu.setOnClickListener(this);
            tv_content.setOnClickListener(this);
            tv_ping_lun.setOnClickListener(this);
            tv_shou_cang.setOnClickListener(this);
            tv_dian_zan.setOnClickListener(this);
            tv_fen_xiang.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ping_lun) {
            // Position 1 is the first comment because one header sits at position 0. Example: the
            // first tap scrolls to 1 and sets isTop, and the next tap scrolls to 0.
            rv_top_news.scrollToPosition(isTop ? 0 : 1);
            isTop = !isTop;
            return;
        }
        if (dataBean == null) {
            return;
        }
        // The login state comes from shared preferences, not from MyApplication.mID.
        if ((Boolean) SpUtils.getData(mActivity, "is_Login", false)) {
            switch (v.getId()) {
                case R.id.iv_user_avatar:
                case R.id.tv_user_name:
                    toUserTopNewsActivity(dataBean.user_id, dataBean.author);
                    break;
                case R.id.tv_guan_zhu:
                    // Follow and collect share addCollect, told apart by type 1 or 2.
                    addCollect(1);
                    break;
                case R.id.tv_content:
                    if (dialogAdd==null){
                        dialogAdd = new AddTalkDialog(mActivity);
                        dialogAdd.setOnCommitClickListener(new AddTalkDialog.OnCommitClickListener() {
                            @Override
                            public void onCommitClick(String name, String talk) {
                                // A blank comment is dropped without a request; only the talk text
                                // is used, and the name argument is ignored.
                                if (!TextUtils.isEmpty(talk)){
                                    addSmallVideoComment(talk);
                                }
                            }
                            @Override
                            public void onDismiss() {
                            }
                        });
                    }
                    dialogAdd.showThisDialog();
                    break;
                case R.id.tv_shou_cang:
                    addCollect(2);
                    break;
                case R.id.tv_dian_zan:
                    addTopNewsLike(0, null, null);
                    break;
                case R.id.tv_fen_xiang:
                    showShareDialog();
                    break;
            }
        } else {
            // Request code 111 tells onActivityResult to reload the article and comments after the
            // login screen returns.
            startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
        }
    }


    //0:文章点赞 1:评论点赞
    private void addTopNewsLike(final int type, final SmallVideoCommentList item, final TextView tv_comment_zan) {
        // Picks the article or the comment like endpoint by type. data_id is the article id for
        // type 0 and the comment's own id otherwise, so item may be null only when type is 0.
        ShowDialog("提交中...");
        String url = type == 0 ? NetConstant.TopNews_SubmitUpvote : NetConstant.SubmitEvaluateUpvote;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("data_id", type == 0 ? id : item.id);

        // The tapped view is disabled during the request so repeat taps cannot send a second like.
        // It is enabled again in the filter or in onError.
        if (type == 0) tv_dian_zan.setEnabled(false);
        else tv_comment_zan.setEnabled(false);

        NetUtils.request(url, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                dismissDialog();
                LogUtil.i("点赞评论", result);
                Bean bean = JSONObject.parseObject(result, Bean.class);
                AtyUtils.showShort(mActivity, bean.message, false);
                // For the article, nothing changes locally; event 9 is posted when it is already
                // liked and 8 when it is not. In updateTopNewsEvent, 8 sets is_upvote and
                // increments the count, and 9 clears it and decrements.
                if (bean.code == 200) {
                    if (type == 0) {
                        if (dataBean.is_upvote) {
                            BusProvider.getInstance().post(new TopNewsEvent(9, id));
                        } else {
                            BusProvider.getInstance().post(new TopNewsEvent(8, id));
                        }
                    } else {
                        // Comment likes are applied directly to the item and to its row's view.
                        // Example: count 4, not liked → count 5, liked, theme color, filled icon;
                        // unliking at count 1 gives 0 and the fallback label.
                        if (item.is_upvote) {
                            item.upvote_count--;
                        } else {
                            item.upvote_count++;
                        }
                        item.is_upvote = !item.is_upvote;
                        tv_comment_zan.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
                        tv_comment_zan.setTextColor(ContextCompat.getColor(mActivity, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
                        tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
                    }
                }
                if (type == 0) {
                    tv_dian_zan.setEnabled(true);
                } else {
                    tv_comment_zan.setEnabled(true);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            // All response handling is in the filter above; onSuccess is left empty.
            @Override
            public void onFilterError(String error) {
                dismissDialog();
            }

            @Override
            public void onSuccess(List<Bean> data) {
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
                if (type == 0) {
                    tv_dian_zan.setEnabled(true);
                } else {
                    tv_comment_zan.setEnabled(true);
                }
            }
        });
    }

    private void addSmallVideoComment(String contents) {
        // Without a connection only a toast is shown, and no request is sent.
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("提交中...");
        String url = NetConstant.TopNews_AddComment;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("news_id", dataBean.id);
        // This submits a comment on the article itself: evaluate_id and reply_id are both sent as
        // 0.
        map.put("evaluate_id", "0");
        map.put("reply_id", "0");
        map.put("contents", contents);
        System.out.println(map.toString());

        NetUtils.request(url, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                dismissDialog();
                System.out.println(result);
                Bean bean = JSONObject.parseObject(result, Bean.class);
                AtyUtils.showShort(mActivity, bean.message, false);
                // On success, event 3 makes updateTopNewsEvent increment comment_count, and the
                // list reloads from page 1 so the new comment is fetched.
                if (bean.code == 200) {
                    BusProvider.getInstance().post(new TopNewsEvent(3, dataBean.id));
                    refreshHeadlinesComment();
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onFilterError(String s) {
                dismissDialog();
            }

            @Override
            public void onSuccess(List<Bean> data) {
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
        });
    }


    /**
     * Strips the article HTML to plain text and keeps the first 20 characters. Example: 35
     * characters of text give the first 20, and 12 characters are returned whole.
     */
    private String getShareContent() {
        String sharecont = Html.fromHtml(dataBean.details).toString();
        if (!TextUtils.isEmpty(sharecont) && sharecont.length() > 20) {
            sharecont = sharecont.substring(0, 20);
        }
        return sharecont;
    }

    protected void showShareDialog() {
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        // The share sheet is shown from the bottom with the layout's four targets and a cancel
        // row.
        final Dialog dialog = AtyUtils.showDilaog(mActivity, view, R.style.simpledialog, Gravity.BOTTOM);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout ll_share_friend = (LinearLayout) view.findViewById(R.id.ll_share_friend);
        LinearLayout ll_share_qq = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        LinearLayout ll_share_qozen = (LinearLayout) view.findViewById(R.id.ll_share_qozen);
        LinearLayout ll_share_wx = (LinearLayout) view.findViewById(R.id.ll_share_wx);
        ll_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both WeChat targets send the same link, title, 20-character summary and cover
                // bitmap, and differ only in the boolean passed to shareToChat.
                ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/new/details.html?id=" + dataBean.id,
                        dataBean.title, getShareContent()), false, sharbitmap);
                // addShareCount is static and reads the news id from AtyUtils.NEWS_ID, so each
                // target stores it before sharing.
                AtyUtils.NEWS_ID = id;
                dialog.dismiss();
            }
        });
        ll_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/new/details.html?id=" + dataBean.id,
                        dataBean.title, getShareContent()), true, sharbitmap);
                AtyUtils.NEWS_ID = id;
                dialog.dismiss();
            }
        });
        ll_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QQ shares pass the full plain-text article as the summary, not the 20-character
                // cut, plus the cover URL. This activity is the listener for the result.
                ShareUtils.shareToQQ(mActivity, mTencent,
                        new ShareQQ(dataBean.title, Html.fromHtml(dataBean.details).toString(),
                                NetConstant.ROOT_URL + "/wx/new/details.html?id=" + dataBean.id,
                                dataBean.getImageCover(), "返回"), HeadlinesDetailsActivity.this, false);
                AtyUtils.NEWS_ID = id;
                dialog.dismiss();
            }
        });
        ll_share_qozen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareToQQ(mActivity, mTencent,
                        new ShareQQ(dataBean.title, Html.fromHtml(dataBean.details).toString(),
                                NetConstant.ROOT_URL + "/wx/new/details.html?id=" + dataBean.id,
                                dataBean.getImageCover(), "返回"), HeadlinesDetailsActivity.this, true);
                AtyUtils.NEWS_ID = id;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(mActivity, "分享取消!");
    }

    /**
     * Only a completed share raises the server-side share count; cancel and error just show a
     * toast.
     */
    @Override
    public void onComplete(Object o) {
        ToastUtils.showToast(mActivity, "分享成功!");
        addShareCount();
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showToast(mActivity, "分享失败，请重试!");
    }

    /**
     * Static, so it can run without an activity instance; the news id comes from AtyUtils.NEWS_ID.
     */
    public static void addShareCount() {
        String url = NetConstant.TopNews_UpdateShareCount;
        Map<String, String> map = NetConstant.getmap(AtyUtils.NEWS_ID);
        map.put("news_id", "" + AtyUtils.NEWS_ID);

        NetUtils.request(url, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                Bean bean = JSONObject.parseObject(result, Bean.class);
                // On success, event 5 makes a matching detail screen increment share_count.
                // NEWS_ID is then cleared, so a second completion without a new share sends an
                // empty id.
                if (bean.code == 200) {
                    BusProvider.getInstance().post(new TopNewsEvent(5, AtyUtils.NEWS_ID));
                    AtyUtils.NEWS_ID = "";
                }
                return null;
            }
        }, new ResultListener<Bean>() {

            @Override
            public void onFilterError(String error) {
            }

            @Override
            public void onSuccess(List<Bean> data) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 111 reloads the article and comments, whatever the result
        // code. Every other request code goes to the Tencent SDK so QQ share results reach this
        // listener.
        if (requestCode == 111) {
            initData();
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    /**
     * Type 1 toggles following the author and type 2 toggles collecting the article. The shared
     * handler applies the flip only when the server returns code 200.
     */
    private void addCollect(final int type) {
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("提交中...");
        String url = null;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        if (type == 1) {//1：关注
            url = NetConstant.TopNews_FollowTopNewsUser;
            // The ids are concatenated with an empty string, so they are always sent as Strings.
            map.put("to_user_id", "" + dataBean.user_id);
        } else if (type == 2) {//收藏
            url = NetConstant.TopNews_CollectionTopNews;
            map.put("news_id", "" + dataBean.id);
        }
        System.out.println(map.toString());
        NetUtils.request(url, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                dismissDialog();
                Log.i("1关注2收藏", result);

                Bean bean = JSONObject.parseObject(result, Bean.class);
                AtyUtils.showShort(mActivity, bean.message, false);
                if (bean.code == 200) {
                    if (type == 1) {
                        // The follow state is flipped locally. FollowEvent type 2 then carries it
                        // to other screens; updateFollowEvent here ignores any event for another
                        // author.
                        dataBean.is_follow = !dataBean.is_follow;
                        tv_guan_zhu.setText(dataBean.is_follow ? "已关注" : "关注");
                        BusProvider.getInstance().post(new FollowEvent(2, dataBean.is_follow, dataBean.user_id));
                    } else if (type == 2) {//收藏
                        // Event 7 is posted when the article was collected and 6 when it was not.
                        // updateTopNewsEvent moves collection_count by −1 or +1, while the icon is
                        // updated right here after the flag flips.
                        if (dataBean.is_collection) {
                            BusProvider.getInstance().post(new TopNewsEvent(7, id));
                        } else {
                            BusProvider.getInstance().post(new TopNewsEvent(6, id));
                        }
                        dataBean.is_collection = !dataBean.is_collection;
                        tv_shou_cang.setCompoundDrawablesWithIntrinsicBounds(0, dataBean.is_collection ? R.drawable.news_collected : R.drawable.news_collect, 0, 0);
                        BusProvider.getInstance().post(new CollectEvent(2, dataBean.is_collection, dataBean.id));
                    }
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onFilterError(String s) {
                dismissDialog();
            }

            @Override
            public void onSuccess(List<Bean> data) {
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
        });
    }


    /**
     * Builds an HTML header block: the title in 20px dark text, then a 12px grey line with
     * fromtime and writefrom, and updatetime floated right. The arguments are inserted as they
     * are, with no escaping.
     */
    public String getStartContents(String title, String fromtime, String writefrom, String updatetime) {
        String contents = "<div style='color: #333;font-size:20px'><font style='display: inline-block;'>" + title + "</font></div>" +
                "<p></p>" + "<div style='color: #aaa;font-size:12px'><font style='display: inline-block;'>" + fromtime + "</font>" +
                "<font style='display: inline-block;margin-left: 12px;margin-right: 12px;'>" + writefrom + "</font>" +
                "<font style='float: right;'>" + updatetime + "</font>" + "</div><p></p>";
        return contents;
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Videos are released on every pause, so playback does not continue behind another screen.
        JZVideoPlayer.releaseAllVideos();
        super.onPause();
    }

    /**
     * Resets paging to page 1 and clears the shown comments before fetching, so the list never
     * mixes old and new pages.
     */
    private void refreshHeadlinesComment() {
        pageindex = 1;
        dataList.clear();
        adapter.setNewData(dataList);
        getHeadlinesComment();
    }

    /**
     * isMore is cleared when each request starts and set again after a non-empty page, or after a
     * failed request with pageindex stepped back so a retry asks for the same page. A
     * second load-more callback during a request therefore cannot skip a page. Example: with 10
     * per page, if page 3 comes back empty, loading ends and pageindex stays 3.
     */
    private void loadMoreHeadlinesComment() {
        if (isMore) {
            pageindex += 1;
            getHeadlinesComment();
        }
    }

    private void getHeadlinesComment() {
        // Clearing isMore here blocks loadMoreHeadlinesComment until this request succeeds with
        // data or fails.
        isMore = false;
        String url = NetConstant.TopNews_GetEvaluateList;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("news_id", id);
        map.put("page_index", pageindex + "");
        // Each page asks for 10 comments. An empty page ends paging through loadMoreEnd.
        map.put("page_size", "10");

        NetUtils.request(url, map, SmallVideoCommentList.class, new DefaultResultFilter("头条评论") {
            @Override
            public String handle(String s) {
                return super.handle(s);
            }
        }, new ResultListener<SmallVideoCommentList>() {
            @Override
            public void onFilterError(String error) {
                adapter.loadMoreEnd();
            }

            @Override
            public void onSuccess(List<SmallVideoCommentList> data) {
                if (data != null && data.size() > 0) {
                    // Page 1 clears the list again, because refresh and load-more both write to
                    // the same shared list.
                    if (pageindex == 1) {
                        dataList.clear();
                    }
                    dataList.addAll(data);
                    adapter.setNewData(dataList);
                    adapter.loadMoreComplete();
                    isMore = true;
                } else {
                    adapter.loadMoreEnd();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // For a failed page 1, pageindex drops to 0, and the next load-more increments it
                // back to 1.
                pageindex -= 1;
                isMore = true;
                adapter.loadMoreFail();
            }
        });
    }

    @Subscribe
    public void updateTopNewsEvent(TopNewsEvent event) {
        // Types 10 and 11 update a comment row found by comment id. Every other type applies to
        // the article only when event.id matches dataBean.id.
        if (event.type == 10) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    SmallVideoCommentList item = dataList.get(i);
                    if (TextUtils.equals(item.id, event.id)) {
                        item.is_upvote = event.is_like;
                        item.upvote_count = event.like_count;
                        // The adapter position adds the header count. Example: one header and a
                        // match at list index 2 give position 3.
                        final int position = i + adapter.getHeaderLayoutCount();
                        adapter.notifyItemChanged(position);
                        // The scroll is posted 100 ms later instead of running at once, so it runs
                        // after the change notification.
                        rv_top_news.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rv_top_news.scrollToPosition(position);
                            }
                        }, 100);
                        break;
                    }
                }
            }
        } else if (event.type == 11) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    SmallVideoCommentList item = dataList.get(i);
                    if (TextUtils.equals(item.id, event.id)) {
                        // Type 11 adds one to the matching comment's reply count; the row's reply
                        // label shows the new number on rebind.
                        item.reply_count++;
                        final int position = i + adapter.getHeaderLayoutCount();
                        adapter.notifyItemChanged(position);
                        rv_top_news.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rv_top_news.scrollToPosition(position);
                            }
                        }, 100);
                        break;
                    }
                }
            }
        } else {
            if (dataBean != null && TextUtils.equals(event.id, dataBean.id)) {
                switch (event.type) {
                    // Type 1 closes this screen when it shows the matching article.
                    case 1:
                        finish();
                        break;
                    // Types 6 and 7 move the collection count, which addCollect posts for collect
                    // and uncollect. The icon is not changed here.
                    case 6:
                        dataBean.collection_count++;
                        if (tv_shou_cang != null) {
                            tv_shou_cang.setText(dataBean.collection_count > 0 ? AtyUtils.formatNum(dataBean.collection_count) : "收藏");
                        }
                        break;
                    case 7:
                        dataBean.collection_count--;
                        if (tv_shou_cang != null) {
                            tv_shou_cang.setText(dataBean.collection_count > 0 ? AtyUtils.formatNum(dataBean.collection_count) : "收藏");
                        }
                        break;
                    // Types 8 and 9 set the like flag and move the count in one step, so the icon
                    // and number stay consistent.
                    case 8:
                        dataBean.is_upvote = true;
                        dataBean.upvote_count++;
                        tv_dian_zan.setText(dataBean.upvote_count > 0 ? AtyUtils.formatNum(dataBean.upvote_count) : "点赞");
                        tv_dian_zan.setCompoundDrawablesWithIntrinsicBounds(0, dataBean.is_upvote ? R.drawable.news_likeed : R.drawable.news_like, 0, 0);
                        break;
                    case 9:
                        dataBean.is_upvote = false;
                        dataBean.upvote_count--;
                        tv_dian_zan.setText(dataBean.upvote_count > 0 ? AtyUtils.formatNum(dataBean.upvote_count) : "点赞");
                        tv_dian_zan.setCompoundDrawablesWithIntrinsicBounds(0, dataBean.is_upvote ? R.drawable.news_likeed : R.drawable.news_like, 0, 0);
                        break;
                    // Types 3 and 4 both add one comment; addSmallVideoComment posts 3.
                    case 3:
                    case 4:
                        dataBean.comment_count++;
                        if (tv_ping_lun != null) {
                            tv_ping_lun.setText(dataBean.comment_count > 0 ? AtyUtils.formatNum(dataBean.comment_count) : "评论");
                        }
                        break;
                    // Type 5 comes from addShareCount after a successful share.
                    case 5:
                        dataBean.share_count++;
                        if (tv_fen_xiang != null) {
                            tv_fen_xiang.setText(dataBean.share_count > 0 ? AtyUtils.formatNum(dataBean.share_count) : "分享");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Binds one comment per row and routes row taps to the reply, like and user screens. Inner
     * class, so it uses the activity's dataBean and helpers.
     */
    public class HeadlinesCommentListAdapter extends BaseQuickAdapter<SmallVideoCommentList, BaseViewHolder> {
        public HeadlinesCommentListAdapter(int layoutResId, List<SmallVideoCommentList> data) {
            super(R.layout.item_small_video_comment_list2, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final SmallVideoCommentList item) {
            ImageView iv_user_cover = (ImageView) helper.getView(R.id.iv_user_cover);
            TextView tv_user_name = (TextView) helper.getView(R.id.tv_user_name);
            TextView tv_add_time = (TextView) helper.getView(R.id.tv_add_time);
            TextView tv_comment = (TextView) helper.getView(R.id.tv_comment);
            final TextView tv_comment_zan = (TextView) helper.getView(R.id.tv_comment_zan);
            TextView tv_comment_reply = (TextView) helper.getView(R.id.tv_comment_reply);
            AtyUtils.loadImageByUrl(mContext, item.from_avatar, iv_user_cover);
            tv_user_name.setText(item.from_nick_name);
            tv_add_time.setText(AtyUtils.getFormatData(item.add_time, "MM-dd HH:mm"));
            tv_comment.setText(item.contents);
            // Liked comments show the theme color and filled icon, and a zero count shows the
            // fallback label. These are the same rules addTopNewsLike applies after a tap.
            tv_comment_zan.setText(item.upvote_count > 0 ? AtyUtils.formatNum(item.upvote_count) : "赞");
            tv_comment_zan.setTextColor(ContextCompat.getColor(mContext, item.is_upvote ? R.color.themeColor : R.color.darkGrays));
            tv_comment_zan.setCompoundDrawablesWithIntrinsicBounds(item.is_upvote ? R.drawable.comment_zaned : R.drawable.comment_zan, 0, 0, 0);
            tv_comment_reply.setText(item.reply_count > 0 ? AtyUtils.formatNum(item.reply_count) + "回复" : "回复");

            // Comment likes call addTopNewsLike with this row's item and view, so a success
            // updates just this row.
            tv_comment_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addTopNewsLike(1, item, tv_comment_zan);
                }
            });

            // A row tap opens the reply screen with type 0 and a tap on the reply label with type
            // 1. Both pass the article id and the comment.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, TopNewsReplyActivity.class)
                            .putExtra("type", 0).putExtra("news_id", dataBean.id).putExtra("commentList", item));
                }
            });
            tv_comment_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext, TopNewsReplyActivity.class)
                            .putExtra("type", 1).putExtra("news_id", dataBean.id).putExtra("commentList", item));
                }
            });
            iv_user_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toUserTopNewsActivity(item.from_user_id, item.from_nick_name);
                }
            });
            tv_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toUserTopNewsActivity(item.from_user_id, item.from_nick_name);
                }
            });
        }
    }

    /**
     * Opens the author's article list by user id and display name; used for the article author and
     * for comment authors.
     */
    private void toUserTopNewsActivity(String userId, String userName) {
        startActivity(new Intent(mActivity, MyTopNewsActivity.class).putExtra("user_id", userId).putExtra("user_name", userName));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String id = intent.getStringExtra("id");
        // A new intent for the same id is passed to the default handling. A different id finishes
        // this screen and starts a fresh one, because all state here belongs to one article.
        if (TextUtils.equals(this.id, id)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // Login event type 1 reloads the article and the first comment page, so the per-user flags
        // are refetched.
        if (event.type == 1) {
            initData();
        }
    }

    @Subscribe
    public void updateFollowEvent(FollowEvent event) {
        // Applies a follow change from any screen when it concerns this article's author, keeping
        // the button text in step.
        if (event.type == 2 && dataBean != null) {
            if (TextUtils.equals(dataBean.user_id, event.to_user_id)) {
                dataBean.is_follow = event.is_follow;
                tv_guan_zhu.setText(dataBean.is_follow ? "已关注" : "关注");
            }
        }
    }

}
