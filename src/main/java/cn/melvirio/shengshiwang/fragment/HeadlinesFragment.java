/*
 * Shows a paged, pull-to-refresh list in one of two modes, chosen by type. When type is -1 it
 * shows short videos in a two-column grid with a fixed search box. Any other type shows headline
 * news in a single column, with a banner and subcategory header and a floating search bar that
 * fades in as the list scrolls. initViews reads the arguments and builds the views, initData loads
 * the banner and a page, and the refresh callbacks reset or advance pageIndex. Otto @Subscribe
 * handlers remove items, bump play counts, clear the keyword or apply a search. dataList is the
 * single list that backs the adapter and is changed in place.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.activity.smallvideo.SmallVideoListActivity;
import cn.melvirio.shengshiwang.adapter.GridImageAdapter;
import cn.melvirio.shengshiwang.adapter.ZmImageAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.FirstImageData;
import cn.melvirio.shengshiwang.bean.HeadlinesNews;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle2;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.decoration.GridItemDecoration2;
import cn.melvirio.shengshiwang.decoration.ListItemDecoration;
import cn.melvirio.shengshiwang.event.PageSelectedEvent;
import cn.melvirio.shengshiwang.event.SearchVideoEvent;
import cn.melvirio.shengshiwang.event.TopNewsEvent;
import cn.melvirio.shengshiwang.event.VideoEvent;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.TextUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
import cn.melvirio.shengshiwang.weight.MyRollViewPagers;
import cn.melvirio.shengshiwang.weight.SuperImageView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.extras.recyclerview.PullToRefreshRecyclerView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HeadlinesFragment extends SSWBaseFragment implements TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    private PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    private HeadlinesNewsAdapter adapter;
    /**
     * Sent as ct_id in video requests and parsed with Integer.parseInt when a video is opened, so
     * it must stay a numeric string; the default is "0".
     */
    private String shop_id = "0";
    private String keyword = "";
    /**
     * Page numbers start at 1. Page 1 is the only one that triggers the banner request and
     * replaces the list when its response arrives.
     */
    private int pageIndex = 1;
    /**
     * Cleared before every request and set true by any non-empty page. A pull-up therefore loads
     * more only after the last page returned data, so a short final page still allows one more
     * request, which comes back empty.
     */
    private boolean hasMore = false;
    /**
     * The same instance is handed to the adapter. It is cleared and appended in place, and
     * setNewData(dataList) is called again after each change to re-notify the adapter.
     */
    private List<HeadlinesNews> dataList = new ArrayList<>();

    public HeadlinesFragment() {
    }

    private int type;

    /**
     * position is later compared with PageSelectedEvent.position to decide whether this instance
     * should clear its search.
     */
    public HeadlinesFragment(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public HeadlinesFragment(int type, int position, String shop_id) {
        this.type = type;
        this.position = position;
        this.shop_id = shop_id;
    }

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_headlines, container, false);
    }

    @Override
    public void initViews(View view) {
        // The "id" argument becomes cateId. A missing keyword is turned into "" so it can be sent
        // as a request parameter.
        if (getArguments() != null) {
            cateId = getArguments().getString("id");
            keyword = getArguments().getString("keyword");
            if (keyword == null) {
                keyword = "";
            }
            cate = (HeadlinesTitle) getArguments().getSerializable("cate");
            isHideSearch = getArguments().getBoolean("isHideSearch", false);
        }
        // 搜索框
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(this);
        // The fixed search box appears only in video mode, and only when the isHideSearch argument
        // is false.
        if (isHideSearch) {
            et_search.setVisibility(View.GONE);
        } else {
            et_search.setVisibility(type == -1 ? View.VISIBLE : View.GONE);
        }
        rl_search2 = (RelativeLayout) view.findViewById(R.id.rl_search2);
        // mutate() keeps the alpha change on this view's own background. The bar starts fully
        // transparent and is faded in by the scroll listener added in initHeaderView.
        rl_search2.getBackground().mutate().setAlpha(0);// 0~255透明度值
        et_search2 = (EditText) view.findViewById(R.id.et_search2);
        et_search2.setOnEditorActionListener(this);
        // The floating bar is shown only in news mode, which is also the only mode that installs
        // the scroll listener driving its fade.
        rl_search2.setVisibility(type != -1 ? View.VISIBLE : View.GONE);
        mPullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.mPullToRefreshRecyclerView);
        mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);
        mPullToRefreshRecyclerView.getRefreshableView().setLayoutManager(type != -1 ? new LinearLayoutManager(context) : new GridLayoutManager(context, 2));
        mPullToRefreshRecyclerView.setBackgroundColor(isHideSearch ? Color.parseColor("#f7f7f7") : Color.WHITE);
        adapter = new HeadlinesNewsAdapter(dataList);
        // The header has to be built and added to the adapter before the adapter is attached to
        // the RecyclerView.
        initHeaderView();
        mPullToRefreshRecyclerView.getRefreshableView().setAdapter(adapter);
        // GridItemDecoration2 receives the adapter, which carries the item types it can read.
        mPullToRefreshRecyclerView.getRefreshableView().addItemDecoration(type != -1 ? new ListItemDecoration(context) : new GridItemDecoration2(context, adapter, true));
        // Grid mode gets 5dp of padding on every side, while news mode gets none.
        int padding = type == -1 ? MyUtils.dip2px(context, 5.0F) : 0;
        mPullToRefreshRecyclerView.getRefreshableView().setPadding(padding, padding, padding, padding);
    }

    private View headerView;
    private MyRollViewPagers rollViewPager;
    private LinearLayout ll_points;
    private HorizontalScrollView mScrollView;
    private LinearLayout ll_category2;
    private View line;

    /**
     * Video mode returns at once, so it has no header and no scroll listener. The adapter's header
     * count is then 0 and list indexes match adapter positions.
     */
    private void initHeaderView() {
        if (type == -1) {
            return;
        }
        // Any previous header is removed first, so a repeated call leaves exactly one header in
        // the adapter.
        if (headerView != null) {
            adapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(context, R.layout.fragment_headlines_header, null);
        rollViewPager = (MyRollViewPagers) headerView.findViewById(R.id.rollViewPager);
        ll_points = (LinearLayout) headerView.findViewById(R.id.ll_points);
        mScrollView = (HorizontalScrollView) headerView.findViewById(R.id.mScrollView);
        ll_category2 = (LinearLayout) headerView.findViewById(R.id.ll_category2);
        line = headerView.findViewById(R.id.line);
        // cateId must parse as an int, or parseInt throws. The subcategory strip and its divider
        // line appear only when cateId is positive.
        mScrollView.setVisibility(Integer.parseInt(cateId) > 0 ? View.VISIBLE : View.GONE);
        line.setVisibility(Integer.parseInt(cateId) <= 0 ? View.GONE : View.VISIBLE);
        if (cate != null) {
            setHeadlinesTitle(cate.children);
        }
        adapter.addHeaderView(headerView);
        // scrollY adds up each dy, so it tracks the total distance scrolled from the top.
        mPullToRefreshRecyclerView.getRefreshableView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                // Alpha is scrollY / size until scrollY passes max * size (510). For example,
                // scrollY 300 gives alpha 150, and anything above 510 gives 255 along with the
                // dark icon, text and background.
                rl_search2.getBackground().mutate().setAlpha(scrollY > (max * size) ? 255 : scrollY / size);//0~255透明度值
                et_search2.setBackgroundResource(scrollY > (max * size) ? R.drawable.shape_solid_light_grat_50dp : R.drawable.shape_solid_translucence_50dp);
                et_search2.setCompoundDrawablesRelativeWithIntrinsicBounds(scrollY > (max * size) ? R.drawable.ic_search_headlines : R.drawable.ic_search_headlines_white, 0, 0, 0);
                et_search2.setTextColor(ContextCompat.getColor(context, scrollY > (max * size) ? R.color.darkGrays : R.color.white));
                et_search2.setHintTextColor(ContextCompat.getColor(context, scrollY > (max * size) ? R.color.darkGray : R.color.white));
            }
        });
    }

    private List<HeadlinesTitle2> cateList;
    private int cateIndex;
    private TextView cateTv;
    private int cateId2;

    /**
     * Makes sure an id-0 "全部" entry sits at index 0, then rebuilds one chip per entry. The entry
     * is inserted into the given list itself, and the id check keeps a later call from inserting
     * it twice.
     */
    private void setHeadlinesTitle(List<HeadlinesTitle2> list) {
        cateList = list;
        if (cateList == null) {
            cateList = new ArrayList<>();
        }
        if (cateList.size() > 0) {
            if (cateList.get(0).id != 0) {
                cateList.add(0, new HeadlinesTitle2(0, "全部"));
            }
        } else {
            cateList.add(0, new HeadlinesTitle2(0, "全部"));
        }
        ll_category2.removeAllViews();
        for (int i = 0; i < cateList.size(); i++) {
            final HeadlinesTitle2 cate = cateList.get(i);
            View view = View.inflate(context, R.layout.item_head_line_category2, null);
            final TextView tv_category2 = (TextView) view.findViewById(R.id.tv_category2);
            tv_category2.setText(cate.name);
            // cateIndex starts at 0, so on the first build the "全部" chip is the highlighted one.
            tv_category2.setTextColor(ContextCompat.getColor(context, cateIndex == i ? R.color.themeColor : R.color.darkGrays));
            tv_category2.setBackgroundResource(cateIndex == i ? R.drawable.shape_solid_white_theme_stoken_50dp : R.drawable.shape_solid_white_stoke_line_50dp);
            // cateTv remembers which chip is highlighted so the next click can un-highlight it. It
            // is set to the first chip only while it is still null.
            if (i == 0 && cateTv == null) {
                cateTv = tv_category2;
            }
            final int index = i;
            tv_category2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the selected chip does nothing. Any other chip moves the highlight,
                    // stores its id as cateId2 (the subcategory_id parameter) and reloads from
                    // page 1.
                    if (cateIndex == index) return;
                    if (cateTv != null) {
                        cateTv.setTextColor(ContextCompat.getColor(context, R.color.darkGrays));
                        cateTv.setBackgroundResource(R.drawable.shape_solid_white_stoke_line_50dp);
                    }
                    tv_category2.setTextColor(ContextCompat.getColor(context, R.color.themeColor));
                    tv_category2.setBackgroundResource(R.drawable.shape_solid_white_theme_stoken_50dp);
                    cateIndex = index;
                    cateTv = tv_category2;
                    cateId2 = cate.id;
                    onPullDownToRefresh(mPullToRefreshRecyclerView);
                }
            });
            ll_category2.addView(view);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The search text is read from whichever field the current mode shows. Returning true
        // consumes the IME action, while any other action is left to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            keyword = AtyUtils.getText(type == -1 ? et_search : et_search2);
            onPullDownToRefresh(mPullToRefreshRecyclerView);
            return true;
        }
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The list is cleared and handed to the adapter before the request, so old items vanish
        // while page 1 loads.
        pageIndex = 1;
        hasMore = false;
        dataList.clear();
        adapter.setNewData(dataList);
        initData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // hasMore is cleared before the request, so a second pull-up cannot start another page
        // until this one returns data.
        if (hasMore) {
            pageIndex++;
            hasMore = false;
            getHeadlinesNews();
        } else {
            ToastUtils.showToast(context, "没有更多了");
            AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
        }
    }

    @Override
    public void initData() {
        // The banner is fetched only for page 1 and only in news mode, the only mode that has a
        // header holding rollViewPager.
        if (pageIndex == 1 && type != -1) {
            getBanner();
        }
        getHeadlinesNews();
    }

    private void getBanner() {
        // Each banner becomes a centre-cropped image view. A tap opens BrowserActivity only when
        // banner_redirect_type is 2 and data_url is non-empty, and other banners ignore taps.
        Map<String, String> map = NetConstant.getmap("");
        NetUtils.request(NetConstant.TopNews_GetBannerList, map, FirstImageData.class, new DefaultResultFilter("轮播图"), new DefaultResultListener<FirstImageData>() {
            @Override
            public void onSuccess(List<FirstImageData> data) {
                if (data != null && data.size() > 0) {
                    List<ImageView> mPagerViews = new ArrayList<>();
                    for (int i = 0; i < data.size(); i++) {
                        final FirstImageData banner = data.get(i);
                        final SuperImageView image = new SuperImageView(context);
                        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        AtyUtils.loadImageByUrl(context, banner.original_image, image);
                        image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (banner.banner_redirect_type == 2 && !TextUtil.isEmpty(banner.data_url)) {
                                    startActivity(new Intent(context, BrowserActivity.class).putExtra("url", banner.data_url));
                                }
                            }
                        });
                        mPagerViews.add(image);
                    }
                    // This local adapter shadows the list adapter field and only feeds the rolling
                    // pager. The pager's dots get one entry per image.
                    if (mPagerViews.size() > 0) {
                        ZmImageAdapter adapter = new ZmImageAdapter(mPagerViews);
                        rollViewPager.setMyAdapter(adapter);
                        rollViewPager.initPointList(mPagerViews.size(), ll_points);
                    }
                }
            }
        });
    }

    /**
     * Both modes send category_id, keywords, page_index and a page size of 10. Video mode adds
     * ct_id, user_id and the app's stored coordinates, while news mode adds subcategory_id, which
     * is 0 ("全部") until a chip is picked.
     */
    private void getHeadlinesNews() {
        Map<String, String> map = NetConstant.getmap("");
        String url;
        if (type == -1) {
            url = NetConstant.GetSmallVideoList_New;
            map.put("ct_id", shop_id);
            map.put("user_id", AtyUtils.getUserId(context));
            map.put("lon", MyApplication.Longitude + "");
            map.put("lat", MyApplication.Latitude + "");
        } else {
            url = NetConstant.GetTopNewsList;
            map.put("subcategory_id", cateId2 + "");
        }
        map.put("category_id", cateId);
        map.put("keywords", keyword);
        map.put("page_index", pageIndex + "");
        map.put("page_size", "10");
        NetUtils.request(url, map, HeadlinesNews.class, new DefaultResultFilter("新闻列表"), new DefaultResultListener<HeadlinesNews>() {
            @Override
            public void onSuccess(List<HeadlinesNews> data) {
                // The refresh indicator is stopped on success, on a network error and on a filter
                // error, so it never stays spinning.
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
                // An empty or null page leaves hasMore false and the list as it was.
                if (data != null && data.size() > 0) {
                    hasMore = true;
                    // A page-1 response replaces any items already in the list rather than
                    // appending to them.
                    if (pageIndex == 1) {
                        dataList.clear();
                    }
                    // Video items are forced to item type 1 so the adapter binds them with the
                    // video layout.
                    if (type == -1) {
                        for (int i = 0; i < data.size(); i++) {
                            data.get(i).type = 1;
                        }
                    }
                    dataList.addAll(data);
                    adapter.setNewData(dataList);
                }
            }

            @Override
            public void onError(VolleyError error) {
                super.onError(error);
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
            }

            @Override
            public void onFilterError(String error) {
                super.onFilterError(error);
                AtyUtils.stopRefresh(mPullToRefreshRecyclerView);
            }
        });
    }

    /**
     * Acts only in video mode. Event type 1 removes the first item whose video id matches. Type 2
     * reloads when the id equals cateId. Type 10 adds one to that item's play count and rebinds
     * only its row, using the list index, which matches the adapter position because video mode
     * has no header.
     */
    @Subscribe
    public void updateVideoEvent(VideoEvent event) {
        if (type == -1) {
            if (event.type == 1) {
                for (int i = 0; i < dataList.size(); i++) {
                    HeadlinesNews news = dataList.get(i);
                    if (TextUtils.equals(event.id, news.getVideoId())) {
                        dataList.remove(i);
                        adapter.setNewData(dataList);
                        return;
                    }
                }
            } else if (event.type == 2) {
                if (TextUtils.equals(event.id, cateId)) {
                    onPullDownToRefresh(mPullToRefreshRecyclerView);
                }
            } else if (event.type == 10) {
                for (int i = 0; i < dataList.size(); i++) {
                    SmallVideoList video = dataList.get(i);
                    if (TextUtils.equals(video.getVideoId(), event.id)) {
                        video.play_count++;
                        adapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * In news mode, event type 1 removes the first item whose id matches and stops there, and
     * other event types are ignored.
     */
    @Subscribe
    public void updateTopNewsEvent(TopNewsEvent event) {
        if (type != -1) {
            if (event.type == 1) {
                for (int i = 0; i < dataList.size(); i++) {
                    HeadlinesNews news = dataList.get(i);
                    if (TextUtils.equals(event.id, news.getVideoId())) {
                        dataList.remove(i);
                        adapter.setNewData(dataList);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reloads only when a keyword is set or either search field holds text. Both fields and the
     * keyword are then cleared, so the list shows unfiltered results again.
     */
    private void refreshEmptyKey() {
        if (!TextUtils.isEmpty(keyword)
                || !AtyUtils.isTextEmpty(et_search)
                || !AtyUtils.isTextEmpty(et_search2)) {
            keyword = "";
            et_search.setText(keyword);
            et_search2.setText(keyword);
            onPullDownToRefresh(mPullToRefreshRecyclerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A video-mode fragment reacts to event type -1, and any fragment reacts to event type 0, but
     * only when the event position equals this fragment's position.
     */
    @Subscribe
    public void updatePageSelectedEvent(PageSelectedEvent event) {
        if (type == -1 && event.type == -1) {
            if (event.position == position) {
                refreshEmptyKey();
            }
        } else if (event.type == 0 && event.position == position) {
            refreshEmptyKey();
        }
    }

    /**
     * The check is on the event's type only, so any instance that receives a type -1 event takes
     * the keyword and reloads from page 1, whatever its own mode.
     */
    @Subscribe
    public void updateSearchVideoEvent(SearchVideoEvent event) {
        if (event.type == -1) {
            keyword = event.keyword;
            onPullDownToRefresh(mPullToRefreshRecyclerView);
        }
    }

    /**
     * The null check covers calls made before initViews has created the list.
     */
    public void toScrollTop() {
        if (mPullToRefreshRecyclerView != null) {
            mPullToRefreshRecyclerView.getRefreshableView().scrollToPosition(0);
        }
    }

    /**
     * Item type 0 uses the news layout. Item type 1 uses one of two video layouts, picked from
     * isHideSearch when the adapter is constructed.
     */
    public class HeadlinesNewsAdapter extends BaseMultiItemQuickAdapter<HeadlinesNews, BaseViewHolder> {

        public HeadlinesNewsAdapter(List<HeadlinesNews> data) {
            super(data);
            addItemType(0, R.layout.item_headlines_news);
            addItemType(1, isHideSearch ? R.layout.item_headlines_video2 : R.layout.item_headlines_video);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final HeadlinesNews item) {
            int position = helper.getLayoutPosition() - getHeaderLayoutCount();
            if (item.type == 0) {
                helper.setText(R.id.tv_news_title, item.title);
                helper.setText(R.id.tv_news_source, item.author);
                helper.setText(R.id.tv_news_time, item.add_time);
                helper.setText(R.id.tv_news_count, item.getReadCount());

                // setGone shows the single-image block only when getNewsType() is 2.
                helper.setGone(R.id.rl_image, item.getNewsType() == 2);
                // 一张图
                AtyUtils.loadImageByUrl(mContext, item.getImageCover(), (ImageView) helper.getView(R.id.iv_image));
                // 三张图
                GridView gv_images = (GridView) helper.getView(R.id.gv_images);
                gv_images.setVisibility(item.getNewsType() == 3 ? View.VISIBLE : View.GONE);
                List<String> imgList = new ArrayList<>();
                if (item.getNewsType() == 3 && item.image_list != null && item.image_list.size() > 0) {
                    // At most the first three images are shown. For example, a list of 5 images
                    // shows images 0 to 2, and a list of 2 shows both.
                    if (item.image_list.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            imgList.add(item.image_list.get(i));
                        }
                    } else {
                        imgList.addAll(item.image_list);
                    }
                }
                gv_images.setAdapter(new GridImageAdapter(mContext, imgList));
                // 视频
                helper.setGone(R.id.rl_video, item.getNewsType() == 4);
                AtyUtils.loadImageByUrl(mContext, item.video_image, (ImageView) helper.getView(R.id.iv_video));
                LinearLayout ll_news = (LinearLayout) helper.getView(R.id.ll_news);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_news.getLayoutParams();
                // Single-image news (type 2) stretches the text column to the row height, while
                // every other news type wraps its content.
                lp.height = item.getNewsType() == 2 ? LinearLayout.LayoutParams.MATCH_PARENT : LinearLayout.LayoutParams.WRAP_CONTENT;
                ll_news.setLayoutParams(lp);
            } else if (item.type == 1) {
                ImageView iv_new_pic = (ImageView) helper.getView(R.id.iv_new_pic);
                AtyUtils.loadImageByUrl(mContext, item.cover_image, (ImageView) helper.getView(R.id.iv_new_pic));
                // With isHideSearch, only getPlayCount2() is shown. Otherwise the play count and
                // comment count are joined with "·".
                helper.setText(R.id.tv_news_browse_volume, isHideSearch ? item.getPlayCount2() : item.getPlayCount() + "·" + item.getCommentCount());
                AtyUtils.loadImageByUrl(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_news_avatar));
                helper.setText(R.id.tv_news_source, item.getName());
                helper.setText(R.id.tv_news_title, item.title);
                TextView tv_distance = helper.getView(R.id.tv_distance);
                // The distance view exists in only one of the video layouts, so the null check
                // skips it for the other.
                if (tv_distance != null) {
                    tv_distance.setText(item.getDistanceUnit());
                }
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Video mode opens SmallVideoListActivity with the same query parameters, the
                    // current page and the number of loaded items. cateId and shop_id must parse
                    // as ints here.
                    if (HeadlinesFragment.this.type == -1) {
                        mContext.startActivity(new Intent(mContext, SmallVideoListActivity.class)
                                .putExtra("type", 1)
                                .putExtra("video_path", item.video_path)
                                .putExtra("url", NetConstant.GetSmallVideoList_New)
                                .putExtra("category_id", Integer.parseInt(cateId))
                                .putExtra("ct_id", Integer.parseInt(shop_id))
                                .putExtra("keywords", keyword)
                                .putExtra("page_index", pageIndex)
                                .putExtra("page_size", mData.size()));
                    } else {
                        // The read count is raised locally and redrawn before the details screen
                        // opens, so the row shows the new count without reloading.
                        item.click_count++;
                        helper.setText(R.id.tv_news_count, item.getReadCount());
                        mContext.startActivity(new Intent(mContext, HeadlinesDetailsActivity.class)
                                .putExtra("id", item.getVideoId()));
                    }
                }
            });
        }
    }

    private EditText et_search;
    private RelativeLayout rl_search2;
    private EditText et_search2;
    /**
     * Running total of vertical scroll, read by the fade logic in initHeaderView.
     */
    private int scrollY = 0;
    /**
     * Together with size, this sets the fade threshold: max * size = 510 pixels of scroll for full
     * opacity.
     */
    int max = 255;// 上滚最小值设置
    /**
     * Divisor that maps scroll distance to alpha, so every 2 pixels adds 1 to the alpha value.
     */
    int size = 2;// 上滚缩放比例
    private boolean isHideSearch;
    /**
     * Index matched against PageSelectedEvent.position, set only by the constructors that take it.
     */
    private int position;
    private HeadlinesTitle cate;
    /**
     * Category id taken from the "id" argument, sent as category_id and parsed as an int in
     * several places.
     */
    private String cateId;

}
