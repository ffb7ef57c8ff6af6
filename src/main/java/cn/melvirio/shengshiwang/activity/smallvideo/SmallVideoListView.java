/*
 * Builds its own view tree in code: a SwipeRefreshLayout around a vertical RecyclerView that snaps
 * to one page per swipe. A single AliPlayer and a single SurfaceView serve all pages.
 * currentPosition marks the playing page, and the SurfaceView moves into that page either at once
 * or when the page attaches. Data comes in through refreshData or addMoreData, and every settled
 * scroll goes through startPlay.
 */
package cn.melvirio.shengshiwang.activity.smallvideo;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.melvirio.shengshiwang.bean.SmallVideoList;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen small videos, one a page, swiped vertically: pull down at the top reloads, nearing
 * the end asks for more, and the page that settles gets its video set on the one player, which
 * plays it into the one display, moved onto that page (the loading view ends when the player
 * starts, or fails).
 */
public class SmallVideoListView extends FrameLayout {

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * setAdapter hands this same object to the adapter, so clear and addAll here change what the
     * adapter shows.
     */
    private final List<SmallVideoList> list = new ArrayList<>();
    private final AliPlayer player;
    private final SurfaceView playerView;
    private LittleVideoListAdapter adapter;
    private OnRefreshDataListener onRefreshDataListener;
    private VideoStartPlayListener videoStartPlayListener;
    private IPlayer.OnLoadingStatusListener loadingListener;
    private OnTimeExpiredErrorListener timeExpiredErrorListener;
    private int playerCount = 1;
    /**
     * -1 means no page is playing. startPlay skips a position equal to this one, so resetting it
     * to -1 forces the next startPlay to run.
     */
    private int currentPosition = -1;
    /**
     * While true, a prepared video is not started and videoStartPlayListener is not called.
     */
    private boolean onBackground;

    public SmallVideoListView(Context context) {
        super(context);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The snap helper makes each fling stop on exactly one page.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = AliPlayerFactory.createAliPlayer(context);
        playerView = new SurfaceView(context);
        playerView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player can draw only while the surface exists. The surface is created and
                // destroyed as the view is added to and removed from pages.
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                player.setDisplay(null);
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Handles the case where startPlay ran before the page had a view: when that page
                // attaches later, the player view is moved into it then.
                if (recyclerView.getChildAdapterPosition(view) == currentPosition) {
                    showPlayerIn(view);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // A video that finishes preparing while in the background stays unstarted until
                // setOnBackground(false) starts it.
                if (!onBackground) {
                    player.start();
                }
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // Loading ends on the first rendered frame, not on prepare, so the cover stays
                // visible until the video actually draws.
                if (loadingListener != null) {
                    loadingListener.onLoadingEnd();
                }
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                Log.w("SmallVideoListView", "play failed: " + errorInfo.getMsg());
                // An error also ends loading, so the indicator does not stay on for a failed
                // video.
                if (loadingListener != null) {
                    loadingListener.onLoadingEnd();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshDataListener != null) {
                    onRefreshDataListener.onRefresh();
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // In the middle of a swipe no page is fully visible and the call gives -1.
                    // startPlay ignores that, and it also ignores the page that is already
                    // playing.
                    startPlay(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    public void setAdapter(LittleVideoListAdapter adapter) {
        this.adapter = adapter;
        // The adapter is given this view's own list, so refreshData and addMoreData only need to
        // send notify calls.
        adapter.setData(list);
        recyclerView.setAdapter(adapter);
    }

    public void refreshData(List<SmallVideoList> datas) {
        refreshData(datas, 0);
    }

    /** Replaces the list and starts at the given page. */
    public void refreshData(List<SmallVideoList> datas, int index) {
        // Stops the pull-to-refresh spinner, whether or not a pull started this call.
        refreshLayout.setRefreshing(false);
        list.clear();
        list.addAll(datas);
        // Resetting before startPlay lets the same index play again with the new list's video.
        currentPosition = -1;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Clamps the index: 5 with 3 items gives 2, and -1 gives 0. With an empty list the
        // position is 0, and startPlay returns at once.
        int position = Math.max(0, Math.min(index, list.size() - 1));
        // startPlay is called directly here rather than left to the scroll listener.
        layoutManager.scrollToPosition(position);
        startPlay(position);
    }

    public void addMoreData(List<SmallVideoList> datas) {
        refreshLayout.setRefreshing(false);
        // New items go after the old ones, so existing pages and currentPosition keep their
        // indexes: 10 items plus 5 new ones notify the range 10..14.
        int start = list.size();
        list.addAll(datas);
        if (adapter != null) {
            adapter.notifyItemRangeInserted(start, datas.size());
        }
        // If nothing is playing yet, for example because the list was empty before, the first page
        // starts.
        if (currentPosition < 0) {
            startPlay(0);
        }
    }

    /** The page at position becomes the playing one; near the end more are asked for. */
    private void startPlay(int position) {
        // Out-of-range positions, -1 included, and the page already playing are ignored, so
        // repeated idle events do not restart the video.
        if (position < 0 || position >= list.size() || position == currentPosition) {
            return;
        }
        currentPosition = position;
        // This is null when the page has no view yet, and the attach listener then moves the
        // player view in.
        RecyclerView.ViewHolder page = recyclerView.findViewHolderForAdapterPosition(position);
        if (page != null) {
            showPlayerIn(page.itemView);
        }
        if (loadingListener != null) {
            loadingListener.onLoadingBegin();
        }
        // The new source replaces the previous video on the one player. prepare then leads to
        // onPrepared, which starts playback.
        player.setDataSource(list.get(position).getUrlSource());
        player.prepare();
        if (!onBackground && videoStartPlayListener != null) {
            videoStartPlayListener.startPlay(list.get(position));
        }
        // Near the end means one of the last two pages: with 10 items, positions 8 and 9 call
        // onLoadMore. It is called again each time a new page in that range starts.
        if (position >= list.size() - 2 && onRefreshDataListener != null) {
            onRefreshDataListener.onLoadMore();
        }
    }

    /** Moves the player's display onto the page, over its cover and under its info. */
    private void showPlayerIn(View page) {
        // A view can have only one parent, so the display is taken out of its old page first, and
        // nothing happens if it is already in this page. The cast relies on pages being
        // ViewGroups, like LittleVideoListAdapter's FrameLayout pages.
        if (playerView.getParent() != page) {
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            ((ViewGroup) page).addView(playerView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnBackground(boolean onBackground) {
        this.onBackground = onBackground;
        // These act on the current video. A video still preparing is held back by the onBackground
        // check in onPrepared.
        if (onBackground) {
            player.pause();
        } else {
            player.start();
        }
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public void setLoadingListener(IPlayer.OnLoadingStatusListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void setTimeExpiredErrorListener(OnTimeExpiredErrorListener timeExpiredErrorListener) {
        this.timeExpiredErrorListener = timeExpiredErrorListener;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    public void setmVideoStartPlayListener(VideoStartPlayListener videoStartPlayListener) {
        this.videoStartPlayListener = videoStartPlayListener;
    }

    public void onDestroy() {
        // The released player is not used again, so this is the last call on the view. Clearing
        // the adapter and currentPosition detaches the pages.
        player.release();
        recyclerView.setAdapter(null);
        currentPosition = -1;
    }

    /**
     * onRefresh comes from a pull at the top, and onLoadMore comes from startPlay near the end.
     */
    public interface OnRefreshDataListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface VideoStartPlayListener {
        /**
         * Called with the item each time a new page starts playing while in the foreground.
         */
        void startPlay(SmallVideoList data);
    }
}
