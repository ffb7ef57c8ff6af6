/*
 * Shows one short video inside the details activity and lets the user act on it. It binds a
 * SmallVideoList record to the author header, the goods carousel and the comment, share and
 * collect counters, and it plays the video on an embedded MySurfaceView. The host calls
 * setSmallVideoList first and then startPlay, which caches the video file and gives its local path
 * to the surface view. The host also forwards onResume, onPause and onDestroy. Follow and collect
 * taps go to the server through addCollect; on success they flip the local flag and post bus
 * events, which the @Subscribe handlers here and on other pages use to update their counts.
 */
package cn.melvirio.shengshiwang.activity.video;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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
import cn.melvirio.shengshiwang.listener.OnCallbackListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.LoadingCircleView;
import cn.melvirio.shengshiwang.weight.MyRollViewPagers;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * The view is its own click listener for the header and counter controls, but it wires that
 * listener only once a non-null record arrives.
 */
public class SmallVideoDetailsView extends RelativeLayout implements View.OnClickListener {
    /**
     * The host context, cast in init, is used for dialogs, navigation, the share dialog and
     * closing the page.
     */
    private SmallVideoDetailsActivity mActivity;
    /**
     * This is null until setSmallVideoList receives a record. Counts and flags are changed in
     * place on it, so later taps and bus updates work from the same values.
     */
    private SmallVideoList dataBean;
    private MySurfaceView mSurfaceView;
    private ImageView iv_video_logo;
    private LoadingCircleView loadingView;
    private View video_top;

    private ImageView iv_back;
    private ImageView iv_go_main;
    private LinearLayout ll_shop;
    private ImageView iv_shop_cover;
    private TextView tv_shop_name;
    private TextView tv_guan_zhu;
    private TextView tv_shop_amount;

    private LinearLayout ll_content;

    private TextView tv_content;
    private TextView tv_ping_lun;
    private TextView tv_fen_xiang;
    private TextView tv_shou_cang;
    private TextView tv_dian_zan;

    private TextView tv_video_title;

    private MyRollViewPagers rollViewPager;
    private LinearLayout ll_points;
    private ImageView iv_del_pager;
    private LinearLayout ll_zan;
    private LinearLayout ll_num;
    private ImageView iv_zan;
    /**
     * This is rebuilt on every non-null setSmallVideoList with that record's id and comment count.
     */
    private SmallVideoCommentDialog dialogComment; // 评论
    /**
     * Glide fills this cover bitmap asynchronously, so it is still null if share is tapped before
     * loading finishes.
     */
    private Bitmap sharbitmap;

    public SmallVideoDetailsView(Context context) {
        this(context, null);
    }

    public SmallVideoDetailsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoDetailsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // This cast limits the view to SmallVideoDetailsActivity; inflating it with any other
        // context throws ClassCastException.
        mActivity = (SmallVideoDetailsActivity) context;
        // Inflating with this view as root attaches the layout's children here, which is why the
        // plain findViewById calls below find them.
        View view = View.inflate(context, R.layout.layout_small_video_details_view, this);

        mSurfaceView = view.findViewById(R.id.video);
        video_top = view.findViewById(R.id.video_top);
        iv_video_logo = view.findViewById(R.id.iv_video_logo);
        loadingView = view.findViewById(R.id.loadingView);
        // A tap on the top overlay toggles pause and play. iv_video_logo is shown while paused and
        // hidden while playing.
        video_top.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataBean != null) {
                    // If the surface view returns no player, the tap does nothing.
                    MediaPlayer mediaPlayer = mSurfaceView.getMediaPlayer();
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            iv_video_logo.setVisibility(VISIBLE);
                        } else {
                            mediaPlayer.start();
                            iv_video_logo.setVisibility(GONE);
                        }
                    }
                }
            }
        });

        iv_back = findViewById(R.id.iv_back);
        iv_go_main = findViewById(R.id.iv_go_main);
        ll_shop = findViewById(R.id.ll_shop);
        iv_shop_cover = findViewById(R.id.iv_shop_cover);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        tv_guan_zhu = findViewById(R.id.tv_guan_zhu);
        tv_shop_amount = findViewById(R.id.tv_shop_amount);

        ll_content = findViewById(R.id.ll_content);
        tv_content = findViewById(R.id.tv_content);

        tv_ping_lun = findViewById(R.id.tv_ping_lun);
        tv_fen_xiang = findViewById(R.id.tv_fen_xiang);
        tv_shou_cang = findViewById(R.id.tv_shou_cang);
        tv_dian_zan = findViewById(R.id.tv_dian_zan);
        tv_video_title = findViewById(R.id.tv_video_title);

        rollViewPager = findViewById(R.id.rollViewPager);
        ll_points = findViewById(R.id.ll_points);
        iv_del_pager = findViewById(R.id.iv_del_pager);
        ll_zan = findViewById(R.id.ll_zan);
        ll_num = findViewById(R.id.ll_num);
        iv_zan = findViewById(R.id.iv_zan);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached, so bus events reach this page until the pager removes it or
        // the activity goes. The handlers return early while dataBean is null.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        BusProvider.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * A null record clears dataBean but leaves the old texts and listeners alone; the null checks
     * in onClick and the subscribers then ignore all input.
     */
    public void setSmallVideoList(SmallVideoList dataBean) {
        this.dataBean = dataBean;
        if (this.dataBean != null) {
            dialogComment = new SmallVideoCommentDialog(mActivity, this.dataBean.getVideoId(), this.dataBean.comment_count);

            // The cover is loaded only as a bitmap for sharing and is not shown anywhere in this
            // view.
            Glide.with(getContext()).asBitmap().load(this.dataBean.cover_image).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    sharbitmap = resource;
                }
            });

            AtyUtils.loadImageByUrl(mActivity, this.dataBean.getAvatar(), iv_shop_cover);
            tv_shop_name.setText(this.dataBean.getName());
            tv_shop_amount.setText(this.dataBean.getAmount());

            // The follow button is hidden when the video's author is the logged-in user,
            // MyApplication.mID.
            tv_guan_zhu.setVisibility(TextUtils.equals(this.dataBean.getVideoUserId(), MyApplication.mID) ? GONE : VISIBLE);
            // The button reads "已关注" when already following and "关注" otherwise. updateFollowEvent
            // and addCollect keep the same wording.
            tv_guan_zhu.setText(this.dataBean.is_follow ? "已关注" : "关注");

            initGoodsList2();
            tv_video_title.setText(this.dataBean.title);

            // Each counter shows the formatted number when it is positive and otherwise the plain
            // label. For example, a comment_count of 0 shows "评论".
            tv_ping_lun.setText(this.dataBean.comment_count > 0 ? AtyUtils.formatNum(this.dataBean.comment_count) : "评论");
            tv_fen_xiang.setText(this.dataBean.share_count > 0 ? AtyUtils.formatNum(this.dataBean.share_count) : "分享");
            // The collect label shows upvote_count, which is the field that VideoEvent types 6 and
            // 7 raise and lower.
            tv_shou_cang.setText(this.dataBean.upvote_count > 0 ? AtyUtils.formatNum(this.dataBean.upvote_count) : "收藏");

            tv_shou_cang.setCompoundDrawablesWithIntrinsicBounds(0, this.dataBean.is_collection ? R.drawable.ic_shou_canged_white : R.drawable.ic_shou_cang_white, 0, 0);

            // Listeners are attached only here, so taps before the first record do nothing.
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
    public void onClick(View v) {
        if (dataBean == null) return;
        switch (v.getId()) {
            case R.id.iv_shop_cover:
                // The login flag is read from stored preferences on every tap and defaults to
                // false.
                boolean is_Login = (boolean) SpUtils.getData(mActivity, "is_Login", false);
                if (is_Login) {
                    if (dataBean != null) {
                        // The user's own video opens their own video list. Any other author opens
                        // that user's list, passing the id and name as extras.
                        if (TextUtils.equals(dataBean.getVideoUserId(), MyApplication.mID)) {
                            mActivity.startActivity(new Intent(mActivity, MySmallVideoActivity.class));
                        } else {
                            mActivity.startActivity(new Intent(mActivity, UserSmallVideoActivity.class)
                                    .putExtra("user_id", dataBean.getVideoUserId())
                                    .putExtra("user_name", dataBean.getName()));
                        }
                    }
                } else {
                    // When logged out, the avatar, share, collect and follow taps all open login
                    // for a result with request code 111.
                    mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
                break;
            case R.id.tv_ping_lun: // 评论
                if (dialogComment != null) {
                    dialogComment.showThisDialog();
                }
                break;
            case R.id.tv_content: // 评论
                if (dialogComment != null) {
                    // This opens the same dialog as the comment counter, but through its other
                    // entry method.
                    dialogComment.showThisCommentDialog();
                }
                break;
            case R.id.tv_fen_xiang: // 分享
                boolean is_Login1 = (boolean) SpUtils.getData(mActivity, "is_Login", false);
                if (is_Login1) {
                    // sharbitmap may still be null here if Glide has not delivered the cover yet.
                    mActivity.showShareDialog(dataBean, sharbitmap);
                } else {
                    mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
                break;
            case R.id.tv_shou_cang: // 收藏
                boolean is_Login2 = (boolean) SpUtils.getData(mActivity, "is_Login", false);
                if (is_Login2) {
                    addCollect(2); // 加入收藏
                } else {
                    mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
                break;
            case R.id.tv_guan_zhu:
                boolean is_Login3 = (boolean) SpUtils.getData(mActivity, "is_Login", false);
                if (is_Login3) {
                    addCollect(1); // 关注
                } else {
                    mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
                break;
        }
    }


    /**
     * Builds one carousel page per goods item and hands them to rollViewPager through
     * ZmViewAdapter. A null goods list is replaced by an empty one. With no goods, the carousel
     * and its close button keep whatever visibility the layout gave them.
     */
    private void initGoodsList2() {
        // 展示商品广告
        if (dataBean != null) {
            // 商品列表
            if (dataBean.video_goods_list == null) {
                dataBean.video_goods_list = new ArrayList<>();
            }
            if (dataBean.video_goods_list.size() > 0) {
                List<View> list = new ArrayList<>();
                for (int i = 0; i < dataBean.video_goods_list.size(); i++) {
                    final VideoGoodsList goods = dataBean.video_goods_list.get(i);
                    View itemView = View.inflate(mActivity, R.layout.item_small_video_goods_list2, null);
                    ImageView iv_goods_cover = itemView.findViewById(R.id.iv_goods_cover);
                    ImageView iv_del_goods_ad = itemView.findViewById(R.id.iv_del_goods_ad);
                    iv_del_goods_ad.setVisibility(GONE);
                    AtyUtils.loadImageByUrl(mActivity, goods.goods_cover_image, iv_goods_cover);
                    iv_goods_cover.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a goods image hands the item's first image data to
                            // FirstFragment2.onClickImage, which decides where to go.
                            FirstFragment2.onClickImage(mActivity, goods.getFirstImageData2());
                        }
                    });
                    iv_del_goods_ad.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dataBean.video_goods_list.remove(goods);
                            initGoodsList2();
                        }
                    });
                    list.add(itemView);
                }

                if (list.size() > 0) {
                    ZmViewAdapter vp_adapter1 = new ZmViewAdapter(list);
                    rollViewPager.setByTime(2);
                    rollViewPager.setMyAdapter(vp_adapter1);
                    // This builds one indicator dot per page into ll_points.
                    rollViewPager.initPointList(list.size(), ll_points);
                    rollViewPager.setVisibility(VISIBLE);
                    iv_del_pager.setVisibility(VISIBLE);
                    // Closing hides the carousel and its button on this page only and leaves the
                    // goods list as it is.
                    iv_del_pager.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rollViewPager.setVisibility(GONE);
                            iv_del_pager.setVisibility(GONE);
                        }
                    });
                }

            }
        }

    }

    /**
     * 收藏或关注
     */
    private void addCollect(int type) {
        // Connectivity is checked before the progress dialog appears, so an offline tap leaves no
        // dialog open.
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        // The filter and both error callbacks dismiss this dialog.
        mActivity.ShowDialog("提交中...");
        String url = null;
        // The base parameters come from NetConstant.getmap plus user_id. Type 1 adds the author as
        // to_user_id, and type 2 adds video_id.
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
                Bean bean = com.alibaba.fastjson.JSONObject.parseObject(json, Bean.class);
                // The server's message is shown whatever the code. Local state changes only on
                // code 200.
                AtyUtils.showShort(mActivity, bean.message, false);
                if (bean.code == 200) {
                    if (type == 1) {
                        // The follow state is toggled locally instead of read from the reply. The
                        // FollowEvent lets every attached page for the same author show the new
                        // state, and this page's own handler sets the same value again.
                        dataBean.is_follow = !dataBean.is_follow;
                        tv_guan_zhu.setText(dataBean.is_follow ? "已关注" : "关注");
                        BusProvider.getInstance().post(new FollowEvent(1, dataBean.is_follow, dataBean.getVideoUserId()));
                    } else if (type == 2) {
                        // The event is chosen from the state before the flip. Take a collection
                        // not yet collected with upvote_count 5: VideoEvent 6 is posted, the
                        // handler below raises the count to 6, and is_collection then becomes
                        // true.
                        if (dataBean.is_collection) {
                            BusProvider.getInstance().post(new VideoEvent(7, dataBean.getVideoId()));
                        } else {
                            BusProvider.getInstance().post(new VideoEvent(6, dataBean.getVideoId()));
                        }
                        dataBean.is_collection = !dataBean.is_collection;
                        tv_shou_cang.setCompoundDrawablesWithIntrinsicBounds(0, dataBean.is_collection ? R.drawable.ic_shou_canged_white : R.drawable.ic_shou_cang_white, 0, 0);

                        // CollectEvent is posted after the flip, so it carries the new collected
                        // state.
                        BusProvider.getInstance().post(new CollectEvent(1, dataBean.is_collection, dataBean.getVideoId()));
                    }
                }

                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> listData) {

            }

            @Override
            public void onFilterError(String error) {
                mActivity.dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                mActivity.dismissDialog();
                ToastUtils.showToast(mActivity, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
        });
    }

    @Subscribe
    public void updateFollowEvent(FollowEvent event) {
        // This matches by author id, not video id, so every attached page showing the same author
        // follows or unfollows together.
        if (event.type == 1 && dataBean != null) {
            if (TextUtils.equals(dataBean.getVideoUserId(), event.to_user_id)) {
                dataBean.is_follow = event.is_follow;
                tv_guan_zhu.setText(dataBean.is_follow ? "已关注" : "关注");
            }
        }
    }

    @Subscribe
    public void updateVideoEvent(VideoEvent event) {
        // This page acts only on events carrying its own video id.
        if (dataBean != null && TextUtils.equals(event.id, dataBean.getVideoId())) {
            switch (event.type) {
                case 1:
                    // Type 1 closes the whole details activity, not just this page.
                    mActivity.finish();
                    break;
                case 3: // 评论
                case 4: // 评论
                    // Types 3 and 4 both add exactly one comment to the count.
                    dataBean.comment_count += 1;
                    if (tv_ping_lun != null) {
                        tv_ping_lun.setText(dataBean.comment_count > 0 ? AtyUtils.formatNum(dataBean.comment_count) : "评论");
                    }
                    break;
                case 5: // 分享
                    dataBean.share_count += 1;
                    if (tv_fen_xiang != null) {
                        tv_fen_xiang.setText(dataBean.share_count > 0 ? AtyUtils.formatNum(dataBean.share_count) : "分享");
                    }
                    break;
                case 6: // 收藏
                    dataBean.upvote_count += 1;
                    if (tv_shou_cang != null) {
                        tv_shou_cang.setText(dataBean.upvote_count > 0 ? AtyUtils.formatNum(dataBean.upvote_count) : "收藏");
                    }
                    break;
                case 7: // 取消收藏
                    // This mirrors case 6. Once upvote_count drops to 0, the label shows the word
                    // again.
                    dataBean.upvote_count -= 1;
                    if (tv_shou_cang != null) {
                        tv_shou_cang.setText(dataBean.upvote_count > 0 ? AtyUtils.formatNum(dataBean.upvote_count) : "收藏");
                    }
                    break;
                case 10: // 被观看
                    dataBean.play_count += 1;
                    // The amount text is read again from getAmount after play_count rises, instead
                    // of being set directly.
                    tv_shop_amount.setText(dataBean.getAmount());
                    break;
            }
        }
    }

    /**
     * Shows the loading circle and caches the video file through AtyUtils.cacheFile. The circle is
     * driven by download progress, and the local file goes to the surface view when ready. The
     * play overlay is hidden even when no record is set.
     */
    public void startPlay() {
        if (dataBean != null) {
            loadingView.setVisibility(VISIBLE);
            AtyUtils.cacheFile(mActivity, dataBean.video_path, new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    // Multiplying before dividing in long arithmetic keeps whole percents. For
                    // example, 250,000 of 1,000,000 bytes gives 25.
                    long progerss = progress.currentBytes * 100 / progress.totalBytes;
                    loadingView.setProgerss((int) progerss, true);
                }
            }, new OnCallbackListener() {
                @Override
                public void onCallback(int code, Object... result) {
                    // Only a positive code carries the File in result[0]. Any other code leaves
                    // the loading circle showing and sets no path.
                    if (code > 0) {
                        File file = (File) result[0];
                        loadingView.setVisibility(GONE);
                        mSurfaceView.setVideoPath(file.getAbsolutePath());
                    }
                }
            });
        }
        iv_video_logo.setVisibility(GONE);
    }

    /**
     * This gives the host direct access to the player surface, for example to control playback
     * across pages.
     */
    public MySurfaceView getVideoView() {
        return mSurfaceView;
    }

    /**
     * Resuming hides the overlay before the surface view restarts its own playback state.
     */
    public void onResume() {
        iv_video_logo.setVisibility(GONE);
        mSurfaceView.onResume();
    }

    public void onPause() {
        // Pausing shows the overlay, matching how a tap-pause on the top overlay looks.
        iv_video_logo.setVisibility(VISIBLE);
        mSurfaceView.onPause();
    }

    public void onDestroy() {
        mSurfaceView.onDestroy();
    }

}
