/*
 * Shows short videos on a vertical pager that plays the page on screen and fetches more pages from
 * the server, with a dialog for sharing a video. onCreateThisActivity reads the intent: which of
 * three list requests to use, the endpoint, the paging values, an optional preloaded list as JSON
 * and the video to open at. initData sends the request chosen by type, and each successful
 * response goes to setSmallVideoList, which fills the shared list, moves the pager to the target
 * page and starts playback. Page changes pause the old page, start the new one and count a play;
 * reaching the last page asks for the next page. The fields isRequest, hasMore and page_index are
 * shared by all three requests and keep at most one request in flight.
 */
package cn.melvirio.shengshiwang.activity.video;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.MySmallVideoList;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * The activity is also the QQ SDK's IUiListener: it is passed to shareToQQ and to
 * Tencent.onActivityResultData, so QQ share results arrive in onCancel, onComplete and onError.
 */
public class SmallVideoDetailsActivity extends SSWBaseActivity implements IUiListener {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    /**
     * WeChat client from ShareUtils.registerChat, used by both WeChat buttons in the share dialog.
     */
    private IWXAPI api;
    private Tencent mTencent;//qq分享
    private VerticalViewPager mViewPager;
    private SmallVideoDetailsAdapter mAdapter;
    /**
     * Last position the pager reported as selected; it is written before the early return in
     * onPageSelected, even when playback does not change.
     */
    private int mCurrentPosition;
    /**
     * Page whose view was last started by startPlay; the lifecycle pause, resume and destroy calls
     * all target it. It starts at 0.
     */
    private int mPlayingPosition;
    /**
     * Set while dragging: true when the page being scrolled is before the playing page, false when
     * after, unchanged when equal.
     */
    private boolean mIsReverseScroll;
    /**
     * Chooses the request in initData; any value other than 1, 2 or 3 sends no request.
     */
    private int type;

    /**
     * Set just before a request is sent and cleared on success or in restoreAfterLoadFailure;
     * while it is set, refresh, loadMore and all three request methods return at once.
     */
    private boolean isRequest;//是否正在请求数据
    private int category_id;
    private int ct_id;//上级分类id
    /**
     * url is the endpoint used by every list request; user_id and to_user_id are sent only by the
     * type 2 request.
     */
    private String url, keywords, user_id, to_user_id;

    private int page_index;//当前的页数
    private int page_size;//每页显示的条数
    /**
     * Set to true after any non-empty page. loadMore and refresh clear it, so one arrival at the
     * last page can trigger at most one next-page request per successful page.
     */
    private boolean hasMore;//是否有更多的数据

    /**
     * Page to show once data arrives, taken from video_path or set by refresh.
     */
    private int index;//当前观看视频的位置
    /**
     * The adapter is built on this same list object, so it is only changed in place with clear and
     * addAll; the adapter is then told to refresh.
     */
    private List<SmallVideoList> videoList;
    /**
     * Video to open at; setSmallVideoList clears it after the first positioning so later pages
     * don't move the pager.
     */
    private String video_path;
    /**
     * Set by refresh so the next setSmallVideoList returns to index and replays it.
     */
    private boolean isRefresh;

    @Override
    public void onCreateThisActivity() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);//1:小视频 2:我的小视频 3:收藏的小视频
        url = intent.getStringExtra("url");
        category_id = intent.getIntExtra("category_id", 0);
        ct_id = intent.getIntExtra("ct_id", 0);
        keywords = intent.getStringExtra("keywords");
        // An empty string keeps the keywords entry in the type 1 request map from being null.
        if (keywords == null) {
            keywords = "";
        }
        page_index = intent.getIntExtra("page_index", 1);//当前的页数
        page_size = intent.getIntExtra("page_size", 10);//每页显示的条数

        index = intent.getIntExtra("index", 0);
        // A preloaded list can arrive as a fastjson array string; a missing or empty extra leaves
        // an empty list.
        String json = intent.getStringExtra("videoList");
        if (!TextUtils.isEmpty(json)) {
            videoList = JSON.parseArray(json, SmallVideoList.class);
        }
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        user_id = intent.getStringExtra("user_id");
        to_user_id = intent.getStringExtra("to_user_id");

        video_path = intent.getStringExtra("video_path");
        // The first item whose video_path matches wins; with no match, index keeps the intent
        // value. TextUtils.equals counts two nulls as equal, so without the extra the first item
        // with a null path is chosen.
        for (int i = 0; i < videoList.size(); i++) {
            if (TextUtils.equals(video_path, videoList.get(i).video_path)) {
                index = i;
                break;
            }
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_small_video_details);
    }

    @Override
    public void initViews() {
        api = ShareUtils.registerChat(getApplicationContext());//向微信注册
        mTencent = Tencent.createInstance(QQ_APP_ID, mActivity);//QQ分享
        // This overrides the page_index extra, so the first request fetches page 1, and its
        // success clears any preloaded list before adding the server's items.
        page_index = 1;//页码从1开始
        mViewPager = (VerticalViewPager) findViewById(R.id.vvp);
        // Only setSmallVideoList makes the pager visible, and only while a video_path is pending.
        mViewPager.setVisibility(View.GONE);
        initViewPager();
    }

    private void initViewPager() {
        // Keeps up to page_size pages on each side attached. The play helpers find a page only by
        // scanning attached children, so a detached page can't be started or paused.
        mViewPager.setOffscreenPageLimit(page_size);
        mAdapter = new SmallVideoDetailsAdapter(videoList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // During a drag, position is the leftmost visible page, so comparing it with the
                // playing page gives the direction.
                if (position > mPlayingPosition) {
                    mIsReverseScroll = false;
                } else if (position < mPlayingPosition) {
                    mIsReverseScroll = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                mCurrentPosition = position;
                // Selecting the page that is already playing neither restarts it nor counts
                // another play.
                if (position == mPlayingPosition) {
                    return;
                }
                // The old page is paused before the new one starts, so only one video plays.
                pausePreload(mPlayingPosition);
                startPlay(position);
                // Arriving at the last item asks for the next page; loadMore itself checks
                // isRequest and hasMore.
                if (position == videoList.size() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 恢复预播放状态
     *
     * @param position
     */
    private void resumePreload(int position) {
        // Each page view carries a ViewHolder tag with its adapter position; the first attached
        // child with a matching position is resumed. If none is attached, nothing happens.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            SmallVideoDetailsAdapter.ViewHolder viewHolder = (SmallVideoDetailsAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                SmallVideoDetailsView smallVideoDetailsView = (SmallVideoDetailsView) itemView.findViewById(R.id.videoDetailsView);
                smallVideoDetailsView.onResume();
                break;
            }
        }
    }

    /**
     * 暂停预播放
     *
     * @param position
     */
    private void pausePreload(int position) {
        // Same child scan as resumePreload, pausing the matching page.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            SmallVideoDetailsAdapter.ViewHolder viewHolder = (SmallVideoDetailsAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                SmallVideoDetailsView smallVideoDetailsView = (SmallVideoDetailsView) itemView.findViewById(R.id.videoDetailsView);
                smallVideoDetailsView.onPause();
                break;
            }
        }
    }

    /**
     * 销毁预播放
     *
     * @param position
     */
    private void destoryPreload(int position) {
        // Same child scan, releasing the matching page's player when the activity is destroyed.
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            SmallVideoDetailsAdapter.ViewHolder viewHolder = (SmallVideoDetailsAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                SmallVideoDetailsView smallVideoDetailsView = (SmallVideoDetailsView) itemView.findViewById(R.id.videoDetailsView);
                smallVideoDetailsView.onDestroy();
                break;
            }
        }
    }

    /**
     * Starts the attached page at position, gives it its data, counts a play and records it as
     * playing. If that page isn't attached yet, nothing changes, so callers run it through
     * mViewPager.post after the data changes.
     */
    private void startPlay(int position) {
        for (int i = 0; i < mViewPager.getChildCount(); i++) {
            View itemView = mViewPager.getChildAt(i);
            SmallVideoDetailsAdapter.ViewHolder viewHolder = (SmallVideoDetailsAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                SmallVideoDetailsView smallVideoDetailsView = (SmallVideoDetailsView) itemView.findViewById(R.id.videoDetailsView);
                smallVideoDetailsView.startPlay();
                smallVideoDetailsView.setSmallVideoList(videoList.get(position));
                //播放量+1
                updateSmallVideoPlayCount(videoList.get(position).getVideoId());
                mPlayingPosition = position;
                break;
            }
        }
    }

    /**
     * 视频播放次数+1
     */
    private void updateSmallVideoPlayCount(final String id) {
        // All work happens in the filter: when the response code string is "200", a VideoEvent
        // with this id is posted on the bus. The listener's onSuccess is empty.
        String url = NetConstant.UpdateSmallVideoPlayCount;
        Map<String, String> maps = NetConstant.getmap("");
        maps.put("id", id);
        NetUtils.request(url, maps, Bean.class, new DefaultResultFilter("增加播放量") {
            @Override
            public String handle(String result) {
                if (TextUtils.equals("200", JSON.parseObject(result).getString("code"))) {
                    BusProvider.getInstance().post(new VideoEvent(10, id));
                }
                return null;
            }
        }, new DefaultResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> t) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the playing page with the activity; onResume resumes the same page.
        pausePreload(mPlayingPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePreload(mPlayingPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destoryPreload(mPlayingPosition);
    }

    @Override
    public void initData() {
        // The same dispatcher serves the first load, refresh and loadMore, which set page_index,
        // page_size and hasMore before calling it.
        switch (type) {
            case 1:
                getSmallVideoList();
                break;
            case 2:
                getMySmallVideoList();
                break;
            case 3:
                getCollectSmallVideoList();
                break;
        }
    }

    /**
     * Reloads everything loaded so far in one request. For example, with 30 items loaded while
     * item 23 plays, page 1 is asked for with page_size 30 and index becomes 23, so the pager
     * returns to item 23. page_size stays 30, so the next loadMore asks for page 2 of 30 (items 31
     * to 60).
     */
    private void refresh() {
        if (isRequest)
            return;
        page_index = 1;
        // An empty list keeps the current page_size rather than asking for 0 items.
        if (videoList.size() > 0) {
            page_size = videoList.size();//载入滚动进行的页数长度
        }
        index = mPlayingPosition;
        isRefresh = true;
        hasMore = false;//为了不触发loadMore()不能去载入更多
        initData();
    }

    /**
     * hasMore is cleared before the request, so further onPageSelected calls on the last page
     * can't ask again until a non-empty page arrives. For example, page_index goes from 2 to 3.
     */
    private void loadMore() {
        if (isRequest)
            return;
        if (hasMore) {
            hasMore = false;
            page_index = page_index + 1;
            initData();
        }
    }

    /**
     * Undoes the increment from loadMore and sets hasMore again, so the next arrival at the last
     * page retries the same page. For example, if page 3 fails, page_index goes back to 2. A
     * failed page 1 rolls nothing back and leaves hasMore false.
     */
    private void restoreAfterLoadFailure() {
        isRequest = false;
        if (page_index > 1) {
            page_index = page_index - 1;
            hasMore = true;
        }
    }

    /**
     * 小视频列表
     */
    private void getSmallVideoList() {
        if (isRequest)
            return;
        // The type 1 endpoint takes page_index and page_size, while types 2 and 3 send pageindex
        // and pagesize.
        Map<String, String> maps = NetConstant.getmap("");
        maps.put("ct_id", "" + ct_id);
        maps.put("category_id", "" + category_id);
        maps.put("keywords", keywords);
        maps.put("page_index", "" + page_index);
        maps.put("page_size", "" + page_size);
        maps.put("user_id", AtyUtils.getUserId(mActivity));
        // Set before sending, so overlapping callers return early until a callback clears it.
        isRequest = true;
        NetUtils.request(url, maps, SmallVideoList.class, new DefaultResultFilter("小视频"),
                new DefaultResultListener<SmallVideoList>() {
                    @Override
                    public void onSuccess(List<SmallVideoList> t) {
                        // Page 1 replaces the list (after a first load or a refresh); later pages
                        // append to it.
                        if (page_index == 1) {
                            videoList.clear();
                        }
                        // An empty page leaves hasMore false, as loadMore or refresh set it, so
                        // paging stops.
                        if (t != null && t.size() > 0) {
                            hasMore = true;//服务器给了值
                            setSmallVideoList(t);
                        } else if (page_index == 1 && mAdapter != null) {
                            // Nothing is added, so the pager is told of the cleared list here.
                            mAdapter.notifyDataSetChanged();
                        }
                        isRequest = false;
                    }

                    @Override
                    public void onFilterError(String status) {
                        restoreAfterLoadFailure();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        restoreAfterLoadFailure();
                    }
                });
    }

    /**
     * 我的小视频列表
     */
    private void getMySmallVideoList() {
        if (isRequest)
            return;
        // Keyed by the user_id extra; the base map is built from it too.
        Map<String, String> maps = NetConstant.getmap(user_id);
        maps.put("user_id", user_id);
        maps.put("to_user_id", to_user_id);
        maps.put("pageindex", "" + page_index);
        maps.put("pagesize", "" + page_size);
        isRequest = true;
        NetUtils.request(url, maps, MySmallVideoList.class, new DefaultResultFilter("小视频"),
                new DefaultResultListener<MySmallVideoList>() {
                    @Override
                    public void onSuccess(List<MySmallVideoList> t) {
                        if (page_index == 1) {
                            videoList.clear();
                        }
                        // This response wraps the videos: only the first element's data_list is
                        // used, and it must be non-empty to count as a page.
                        if (t != null && t.size() > 0 && t.get(0).data_list != null && t.get(0).data_list.size() > 0) {
                            hasMore = true;//服务器给了值
                            setSmallVideoList(t.get(0).data_list);
                        } else if (page_index == 1 && mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        isRequest = false;
                    }

                    @Override
                    public void onFilterError(String status) {
                        restoreAfterLoadFailure();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        restoreAfterLoadFailure();
                    }
                });
    }

    /**
     * 我收藏的视频列表
     */
    private void getCollectSmallVideoList() {
        if (isRequest)
            return;
        // Keyed by MyApplication.mID rather than an intent extra.
        Map<String, String> maps = NetConstant.getmap(MyApplication.mID);
        maps.put("user_id", MyApplication.mID);
        maps.put("pageindex", "" + page_index);
        maps.put("pagesize", "" + page_size);
        isRequest = true;
        NetUtils.request(url, maps, SmallVideoList.class, new DefaultResultFilter("收藏小视频列表"),
                new DefaultResultListener<SmallVideoList>() {
                    @Override
                    public void onSuccess(List<SmallVideoList> t) {
                        if (page_index == 1) {
                            videoList.clear();
                        }
                        if (t != null && t.size() > 0) {
                            hasMore = true;//服务器给了值
                            setSmallVideoList(t);
                        } else if (page_index == 1 && mAdapter != null) {
                            // Nothing is added, so the pager is told of the cleared list here.
                            mAdapter.notifyDataSetChanged();
                        }
                        isRequest = false;
                    }

                    @Override
                    public void onFilterError(String status) {
                        restoreAfterLoadFailure();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        restoreAfterLoadFailure();
                    }
                });
    }

    /**
     * Appends a fetched page and refreshes the adapter. Then, once, it positions the pager at the
     * pending video_path, and after a refresh it returns to index. Both moves are posted, so they
     * run after the pager has attached views for the new items.
     */
    private void setSmallVideoList(List<SmallVideoList> t) {
        videoList.addAll(t);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(video_path)) {
            // The match is searched again across the full list, so a video found only in the
            // server's data still sets index.
            for (int i = 0; i < videoList.size(); i++) {
                if (TextUtils.equals(video_path, videoList.get(i).video_path)) {
                    index = i;
                    break;
                }
            }
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    // mPlayingPosition starts at 0, so selecting page 0 would hit the early return
                    // in onPageSelected; page 0 is started directly instead. Any other index goes
                    // through setCurrentItem, which triggers onPageSelected to pause, start and
                    // maybe load more.
                    if (index == 0) {
                        startPlay(0);
                    } else {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            video_path = null;
            mViewPager.setVisibility(View.VISIBLE);
        }
        if (isRefresh) {
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    // After a refresh, index equals the old playing page. If the pager is already
                    // there, no page-selected callback will fire, so playback is restarted
                    // directly.
                    if (index == mViewPager.getCurrentItem()) {
                        startPlay(index);
                    } else {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
            isRefresh = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 111 reloads the list; every other result goes to the QQ SDK,
        // which reports share results to this activity's IUiListener methods.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            refresh();
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Instead of reusing this instance, it releases the player held by VideoViewManager,
        // finishes, and starts a new activity with the new intent.
        VideoViewManager.instance().release();
        finish();
        startActivity(intent);
    }

    /**
     * Both WeChat buttons make the same share and differ only in the boolean passed to
     * shareToChat; both QQ buttons differ only in the last boolean passed to shareToQQ. Each
     * button stores the video id in AtyUtils.VIDEO_ID before sharing, because addShareCount later
     * reads it without the bean.
     */
    public void showShareDialog(SmallVideoList dataBean, Bitmap sharbitmap) {
        View shareView = View.inflate(mActivity, R.layout.dialog_share, null);

        final Dialog dialog = AtyUtils.showDilaog(mActivity, shareView, R.style.simpledialog, Gravity.BOTTOM);

        TextView tv_cancel = (TextView) shareView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout ll_share_friend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
        LinearLayout ll_share_qq = (LinearLayout) shareView.findViewById(R.id.ll_share_qq);
        LinearLayout ll_share_qozen = (LinearLayout) shareView.findViewById(R.id.ll_share_qozen);
        LinearLayout ll_share_wx = (LinearLayout) shareView.findViewById(R.id.ll_share_wx);
        // 发布朋友圈
        ll_share_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = dataBean.getVideoId();
                ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.getVideoId(), "我正在省事儿看《" + dataBean.getName() + "》视频小店，一起来看！", dataBean.title), false, sharbitmap);
                dialog.dismiss();
            }
        });
        // 分享到微信
        ll_share_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = dataBean.getVideoId();
                ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.getVideoId(), "我正在省事儿看《" + dataBean.getName() + "》视频小店，一起来看！", dataBean.title), true, sharbitmap);
                dialog.dismiss();
            }
        });
        // 分享到QQ
        ll_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AtyUtils.VIDEO_ID = dataBean.getVideoId();

                // Passing this activity as the listener makes the QQ result arrive in onComplete,
                // onCancel or onError.
                ShareUtils.shareToQQ(mActivity, mTencent,
                        new ShareQQ("我正在省事儿看《" + dataBean.getName() + "》视频小店，一起来看！",
                                dataBean.title, NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.getVideoId(),
                                dataBean.cover_image, "返回"),
                        SmallVideoDetailsActivity.this, false);
                dialog.dismiss();
            }
        });
        // qq空间
        ll_share_qozen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = dataBean.getVideoId();
                ShareUtils.shareToQQ(mActivity, mTencent,
                        new ShareQQ("我正在省事儿看《" + dataBean.getName() + "》视频小店，一起来看！",
                                dataBean.title, NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.getVideoId(),
                                dataBean.cover_image, "返回"),
                        SmallVideoDetailsActivity.this, true);
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onCancel() {
        ToastUtils.showToast(mActivity, "分享取消!");
    }

    @Override
    public void onComplete(Object response) {
        // Only a completed QQ share reaches here; it then counts the share for the video stored in
        // AtyUtils.VIDEO_ID.
        ToastUtils.showToast(mActivity, "分享成功!");
        addShareCount();

    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showToast(mActivity, "分享失败，请重试!");
    }

    // 添加分享次数
    public static void addShareCount() {
        String url = NetConstant.MySmallVideo_UpdateVideoShareCount;
        Map<String, String> map = NetConstant.getmap(AtyUtils.VIDEO_ID);
        map.put("video_id", "" + AtyUtils.VIDEO_ID);
        NetUtils.request(url, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                // The response is parsed into a Bean and its numeric code compared with 200.
                Bean parseObject = JSONObject.parseObject(result, Bean.class);
                if (parseObject.code == 200) {
                    BusProvider.getInstance().post(new VideoEvent(5, AtyUtils.VIDEO_ID));

                    AtyUtils.VIDEO_ID = "";
                }
                return null;
            }
        }, new ResultListener<Bean>() {

            @Override
            public void onSuccess(List<Bean> t) {

            }

            @Override
            public void onFilterError(String status) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

}
