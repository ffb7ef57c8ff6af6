/*
 * Shows one small video's overlay: author avatar and name, a follow button, a carousel of linked
 * goods, and comment, share and collect counters, all read from the SmallVideoList passed to
 * setVideoInfo. Clicks go to onClick, which opens the comment dialog, the author's video page or
 * the share dialog, or sends a logged-out user to the login screen with request code 111. Follow
 * and collect go through addCollect, which posts a request and, on success, flips the bean's flag
 * and posts bus events. While attached, the view is registered on the Otto bus, so FollowEvent and
 * VideoEvent posts, including its own, update the bound bean and its labels.
 */
package cn.melvirio.shengshiwang.activity.smallvideo;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.MySmallVideoActivity;
import cn.melvirio.shengshiwang.activity.UserSmallVideoActivity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.ZmViewAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.bean.VideoGoodsList;
import cn.melvirio.shengshiwang.dialog.SmallVideoCommentDialog;
import cn.melvirio.shengshiwang.event.CollectEvent;
import cn.melvirio.shengshiwang.event.FollowEvent;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.fragment.FirstFragment2;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.MyRollViewPagers;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class VideoInfoView extends RelativeLayout implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_go_main;
    private LinearLayout ll_shop;
    private ImageView iv_shop_cover;
    private TextView tv_shop_amount,tv_shop_name,tv_guan_zhu;
    private LinearLayout ll_content;
    private TextView tv_content;
    private TextView tv_ping_lun,tv_fen_xiang,tv_shou_cang,tv_dian_zan,tv_video_title;
    private MyRollViewPagers rollViewPager;
    private LinearLayout ll_points;
    private ImageView iv_del_pager;
    /**
     * Set by casting the constructor's context, so creating this view with any other context type
     * throws ClassCastException in init.
     */
    private SmallVideoListActivity mActivity;
    /**
     * The bound video, changed in place by addCollect and the bus handlers; it stays null until
     * setVideoInfo gets a non-null bean.
     */
    private SmallVideoList  dataBean;
    private ImageView iv_zan;
    private LinearLayout ll_zan,ll_num;
    /**
     * Rebuilt on every non-null bind with that video's id and comment count.
     */
    private SmallVideoCommentDialog dialogComment;

    public VideoInfoView(Context context){
        this(context , null);
    }

    public VideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private  void  init(Context context){
        mActivity= (SmallVideoListActivity) context;
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // the lookups below search them.
        View  view= LayoutInflater.from(context).inflate(R.layout.layout_video_cotent_view,this,true);
        iv_back=view.findViewById(R.id.iv_back);
        iv_go_main=view.findViewById(R.id.iv_go_main);
        ll_shop=view.findViewById(R.id.ll_shop);
        iv_shop_cover=view.findViewById(R.id.iv_shop_cover);
        tv_shop_name=view.findViewById(R.id.tv_shop_name);
        tv_guan_zhu=view.findViewById(R.id.tv_guan_zhu);
        tv_shop_amount=view.findViewById(R.id.tv_shop_amount);
        ll_content=view.findViewById(R.id.ll_content);
        tv_content=view.findViewById(R.id.tv_content);
        tv_ping_lun=view.findViewById(R.id.tv_ping_lun);
        tv_fen_xiang=view.findViewById(R.id.tv_fen_xiang);
        tv_shou_cang=view.findViewById(R.id.tv_shou_cang);
        tv_dian_zan=view.findViewById(R.id.tv_dian_zan);
        tv_video_title=view.findViewById(R.id.tv_video_title);

        rollViewPager = view.findViewById(R.id.rollViewPager);
        ll_points = view.findViewById(R.id.ll_points);
        iv_del_pager = view.findViewById(R.id.iv_del_pager);
        ll_zan = view.findViewById(R.id.ll_zan);
        ll_num = view.findViewById(R.id.ll_num);
        iv_zan = view.findViewById(R.id.iv_zan);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Bus handlers run only between attach and detach; while detached, the view misses events
        // and its labels are not updated.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        BusProvider.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }
    public  void  setVideoInfo(SmallVideoList  dataBean){
        this.dataBean=dataBean;
        if(this.dataBean!=null){
            dialogComment=new SmallVideoCommentDialog(mActivity,this.dataBean.getVideoId(),this.dataBean.comment_count);
            // The cover loads asynchronously into sharbitmap. Sharing before it arrives passes
            // null.
            sharbitmap=null;
            // Captured so a late Glide callback from an earlier binding is dropped: if the view
            // was rebound to another bean meanwhile, the identity check fails and the stale cover
            // is not kept.
            final SmallVideoList boundBean=this.dataBean;
            Glide.with(getContext()).asBitmap().load(this.dataBean.cover_image).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (boundBean == VideoInfoView.this.dataBean) {
                        sharbitmap=resource;
                    }
                }
            });
            AtyUtils.loadImageByUrl(mActivity, this.dataBean.getAvatar(), iv_shop_cover);
            tv_shop_name.setText(this.dataBean.getName());
            tv_shop_amount.setText(this.dataBean.getAmount());
            // The follow button is hidden when the video's uploader is the current user,
            // MyApplication.mID.
            tv_guan_zhu.setVisibility(TextUtils.equals(this.dataBean.getVideoUserId(), MyApplication.mID) ? GONE : VISIBLE);
            tv_guan_zhu.setText(this.dataBean.is_follow?"已关注":"关注");
            initGoodsList2();
            tv_video_title.setText(this.dataBean.title);
            // Each counter shows its formatted number when above zero and a placeholder word
            // otherwise; for example, comment_count 0 shows "评论" and 12 shows formatNum(12).
            tv_ping_lun.setText(this.dataBean.comment_count > 0 ? AtyUtils.formatNum(this.dataBean.comment_count) : "评论");
            tv_fen_xiang.setText(this.dataBean.share_count > 0 ? AtyUtils.formatNum(this.dataBean.share_count) : "分享");
            tv_shou_cang.setText(this.dataBean.upvote_count > 0 ? AtyUtils.formatNum(this.dataBean.upvote_count) : "收藏");
            tv_shou_cang.setCompoundDrawablesWithIntrinsicBounds(0, this.dataBean.is_collection ? R.drawable.ic_shou_canged_white : R.drawable.ic_shou_cang_white, 0, 0);
            // Listeners are attached only once a bean is bound; clicks on other children are not
            // routed here.
            iv_shop_cover.setOnClickListener(this);
            tv_guan_zhu.setOnClickListener(this);
            tv_ping_lun.setOnClickListener(this);
            tv_fen_xiang.setOnClickListener(this);
            tv_shou_cang.setOnClickListener(this);
            tv_dian_zan.setOnClickListener(this);
            tv_content.setOnClickListener(this);
        }
    }



    @Override
    public void onClick(View view) {
        // Ignores every click until a bean is bound.
        if(this.dataBean==null){
            return;
        }
        switch (view.getId()){
            case R.id.tv_content:
                if (dialogComment != null) {
                    dialogComment.showThisCommentDialog();
                }
                break;
            case R.id.iv_shop_cover:
                // Login state is read from the stored "is_Login" flag, defaulting to false;
                // logged-out users go to LoginActivity with request code 111, as in the follow,
                // share and collect branches.
                if((boolean) SpUtils.getData(mActivity, "is_Login", false)){
                    if (dataBean != null) {
                        // The user's own videos open MySmallVideoActivity; any other uploader
                        // opens UserSmallVideoActivity with that uploader's id and name as extras.
                        if (TextUtils.equals(dataBean.getVideoUserId(), MyApplication.mID)) {
                            mActivity.startActivity(new Intent(mActivity, MySmallVideoActivity.class));
                        } else {
                            mActivity.startActivity(new Intent(mActivity, UserSmallVideoActivity.class).putExtra("user_id", dataBean.getVideoUserId()).putExtra("user_name", dataBean.getName()));
                        }
                    }

                }else {
                    mActivity.startActivityForResult(new Intent(mActivity,LoginActivity.class),111);
                }
                break;
            case R.id.tv_guan_zhu:
                if((boolean) SpUtils.getData(mActivity, "is_Login", false)) {
                    // 1 selects the follow request in addCollect and 2 the collect request.
                    addCollect(1);
                }else {
                    mActivity.startActivityForResult(new Intent(mActivity,LoginActivity.class),111);
                }
                break;

            case R.id.tv_ping_lun:
                if (dialogComment != null) {
                    dialogComment.showThisDialog();
                }
                break;
            case R.id.tv_fen_xiang:
                if((boolean) SpUtils.getData(mActivity, "is_Login", false)) {
                    mActivity.showShareDialog(dataBean,sharbitmap);
                }else {
                    mActivity.startActivityForResult(new Intent(mActivity,LoginActivity.class),111);
                }
                break;
            case R.id.tv_shou_cang:
                if((boolean) SpUtils.getData(mActivity, "is_Login", false)) {
                    addCollect(2);
                }else {
                    mActivity.startActivityForResult(new Intent(mActivity,LoginActivity.class),111);
                }
                break;
        }
    }
    /**
     * Builds one carousel page per linked goods item and replaces a null goods list on the bean
     * with an empty one; with no goods, nothing here changes the pager.
     */
    private void initGoodsList2() {
        if (dataBean != null) {
            if (dataBean.video_goods_list == null) {
                dataBean.video_goods_list = new ArrayList<>();
            }
            if (dataBean.video_goods_list.size() > 0) {
                List<View> views = new ArrayList<>();
                for (int i = 0; i < dataBean.video_goods_list.size(); i++) {
                    final VideoGoodsList goods = dataBean.video_goods_list.get(i);
                    View view2 = View.inflate(mActivity, R.layout.item_small_video_goods_list2, null);
                    ImageView iv_goods_cover = (ImageView) view2.findViewById(R.id.iv_goods_cover);
                    ImageView iv_del_goods_ad = (ImageView) view2.findViewById(R.id.iv_del_goods_ad);
                    iv_del_goods_ad.setVisibility(GONE);
                    AtyUtils.loadImageByUrl(mActivity, goods.goods_cover_image, iv_goods_cover);
                    iv_goods_cover.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a goods cover hands that item's first image data to
                            // FirstFragment2.onClickImage.
                            FirstFragment2.onClickImage(mActivity, goods.getFirstImageData2());
                        }
                    });
                    // Removing an item rebuilds the whole carousel from the shortened list by
                    // calling this method again.
                    iv_del_goods_ad.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dataBean.video_goods_list.remove(goods);
                            initGoodsList2();
                        }
                    });
                    views.add(view2);
                }
                if (views.size() > 0) {
                    ZmViewAdapter pagerAdapter = new ZmViewAdapter(views);
                    rollViewPager.setByTime(2);// 轮播时间
                    rollViewPager.setMyAdapter(pagerAdapter);
                    // Indicator dots in ll_points are created for the same count as the pages.
                    rollViewPager.initPointList(views.size(), ll_points);
                    rollViewPager.setVisibility(VISIBLE);
                    iv_del_pager.setVisibility(VISIBLE);
                    // The close button only hides the carousel; a later setVideoInfo with goods
                    // makes it visible again.
                    iv_del_pager.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rollViewPager.setVisibility(GONE);
                            iv_del_pager.setVisibility(GONE);
                        }
                    });
                }
            }
        }
    }
    /**
     * Type 1 follows or unfollows the video's uploader, and type 2 collects or uncollects the
     * video. The request carries no direction, so the local flag is simply flipped on success.
     */
    private void addCollect(final int type) {
        // Without a connection it only shows a toast and sends nothing.
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        // The progress dialog is dismissed in the filter and in both error callbacks.
        mActivity.ShowDialog("提交中...");
        String url = null;
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        if (type == 1) {
            url = NetConstant.MySmallVideo_FollowVideoUser;
            map.put("to_user_id", dataBean.getVideoUserId() + "");
        } else if (type == 2) {
            url = NetConstant.MySmallVideo_CollectionVideo;
            map.put("video_id", dataBean.getVideoId() + "");
        }
        System.out.println(map.toString());
        NetUtils.request(url, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String json) {
                mActivity.dismissDialog();
                Log.i("1关注2收藏", json);
                Bean bean = JSONObject.parseObject(json, Bean.class);
                AtyUtils.showShort(mActivity, bean.message, false);
                // The response message is toasted whatever the code, but state changes only on
                // code 200.
                if (bean.code == 200) {
                    if (type == 1) {
                        dataBean.is_follow = !dataBean.is_follow;
                        tv_guan_zhu.setText(dataBean.is_follow?"已关注":"关注");
                        // Bus subscribers, including this view's updateFollowEvent, receive the
                        // new follow state for this uploader.
                        BusProvider.getInstance().post(new FollowEvent(1, dataBean.is_follow, dataBean.getVideoUserId()));
                    } else if (type == 2) {
                        // The event is chosen from the state before the flip: an uncollected video
                        // posts 6, a collected one posts 7. While attached, this view's
                        // updateVideoEvent then adjusts upvote_count; for example, 0 becomes 1 and
                        // the label changes from "收藏" to formatNum(1).
                        if (dataBean.is_collection) {
                            BusProvider.getInstance().post(new VideoEvent(7, dataBean.getVideoId()));
                        } else {
                            BusProvider.getInstance().post(new VideoEvent(6, dataBean.getVideoId()));
                        }
                        dataBean.is_collection = !dataBean.is_collection;
                        tv_shou_cang.setCompoundDrawablesWithIntrinsicBounds(0, dataBean.is_collection ? R.drawable.ic_shou_canged_white : R.drawable.ic_shou_cang_white, 0, 0);
                        BusProvider.getInstance().post(new CollectEvent(1, dataBean.is_collection, dataBean.getVideoId()));
                    }
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> result) {

            }

            @Override
            public void onError(VolleyError error) {
                mActivity.dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }

            @Override
            public void onFilterError(String json) {
                mActivity.dismissDialog();
            }
        });
    }
    @Subscribe
    public void updateFollowEvent(FollowEvent event) {
        // Only type 1 events for the bound video's uploader apply, so every attached view of the
        // same uploader picks up a follow change.
        if (event.type == 1) {
            if (dataBean != null && TextUtils.equals(dataBean.getVideoUserId(), event.to_user_id)) {
                dataBean.is_follow = event.is_follow;
                tv_guan_zhu.setText(dataBean.is_follow?"已关注":"关注");
            }
        }
    }
    /**
     * Cover bitmap handed to the share dialog; it is cleared on each bind and set by the Glide
     * callback in setVideoInfo.
     */
    private Bitmap sharbitmap;
    @Subscribe
    public void updateVideoEvent(VideoEvent event) {
        // Events for other video ids are ignored.
        if (dataBean != null && TextUtils.equals(event.id, dataBean.getVideoId())) {
            switch (event.type) {
                case 10://视频点击量
                    dataBean.play_count++;
                    // The amount label is refreshed from getAmount after the play count rises.
                    tv_shop_amount.setText(dataBean.getAmount());
                    break;
                case 7://取消收藏
                    dataBean.upvote_count--;
                    if (tv_shou_cang != null) {
                        tv_shou_cang.setText(dataBean.upvote_count > 0 ? AtyUtils.formatNum(dataBean.upvote_count) : "收藏");
                    }
                    break;
                case 6://收藏
                    dataBean.upvote_count++;
                    if (tv_shou_cang != null) {
                        tv_shou_cang.setText(dataBean.upvote_count > 0 ? AtyUtils.formatNum(dataBean.upvote_count) : "收藏");
                    }
                    break;
                case 5://分享
                    dataBean.share_count++;
                    if (tv_fen_xiang != null) {
                        tv_fen_xiang.setText(dataBean.share_count > 0 ? AtyUtils.formatNum(dataBean.share_count) : "分享");
                    }
                    break;
                case 1:
                    // Type 1 closes the hosting activity.
                    mActivity.finish();
                    break;
                case 4:
                // Types 3 and 4 both raise the comment count by one.
                case 3:
                    dataBean.comment_count++;
                    if (tv_ping_lun != null) {
                        tv_ping_lun.setText(dataBean.comment_count > 0 ? AtyUtils.formatNum(dataBean.comment_count) : "评论");
                    }
                    break;
            }
        }
    }


}
