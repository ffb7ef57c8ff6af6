/*
 * Shows small videos in a paged SmallVideoListView and lets the user share one to WeChat or QQ.
 * The type extra picks one of three list requests: the general list, one user's videos or the
 * collected videos. initIntent reads the paging parameters and any list the caller already holds,
 * and initViews connects the view's refresh, load-more, buffering and play-start callbacks to
 * refresh, loadMore and updateSmallVideoPlayCount. The request methods share page_index, hasMore,
 * isRequest and requestSeq: one request runs at a time, a refresh makes older responses be
 * ignored, and a failed load-more gives its page back. Each non-empty result goes through
 * setSmallVideoList, which replaces the view's data, replaces it at a start position, or appends
 * to it.
 */
package cn.melvirio.shengshiwang.activity.smallvideo;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.aliyun.player.IPlayer;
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
 * Implements IUiListener so it can be handed to the QQ SDK, both when sharing and when a share
 * result comes back in onActivityResult.
 */
public class SmallVideoListActivity extends SSWBaseActivity implements IUiListener {
    private LittleVideoListAdapter mVideoAdapter;
    private List<SmallVideoList> videoList;
    private SmallVideoListView videoListView;
    private String url;
    /**
     * page_index counts from 1. page_size is the number of items asked for per request, and
     * refresh can make it larger than one page.
     */
    private int page_index, page_size;
    /**
     * isRefresh makes the next non-empty result replace the view's data instead of appending to
     * it.
     */
    private boolean hasMore, isRequest, isRefresh;
    private int requestSeq;// 当前请求序号，旧请求的回调被忽略
    private int type, ct_id, category_id, index;// 列表类型。1-小视频列表。2-我的小视频。3-收藏小视频
    /**
     * video_path names the video to open on. setSmallVideoList uses it once to place the first
     * result, then sets it to null.
     */
    private String keywords, user_id, to_user_id, video_path;

    private int mPlayingPosition;// 播放视频索引

    // 微信分享
    private IWXAPI api;
    // QQ分享
    private Tencent mTencent;

    /**
     * Reads the list parameters from the launching intent. When extras are absent, type is 1,
     * page_index is 1, page_size is 10 and keywords is an empty string.
     */
    private void initIntent(Intent intent) {
        if (intent == null) return;
        type = intent.getIntExtra("type", 1);
        url = intent.getStringExtra("url");
        category_id = intent.getIntExtra("category_id", 0);
        ct_id = intent.getIntExtra("ct_id", 0);
        keywords = intent.getStringExtra("keywords");
        if (keywords == null) {
            keywords = "";
        }
        page_index = intent.getIntExtra("page_index", 1);
        page_size = intent.getIntExtra("page_size", 10);
        index = intent.getIntExtra("index", 0);

        String tempList = intent.getStringExtra("videoList");
        if (!TextUtils.isEmpty(tempList)) {
            // A caller that already has videos passes them as a JSON array string, so the view can
            // start on them before any request returns.
            videoList = JSON.parseArray(tempList, SmallVideoList.class);
        }
        if (videoList == null) {
            videoList = new ArrayList<>();
        }

        user_id = intent.getStringExtra("user_id");
        to_user_id = intent.getStringExtra("to_user_id");
        video_path = intent.getStringExtra("video_path");

        // A video in the passed list whose video_path matches overrides the index extra. For
        // example, if the match is the third item, index becomes 2.
        for (int i = 0; i < videoList.size(); i++) {
            if (TextUtils.equals(video_path, videoList.get(i).video_path)) {
                index = i;
                break;
            }
        }

        // The window pans instead of resizing when the soft keyboard shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onCreateThisActivity() {
        initIntent(getIntent());
        videoListView = new SmallVideoListView(this);
        setContentView(videoListView);
    }

    @Override
    public void initViews() {
        api = ShareUtils.registerChat(getApplicationContext());
        // Keeps the QQ SDK instance that the QQ buttons in showShareDialog use.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.mActivity);

        // The first request always asks for page 1, whatever page_index the intent carried.
        page_index = 1;
        mVideoAdapter = new LittleVideoListAdapter(this);
        mVideoAdapter.setItemBtnClick(new LittleVideoListAdapter.OnItemBtnClick() {
            @Override
            public void onDownloadClick(int pos) {

            }
        });
        videoListView.setAdapter(mVideoAdapter);
        videoListView.setVisibility(View.VISIBLE);
        videoListView.setPlayerCount(1);
        videoListView.setOnRefreshDataListener(new SmallVideoListView.OnRefreshDataListener() {

            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        // A spinner is shown while the player buffers and is hidden when buffering ends.
        videoListView.setLoadingListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                showLoading("");
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {

            }

            @Override
            public void onLoadingEnd() {
                dismissLoading();
            }
        });
        videoListView.setTimeExpiredErrorListener(new OnTimeExpiredErrorListener() {
            @Override
            public void onTimeExpiredError() {

            }
        });
        // Each time the view starts a video, one play is counted on the server for that video's
        // id.
        videoListView.setmVideoStartPlayListener(new SmallVideoListView.VideoStartPlayListener() {
            @Override
            public void startPlay(SmallVideoList mDatas) {
                if (mDatas != null) {
                    updateSmallVideoPlayCount(mDatas.getVideoId());
                }
            }
        });
    }

    @Override
    public void initData() {
        // The list type picks the request. Any other type value sends no request.
        if (type == 1) {
            getSmallVideoList();
        } else if (type == 2) {
            getMySmallVideoList();
        } else if (type == 3) {
            getCollectSmallVideoList();
        }
    }

    private void refresh() {
        page_index = 1;
        // Reload everything shown so far as one page. For example, three pages of 10 give
        // page_index 1 and page_size 30. An empty list keeps the current page_size.
        if (videoList.size() > 0) {
            page_size = videoList.size();
        }
        index = mPlayingPosition;
        isRefresh = true;
        hasMore = false;
        // A pending request is superseded, so its response is ignored.
        requestSeq++;
        isRequest = false;
        // Because isRequest was cleared above, the request method cannot return early here, even
        // if an older request is still pending.
        initData();
    }

    private void loadMore() {
        // Only one request may be in flight. The current request clears isRequest in all three
        // callbacks.
        if (isRequest) {
            return;
        }
        // hasMore is cleared before requesting, so repeated scroll events advance page_index only
        // once. It becomes true again when a page comes back non-empty or a request fails, so an
        // empty page stops further loading.
        if (hasMore) {
            hasMore = false;
            page_index++;
            initData();
        }
    }

    /**
     * A failed load-more gives back its page, so the next scroll to the end asks for it again.
     */
    private void restoreAfterLoadFailure() {
        isRequest = false;
        // Only pages after the first are given back. For example, a failed page 3 leaves
        // page_index 2 and hasMore true, so the next loadMore asks for page 3 again. A failed
        // first page leaves hasMore false, so only a refresh loads again.
        if (page_index > 1) {
            page_index--;
            hasMore = true;
        }
    }

    /**
     * Asks url for one page of the general list, filtered by ct_id, category_id and keywords, and
     * sends the device position as well.
     */
    private void getSmallVideoList() {
        if (isRequest) {
            return;
        }
        Map<String, String> maps = NetConstant.getmap("");
        maps.put("ct_id", ct_id + "");
        maps.put("category_id", category_id + "");
        maps.put("keywords", keywords);
        maps.put("page_index", page_index + "");
        maps.put("page_size", page_size + "");
        maps.put("user_id", AtyUtils.getUserId(mActivity));
        if (type == 1) {
            maps.put("lon", MyApplication.Longitude + "");
            maps.put("lat", MyApplication.Latitude + "");
        }
        // The sequence number is captured at send time. A later refresh raises requestSeq, and
        // that difference is how the callbacks below recognise a superseded request.
        final int seq = requestSeq;
        isRequest = true;
        NetUtils.request(url, maps,
                SmallVideoList.class,
                new DefaultResultFilter("小视频"),
                new DefaultResultListener<SmallVideoList>() {
                    @Override
                    public void onSuccess(List<SmallVideoList> datas) {
                        // A stale response changes nothing. isRequest is not cleared here, because
                        // the refresh that superseded this request already cleared it.
                        if (seq != requestSeq) return;
                        // A first-page response clears the local list before adding, so a refresh
                        // result replaces the old items instead of following them.
                        if (page_index == 1) {
                            videoList.clear();
                        }
                        // An empty page leaves hasMore false, since loadMore cleared it before
                        // asking, so scrolling to the end stops requesting.
                        if (datas != null && datas.size() > 0) {
                            hasMore = true;
                            setSmallVideoList(datas);
                        }
                        isRequest = false;
                    }

                    @Override
                    public void onFilterError(String error) {
                        if (seq != requestSeq) return;
                        restoreAfterLoadFailure();
                    }

                    @Override
                    public void onError(VolleyError e) {
                        if (seq != requestSeq) return;
                        restoreAfterLoadFailure();
                    }
                });
    }

    private void getMySmallVideoList() {
        if (isRequest) {
            return;
        }
        // Pages through the videos of to_user_id as seen by user_id. This endpoint takes pageindex
        // and pagesize instead of page_index and page_size.
        Map<String, String> maps = NetConstant.getmap(user_id);
        maps.put("user_id", user_id);
        maps.put("to_user_id", to_user_id);
        maps.put("pageindex", page_index + "");
        maps.put("pagesize", page_size + "");
        final int seq = requestSeq;
        isRequest = true;
        NetUtils.request(url, maps,
                MySmallVideoList.class,
                new DefaultResultFilter("小视频"),
                new DefaultResultListener<MySmallVideoList>() {
                    @Override
                    public void onSuccess(List<MySmallVideoList> datas) {
                        if (seq != requestSeq) return;
                        if (page_index == 1) {
                            videoList.clear();
                        }
                        // This response wraps the videos in the first element's data_list, so an
                        // empty outer list or an empty data_list are both treated as an empty
                        // page.
                        if (datas != null && datas.size() > 0 && datas.get(0).data_list != null && datas.get(0).data_list.size() > 0) {
                            hasMore = true;
                            setSmallVideoList(datas.get(0).data_list);
                        }
                        isRequest = false;
                    }

                    @Override
                    public void onFilterError(String error) {
                        if (seq != requestSeq) return;
                        restoreAfterLoadFailure();

                    }

                    @Override
                    public void onError(VolleyError e) {
                        if (seq != requestSeq) return;
                        restoreAfterLoadFailure();

                    }
                });
    }

    private void getCollectSmallVideoList() {
        if (isRequest) {
            return;
        }
        // The collected list is always for the user in MyApplication.mID and uses the same
        // pageindex and pagesize names as the user list.
        Map<String, String> maps = NetConstant.getmap(MyApplication.mID);
        maps.put("user_id", MyApplication.mID);
        maps.put("pageindex", page_index + "");
        maps.put("pagesize", page_size + "");
        final int seq = requestSeq;
        isRequest = true;
        NetUtils.request(url, maps,
                SmallVideoList.class,
                new DefaultResultFilter("收藏小视频列表"),
                new DefaultResultListener<SmallVideoList>() {
                    @Override
                    public void onSuccess(List<SmallVideoList> datas) {
                        if (seq != requestSeq) return;
                        if (page_index == 1) {
                            videoList.clear();
                        }
                        if (datas != null && datas.size() > 0) {
                            hasMore = true;
                            setSmallVideoList(datas);
                        }
                        isRequest = false;
                    }

                    @Override
                    public void onFilterError(String error) {
                        if (seq != requestSeq) return;
                        restoreAfterLoadFailure();

                    }

                    @Override
                    public void onError(VolleyError e) {
                        if (seq != requestSeq) return;
                        restoreAfterLoadFailure();

                    }
                });
    }

    /**
     * datas is appended to videoList first, so the video_path search runs over everything loaded
     * so far. The view, however, receives only this page.
     */
    private void setSmallVideoList(List<SmallVideoList> datas) {

        videoList.addAll(datas);
        if (!TextUtils.isEmpty(video_path)) {
            for (int i = 0; i < videoList.size(); i++) {
                if (TextUtils.equals(video_path, videoList.get(i).video_path)) {
                    index = i;
                    break;
                }
            }
            // index > 0 happens for a match after the first item, or, with no match, for an index
            // kept from the intent or from refresh. For example, a match at position 4 opens the
            // view on that fifth item.
            if (index > 0) {
                refreshVideoList(datas, index);
            } else {
                refreshVideoList(datas);
            }
            // Clearing video_path makes later pages append or refresh normally instead of
            // searching for a start position again.
            video_path = null;
        } else {
            // isRefresh is set by refresh and cleared after the first non-empty result, so later
            // load-more pages append.
            if (isRefresh) {
                refreshVideoList(datas);
                isRefresh = false;
            } else {
                addMoreData(datas);
            }
        }
    }

    /**
     * Copies into a List of SmallVideoList, so a list of any subtype can be passed, and the view
     * gets a separate list from the caller's. It also hides any loading spinner.
     */
    public void refreshVideoList(List<? extends SmallVideoList> news) {
        List<SmallVideoList> datas = new ArrayList<SmallVideoList>();
        datas.addAll(news);
        this.videoListView.refreshData(datas);
        dismissLoading();
    }

    /**
     * Same as the one-argument form, but the view opens on index instead of the first item.
     */
    public void refreshVideoList(List<SmallVideoList> news, int index) {
        List<SmallVideoList> datas = new ArrayList<SmallVideoList>();
        datas.addAll(news);
        this.videoListView.refreshData(datas, index);
        dismissLoading();
    }

    /**
     * Appends a page to the view's current data instead of replacing it.
     */
    public void addMoreData(List<? extends SmallVideoList> news) {
        List<SmallVideoList> datas = new ArrayList<SmallVideoList>();
        datas.addAll(news);
        this.videoListView.addMoreData(datas);
        dismissLoading();
    }

    /**
     * Counts one play of the video on the server. An empty id sends nothing, and no result
     * listener is given.
     */
    private void updateSmallVideoPlayCount(final String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> maps = NetConstant.getmap("");
        maps.put("id", id);
        NetUtils.request(NetConstant.UpdateSmallVideoPlayCount,
                maps,
                Bean.class,
                new DefaultResultFilter("增加小视频播放量"){
                    @Override
                    public String handle(String json) {
                        // getString reads the code as text, so a numeric 200 and the string "200"
                        // both compare equal to "200".
                        JSONObject obj = JSON.parseObject(json);
                        String succ = obj.getString("code");
                        if (TextUtils.equals("200", succ)) {
                            // Posting VideoEvent with 10 and the id on the event bus tells any
                            // subscriber that this video's play count went up.
                            BusProvider.getInstance().post(new VideoEvent(10, id));
                        }
                        return null;
                    }
                },
                null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code OK for request 111 reloads the list. Every other result goes to the QQ SDK,
        // which reports a share outcome through onComplete, onCancel or onError below.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            refresh();
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, data, SmallVideoListActivity.this);// 转交QQ分享回调
        }
    }

    /**
     * Shows a bottom sheet with four share targets for one video. Each button stores the video id
     * in AtyUtils.VIDEO_ID before sharing, because addShareCount reads the id from there after the
     * share completes.
     */
    public void showShareDialog(final SmallVideoList dataBean, final Bitmap sharbitmap) {
        View view = View.inflate(mActivity, R.layout.dialog_share, null);
        final Dialog dialog = AtyUtils.showDilaog(mActivity, view, R.style.simpledialog, Gravity.BOTTOM);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //分享微信朋友
        LinearLayout ll_share_friend = (LinearLayout) view.findViewById(R.id.ll_share_friend);
        //分享QQ好友
        LinearLayout ll_share_qq = (LinearLayout) view.findViewById(R.id.ll_share_qq);
        //分享QQ空间
        LinearLayout ll_share_qozen = (LinearLayout) view.findViewById(R.id.ll_share_qozen);
        //分享微信朋友圈
        LinearLayout ll_share_wx = (LinearLayout) view.findViewById(R.id.ll_share_wx);
        // 微信好友
        ll_share_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = dataBean.getVideoId();// 分享
                // The two WeChat buttons differ only in the flag passed here: false for the friend
                // button and true for the timeline button.
                ShareUtils.shareToChat(api,
                        new ShareWX(NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.getVideoId(),
                                "我正在省事儿看《" + dataBean.getName() + "》视频小店，一起来看！", dataBean.title),
                        false, sharbitmap);
                dialog.dismiss();
            }
        });
        // 微信朋友圈
        ll_share_wx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = dataBean.getVideoId();// 分享
                ShareUtils.shareToChat(api,
                        new ShareWX(NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.getVideoId(),
                                "我正在省事儿看《" + dataBean.getName() + "》视频小店，一起来看！", dataBean.title),
                        true, sharbitmap);
                dialog.dismiss();
            }
        });
        // QQ好友
        ll_share_qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = dataBean.getVideoId();// 分享
                // The QQ friend and QQ space buttons differ only in the final flag: false for
                // friends and true for QQ space. This activity is passed as the listener that
                // receives the result.
                ShareUtils.shareToQQ(mActivity, mTencent,
                        new ShareQQ("我正在省事儿看《" + dataBean.getName() + "》视频小店，一起来看！", dataBean.title,
                                NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.getVideoId(),
                                dataBean.cover_image, "返回"),
                        SmallVideoListActivity.this, false);
                dialog.dismiss();
            }
        });
        // QQ空间
        ll_share_qozen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AtyUtils.VIDEO_ID = dataBean.getVideoId();// 分享
                ShareUtils.shareToQQ(mActivity, mTencent,
                        new ShareQQ("我正在省事儿看《" + dataBean.getName() + "》视频小店，一起来看！", dataBean.title,
                                NetConstant.ROOT_URL + "/wx/new/videoDetails.html?id=" + dataBean.getVideoId(),
                                dataBean.cover_image, "返回"),
                        SmallVideoListActivity.this, true);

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
    public void onComplete(Object o) {
        // A completed share is also reported to the server, using the id stored when the share
        // button was tapped.
        ToastUtils.showToast(mActivity, "分享成功!");
        //分享成功后增加分享次数
        addShareCount();
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showToast(mActivity, "分享失败，请重试!");
    }

    /**
     * 分享以后增加分享数
     */
    public static void addShareCount() {
        // 增加分享数
        String url = NetConstant.MySmallVideo_UpdateVideoShareCount;
        // The id comes from the static AtyUtils.VIDEO_ID, so this method needs no instance and
        // counts whichever video was shared last.
        Map<String, String> maps = NetConstant.getmap(AtyUtils.VIDEO_ID);
        maps.put("video_id", AtyUtils.VIDEO_ID + "");
        NetUtils.request(url,
                maps,
                Bean.class,
                new ResultFilter() {
                    @Override
                    public String handle(String json) {
                        Bean bean = JSONObject.parseObject(json, Bean.class);
                        // Only a response whose code is 200 posts VideoEvent with 5 and clears the
                        // stored id. Any other response leaves the id in place.
                        if (bean.code == 200) {
                            BusProvider.getInstance().post(new VideoEvent(5, AtyUtils.VIDEO_ID));
                            AtyUtils.VIDEO_ID = "";
                        }

                        return null;
                    }
                },
                new ResultListener<Bean>() {

                    @Override
                    public void onSuccess(List<Bean> datas) {

                    }

                    @Override
                    public void onFilterError(String error) {

                    }

                    @Override
                    public void onError(VolleyError e) {

                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent restarts the activity, so initIntent and the requests start again from the
        // new extras instead of mixing them with the current list state.
        finish();
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoListView != null) {
            // Tells the view the activity is in the foreground again. onPause sets the flag back
            // to true.
            videoListView.setOnBackground(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoListView != null) {
            videoListView.setOnBackground(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoListView != null) {
            // Hands the destroy on to the view after the base class has finished its own teardown.
            videoListView.onDestroy();
        }
    }
}
