/*
 * Shows one short shop video: it loads the video record for the intent's id, fills the shop
 * header, counters and goods carousel, caches the video file and then plays it on a loop in a
 * MediaPlayer on a SurfaceView, sized to the screen width. Follow, share, collect and like are
 * gated on the "is_Login" preference; without it they open LoginActivity with request code 111,
 * and the return from that reloads the record. A Handler loop keyed by mBtnTouchMap builds up
 * likes while the like button is held. Event-bus subscribers keep follow state and counters in
 * step with other screens. Share completion reaches the static addShareCount through the shared
 * AtyUtils.VIDEO_ID.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.adapter.ZmViewAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.VrShopDetailsVideo;
import cn.melvirio.shengshiwang.bean.VrShopDetailsVideo.VideoGoodsList;
import cn.melvirio.shengshiwang.dialog.SmallVideoCommentDialog;
import cn.melvirio.shengshiwang.event.CollectEvent;
import cn.melvirio.shengshiwang.event.FollowEvent;
import cn.melvirio.shengshiwang.event.LoginEvent;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.fragment.FirstFragment2;
import cn.melvirio.shengshiwang.listener.OnCallbackListener;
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
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
import cn.melvirio.shengshiwang.weight.LoadingCircleView;
import cn.melvirio.shengshiwang.weight.MyRollViewPagers;
import cn.melvirio.shengshiwang.weight.MysurfaceView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.downloader.OnProgressListener;
import com.downloader.Progress;
import com.squareup.otto.Subscribe;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * Acts as the click listener for the action buttons set up in setVrShopDetailsVideo, and as the QQ
 * SDK's IUiListener for share results routed through onActivityResult.
 */
public class VrShopDetailsVideoActivity extends SSWBaseActivity implements View.OnClickListener, IUiListener {

    private LoadingCircleView loadingView;

    private MediaPlayer player;
    /**
     * Stays 0 between holds, so 0 marks the first tick of a hold. While a hold is running it picks
     * the hand image tier and the digits initNum draws.
     */
    private int click_count;//长按点赞累计次数
    private RelativeLayout rl_video;
    private ImageView iv_video_cover;

    private View video_top;
    private LinearLayout ll_shop;
    private ImageView iv_shop_cover;
    private TextView tv_shop_name;
    private TextView tv_shop_amount;
    private TextView tv_guan_zhu;
    private LinearLayout ll_content;
    private TextView tv_content;
    private TextView tv_ping_lun;
    private TextView tv_fen_xiang;
    private TextView tv_shou_cang;
    private TextView tv_dian_zan;
    private TextView tv_video_title;
    private LinearLayout ll_goods;
    private ImageView iv_video_logo;
    private LinearLayout ll_zan;
    private LinearLayout ll_num;
    private ImageView iv_zan;

    /**
     * id comes from the launching intent and keys every request and bus event. video_path is the
     * absolute path of the cached file; it stays null until the cache callback sets it, and
     * startPlay returns early until then.
     */
    private String id, video_path;
    /**
     * Null until the first successful fetch. onClick, the follow handler and updateVideoEvent all
     * return early while it is null.
     */
    private VrShopDetailsVideo dataBean;

    /**
     * Rebuilt on every load with the current video id and comment count, so a reload replaces the
     * previous dialog.
     */
    private SmallVideoCommentDialog dialogComment;
    /**
     * Keyed by view id. The value is true from a long press until ACTION_UP or ACTION_CANCEL.
     */
    private SparseBooleanArray mBtnTouchMap = new SparseBooleanArray();

    /**
     * Index i holds the drawable for digit i. initNum indexes this array with one parsed
     * character, so the index is always 0–9.
     */
    private int[] numberDrawableArray = {R.drawable.like0, R.drawable.like1, R.drawable.like2, R.drawable.like3,
            R.drawable.like4, R.drawable.like5, R.drawable.like6, R.drawable.like7,
            R.drawable.like8, R.drawable.like9};


    /**
     * Drives the long-press like loop. While the like button is held, each LONG_CLICK message adds
     * one like, updates the digits and animation, and posts itself again 200 ms later. Once
     * ACTION_UP or ACTION_CANCEL has flipped the flag to false, the next message adds the
     * accumulated count to the local like total and resets the overlay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case LONG_CLICK:
                    // The only key ever put into the map is the like button's id, so in practice
                    // this loop handles that single entry.
                    for (int index = 0; index < mBtnTouchMap.size(); index++) {
                        int viewId = mBtnTouchMap.keyAt(index);
                        boolean isTouched = mBtnTouchMap.valueAt(index);
                        if (isTouched) {
                            if (viewId == R.id.tv_dian_zan) {
                                //处理点赞开始
                                if (click_count == 0) {
                                    // Shows the overlay on the first tick of a hold only. Later
                                    // ticks just update it.
                                    ll_zan.setVisibility(View.VISIBLE);
                                }
                                click_count++;
                                initNum();

                                // Tiers by hold count: 1–50 shows zan_01, 51–100 shows zan_02, and
                                // above 100 shows zan_03. For example, click_count 51 passes the
                                // first two checks and ends on zan_02.
                                if (click_count > 0) {
                                    iv_zan.setImageResource(R.drawable.zan_01);
                                    if (click_count > 50) {
                                        iv_zan.setImageResource(R.drawable.zan_02);
                                        if (click_count > 100) {
                                            iv_zan.setImageResource(R.drawable.zan_03);
                                        }
                                    }
                                }
                                startTranslateAnim(ll_zan);
                                //处理点赞结束
                            }
                            // Reposting while the flag is still true keeps the loop going. The
                            // first tick comes at once from onLongClick, and each later tick adds
                            // one like 200 ms after the previous one, so about a second of holding
                            // adds five or six.
                            mHandler.sendEmptyMessageDelayed(LONG_CLICK, 200);
                        } else {
                            //点赞弹起事件处理开始
                            if (dataBean != null) {
                                // On release, the held count is added to the local total and the
                                // button is shown as liked. No request is sent from this branch.
                                dataBean.is_like = true;
                                dataBean.like_count += click_count;
                                tv_dian_zan.setText(dataBean.like_count > 0 ? AtyUtils.formatNum(dataBean.like_count) : "点赞");
                                tv_dian_zan.setCompoundDrawablesWithIntrinsicBounds
                                        (0, dataBean.is_like ? R.drawable.ic_dian_zaned_white : R.drawable.ic_dian_zan_white, 0, 0);
                            }
                            //点赞弹起事件处理结束
                            click_count = 0;
                            // Clearing the digit views lets initNum start again from one digit on
                            // the next hold. No message is posted in this branch, so the loop
                            // stops until another long press.
                            ll_num.removeAllViews();
                            ll_zan.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 动画事件
     */
    public void startTranslateAnim(View v) {
        if (v == null) {
            return;
        }

        // Makes a bounce: up by 20% of the view's own height over 100 ms, then down by the same
        // amount starting at 100 ms, so the view ends where it began. The 200 ms total matches the
        // handler's repost interval, so each like tick gets one full bounce.
        AnimationSet animationSet = new AnimationSet(true);


        TranslateAnimation upAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,

                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                -0.2f);
        upAnim.setDuration(100);

        TranslateAnimation downAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.0f,

                TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF,
                0.2f);
        downAnim.setDuration(100);
        downAnim.setStartOffset(100);

        animationSet.addAnimation(upAnim);
        animationSet.addAnimation(downAnim);
        v.startAnimation(animationSet);
    }

    /**
     * Draws click_count as a row of digit images, reusing existing ImageViews. At most one view is
     * added per call; that is enough because the count grows by one per tick, so its length grows
     * by at most one digit (9 → 10).
     */
    private void initNum() {
        String num = String.valueOf(click_count);
        if (ll_num.getChildCount() < num.length()) {
            ImageView view = new ImageView(mActivity);
            ll_num.addView(view);
        }
        for (int i = 0; i < num.length(); i++) {
            ImageView imageView = (ImageView) ll_num.getChildAt(i);

            // For the last position, substring(i) is already the single final character. Other
            // positions take one character. For example, 123 yields "1", "2", "3" in turn.
            String n = num.substring(i);
            if (i < num.length() - 1) {
                n = num.substring(i, i + 1);
            }
            imageView.setImageResource(numberDrawableArray[Integer.parseInt(n)]);
        }
    }


    /**
     * The only message code handleMessage acts on.
     */
    private static final int LONG_CLICK = 10001;

    @Override
    public void onCreateThisActivity() {
        // finish() does not return from this method, so an empty id still gets the window mode and
        // layout set below.
        id = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
        //软键盘不顶起布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_vr_shop_details_video);
    }

    @Override
    public void initViews() {
        // api is used for WeChat shares. mTencent is used for QQ and Qzone shares and, through
        // onActivityResult, for their result callbacks.
        api = ShareUtils.registerChat(getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);

        // The title bar's menu icon opens MainActivity3 with the extra "index" set to 3.
        AtyUtils.initTitleBar(mActivity, true, "省事儿小视频", R.drawable.ic_main_white, new TitleBarInterface() {
            @Override
            public void clickMenu() {
                startActivity(new Intent(mActivity, MainActivity3.class).putExtra("index", 3));

            }
        });
        loadingView = (LoadingCircleView) findViewById(R.id.loadingView);
        rl_video = (RelativeLayout) findViewById(R.id.rl_video);
        iv_video_cover = (ImageView) findViewById(R.id.iv_video_cover);

        video_top = (View) findViewById(R.id.video_top);
        ll_shop = (LinearLayout) findViewById(R.id.ll_shop);
        iv_shop_cover = (ImageView) findViewById(R.id.iv_shop_cover);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_guan_zhu = (TextView) findViewById(R.id.tv_guan_zhu);
        tv_shop_amount = (TextView) findViewById(R.id.tv_shop_amount);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_ping_lun = (TextView) findViewById(R.id.tv_ping_lun);
        tv_fen_xiang = (TextView) findViewById(R.id.tv_fen_xiang);
        tv_shou_cang = (TextView) findViewById(R.id.tv_shou_cang);
        tv_dian_zan = (TextView) findViewById(R.id.tv_dian_zan);
        tv_video_title = (TextView) findViewById(R.id.tv_video_title);
        ll_goods = (LinearLayout) findViewById(R.id.ll_goods);
        iv_video_logo = (ImageView) findViewById(R.id.iv_video_logo);
        ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
        ll_num = (LinearLayout) findViewById(R.id.ll_num);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);

        rollViewPager = (MyRollViewPagers) findViewById(R.id.rollViewPager);
        ll_points = (LinearLayout) findViewById(R.id.ll_points);
        iv_del_pager = (ImageView) findViewById(R.id.iv_del_pager);
        // Creates the player and registers the surface callbacks before any data arrives. Surface
        // events that fire early reach startPlay, which returns until video_path is set.
        initVideo();

        // A tap on the video's top overlay toggles pause. iv_video_logo is visible exactly while
        // paused through this path. Taps are ignored until the record has loaded and after the
        // player has been released.
        findViewById(R.id.video_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean == null || player == null) return;

                if (player.isPlaying()) {
                    player.pause();
                    iv_video_logo.setVisibility(View.VISIBLE);
                } else {
                    player.start();
                    iv_video_logo.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code of every LoginActivity launch here. Refetching afterwards
        // reloads follow, like and collect state for the now logged-in user. Every other code goes
        // to the QQ SDK, which calls back onComplete, onCancel or onError.
        if (requestCode == 111) {
            getVrShopDetailsVideo();
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void initData() {
        getVrShopDetailsVideo();
    }

    /**
     * Posts the video id and current user id. Only the first element of a non-empty result is
     * used; an empty or null list leaves the screen as it is.
     */
    private void getVrShopDetailsVideo() {
        String url = NetConstant.GetSmallVideoInfo;
        Map<String, String> map = NetConstant.getmap("");
        map.put("id", id);
        map.put("user_id", AtyUtils.getUserId(mActivity));
        NetUtils.request(url, map, VrShopDetailsVideo.class, new DefaultResultFilter("小视频详情"),
                new DefaultResultListener<VrShopDetailsVideo>() {
                    @Override
                    public void onSuccess(List<VrShopDetailsVideo> result) {
                        if (result != null && result.size() > 0) {
                            setVrShopDetailsVideo(result.get(0));
                        }
                    }

                    @Override
                    public void onFilterError(String jsonString) {
                        // A response whose code is anything but "200" shows the server message and
                        // closes the screen. A filter error that still carries "200" changes
                        // nothing.
                        JSONObject json = JSON.parseObject(jsonString);
                        if (!TextUtils.equals("200", json.getString("code"))) {
                            AtyUtils.showShort(mActivity, json.getString("message"), false);
                            finish();
                        }
                    }
                });
    }

    private void setVrShopDetailsVideo(VrShopDetailsVideo dataBean) {
        this.dataBean = dataBean;
        if (this.dataBean == null) {
            return;
        }

        dialogComment = new SmallVideoCommentDialog(mActivity, dataBean.id, dataBean.comment_count);

        Glide.with(this).load(dataBean.cover_image).into(iv_video_cover);
        AtyUtils.loadImageByUrl(mActivity, this.dataBean.ct_logo_image, iv_shop_cover);

        // Keeps a bitmap of the cover for WeChat thumbnails. sharbitmap stays null until Glide
        // delivers it, so an early share passes null.
        Glide.with(mActivity).asBitmap().load(dataBean.cover_image).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                sharbitmap = bitmap;
            }
        });
        tv_shop_name.setText(this.dataBean.ct_name);

        // With ct_id 0 only the read count is shown. Otherwise a deposit prefix is added, and an
        // empty bail becomes "0", giving "保证金0元  " followed by the read count.
        if (this.dataBean.ct_id == 0) {
            tv_shop_amount.setText(this.dataBean.getReadCount());
        } else {
            if (TextUtils.isEmpty(dataBean.bail)) {
                dataBean.bail = "0";
            }
            tv_shop_amount.setText("保证金" + dataBean.bail + "元  " + this.dataBean.getReadCount());
        }
        // The follow button is hidden when the video's owner is the current user
        // (MyApplication.mID).
        tv_guan_zhu.setVisibility(TextUtils.equals(dataBean.user_id, MyApplication.mID) ? View.GONE : View.VISIBLE);
        tv_guan_zhu.setText(dataBean.is_follow ? "已关注" : "关注");
        initGoodsList2();

        tv_video_title.setText(this.dataBean.title);
        // Each counter shows its formatted value when above zero and falls back to its label text
        // at zero or below. The same rule is repeated wherever these counters are updated.
        tv_ping_lun.setText(this.dataBean.comment_count > 0 ? AtyUtils.formatNum(this.dataBean.comment_count) : "评论");
        tv_fen_xiang.setText(this.dataBean.share_count > 0 ? AtyUtils.formatNum(this.dataBean.share_count) : "分享");
        tv_shou_cang.setText(this.dataBean.upvote_count > 0 ? AtyUtils.formatNum(this.dataBean.upvote_count) : "收藏");
        tv_shou_cang.setCompoundDrawablesWithIntrinsicBounds
                (0, this.dataBean.is_collection ? R.drawable.ic_shou_canged_white : R.drawable.ic_shou_cang_white, 0, 0);
        // Click listeners are attached only once data exists; onClick also returns early while
        // dataBean is null.
        iv_shop_cover.setOnClickListener(this);
        tv_guan_zhu.setOnClickListener(this);
        tv_ping_lun.setOnClickListener(this);
        tv_fen_xiang.setOnClickListener(this);
        tv_shou_cang.setOnClickListener(this);
        tv_dian_zan.setOnClickListener(this);
        tv_content.setOnClickListener(this);


        tv_dian_zan.setText(this.dataBean.like_count > 0 ? AtyUtils.formatNum(this.dataBean.like_count) : "点赞");
        tv_dian_zan.setCompoundDrawablesWithIntrinsicBounds
                (0, this.dataBean.is_like ? R.drawable.ic_dian_zaned_white : R.drawable.ic_dian_zan_white, 0, 0);
        tv_dian_zan.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Marks the button as held and starts the handler loop. Returning true consumes
                // the long press, so its release is not also taken as a tap.
                mBtnTouchMap.put(v.getId(), true);
                mHandler.sendEmptyMessage(LONG_CLICK);
                return true;
            }
        });

        tv_dian_zan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_UP or ACTION_CANCEL clears the held flag, and the handler loop sees it on
                // its next message. Returning false lets the view still handle clicks and long
                // clicks.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    mBtnTouchMap.put(v.getId(), false);
                }
                return false;
            }
        });

        // Downloads the video to a local file before playback. Progress is
        // currentBytes*100/totalBytes, with the multiplication first so integer division keeps the
        // percentage; for example, 250 of 1000 bytes gives 25. A callback code above 0 carries the
        // File in objects[0]. The loader is then hidden, and playDelayed waits for the surface.
        AtyUtils.cacheFile(mActivity, dataBean.video_path, new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {
                long cur = progress.currentBytes * 100;
                long t = cur / progress.totalBytes;
                loadingView.setProgerss((int) t, true);
            }
        }, new OnCallbackListener() {
            @Override
            public void onCallback(int code, Object... objects) {
                if (code > 0) {
                    loadingView.setVisibility(View.GONE);
                    File file = (File) objects[0];
                    video_path = file.getAbsolutePath();
                    playDelayed();
                }
            }
        });


    }

    /**
     * Builds the goods as a plain vertical list with removable items. Deleting one removes it from
     * both the data list and ll_goods, so the two stay in step.
     */
    private void initGoodsList() {
        ll_goods.removeAllViews();
        if (this.dataBean == null) return;
        if (this.dataBean.video_goods_list == null) {
            this.dataBean.video_goods_list = new ArrayList<VideoGoodsList>();
        }
        if (this.dataBean.video_goods_list.size() > 0) {
            for (int i = 0; i < this.dataBean.video_goods_list.size(); i++) {
                final VideoGoodsList goods = this.dataBean.video_goods_list.get(i);
                final View view = View.inflate(mActivity, R.layout.item_small_video_goods_list2, null);
                ImageView iv_goods_cover = (ImageView) view.findViewById(R.id.iv_goods_cover);
                ImageView iv_del_goods_ad = (ImageView) view.findViewById(R.id.iv_del_goods_ad);

                AtyUtils.loadImageByUrl(mActivity, goods.goods_cover_image, iv_goods_cover);
                iv_goods_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, BrowserActivity.class).putExtra("url", goods.goods_link_url));
                    }
                });
                iv_del_goods_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataBean.video_goods_list.remove(goods);
                        ll_goods.removeView(view);
                    }
                });
                ll_goods.addView(view);
            }
        }
    }


    private MyRollViewPagers rollViewPager;
    private LinearLayout ll_points;
    private ImageView iv_del_pager;

    /**
     * Builds the goods as an auto-rolling carousel. Each item's delete icon is set GONE, so the
     * only way to close it is iv_del_pager, which hides the whole pager and leaves the list
     * unchanged. With no goods nothing is built and iv_del_pager keeps its layout visibility.
     */
    private void initGoodsList2() {
        if (this.dataBean == null) return;
        if (this.dataBean.video_goods_list == null) {
            this.dataBean.video_goods_list = new ArrayList<VideoGoodsList>();
        }
        if (this.dataBean.video_goods_list.size() > 0) {
            List<View> hotViews = new ArrayList<View>();
            for (int i = 0; i < this.dataBean.video_goods_list.size(); i++) {
                final VideoGoodsList goods = this.dataBean.video_goods_list.get(i);
                final View view = View.inflate(mActivity, R.layout.item_small_video_goods_list2, null);
                ImageView iv_goods_cover = (ImageView) view.findViewById(R.id.iv_goods_cover);
                ImageView iv_del_goods_ad = (ImageView) view.findViewById(R.id.iv_del_goods_ad);
                iv_del_goods_ad.setVisibility(View.GONE);
                AtyUtils.loadImageByUrl(mActivity, goods.goods_cover_image, iv_goods_cover);
                iv_goods_cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a goods cover hands the item's image data to
                        // FirstFragment2.onClickImage.
                        FirstFragment2.onClickImage(mActivity, goods.getFirstImageData2());
                    }
                });
                iv_del_goods_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataBean.video_goods_list.remove(goods);
                        initGoodsList2();
                    }
                });
                hotViews.add(view);
            }

            if (hotViews.size() > 0) {
                // The pager gets one page per goods item, and initPointList is given the same
                // count so the indicators in ll_points match the pages.
                ZmViewAdapter viewAdapter = new ZmViewAdapter(hotViews);
                rollViewPager.setByTime(2);
                rollViewPager.setMyAdapter(viewAdapter);
                rollViewPager.initPointList(hotViews.size(), ll_points);
                iv_del_pager.setVisibility(View.VISIBLE);
                iv_del_pager.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rollViewPager.setVisibility(View.GONE);
                        iv_del_pager.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until the record has loaded.
        if (this.dataBean == null) return;
        switch (v.getId()) {
            case R.id.iv_shop_cover:
                if (this.dataBean != null) {
                    if (TextUtils.equals(this.dataBean.user_id, MyApplication.mID)) {
                        startActivity(new Intent(mActivity, MySmallVideoActivity.class));
                    } else {
                        startActivity(new Intent(mActivity, UserSmallVideoActivity.class)
                                .putExtra("user_id", this.dataBean.user_id)
                                .putExtra("user_name", this.dataBean.ct_name));
                    }
                }
                break;
            case R.id.tv_guan_zhu:
                // SpUtils returns the default false when the preference is absent, so a fresh
                // install is treated as logged out.
                if ((boolean) SpUtils.getData(mActivity, "is_Login", false)) {
                    addCollect(1);
                } else {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
                break;
            case R.id.tv_ping_lun:
                if (dialogComment != null) {
                    dialogComment.showThisDialog();
                }
                break;
            case R.id.tv_fen_xiang:
                if ((boolean) SpUtils.getData(mActivity, "is_Login", false)) {
                    showShareDialog();
                } else {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
                break;
            case R.id.tv_shou_cang:
                if ((boolean) SpUtils.getData(mActivity, "is_Login", false)) {
                    addCollect(2);
                } else {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
                break;
            case R.id.tv_dian_zan:
                if ((boolean) SpUtils.getData(mActivity, "is_Login", false)) {
                    // A single tap toggles the like locally. For example, 5 likes while not liked
                    // becomes 6 liked, and tapping again returns to 5. No request is sent here.
                    if (this.dataBean.is_like) {
                        this.dataBean.like_count--;
                    } else {
                        this.dataBean.like_count++;
                    }
                    this.dataBean.is_like = !this.dataBean.is_like;
                    tv_dian_zan.setText(this.dataBean.like_count > 0 ? AtyUtils.formatNum(this.dataBean.like_count) : "点赞");
                    tv_dian_zan.setCompoundDrawablesWithIntrinsicBounds
                            (0, this.dataBean.is_like ? R.drawable.ic_dian_zaned_white : R.drawable.ic_dian_zan_white, 0, 0);
                } else {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
                break;
            case R.id.tv_content:
                if (dialogComment != null) {
                    dialogComment.showThisCommentDialog();
                }
                break;
        }
    }

    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Cover bitmap loaded in setVrShopDetailsVideo and passed as the WeChat share thumbnail.
     */
    private Bitmap sharbitmap;

    /**
     * Offers four share targets in a bottom dialog. Each writes id into AtyUtils.VIDEO_ID before
     * sharing, so addShareCount knows which video to count. Each link is ROOT_URL plus the video
     * details path with dataBean.id.
     */
    protected void showShareDialog() {
        final View dialogView = View.inflate(mActivity, R.layout.dialog_share, null);
        final Dialog shareDialog = AtyUtils.showDilaog(mActivity, dialogView, R.style.simpledialog, Gravity.BOTTOM);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        LinearLayout ll_share_friend = (LinearLayout) dialogView.findViewById(R.id.ll_share_friend);
        LinearLayout ll_share_qq = (LinearLayout) dialogView.findViewById(R.id.ll_share_qq);
        LinearLayout ll_share_qozen = (LinearLayout) dialogView.findViewById(R.id.ll_share_qozen);
        LinearLayout ll_share_wx = (LinearLayout) dialogView.findViewById(R.id.ll_share_wx);
        // Differs from the other WeChat entry only in the boolean passed to shareToChat. Every
        // share entry stores the id in AtyUtils.VIDEO_ID for addShareCount.
        ll_share_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = id;
                ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.id, "我正在省事儿看《" + dataBean.ct_name + "》视频小店，一起来看！", dataBean.title), false, sharbitmap);
                shareDialog.dismiss();
            }
        });
        ll_share_wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = id;
                ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.id, "我正在省事儿看《" + dataBean.ct_name + "》视频小店，一起来看！", dataBean.title), true, sharbitmap);
                shareDialog.dismiss();
            }
        });
        // The QQ and Qzone entries differ only in the final boolean. Both pass this activity as
        // the listener, so results come back to onComplete, onCancel or onError.
        ll_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = id;
                ShareUtils.shareToQQ(mActivity, mTencent, new ShareQQ("我正在省事儿看《" + dataBean.ct_name + "》视频小店，一起来看！", dataBean.title, NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.id, dataBean.cover_image, "返回"), VrShopDetailsVideoActivity.this, false);
                shareDialog.dismiss();
            }
        });
        ll_share_qozen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = id;
                ShareUtils.shareToQQ(mActivity, mTencent, new ShareQQ("我正在省事儿看《" + dataBean.ct_name + "》视频小店，一起来看！", dataBean.title, NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.id, dataBean.cover_image, "返回"), VrShopDetailsVideoActivity.this, true);
                shareDialog.dismiss();
            }
        });
        shareDialog.show();
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(mActivity, "分享取消!");
    }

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
     * Static, so its only input is the shared AtyUtils.VIDEO_ID. On code 200 it posts VideoEvent
     * type 5 for that id, which updateVideoEvent turns into share_count + 1, and then clears
     * VIDEO_ID. Any other code leaves VIDEO_ID as it was. All handling happens in the filter; the
     * listener methods are empty.
     */
    public static void addShareCount() {
        String url = NetConstant.MySmallVideo_UpdateVideoShareCount;
        Map<String, String> map = NetConstant.getmap(AtyUtils.VIDEO_ID);
        map.put("video_id", AtyUtils.VIDEO_ID + "");
        NetUtils.request(url, map, Bean.class, new ResultFilter() {

            @Override
            public String handle(String result) {
                if (JSONObject.parseObject(result, Bean.class).code == 200) {
                    BusProvider.getInstance().post(new VideoEvent(5, AtyUtils.VIDEO_ID));
                    AtyUtils.VIDEO_ID = "";
                }
                return null;
            }
        }, new ResultListener<Bean>() {

            @Override
            public void onSuccess(List<Bean> result) {
            }

            @Override
            public void onFilterError(String jsonString) {
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * type 1 follows or unfollows the video's owner, and type 2 collects or uncollects the video.
     * A progress dialog is shown after the connectivity check and dismissed on every response
     * path: the filter, onFilterError and onError.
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
        if (type == 1) {
            url = NetConstant.MySmallVideo_FollowVideoUser;
            map.put("to_user_id", dataBean.user_id + "");
        } else if (type == 2) {
            url = NetConstant.MySmallVideo_CollectionVideo;
            map.put("video_id", dataBean.id + "");
        }
        System.out.println(map.toString());
        NetUtils.request(url, map, Bean.class, new ResultFilter() {

            @Override
            public String handle(String result) {
                dismissDialog();
                Log.i("1关注2收藏", result);
                Bean Bean = JSONObject.parseObject(result, Bean.class);
                AtyUtils.showShort(mActivity, Bean.message, false);
                if (Bean.code == 200) {


                    // On success the local flag is flipped and the button text updated. The
                    // FollowEvent also reaches updateFollowEvent, which sets the same value again.
                    if (type == 1) {
                        dataBean.is_follow = !dataBean.is_follow;
                        tv_guan_zhu.setText(dataBean.is_follow ? "已关注" : "关注");
                        BusProvider.getInstance().post(new FollowEvent(1, dataBean.is_follow, dataBean.user_id));
                    } else if (type == 2) {

                        // The VideoEvent type is chosen from the state before the flip: 7 if the
                        // video was collected (uncollecting) and 6 otherwise. When this activity
                        // receives that event, updateVideoEvent decrements or increments
                        // upvote_count accordingly.
                        if (dataBean.is_collection) {
                            BusProvider.getInstance().post(new VideoEvent(7, id));
                        } else {
                            BusProvider.getInstance().post(new VideoEvent(6, id));
                        }

                        dataBean.is_collection = !dataBean.is_collection;
                        tv_shou_cang.setCompoundDrawablesWithIntrinsicBounds(0, dataBean.is_collection ? R.drawable.ic_shou_canged_white : R.drawable.ic_shou_cang_white, 0, 0);
                        BusProvider.getInstance().post(new CollectEvent(1, dataBean.is_collection, dataBean.id));
                    }
                }
                return null;
            }
        }, new ResultListener<Bean>() {

            @Override
            public void onSuccess(List<Bean> result) {
            }

            @Override
            public void onFilterError(String jsonString) {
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

    @Subscribe
    public void updateFollowEvent(FollowEvent event) {
        // Updates follow state set on another screen, but only for type 1 events that name this
        // video's owner.
        if (event.type == 1 && dataBean != null && TextUtils.equals(dataBean.user_id, event.to_user_id)) {
            dataBean.is_follow = event.is_follow;
            tv_guan_zhu.setText(dataBean.is_follow ? "已关注" : "关注");
        }
    }

    private MysurfaceView videoSurface;
    private SurfaceHolder surfaceView;

    /**
     * The player is created here and reused for every play. startPlay resets it before loading the
     * file.
     */
    private void initVideo() {
        videoSurface = (MysurfaceView) findViewById(R.id.video);
        player = new MediaPlayer();
        surfaceView = videoSurface.getHolder();

        surfaceView.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
            }

            //SurfaceView创建
            @Override
            public void surfaceCreated(SurfaceHolder arg0) {
                // Attaches the player to the surface as soon as it exists. isSurfaceCreated gates
                // playDelayed. A player not playing by now (the video came in while there was no
                // surface, or it was stopped when the surface went) is started here; startPlay
                // does nothing until the video is cached.
                player.setDisplay(arg0);
                isSurfaceCreated = true;
                if (!player.isPlaying()) {
                    startPlay(curIndex);
                }
            }

            //SurfaceView销毁
            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
                // The position is saved only while playing. A paused player keeps curIndex's
                // earlier value, and the player is not stopped. When the surface returns,
                // surfaceCreated restarts it through startPlay from curIndex.
                if (player != null) {
                    if (player.isPlaying()) {
                        curIndex = player.getCurrentPosition();
                        player.stop();
                    }
                }
                isSurfaceCreated = false;
            }
        });
    }

    /**
     * Set only by the surface callbacks. playDelayed checks it before starting.
     */
    private boolean isSurfaceCreated = false;
    /**
     * Playback position in milliseconds. It is stored on surface loss and used as the seek target
     * when playback is prepared again.
     */
    private long curIndex = 0l;

    /**
     * Playback needs a live surface. The 100 ms delay gives it time to be created, and if it still
     * doesn't exist, nothing is started here; surfaceCreated starts it once the surface exists.
     */
    private void playDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isSurfaceCreated) {
                    startPlay(curIndex);
                }
            }
        }, 100);
    }

    /**
     * Reloads the cached file from scratch on each call: it resets, sets the source, reattaches
     * the display and prepares asynchronously. Playback starts in onPrepared, after a seek to
     * curIndex, so a restart resumes from the saved position. It returns early while video_path is
     * empty.
     */
    private void startPlay(final long curIndex) {
        if (player == null || TextUtils.isEmpty(video_path)) {
            return;
        }
        try {
            player.reset();//重置多媒体,如果不是首次加载视频,进行重置。
            player.setDataSource(video_path);//为多媒体对象设置播放路径
            player.setDisplay(videoSurface.getHolder());
            player.setLooping(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    //获取屏幕宽高
                    int screenWidth = AtyUtils.getScreenWidth(mActivity);
                    int screenHeight = AtyUtils.getScreenHeight(mActivity);

                    //获取视频宽高
                    int mVideoWidth = player.getVideoWidth();
                    int mVideoHeight = player.getVideoHeight();

                    //获取视频高度在屏幕中相应的宽高
                    float mScreen = (float) screenWidth / (float) player.getVideoWidth();
                    float videoHeight = (float) player.getVideoHeight() * mScreen;

                    float fx = mScreen * (float) mVideoWidth;
                    float fy = mScreen * (float) mVideoHeight;

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_video.getLayoutParams();
                    // The width becomes the screen width and the height keeps the video's aspect
                    // ratio. For example, a 1080 px screen with a 720x1280 video gives mScreen
                    // 1.5, fx 1080 and height 1280*1080/720 = 1920.
                    layoutParams.width = (int) fx;
                    layoutParams.height = (int) (mVideoHeight * fx / mVideoWidth);
                    rl_video.setLayoutParams(layoutParams);
                    rl_video.setVisibility(View.VISIBLE);

                    // The seek happens before start, so playback resumes at curIndex (0 on the
                    // first play). The cover is hidden only once frames can render.
                    player.seekTo((int) curIndex);
                    player.start();//开始播放
                    iv_video_cover.setVisibility(View.GONE);
                }
            });
            player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

                @Override
                public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {

                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {

                }
            });
            // The call returns at once. Errors thrown while setting up, such as a bad data source,
            // are caught below and shown as a toast.
            player.prepareAsync();//准备播放
        } catch (Exception e) {
            e.printStackTrace();
            AtyUtils.showShort(mActivity, "播放失败", true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback on return to the foreground and hides the pause icon set by onPause.
        if (player != null && !player.isPlaying()) {
            player.start();
            iv_video_logo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
            iv_video_logo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops, releases and nulls the player. Later callbacks check player for null before using
        // it.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The same id keeps this instance. A different id closes this screen and starts a fresh
        // one with the new intent.
        String id = intent.getStringExtra("id");
        if (TextUtils.equals(this.id, id)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }


    @Subscribe
    public void updateVideoEvent(VideoEvent event) {
        // Ignores events until data has loaded and any event for a different video.
        if (dataBean == null) return;
        if (!TextUtils.equals(event.id, dataBean.id)) return;
        // type 1 closes the screen, 3 and 4 add a comment, 5 adds a share, and 6 and 7 add or
        // remove a collection. For example, type 6 with upvote_count 0 makes it 1 and replaces the
        // "收藏" label with the formatted count.
        switch (event.type) {
            case 1:
                finish();
                break;
            case 3:
            case 4:
                dataBean.comment_count++;
                if (tv_ping_lun != null) {
                    tv_ping_lun.setText(dataBean.comment_count > 0 ? AtyUtils.formatNum(dataBean.comment_count) : "评论");
                }
                break;
            case 5:
                dataBean.share_count++;
                if (tv_fen_xiang != null) {
                    tv_fen_xiang.setText(dataBean.share_count > 0 ? AtyUtils.formatNum(dataBean.share_count) : "分享");
                }
                break;
            case 6:
                dataBean.upvote_count++;
                if (tv_shou_cang != null) {
                    tv_shou_cang.setText(dataBean.upvote_count > 0 ? AtyUtils.formatNum(dataBean.upvote_count) : "收藏");
                }
                break;
            case 7:
                dataBean.upvote_count--;
                if (tv_shou_cang != null) {
                    tv_shou_cang.setText(dataBean.upvote_count > 0 ? AtyUtils.formatNum(dataBean.upvote_count) : "收藏");
                }
                break;
        }
    }

    @Subscribe
    public void updateLoginEvent(LoginEvent event) {
        // A type 1 login event reloads the record, so per-user flags reflect the new user.
        if (event.type == 1) {
            initData();
        }
    }

}
