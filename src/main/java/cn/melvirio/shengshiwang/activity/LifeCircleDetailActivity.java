/*
 * Shows one post in detail, either a job posting (type 1) or a student circle post, with its
 * comments in a pull-to-refresh list. initViews reads the intent extras and builds the header,
 * footer and bottom bar. initData then fetches through getInfo for type 1 or getDetail otherwise,
 * and both hand the first element of the response's data to updateUI. updateUI fills the header
 * and adds that page's comments to commentLists, which the adapter shares. pageIndex and hasMore
 * carry paging state between refresh, loadMore and the request callbacks. Commenting, replying,
 * collecting and liking each post to the server, and a successful comment calls refresh to reload
 * page one.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.LifeCircleDetailAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleDetailBean;
import cn.melvirio.shengshiwang.bean.CircleDetailBean.DataBean;
import cn.melvirio.shengshiwang.bean.CircleDetailBean.EVA;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.CommentsPop;
import cn.melvirio.shengshiwang.pop.CommentsPop.OnAddTalkSuccessListener;
import cn.melvirio.shengshiwang.share.MyIUiListener;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.image.activity.PhotoActivity;
import cn.melvirio.shengshiwang.utils.image.utils.Bimp;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.ImageView1_1;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 类描述： 求职招聘/学生圈 详情
 * type 1 求职招聘      2 学生圈
 * exchange 不为-1时为交流互动
 */
public class LifeCircleDetailActivity extends SSWBaseActivity implements OnClickListener {
    /**
     * 列表
     */
    private PullToRefreshListView listView;
    /**
     * 评论列表适配器
     */
    private LifeCircleDetailAdapter adapter;
    /**
     * 评论数据
     */
    private List<EVA> commentLists=new ArrayList<EVA>();

    /**
     * Request code for the login screen started from the login prompt in onClick; onActivityResult
     * matches it to re-read userId.
     */
    protected static final int LOGIN = 4;
    /**
     * One-based page sent as page_index. refresh resets it to 1 and loadMore increments it before
     * requesting. A network error moves it back by one when it is above 1.
     */
    private int pageIndex;//页数索引
    /**
     * Set false when a page after the first comes back empty or with a non-200 code; after that
     * loadMore only shows a toast until refresh sets it true again.
     */
    private boolean hasMore;//是否有更多

    //布局文件
    private View footerView;
    /**
     * Anchor view under which every comment pop-up is shown with showAsDropDown.
     */
    private View line;

    private IWXAPI api;
    /**
     * Starts from ShareUtils.shareUrl, but each share button in showShareDialog overwrites it with
     * a type-specific page built from artId.
     */
    private String shareUrl;
    /**
     * One instance is used by both the QQ and the QQ zone share handlers.
     */
    private Tencent mTencent;

    /**
     * Read from the intent with a default of -1. It picks the request method, the header layout
     * and the comment group id.
     */
    private int type;// 1 求职招聘  2 学生圈
    /**
     * Any value other than -1 sends group 2 in getDetail and group_id 2 for comments, whatever
     * type is.
     */
    private int exchange;// 不为-1时为交流互动
    /**
     * Intent extra "id", default 0. It is sent as article_id on loads, as data_id for collect and
     * like, and as parent_id for comments.
     */
    private int artId;// 全文id

    //评论pop
    private CommentsPop commentsPop;

    /**
     * Set only when a reply is submitted, from the list position stored in the reply button's tag.
     */
    private CircleDetailBean.EVA currentEva;//当前被评论的评论


    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_life_circle_detail);
    }

    @Override
    public void initViews() {
        // The WeChat api and QQ instance are created before any share dialog can open, because the
        // share handlers use them directly.
        shareUrl = ShareUtils.shareUrl;
        api = ShareUtils.registerChat(getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity); //qq分享
        pageIndex = 1;
        hasMore = true;
        // All three extras are read before initHeaderView runs, because the header hides views
        // when type is 1.
        artId = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", -1);
        System.out.println("type--------+"+type);
        exchange = getIntent().getIntExtra("exchange", -1);
        System.out.println("exchange--------+"+exchange);
        //title
        AtyUtils.initTitleBar(mActivity, true, "求职招聘", null, false, null);

        // listview配置
        listView = (PullToRefreshListView) findViewById(R.id.mylistview);
        // BOTH enables pull-down, which is routed to refresh, and pull-up, which is routed to
        // loadMore.
        listView.setMode(Mode.BOTH);
        
        // The header and footer are added to the inner ListView before setAdapter. initHeaderView
        // must run before CommentsPop is built, because the pop-up receives tv_comment_count,
        // which is assigned there.
        ListView refreshableView = listView.getRefreshableView();
        // 添加头部
        View headerView = View.inflate(mActivity,
                R.layout.header_life_circle_detail2, null);
        refreshableView.addHeaderView(headerView);
        initHeaderView(headerView);
        //添加底部
        footerView = View.inflate(mActivity,
                R.layout.layout_bottom_line_alarm, null);
        refreshableView.addFooterView(footerView);

        line = findViewById(R.id.line);
        // Collect, share and comment taps all go through onClick, which first requires a logged-in
        // userId.
        findViewById(R.id.ll_collect).setOnClickListener(this);
        findViewById(R.id.ll_share).setOnClickListener(this);
        findViewById(R.id.ll_comment).setOnClickListener(this);
        //收藏名片
        tv_star = (TextView) findViewById(R.id.tv_star);
        //评论弹出框
        commentsPop = new CommentsPop(mActivity, "", tv_comment_count);

        //评论配置
        adapter = new LifeCircleDetailAdapter(mActivity, commentLists);
        // The adapter's reply views send clicks to onClick here. The tv_reply case expects an
        // Integer position as the view tag, and ll_huifu expects an EVA.ReplyList.
        adapter.setOnReplayClickListener(this);
        listView.setMode(Mode.BOTH);
        listView.setAdapter(adapter);
        // Pull callbacks only dispatch. Each request path ends the spinner itself with
        // onRefreshComplete or AtyUtils.stopRefresh.
        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadMore();
            }
        });
    }

    // 刷新
    private void refresh() {
        // The list is emptied and redrawn at once, so old comments disappear before page one
        // arrives. updateUI then clears it again because pageIndex is 1.
        pageIndex = 1;
        hasMore = true;
        commentLists.clear();
        adapter.notifyDataSetChanged();
        // Same dispatch as initData: type 1 uses getInfo; otherwise getDetail uses group 2 when
        // exchange is set and group 1 when it is not.
        if (type==1){
            getInfo();
        }else {
            if (exchange!=-1){
                getDetail(2);
            }else {
                getDetail(1);
            }
        }
    }

    // 加载更多
    private void loadMore() {
        // pageIndex is advanced before the request so the fetch asks for the next page. For
        // example, after page 2 loads, this sends page_index 3.
        if (hasMore) {
            pageIndex++;
            if (type==1){
                getInfo();
            }else {
                if (exchange!=-1){
                    getDetail(2);
                }else {
                    getDetail(1);
                }
            }
        } else {
            ToastUtils.showToast(mActivity, "没有更多了");
            // No request is made on this branch, so the pull-up spinner has to be stopped here.
            AtyUtils.stopRefresh(listView);
        }
    }

    //顶部布局替换视图
    // 控件定义
    private LinearLayout ll_dao_hang,ll_image;
    private TextView  tv_title,tv_content;
    private TextView tv_time,tv_honor,tv_distance;
    private TextView tv_comment_count,tv_comment_counts,tv_sub_title,tv_good,tv_bad;
    private TextView tv_star,tv_type;//收藏文本框
    private CircleImageView iv_avatar;
    private NoScrollGridView gridView;
    private ImageView iv_hot;

    // 赋值，绑定事件
    private void initHeaderView(View headerView) {
        ll_dao_hang = (LinearLayout) headerView.findViewById(R.id.ll_dao_hang);
        ll_image = (LinearLayout)  headerView.findViewById(R.id.ll_image);
        tv_sub_title= (TextView) headerView.findViewById(R.id.tv_sub_title);
        tv_comment_count  = (TextView) headerView.findViewById(R.id.tv_comment_count);
        tv_comment_counts  = (TextView) headerView.findViewById(R.id.tv_comment_counts);
        tv_title = (TextView) headerView.findViewById(R.id.tv_title);
        tv_honor = (TextView) headerView.findViewById(R.id.tv_honor);
        tv_distance = (TextView) headerView.findViewById(R.id.tv_distance);
        tv_content = (TextView) headerView.findViewById(R.id.tv_content);
        tv_type= (TextView) headerView.findViewById(R.id.tv_type);
        tv_good= (TextView) headerView.findViewById(R.id.tv_good);
        tv_bad= (TextView) headerView.findViewById(R.id.tv_bad);
        tv_time= (TextView) headerView.findViewById(R.id.tv_time);
        iv_avatar = (CircleImageView) headerView.findViewById(R.id.iv_avatar);
        iv_hot = (ImageView) headerView.findViewById(R.id.iv_hot);
        gridView = (NoScrollGridView) headerView.findViewById(R.id.mygridview);

        // Job postings show the subtitle and a smaller title, and hide the integrity badge, hot
        // icon and distance. updateUI only toggles the badge and hot icon in the non-job branch,
        // so they stay hidden here.
        if (type==1){
            // 求职招聘显示副标题，隐藏诚信、热门和距离
            tv_sub_title.setVisibility(View.VISIBLE);
            tv_title.setTextSize(12);
            tv_honor.setVisibility(View.GONE);
            iv_hot.setVisibility(View.GONE);
            tv_distance.setVisibility(View.GONE);
        }
        // Opens PhotoActivity with the tapped grid position as PAGE, the same extras the iv1 to
        // iv3 cases use with fixed pages 0 to 2.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,int position,long id)
            {
                Intent intent = new Intent(mActivity, PhotoActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("PAGE", position);
                startActivity(intent);
            };});
    }
    //顶部布局替换结束

    // 请求数据
    @Override
    public void initData() {
        // userId is compared with "0" in onClick to decide whether to show the login prompt. The
        // load requests read user_id from SpUtils separately.
        userId = AtyUtils.getUserId(mActivity);
        if (type==1){
            getInfo();
        }else {
            if (exchange!=-1){
                getDetail(2);
            }else {
                getDetail(1);
            }
        }
    }

    /**
     * group is 1 or 2, as chosen by refresh, loadMore and initData. It also sends the app's stored
     * longitude and latitude so the server can return a distance.
     */
    private void getDetail(int group) {
        // When offline, the spinner is stopped and no request is sent.
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            AtyUtils.stopRefresh(listView);// 停止刷新
            return;
        }
        // Reads the stored user id, falling back to "0" when none is saved.
        String userid =(String)SpUtils.getData(mActivity,"user_id","0");
        ShowDialog("加载中...");
        Map<String, String> params = NetConstant.getmap(artId+"");
        params.put("article_id",artId+"");
        params.put("group", group+"");
        params.put("lng", MyApplication.Longitude+"");
        params.put("lat", MyApplication.Latitude+"");
        params.put("page_index", pageIndex + "");
        params.put("user_id", userid);
        // The ResultFilter's handle does all the work. It parses the raw JSON into
        // CircleDetailBean itself and returns null, and the typed onSuccess is left empty.
        NetUtils.request(NetConstant.GetArticleInfo, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                listView.onRefreshComplete();
                Loger.i("TAG",json);
                CircleDetailBean bean = JSONObject.parseObject(json, CircleDetailBean.class);
                // Only data[0] is used, and it carries both the post and this page's evalList. An
                // empty or failed result on page 1 hides the whole list; on a later page it sets
                // hasMore to false.
                if (bean.code == 200) {
                    if (bean.data != null && bean.data.size() != 0) {
                        dataBean = bean.data.get(0);//获取数据
                        updateUI(dataBean);
                    } else {
                        if (pageIndex == 1) {
                            ToastUtils.showToast(mActivity, bean.message);
                            listView.setVisibility(View.INVISIBLE);
                        } else {
                            ToastUtils.showToast(mActivity, "没有更多了");
                            hasMore = false;
                        }
                    }
                } else {
                    if (pageIndex == 1) {
                        ToastUtils.showToast(mActivity, bean.message);
                        listView.setVisibility(View.INVISIBLE);
                    } else {
                        ToastUtils.showToast(mActivity, "没有更多了");
                        hasMore = false;
                    }
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> datas) {
            }

            @Override
            public void onError(VolleyError error) {
                // Any Volley error ends the dialog and spinner, then rolls paging back. For
                // example, a failed load of page 3 sets pageIndex back to 2, so the next pull-up
                // asks for page 3 again.
                dismissDialog();
                listView.onRefreshComplete();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }

            @Override
            public void onFilterError(String json) {
                // A filter error only closes the loading dialog.
                dismissDialog();
            }
        });
    }

    /**
     * The post from the most recent successful load, and null until the first one. The share
     * button checks it, and the comment and share handlers read ar_id and contents from it.
     */
    private CircleDetailBean.DataBean dataBean;
    private String userId;

    /**
     * 请求数据，获取全文信息
     */
    private void getInfo() {
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            AtyUtils.stopRefresh(listView);// 停止刷新
            return;
        }
        ShowDialog("加载中...");
        String userid =(String)SpUtils.getData(mActivity,"user_id","0");
        Map<String, String> params = NetConstant.getmap(artId+"");
        params.put("article_id",artId+"");
        params.put("page_index", pageIndex + "");
        params.put("user_id", userid);
        NetUtils.request(NetConstant.GetCircleArticleInfo, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                listView.onRefreshComplete();
                LogUtil.d("json : " + json);
                CircleDetailBean bean = JSONObject.parseObject(json, CircleDetailBean.class);
                if (bean.code == 200) {
                    if (bean.data != null && bean.data.size() != 0) {
                        dataBean = bean.data.get(0);//获取数据
                        updateUI(dataBean);
                    } else {
                        if (pageIndex == 1) {
                            ToastUtils.showToast(mActivity, bean.message);
                            listView.setVisibility(View.INVISIBLE);
                        } else {
                            ToastUtils.showToast(mActivity, "没有更多了");
                            hasMore = false;
                        }
                    }
                } else {
                    if (pageIndex == 1) {
                        ToastUtils.showToast(mActivity, bean.message);
                        listView.setVisibility(View.INVISIBLE);
                    } else {
                        ToastUtils.showToast(mActivity, "没有更多了");
                        hasMore = false;
                    }
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> datas) {
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                listView.onRefreshComplete();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
            @Override
            public void onFilterError(String json) {
                dismissDialog();
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Every click routed here, including image and reply taps, requires login. With no user, a
        // hint dialog opens LoginActivity for a result, and the tap itself is dropped.
        if (TextUtils.equals("0", userId)) {
            AtyUtils.showHintDialog(mActivity, "请登录", "登录后才能继续操作",
                    new HintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            startActivityForResult(new Intent(mActivity, LoginActivity.class), LOGIN);
                        }
                    });
            return;
        }
        switch (v.getId()) {
            // Fixed thumbnails map to PAGE 0, 1 and 2 in PhotoActivity.
            case R.id.iv1:// 查看大图
                Intent intent = new Intent(mActivity, PhotoActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("PAGE", 0);
                startActivity(intent);
                break;
            case R.id.iv2:// 查看大图
                intent = new Intent(mActivity, PhotoActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("PAGE", 1);
                startActivity(intent);
                break;
            case R.id.iv3:// 查看大图
                intent = new Intent(mActivity, PhotoActivity.class);
                intent.putExtra("TYPE", 1);
                intent.putExtra("PAGE", 2);
                startActivity(intent);
                break;
            case R.id.ll_collect:// 收藏
                    addCollect();//设置收藏/取消收藏
                break;
            case R.id.ll_share:// 分享
                // Share waits for the first successful load, because the dialog's handlers read
                // dataBean.contents.
                if (dataBean != null) {
                    showShareDialog();
                }
                break;
            case R.id.ll_comment://  直接评论
                Loger.i("TAG","直接品论");
                // The listener is replaced on each tap, so only the latest one fires.
                commentsPop.showAsDropDown(line);
                commentsPop.setOnAddTalkSuccessListener(new OnAddTalkSuccessListener() {
                    @Override
                    public void onAddTalkSuccess(String content,TextView talkView) {
                        LogUtil.d("id " + dataBean.ar_id);
                        LogUtil.d("type : " + type);
                        // Direct comment routing. With exchange set it sends group_id 2 and uses
                        // dataBean.ar_id as parent. Otherwise type 2 sends group 1 and any other
                        // type sends group 4, both with artId as parent. data_id and re_eval_id
                        // are 0.
                        if (exchange!=-1){
                            commitContent(content,dataBean.ar_id,0,2,"0");
                        }else {
                            if (type==2){//type==1 求职招聘详情 type==2 学生圈详情
                                commitContent(content,artId,0,1,"0");
                            }else {
                                commitContent(content,artId,0,4,"0");
                            }
                        }

                    }
                });
                break;
            case R.id.tv_reply: {//回复
                Loger.i("TAG","回复品论");
                // The adapter stores the comment's list position in the tag, and it is unboxed to
                // int here.
                final int position = (int) v.getTag();
                CommentsPop pop = new CommentsPop(mActivity,"",null);
                pop.showAsDropDown(line);
                pop.setOnAddTalkSuccessListener(new OnAddTalkSuccessListener() {

                    @Override
                    public void onAddTalkSuccess(String content,TextView talkView) {
                        // The position is resolved when the reply is sent, so it indexes whatever
                        // commentLists holds at that moment.
                        currentEva = commentLists.get(position);
                        LogUtil.d("id : " + currentEva.eval_id);
                        // Reply routing uses the comment's eval_id as data_id. exchange gives
                        // group 2; type 1 gives group 4; any other type gives group 1.
                        if (exchange!=-1){
                            commitContent(content,artId,currentEva.eval_id,2,"0");
                        }else {
                            if (type==1){//type==1 求职招聘详情 type==2 学生圈详情
                                commitContent(content,artId,currentEva.eval_id,4,"0");
                            }else {
                                commitContent(content,artId,currentEva.eval_id,1,"0");
                            }
                        }
                    }
                });
                break;
            }
            case R.id.ll_huifu: {//二级品论
                Loger.i("TAG","二级品论");
                // A reply to a second-level reply. Its eval_id is sent as data_id and its reply_id
                // as re_eval_id, with the same group rules as tv_reply.
                final EVA.ReplyList repl = (EVA.ReplyList) v.getTag();
                CommentsPop pop = new CommentsPop(mActivity,"",null);
                pop.showAsDropDown(line);
                pop.setOnAddTalkSuccessListener(new OnAddTalkSuccessListener() {

                    @Override
                    public void onAddTalkSuccess(String content,TextView talkView) {
                        if (exchange!=-1){
                            commitContent(content,artId,repl.eval_id,2,repl.reply_id);
                        }else {
                            if (type==1){//type==1 求职招聘详情 type==2 学生圈详情
                                commitContent(content,artId,repl.eval_id,4,repl.reply_id);
                            }else {
                                commitContent(content,artId,repl.eval_id,1,repl.reply_id);
                            }
                        }
                    }
                });
                break;
            }
            default:
                break;
        }
    }
    //添加收藏
    private void addCollect() {
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("提交中...");
        Map<String, String> params = NetConstant.getmap(userId);
        params.put("user_id", userId);
        params.put("group_id", "2");
        params.put("data_id", "" + artId);//名片id
        params.put("method", method);//收藏：添加1，取消：取消2
        NetUtils.request(NetConstant.AddCollection, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                LogUtil.d("json : " + json);
                Bean bean = JSONObject.parseObject(json, Bean.class);
                if (bean.code == 200) {
                    // On success the label and method flip together. For example, method "1"
                    // succeeds, the label becomes "已收藏" and method becomes "2", so the next tap
                    // cancels.
                    if (method.equals("2")) {
                        tv_star.setText("收藏名片");
                        method = "1";
                    } else {
                        tv_star.setText("已收藏");
                        method = "2";
                    }
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                    // On a server rejection the label is reset and method is left unchanged.
                    tv_star.setText("收藏");
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> datas) {

            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }

            @Override
            public void onFilterError(String json) {
                dismissDialog();
            }
        });
    }

    /**
     * Collection action for the next addCollect call. It starts as "1", updateUI resets it from
     * is_collection, and addCollect flips it after each success.
     */
    String method = "1";

    //提交评论
    protected void commitContent(final String contents, final int parentId, int dataId, int groupId,String reEvalId) {
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("提交中...");
        Map<String, String> params = NetConstant.getmap(userId);
        params.put("user_id", userId);
        params.put("group_id", groupId+"");
        // 1:热门圈子评论帖子2:名片评论3:名片回复评论4求职招聘详情评论5求职招聘详情回复评论
        params.put("start", "0");//评分
        params.put("contents", contents);// 内容
        params.put("parent_id", parentId + "");
        params.put("data_id",dataId+"");
        params.put("re_eval_id", reEvalId + "");//回复评论id
        Loger.i("TAG",params.toString());
        NetUtils.request(NetConstant.DoEvaluate, params, Bean.class,new ResultFilter() {
            @Override
            public String handle(String json) {
                dismissDialog();
                Loger.i("TAG",json);
                Bean bean = JSONObject.parseObject(json, Bean.class);
                if (bean.code == 200) {
                    ToastUtils.showToast(mActivity, "评论成功");
                    // The new comment is not inserted locally. refresh reloads page one, so it
                    // appears only if the server returns it.
                    refresh();
                } else {
                    ToastUtils.showToast(mActivity, bean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> datas) {
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
            @Override
            public void onFilterError(String json) {
                dismissDialog();
            }
        });
    }

    /**
     * 分享弹出框
     */
    protected void showShareDialog() {
        // Each share target rebuilds shareUrl from type and artId, then closes the dialog.
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        final Dialog dialog = AtyUtils.showDilaog(mActivity, view,
                R.style.simpledialog, Gravity.BOTTOM);
		((TextView) view.findViewById(R.id.tv_cancel))
				.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });//取消事件
        LinearLayout ll_share_friend = (LinearLayout) view.findViewById(R.id.ll_share_friend);
        LinearLayout ll_share_qq = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        LinearLayout ll_share_qozen = (LinearLayout) view.findViewById(R.id.ll_share_qozen);
        LinearLayout ll_share_wx = (LinearLayout) view.findViewById(R.id.ll_share_wx);
        ll_share_friend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==1){
                    shareUrl=NetConstant.ROOT_URL+"/wx/1-5life_circel_info.html?id="+artId;
                }else {
                    shareUrl=NetConstant.ROOT_URL+"/wx/1-5-3SDInfo.html?id="+artId;
                }
                // The two WeChat buttons differ only in the boolean passed to shareToChat.
                // sharbitmap is set by MyAdapter.getCount's image load, so it stays null for a
                // post without images.
                ShareUtils.shareToChat(api, new ShareWX(shareUrl, "向您推荐一个《省事儿》应用", dataBean.contents),
                        false,sharbitmap);
                dialog.dismiss();
            }
        });
        ll_share_wx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==1){
                    shareUrl=NetConstant.ROOT_URL+"/wx/1-5life_circel_info.html?id="+artId;
                }else {
                    shareUrl=NetConstant.ROOT_URL+"/wx/1-5-3SDInfo.html?id="+artId;
                }
                ShareUtils.shareToChat(api, new ShareWX(shareUrl, "向您推荐一个《省事儿》应用", dataBean.contents),
                        true,sharbitmap);
                dialog.dismiss();
            }
        });
        ll_share_qq.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==1){
                    shareUrl=NetConstant.ROOT_URL+"/wx/1-5life_circel_info.html?id="+artId;
                }else {
                    shareUrl=NetConstant.ROOT_URL+"/wx/1-5-3SDInfo.html?id="+artId;
                }
                Loger.i("TAG",shareUrl);
                // shareurl, the first image URL taken in MyAdapter.getCount, is passed alongside
                // the page link. It stays empty when the post has no images.
                ShareUtils.shareToQQ(mActivity,mTencent, new ShareQQ("向您推荐一个《省事儿》应用",
                                dataBean.contents,shareUrl,shareurl,"返回"),
                        new MyIUiListener(mActivity),false);//qq分享
                dialog.dismiss();
            }
        });
        ll_share_qozen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type==1){
                    shareUrl=NetConstant.ROOT_URL+"/wx/1-5life_circel_info.html?id="+artId;
                }else {
                    shareUrl=NetConstant.ROOT_URL+"/wx/1-5-3SDInfo.html?id="+artId;
                }
                // Same call as the QQ button, with the final flag set to true for QQ zone.
                ShareUtils.shareToQQ(mActivity,mTencent, new ShareQQ("向您推荐一个《省事儿》应用",
                                dataBean.contents,shareUrl,shareurl,"返回"),
                        new MyIUiListener(mActivity),true);//qq空间分享
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Fills the header from one loaded post, then adds the post's evalList to the shared comment
     * list. The like and dislike listeners capture this dataBean, and SubmitGoodBad changes it in
     * place.
     */
    protected void updateUI(final CircleDetailBean.DataBean dataBean) {
        if(dataBean==null){
            return;
        }
       // ------------------------------data
        // 顶部点赞、踩
        tv_good.setText(dataBean.goodcount + "");
        tv_good.setCompoundDrawablesWithIntrinsicBounds(
                dataBean.isgood == 1 ? R.drawable.ic_good_selected
                        : R.drawable.ic_good_normal, 0, 0, 0);
        tv_bad.setText(dataBean.badcount + "");
        tv_bad.setCompoundDrawablesWithIntrinsicBounds(
                dataBean.isbad == 1 ? R.drawable.ic_bad_selected
                        : R.drawable.ic_bad_normal, 0, 0, 0);
        // isAdd is the opposite of the current state, so each tap toggles. For example, with
        // isgood 0 the tap sends method 1, and with isgood 1 it sends method 2.
        tv_good.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitGoodBad((TextView) v, 1,
                        dataBean.isgood != 1, dataBean);
            }
        });
        tv_bad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitGoodBad((TextView) v, 2,
                        dataBean.isbad != 1, dataBean);
            }
        });
        // 收藏状态
        if (dataBean.is_collection>0){
            tv_star.setText("已收藏");
            method = "2";
        }else {
            tv_star.setText("收藏");
            method = "1";
        }
        // 头像
        ImageLoader.getInstance().displayImage(dataBean.avatar, iv_avatar,
                AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        tv_title.setText(dataBean.nick_name);
        tv_sub_title.setText(dataBean.title);
        tv_content.setText(dataBean.contents);
        //设置text电话号码可点击
        Pattern pattern5 = Pattern.compile("\\d{5,}");
        Linkify.addLinks(tv_content, pattern5, "tel:");
        // Elapsed time is shown in the largest whole unit, with integer division truncating. For
        // example, 90 minutes ago gives 90/60 = 1, so "1小时前". 30 hours gives 30/24 = 1, so "1天前".
        // 45 minutes stays "45分钟前". If add_time cannot be parsed, the raw string is shown.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(dataBean.add_time);
            long chaju;
            chaju=System.currentTimeMillis()-date.getTime();
            if (chaju/1000/60>=60){
                if (chaju/1000/60/60>=24){
                    tv_time.setText(chaju/1000/60/60/24+"天前");
                }else {
                    tv_time.setText(chaju/1000/60/60+"小时前");
                }
            }else {
                tv_time.setText(chaju/1000/60+"分钟前");
            }
        } catch (ParseException e) {
            e.printStackTrace();
            tv_time.setText(dataBean.add_time);
        }
        //图片的显示
        Bimp.url.clear();
        if (dataBean.imgList!=null && dataBean.imgList.size()>0){
            for (int i=0;i<dataBean.imgList.size();i++){
                CircleInLifeCircleBean.Img img = dataBean.imgList.get(i);
                Bimp.url.add(img.thumb_url);
                gridView.setAdapter(new MyAdapter());
            }
         }else {
            ll_image.setVisibility(View.GONE);//图片隐藏
        }
        //评论数浏览量数量
        tv_comment_counts.setText(
                Html.fromHtml("浏览量：<font color='#aaaaaa'>" + dataBean.click + "</font>"));
        // Job postings use the evaluate count and keep nick_name as the title. Other types use
        // evaluate_count, replace the title with name, and also show distance, navigation,
        // integrity and hot status.
        if (type==1){
            tv_comment_count.setText(
                    Html.fromHtml("全部评论<font color='#aaaaaa'>(" + dataBean.evaluate + "条)</font>"));
            if (!TextUtils.isEmpty(dataBean.category_name)){
                tv_type.setText("["+dataBean.category_name+"]");
            }else {
                tv_type.setText(null);
            }
        }else {
            tv_title.setText(dataBean.name);
            tv_comment_count.setText(
                    Html.fromHtml("全部评论<font color='#aaaaaa'>(" + dataBean.evaluate_count + "条)</font>"));
            if (!TextUtils.isEmpty(dataBean.category_name)){
                tv_type.setText("["+dataBean.category_name+"]");
            }else {
                tv_type.setText(null);
            }

            if (!TextUtils.isEmpty(dataBean.distance)){
                // Distance is parsed as a number. Values above 1000 are divided by 1000 and
                // labelled km, others are labelled m, and MyUtils.get2Point formats them. For
                // example, 2500 gives get2Point(2.5)+"km". An empty value shows "0km".
                double data = Double.parseDouble(dataBean.distance);
                if (data>1000){
                    tv_distance.setText(MyUtils.get2Point(data/1000) + "km");
                }else {
                    tv_distance.setText(MyUtils.get2Point(data) + "m");
                }
            }else {
                tv_distance.setText("0km");
            }
            ll_dao_hang.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts navigation using the post's latitude and longitude.
                    AtyUtils.openBaiDuNavi(mActivity,dataBean.latitude,dataBean.longitude,"");
                }
            });
            if (dataBean.integrity>0){
                tv_honor.setVisibility(View.VISIBLE);
            }else {
                tv_honor.setVisibility(View.GONE);
            }
            if (dataBean.ishot>0){
                iv_hot.setVisibility(View.VISIBLE);
            }else {
                iv_hot.setVisibility(View.GONE);
            }
        }

        //------------------------------data end

        //------------------------------list
        if (pageIndex == 1) {
            commentLists.clear();
        }
        commentLists.addAll(dataBean.evalList);
        adapter.notifyDataSetChanged();
        //------------------------------list end
    }

    /**
     * Grid adapter over Bimp.url. getCount also records the first URL as shareurl and starts a
     * Glide bitmap load into sharbitmap for WeChat sharing. It is only attached when the image
     * list has at least one entry, which get(0) requires.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            shareurl=Bimp.url.get(0);
            Glide.with((Activity) mActivity).asBitmap().load(Bimp.url.get(0)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    sharbitmap = resource;
                }
            });
            return Bimp.url.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new square image view is built and loaded for each position, and convertView is
            // not reused.
            ImageView1_1 imageView=new ImageView1_1(mActivity);
            AtyUtils.loadImageByUrl(mActivity,Bimp.url.get(position),imageView);
            return imageView;
        }

    }
    /**
     * Share image URL and bitmap, both filled by MyAdapter.getCount.
     */
    String shareurl="";
    Bitmap sharbitmap;


    /**
     * 点赞踩踩
     */
    private void SubmitGoodBad(final TextView tv,final int type, final boolean isAdd,
                               final DataBean artic) {
        if (!TextUtils.isEmpty(MyApplication.mID)){
            // The view is disabled until a response arrives, so repeated taps cannot send
            // overlapping toggles.
            tv.setEnabled(false);
            // Re-reads the user id into a local that shadows the field.
            String userId = AtyUtils.getUserId(mActivity);
            Map<String, String> params = NetConstant.getmap(userId);
            params.put("user_id", userId);
            params.put("group", "1");// 1帖子/名片， 2名片评论
            params.put("type", type+"");// 对帖子/名片的操作(1.点赞 2.踩)
            params.put("data_id", artId + "");// 帖子/名片id
            params.put("method", isAdd ? "1" : "2");
            String url = NetConstant.SubmitGoodBad;
            ResultFilter resultFilter = new ResultFilter() {
                @Override
                public String handle(String json) {
                    tv.setEnabled(true);
                    LogUtil.d("ddd", "添加好评差评 : " + json);
                    Bean bean = JSONObject.parseObject(json, Bean.class);
                    ToastUtils.showToast(mActivity, bean.message);
                    if (bean.code == 200) {
                        switch (type) {
                            case 1:// 添加好评 and取消好评
                                // On a 200 response the DataBean is updated in place. For example,
                                // goodcount 5 with isgood 0 and isAdd true becomes isgood 1 and
                                // goodcount 6, so the captured listener sends a cancel next time.
                                artic.isgood = isAdd ? 1 : 0;
                                artic.goodcount = isAdd ? artic.goodcount + 1
                                        : artic.goodcount - 1;
                                tv.setText(artic.goodcount + "");
                                tv.setCompoundDrawablesWithIntrinsicBounds(
                                        artic.isgood == 1 ? R.drawable.ic_good_selected
                                                : R.drawable.ic_good_normal, 0, 0, 0);
                                break;

                            case 2:// 添加差评 and取消差评
                                artic.isbad = isAdd ? 1 : 0;
                                artic.badcount = isAdd ? artic.badcount + 1
                                        : artic.badcount - 1;
                                tv.setText(artic.badcount + "");
                                tv.setCompoundDrawablesWithIntrinsicBounds(
                                        artic.isbad == 1 ? R.drawable.ic_bad_selected
                                                : R.drawable.ic_bad_normal, 0, 0, 0);
                                break;
                            default:
                                break;
                        }
                    }
                    return null;

                }
            };
            ResultListener<Bean> resultListener = new ResultListener<Bean>() {
                @Override
                public void onSuccess(List<Bean> datas) {
                }
                @Override
                public void onError(VolleyError error) {
                    tv.setEnabled(true);
                    ToastUtils.showToast(mActivity, "网络出问题了");
                    LogUtil.d("error : " + error.toString());
                }
                @Override
                public void onFilterError(String json) {
                }
            };
            NetUtils.request(url, params, Bean.class, resultFilter, resultListener);
        }else {
            startActivity(new Intent(mActivity,LoginActivity.class));
        }


    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK goes on to the request-code switch.
        switch (resultCode) {
            case Activity.RESULT_OK:
                break;

            default:
                return;
        }
        switch (requestCode) {
            case LOGIN:
                // After login only userId is refreshed. The post and its comments are not
                // reloaded.
                userId = AtyUtils.getUserId(mActivity);
                break;
        }
    }

}
