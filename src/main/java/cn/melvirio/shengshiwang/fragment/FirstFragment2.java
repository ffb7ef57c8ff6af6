/*
 * Builds a home-screen fragment: a top bar with the city label, a banner pager that tints two arc
 * backgrounds, tiles fed by one ad-slot response, a headline marquee, a horizontal strip of store
 * cards, and a two-column bottom list that shows either goods or short videos. initData fires six
 * independent requests, and each callback fills only its own section, so they may finish in any
 * order. The field type picks which bottom list is live; getGoodsList and getVideoList each return
 * early for the other type, so only one of them pages at a time. That list shares botListPageIndex
 * and hasMore, and pull-down resets all sections while pull-up fetches the next page. Taps on
 * tiles and banners go through onClickImage, which maps a numeric redirect code to an activity
 * start or a mini-program launch.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CityListActivity;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.activity.HeadlinesActivity;
import cn.melvirio.shengshiwang.activity.HeadlinesDetailsActivity;
import cn.melvirio.shengshiwang.activity.LifeCircleActivity2;
import cn.melvirio.shengshiwang.activity.MoreDuoBaoActivity;
import cn.melvirio.shengshiwang.activity.NearbyShopActivity;
import cn.melvirio.shengshiwang.activity.ProductDetailActivity;
import cn.melvirio.shengshiwang.activity.QRCodeActivity;
import cn.melvirio.shengshiwang.activity.SchoolCircleActivity;
import cn.melvirio.shengshiwang.activity.SearchActivity;
import cn.melvirio.shengshiwang.activity.VrShopDetailsVideoActivity;
import cn.melvirio.shengshiwang.activity.me.duobao.DuobaoActvity;
import cn.melvirio.shengshiwang.activity.me.duobao.Prize_Activity;
import cn.melvirio.shengshiwang.adapter.GrabGoodsListAdapter2;
import cn.melvirio.shengshiwang.adapter.SmallVideoListAdapter2;
import cn.melvirio.shengshiwang.adapter.ZmImageAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.CityInfoBean;
import cn.melvirio.shengshiwang.bean.FirstImage2;
import cn.melvirio.shengshiwang.bean.FirstImageData;
import cn.melvirio.shengshiwang.bean.FirstImageData2;
import cn.melvirio.shengshiwang.bean.GrabGoodsList;
import cn.melvirio.shengshiwang.bean.HeadlinesNews;
import cn.melvirio.shengshiwang.bean.SmallVideoList;
import cn.melvirio.shengshiwang.decoration.UniversalItemDecoration;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.MapUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
import cn.melvirio.shengshiwang.weight.ArcImageView;
import cn.melvirio.shengshiwang.weight.MyRollViewPagers;
import cn.melvirio.shengshiwang.weight.SuperImageView;
import cn.melvirio.shengshiwang.weight.UPMarqueeView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment for the home screen; it is its own click listener and routes every registered view
 * through onClick by view id.
 */
public class FirstFragment2 extends SSWBaseFragment implements View.OnClickListener {

    private ImageView iv_bg_top;
    private TextView tv_local_city;
    private TextView tv_title_search;
    private ImageView iv_package;
    private PullToRefreshScrollView content_parent;
    /**
     * Colour of the banner page on screen, read by the scroll listener so that scrolling back
     * above the threshold restores the page's tint.
     */
    private String background_color;
    private ImageView iv_bg_bottom;
    private MyRollViewPagers rollViewPager;
    private LinearLayout ll_points;
    private LinearLayout ll_image_01, ll_image_02, ll_image_03, ll_image_04;
    private ImageView iv_image_01, iv_image_02, iv_image_03, iv_image_04;
    private TextView tv_image_01, tv_image_02, tv_image_03, tv_image_04;
    private ImageView iv_image_shengqian;
    private ImageView iv_image_shengbei;
    private ImageView iv_image_message;
    private UPMarqueeView up_main_message;
    private ImageView iv_image_shop;
    private ImageView iv_image_buy;
    private ImageView iv_image_more;
    private HorizontalScrollView mScrollView;
    private LinearLayout ll_images;
    private ImageView iv_shop;
    private View line_shop;
    private ImageView iv_video;
    private View line_video;
    private RecyclerView rv_goods;
    private RecyclerView rv_video;

    /**
     * Static flag read and cleared by onResume; any code that sets it true makes the next resume
     * re-read the stored city and reload every section.
     */
    public static boolean isRefresh;

    /**
     * First entry of the ad-slot response; onClick indexes into its lists, and the set* methods
     * decide from its list sizes whether those taps are wired.
     */
    private FirstImage2 dataBean;
    /**
     * Built from the second shoplist entry and spliced into the goods list as its second row on
     * each page-1 load.
     */
    private GrabGoodsList goodsAd;
    /**
     * Built from the second videolist entry and spliced into the video list as its second row on
     * each page-1 load.
     */
    private SmallVideoList videoAd;
    /**
     * Last vertical scroll offset from the pull-to-refresh view, compared against Distance to
     * choose the top background colour.
     */
    private int ScrollY;

    /**
     * Scroll threshold in pixels: beyond it the top arc takes a fixed colour instead of the banner
     * colour.
     */
    private int Distance = 500;
    private int Distance2 = 1500;

    /**
     * Selected bottom tab: 0 shows and pages the goods list, 1 the video list.
     */
    private int type = 0;
    private List<GrabGoodsList> goodsList = new ArrayList<>();
    private List<SmallVideoList> videoList = new ArrayList<>();

    private GrabGoodsListAdapter2 goodsAdapter;
    private SmallVideoListAdapter2 videoAdapter;

    /**
     * Cleared before each bottom-list request and set again only when a page returns rows, so an
     * empty page stops later pull-ups from asking for more.
     */
    private boolean hasMore = true;
    /**
     * Starts at 1; a page-1 response replaces the list, while later pages append to it.
     */
    private int botListPageIndex = 1;// 底部商品/视频分页索引

    /**
     * Request code passed when opening the city list, matched again in onActivityResult.
     */
    private static final int CHOOSE_CITY = 0x04;

    /**
     * Offers to switch city only when the given name and the label text differ and neither
     * contains the other. For example, a label of "Haidian" and a name of "Haidian District" count
     * as the same city, so no dialog appears. On confirm the label is replaced and the city info
     * is fetched for the new name.
     */
    public void citychange(String names) {
        //选择的城市与当前定位有差异
        String name = tv_local_city.getText().toString().trim();
        if (!names.equals(name) && !names.contains(name) && !name.contains(names)) {
            AtyUtils.Simpshowupdate(context, "是否切换到当前城市：" + names, new HintDialogListener() {

                @Override
                public void clickConfirmButton() {
                    getLocationCity(names);
                    tv_local_city.setText(names);
                    Log.e("TAG", "定位的结果：：：：：：：：：：：" + names);
                    getLocationCity(names);
                }
            });
        }
    }

    /**
     * Handler that passes a String in obj to citychange when what is 789; every other message is
     * ignored.
     */
    class MLocalVideoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 789:
                    String namess = (String) msg.obj;
                    citychange(namess);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created when the fragment instance is constructed, so it is tied to the looper of the
     * constructing thread.
     */
    MLocalVideoHandler handler = new MLocalVideoHandler();

    /**
     * Full reload: resets paging, then initData fetches the banner, ads, marquee, store strip and
     * the active bottom list again.
     */
    private void refresh() {
        botListPageIndex = 1;
        hasMore = true;
        initData();
    }

    /**
     * Reloads only the bottom list from page 1, used when the tab changes; the getter for the
     * inactive type returns at once.
     */
    private void refreshBottom() {
        botListPageIndex = 1;
        hasMore = true;
        getGoodsList();
        getVideoList();
    }

    /**
     * Asks for the next page only when the previous page returned rows; otherwise it just ends the
     * pull-up spinner so it does not stay shown.
     */
    private void loadMore() {
        if (hasMore) {
            botListPageIndex += 1;
            getGoodsList();
            getVideoList();
        } else {
            AtyUtils.stopRefresh(content_parent);
        }
    }

    /**
     * 获取城市信息
     */
    public void getLocationCity(String city_name) {
        // NetConstant.getmap seeds the request parameters with the user id; the same id is also
        // added again explicitly as user_id.
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("city_name", city_name);
        NetUtils.request(NetConstant.GetCityInfo, map, CityInfoBean.DataBean.class, new DefaultResultFilter(),
                new DefaultResultListener<CityInfoBean.DataBean>() {
                    @Override
                    public void onSuccess(List<CityInfoBean.DataBean> datas) {
                        // Only the first returned city is used. The located city is always stored
                        // under the location_* keys, while city_id and city_name are written only
                        // when no city_name was saved yet, so a city the user chose is kept.
                        if (datas != null && datas.size() > 0) {
                            CityInfoBean.DataBean bean = datas.get(0);
                            String name = (String) SpUtils.getData(context, "city_name", "");
                            SpUtils.putData(context, "location_city_name", bean.city_name);
                            SpUtils.putData(context, "location_city_id", bean.city_id);
                            if (TextUtils.isEmpty(name)) {
                                SpUtils.putData(context, "city_id", bean.city_id);
                                SpUtils.putData(context, "city_name", bean.city_name);
                            }
                            // Resets the page to 1 so the goods list is replaced with results for
                            // the new city; in video mode getGoodsList returns without a request.
                            botListPageIndex = 1;
                            getGoodsList();
                        }
                    }

                });
    }

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to the container, as a fragment root must be.
        return inflater.inflate(R.layout.fragment_first2, container, false);
    }

    @Override
    public void initViews(View root) {
        iv_bg_top = (ImageView) root.findViewById(R.id.iv_bg_top);
        tv_local_city = (TextView) root.findViewById(R.id.tv_local_city);
        tv_title_search = (TextView) root.findViewById(R.id.tv_title_search);
        iv_package = (ImageView) root.findViewById(R.id.iv_package);
        content_parent = (PullToRefreshScrollView) root.findViewById(R.id.content_parent);
        // BOTH lets a pull-down trigger refresh and a pull-up trigger loadMore through
        // OnRefreshListener2Implementation.
        content_parent.setMode(PullToRefreshBase.Mode.BOTH);
        content_parent.setOnRefreshListener(new OnRefreshListener2Implementation());
        content_parent.setOnScrollListener(new PullToRefreshScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollValue) {
                // Tints the top arc by scroll position, e.g. at offset 600 (> 500) it takes the
                // fixed colour, and at 300 it shows the current banner colour. The bottom arc
                // always follows the banner.
                ScrollY = scrollValue;
                if (ScrollY > Distance) {
                    ArcImageView.setDrawable(iv_bg_top, "#fc7312");
                } else {
                    ArcImageView.setDrawable(iv_bg_top, background_color);
                }
                ArcImageView.setDrawable(iv_bg_bottom, background_color);
            }
        });
        // iv_bg_bottom is assigned after the scroll listener is registered; the listener reads the
        // field only when it runs, so it sees the assigned view.
        iv_bg_bottom = (ImageView) root.findViewById(R.id.iv_bg_bottom);
        rollViewPager = (MyRollViewPagers) root.findViewById(R.id.rollViewPager);
        ll_points = (LinearLayout) root.findViewById(R.id.ll_points);
        ll_image_01 = (LinearLayout) root.findViewById(R.id.ll_image_01);
        ll_image_02 = (LinearLayout) root.findViewById(R.id.ll_image_02);
        ll_image_03 = (LinearLayout) root.findViewById(R.id.ll_image_03);
        ll_image_04 = (LinearLayout) root.findViewById(R.id.ll_image_04);
        iv_image_01 = (ImageView) root.findViewById(R.id.iv_image_01);
        iv_image_02 = (ImageView) root.findViewById(R.id.iv_image_02);
        iv_image_03 = (ImageView) root.findViewById(R.id.iv_image_03);
        iv_image_04 = (ImageView) root.findViewById(R.id.iv_image_04);
        tv_image_01 = (TextView) root.findViewById(R.id.tv_image_01);
        tv_image_02 = (TextView) root.findViewById(R.id.tv_image_02);
        tv_image_03 = (TextView) root.findViewById(R.id.tv_image_03);
        tv_image_04 = (TextView) root.findViewById(R.id.tv_image_04);
        iv_image_shengqian = (ImageView) root.findViewById(R.id.iv_image_shengqian);
        iv_image_shengbei = (ImageView) root.findViewById(R.id.iv_image_shengbei);
        iv_image_message = (ImageView) root.findViewById(R.id.iv_image_message);
        up_main_message = (UPMarqueeView) root.findViewById(R.id.up_main_message);
        iv_image_shop = (ImageView) root.findViewById(R.id.iv_image_shop);
        iv_image_buy = (ImageView) root.findViewById(R.id.iv_image_buy);
        iv_image_more = (ImageView) root.findViewById(R.id.iv_image_more);
        mScrollView = (HorizontalScrollView) root.findViewById(R.id.mScrollView);
        ll_images = (LinearLayout) root.findViewById(R.id.ll_images);
        iv_shop = (ImageView) root.findViewById(R.id.iv_shop);
        line_shop = root.findViewById(R.id.line_shop);
        iv_video = (ImageView) root.findViewById(R.id.iv_video);
        line_video = root.findViewById(R.id.line_video);

        rv_goods = (RecyclerView) root.findViewById(R.id.rv_goods);
        // Two-column vertical staggered grids; the video grid uses the same layout and spacing as
        // the goods grid.
        rv_goods.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv_goods.addItemDecoration(new StaggeredItemDecoration());
        rv_video = (RecyclerView) root.findViewById(R.id.rv_video);
        rv_video.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv_video.addItemDecoration(new StaggeredItemDecoration());

        // The stored city_DIS wins over city_name for both the label and the first city lookup;
        // city_name falls back to a built-in default when nothing is stored.
        String city_name = (String) SpUtils.getData(context, "city_name", "秦皇岛");
        String city_DIS = (String) SpUtils.getData(context, "city_DIS", "");
        if (TextUtils.isEmpty(city_DIS)) {
            tv_local_city.setText(city_name);
            getLocationCity(city_name);
        } else {
            tv_local_city.setText(city_DIS);
            getLocationCity(city_DIS);
        }
        // The four service tiles and the other ad tiles are not wired here; the set* methods
        // register them once the ad-slot data has the expected sizes.
        tv_local_city.setOnClickListener(this);
        tv_title_search.setOnClickListener(this);
        iv_package.setOnClickListener(this);
        iv_shop.setOnClickListener(this);
        iv_video.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_local_city:
                // Opened for a result so that onActivityResult can reload the page once a city is
                // picked.
                startActivityForResult(new Intent(context, CityListActivity.class), CHOOSE_CITY);
                break;
            case R.id.tv_title_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.iv_package:
                startActivity(new Intent(context, QRCodeActivity.class));
                break;
            // 本地服务
            case R.id.ll_image_01:
                // These four cases are reachable only after setBendifuwu found exactly four
                // entries, because otherwise it leaves the tiles without a listener.
                onClickImage(context, dataBean.bendifuwu.get(0));
                break;
            case R.id.ll_image_02:
                onClickImage(context, dataBean.bendifuwu.get(1));
                break;
            case R.id.ll_image_03:
                onClickImage(context, dataBean.bendifuwu.get(2));
                break;
            case R.id.ll_image_04:
                onClickImage(context, dataBean.bendifuwu.get(3));
                break;
            // 省钱圈
            case R.id.iv_image_shengqian:
                // Registered by setShengqianquan only when sqqlist has exactly two entries, so
                // indexes 0 and 1 exist.
                onClickImage(context, dataBean.sqqlist.get(0));
                break;
            case R.id.iv_image_shengbei:
                onClickImage(context, dataBean.sqqlist.get(1));
                break;
            // 最新消息
            case R.id.iv_image_message:
                // Registered by setMessageBg only when topNewslist has at least one entry.
                onClickImage(context, dataBean.topNewslist.get(0));
                break;
            // VR实景店
            case R.id.iv_image_shop:
                startActivity(new Intent(context, NearbyShopActivity.class));
                break;
            case R.id.iv_image_buy:
                // This assumes the host activity is MainActivity3. Any other host throws
                // ClassCastException here.
                MainActivity3 activity2 = (MainActivity3) getActivity();
                activity2.btn_main_tab3.setChecked(true);
                break;
            case R.id.iv_image_more:
                startActivity(new Intent(context, MainActivity3.class));
                break;
            // 商品、视频
            case R.id.iv_shop:
                // Switching tab updates the tab images and lists first, then refreshBottom reloads
                // the newly active list from page 1.
                type = 0;
                setTypeImage();
                refreshBottom();
                break;
            case R.id.iv_video:
                type = 1;
                setTypeImage();
                refreshBottom();
                break;
        }
    }

    /**
     * Static so that banners, tiles and other screens can reuse it with any Context. It does
     * nothing when either argument is null, and a redirect code outside 1 to 13 falls through the
     * switch with no action.
     */
    public static void onClickImage(Context context, FirstImageData2 imageData) {
        if (context != null && imageData != null) {
            switch (imageData.newindex_adv_redirect) {
                case 1:// 广告跳转
                    // Opens the in-app browser with the ad's URL, title and whether to show the
                    // title bar.
                    context.startActivity(new Intent(context, BrowserActivity.class)
                            .putExtra("is_show_title", imageData.is_show_title)
                            .putExtra("url", imageData.link_url)
                            .putExtra("title", imageData.title));
                    break;
                case 2:// 圈子页面
                    context.startActivity(new Intent(context, LifeCircleActivity2.class));
                    break;
                case 3:
                    // Codes 2 and 3 open the same circle screen; 3 also passes index 2.
                    context.startActivity(new Intent(context, LifeCircleActivity2.class).putExtra("index", 2));
                    break;
                case 4:// 一元夺宝页面
                    context.startActivity(new Intent(context, DuobaoActvity.class));
                    break;
                case 5:
                    context.startActivity(new Intent(context, MoreDuoBaoActivity.class));
                    break;
                case 6:// 校园圈页面
                    context.startActivity(new Intent(context, SchoolCircleActivity.class));
                    break;
                case 7:// 商品详情页面
                    // Unlike codes 9, 11 and 12, data_id is passed in its own type here, together
                    // with a fixed type of 1.
                    context.startActivity(new Intent(context, ProductDetailActivity.class)
                            .putExtra("id", imageData.data_id)
                            .putExtra("type", 1));
                    break;
                // Codes 8 and 10 open MainActivity3 with index 2 and 3 respectively.
                case 8:
                    context.startActivity(new Intent(context, MainActivity3.class).putExtra("index", 2));
                    break;
                case 9:// 新闻详情
                    context.startActivity(new Intent(context, HeadlinesDetailsActivity.class)
                            .putExtra("id", imageData.data_id + ""));
                    break;
                case 10:
                    context.startActivity(new Intent(context, MainActivity3.class).putExtra("index", 3));
                    break;
                case 11:// VR商家详情
                    context.startActivity(new Intent(context, VrShopDetailsVideoActivity.class)
                            .putExtra("id", imageData.data_id + ""));
                    break;
                case 12:// 夺宝中奖详情
                    context.startActivity(new Intent(context, Prize_Activity.class)
                            .putExtra("ID", imageData.data_id + ""));
                    break;
                case 13:// 关联小程序
                    openMiniProgram(context, "YOUR_MINI_PROGRAM_ID");// 微信小程序原始ID
                    break;
            }
        }
    }

    /**
     * Does nothing for a null context or an empty mini-program name. Otherwise it checks that the
     * package com.tencent.mm is installed, registers the app id with the WeChat open SDK on every
     * call, and sends a launch request for the release build of the named mini program. When the
     * package is missing it shows a short toast instead.
     */
    public static void openMiniProgram(Context context, String userName) {
        if (context == null || TextUtils.isEmpty(userName)) {
            return;
        }
        boolean isExist = MapUtils.checkApkExist(context, "com.tencent.mm");
        if (isExist) {
            String mAppId = "YOUR_WECHAT_APP_ID";
            IWXAPI api = WXAPIFactory.createWXAPI(context, mAppId);
            api.registerApp(mAppId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // 微信小程序原始ID
            req.userName = userName;
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        } else {
            AtyUtils.showShort(context, "请先安装微信客户端", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_CITY:
                    if (data != null) {
                        // The returned extra is only logged; the label is taken from stored
                        // preferences, with city_DIS again preferred over city_name.
                        LogUtil.d("name : " + data.getStringExtra("citystr"));
                    }
                    String city_name = (String) SpUtils.getData(context, "city_name", "");
                    String city_DIS = (String) SpUtils.getData(context, "city_DIS", "");
                    if (TextUtils.isEmpty(city_DIS)) {
                        tv_local_city.setText(city_name);
                    } else {
                        tv_local_city.setText(city_DIS);
                    }
                    // A full refresh reloads every section for the newly selected city.
                    refresh();
                    break;
            }
        }
    }

    public void goToHeadlinesActivity() {
        startActivity(new Intent(context, HeadlinesActivity.class));
    }

    @Override
    public void onResume() {
        // Runs the reload before super.onResume and then clears the flag, so each request to
        // refresh is honoured on one resume only.
        if (isRefresh) {
            String city_name = (String) SpUtils.getData(context, "city_name", "");
            String city_DIS = (String) SpUtils.getData(context, "city_DIS", "");
            if (TextUtils.isEmpty(city_DIS)) {
                tv_local_city.setText(city_name);
            } else {
                tv_local_city.setText(city_DIS);
            }
            refresh();
            isRefresh = false;
        }
        super.onResume();
    }

    @Override
    public void initData() {
        // Six requests with no ordering between them: getIndexAdr sets dataBean and the ad rows,
        // while the bottom-list callback may run before or after it.
        getBannerList();
        getIndexAdr();
        getUPMarqueeList();
        getVrShopImage();
        getGoodsList();
        getVideoList();
    }

    private void getBannerList() {
        String url = NetConstant.GetNewIndexBanner2;
        // Builds the base request parameters with an empty user id, as the other home sections do.
        Map<String, String> map = NetConstant.getmap("");
        NetUtils.request(url, map, FirstImageData.class, new DefaultResultFilter("轮播图"),
                new DefaultResultListener<FirstImageData>() {
                    @Override
                    public void onSuccess(final List<FirstImageData> datas) {
                        if (datas != null && datas.size() > 0) {
                            // One image view per banner entry, so pager position i matches datas
                            // index i. onPageSelected relies on this to read that banner's colour.
                            List<ImageView> listImages = new ArrayList<>();
                            for (int i = 0; i < datas.size(); i++) {
                                final FirstImageData banner = datas.get(i);
                                SuperImageView imageView = new SuperImageView(context);
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                AtyUtils.loadImageByUrl(context, banner.original_image, imageView);
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Each image keeps its own banner entry through the final
                                        // local, so a tap follows that banner's redirect code.
                                        onClickImage(context, banner.getFirstImageData2());
                                    }
                                });
                                listImages.add(imageView);
                            }
                            if (listImages.size() > 0) {
                                ZmImageAdapter adapter = new ZmImageAdapter(listImages);
                                rollViewPager.setMyAdapter(adapter);
                                rollViewPager.initPointList(listImages.size(), ll_points);
                                rollViewPager.setOnPageSelectedListener(new MyRollViewPagers.OnPageSelectedListener() {
                                    @Override
                                    public void onPageSelected(int arg0) {
                                        background_color = datas.get(arg0).background_color;
                                        // Here the top arc is repainted only while the scroll is
                                        // below the threshold; past it the fixed colour from the
                                        // scroll listener stays.
                                        if (ScrollY < Distance) {
                                            ArcImageView.setDrawable(iv_bg_top, background_color);
                                        }
                                        ArcImageView.setDrawable(iv_bg_bottom, background_color);
                                    }
                                });
                                // Page 0 is shown first, so its colour is applied at once without
                                // waiting for a page change.
                                background_color = datas.get(0).background_color;
                                ArcImageView.setDrawable(iv_bg_top, background_color);
                                ArcImageView.setDrawable(iv_bg_bottom, background_color);
                            }
                        }
                    }
                });
    }

    private void getIndexAdr() {
        String url = NetConstant.GetIndexAdr;
        Map<String, String> map = NetConstant.getmap("");
        NetUtils.request(url, map, FirstImage2.class, new DefaultResultFilter("广告位"),
                new DefaultResultListener<FirstImage2>() {
                    @Override
                    public void onSuccess(List<FirstImage2> datas) {
                        if (datas != null && datas.size() > 0) {
                            // Only the first entry is used; each set* call below checks its own
                            // list and leaves its section untouched if the list is missing or the
                            // wrong size.
                            dataBean = datas.get(0);
                            // 1、本地服务
                            setBendifuwu();
                            // 2、省钱圈
                            setShengqianquan();
                            // 3、最新消息
                            setMessageBg();
                            // 4、VR实景店
                            setVrShop();
                            // 5、商品、视频
                            setTypeImage();

                            // 单独获取第二张广告图
                            if (dataBean != null && dataBean.shoplist != null && dataBean.shoplist.size() > 1) {
                                // The first shoplist and videolist entries serve as tab images in
                                // setTypeImage; the second ones become the ad rows in the bottom
                                // lists. If a later response lacks a second entry, the earlier ad
                                // object stays in place.
                                FirstImageData2 bean = dataBean.shoplist.get(1);
                                goodsAd = new GrabGoodsList("-1", bean.cover_image, bean.title, bean.link_url, bean.newindex_adv_redirect, bean.data_id);
                            }
                            if (dataBean != null && dataBean.videolist != null && dataBean.videolist.size() > 1) {
                                FirstImageData2 bean = dataBean.videolist.get(1);
                                videoAd = new SmallVideoList("-1", bean.cover_image, bean.title, bean.link_url, bean.newindex_adv_redirect, bean.data_id);
                            }
                        }
                    }
                });
    }

    private void setBendifuwu() {
        // Requires exactly four entries to match the four fixed tiles. Any other size removes the
        // tile listeners so that onClick never indexes past the list.
        if (dataBean != null && dataBean.bendifuwu != null && dataBean.bendifuwu.size() == 4) {
            AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(0).cover_image, iv_image_01);
            AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(1).cover_image, iv_image_02);
            AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(2).cover_image, iv_image_03);
            AtyUtils.loadImageByUrl(context, dataBean.bendifuwu.get(3).cover_image, iv_image_04);

            tv_image_01.setText(dataBean.bendifuwu.get(0).title);
            tv_image_02.setText(dataBean.bendifuwu.get(1).title);
            tv_image_03.setText(dataBean.bendifuwu.get(2).title);
            tv_image_04.setText(dataBean.bendifuwu.get(3).title);

            ll_image_01.setOnClickListener(this);
            ll_image_02.setOnClickListener(this);
            ll_image_03.setOnClickListener(this);
            ll_image_04.setOnClickListener(this);
        } else {
            ll_image_01.setOnClickListener(null);
            ll_image_02.setOnClickListener(null);
            ll_image_03.setOnClickListener(null);
            ll_image_04.setOnClickListener(null);
        }
    }

    private void setShengqianquan() {
        // Exactly two entries are needed; with any other size the views keep whatever images and
        // listeners they had before.
        if (dataBean != null && dataBean.sqqlist != null && dataBean.sqqlist.size() == 2) {
            AtyUtils.loadImageByUrl(context, dataBean.sqqlist.get(0).cover_image, iv_image_shengqian);
            AtyUtils.loadImageByUrl(context, dataBean.sqqlist.get(1).cover_image, iv_image_shengbei);

            iv_image_shengqian.setOnClickListener(this);
            iv_image_shengbei.setOnClickListener(this);
        }
    }

    private void setMessageBg() {
        if (dataBean != null && dataBean.topNewslist != null && dataBean.topNewslist.size() > 0) {
            AtyUtils.loadImageByUrl(context, dataBean.topNewslist.get(0).cover_image, iv_image_message);

            iv_image_message.setOnClickListener(this);
        }
    }

    private void setVrShop() {
        // Exactly three entries fill the shop, buy and more tiles; their clicks go to fixed
        // screens in onClick, not to the entries' redirect codes.
        if (dataBean != null && dataBean.vrlist != null && dataBean.vrlist.size() == 3) {
            AtyUtils.loadImageByUrl(context, dataBean.vrlist.get(0).cover_image, iv_image_shop);
            AtyUtils.loadImageByUrl(context, dataBean.vrlist.get(1).cover_image, iv_image_buy);
            AtyUtils.loadImageByUrl(context, dataBean.vrlist.get(2).cover_image, iv_image_more);

            iv_image_shop.setOnClickListener(this);
            iv_image_buy.setOnClickListener(this);
            iv_image_more.setOnClickListener(this);
        }
    }

    private void setTypeImage() {
        // Both lists must be non-empty, so this does nothing until the ad-slot response arrives.
        // When onClick calls it earlier, the tab state changes but the views are left as they
        // were.
        if (dataBean != null && dataBean.shoplist != null && dataBean.shoplist.size() > 0
                && dataBean.videolist != null && dataBean.videolist.size() > 0) {
            FirstImageData2 firstImage = dataBean.shoplist.get(0);
            FirstImageData2 firstImage2 = dataBean.videolist.get(0);
            // The selected tab shows image_src2 and the other tab shows cover_image; the underline
            // and the grid are shown only for the selected side, and the other grid is GONE so it
            // takes no space.
            if (type == 0) {
                AtyUtils.loadImageByUrl(context, firstImage.image_src2, iv_shop);
                AtyUtils.loadImageByUrl(context, firstImage2.cover_image, iv_video);

                line_shop.setVisibility(View.VISIBLE);
                line_video.setVisibility(View.INVISIBLE);

                rv_goods.setVisibility(View.VISIBLE);
                rv_video.setVisibility(View.GONE);
            } else if (type == 1) {
                AtyUtils.loadImageByUrl(context, firstImage.cover_image, iv_shop);
                AtyUtils.loadImageByUrl(context, firstImage2.image_src2, iv_video);

                line_shop.setVisibility(View.INVISIBLE);
                line_video.setVisibility(View.VISIBLE);

                rv_goods.setVisibility(View.GONE);
                rv_video.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getUPMarqueeList() {
        String url = NetConstant.GetIndexTopNewsList;
        Map<String, String> map = NetConstant.getmap("");
        NetUtils.request(url, map, HeadlinesNews.class, new DefaultResultFilter("省事儿头条"),
                new DefaultResultListener<HeadlinesNews>() {
                    @Override
                    public void onSuccess(final List<HeadlinesNews> datas) {
                        if (datas != null && datas.size() > 0) {
                            // Old items are removed before new ones are built, so repeated
                            // refreshes do not pile up marquee entries.
                            up_main_message.removeAllViews();
                            List<View> views = new ArrayList<>();
                            for (int i = 0; i < datas.size(); i++) {
                                View item = View.inflate(context, R.layout.item_marquee_list1, null);
                                TextView tv_title = (TextView) item.findViewById(R.id.tv_title1);
                                tv_title.setText(datas.get(i).title);

                                // Copied into a final local so that each click handler opens the
                                // headline at its own index.
                                final int position = i;
                                tv_title.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(context, HeadlinesDetailsActivity.class)
                                                .putExtra("id", datas.get(position).getVideoId()));
                                    }
                                });

                                views.add(item);
                            }
                            up_main_message.setViews(views);
                        }
                    }
                });
    }

    /**
     * 获取VR图片
     */
    private void getVrShopImage() {
        String url = NetConstant.GetIndexVRStore;
        Map<String, String> map = NetConstant.getmap("");
        NetUtils.request(url, map, FirstImageData.class, new DefaultResultFilter("vr实景店"),
                new DefaultResultListener<FirstImageData>() {
                    @Override
                    public void onSuccess(List<FirstImageData> datas) {
                        if (datas != null && datas.size() > 0) {
                            // The horizontal strip is cleared and rebuilt on each load, with one
                            // card per store that opens that store's card screen by ct_id.
                            ll_images.removeAllViews();
                            for (int i = 0; i < datas.size(); i++) {
                                final FirstImageData data = datas.get(i);
                                View item = View.inflate(context, R.layout.item_first_image, null);
                                ImageView iv_image = (ImageView) item.findViewById(R.id.iv_image);
                                iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
                                AtyUtils.loadImageByUrl(context, data.cover_image, iv_image);
                                iv_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startActivity(new Intent(context, CompanyCardActivity.class)
                                                .putExtra("id", data.ct_id));
                                    }
                                });
                                ll_images.addView(item);
                            }
                        }
                    }
                });
    }

    private void getGoodsList() {
        // Goods are fetched only on the goods tab; the video tab returns here without touching
        // paging state.
        if (type == 1) {
            return;
        }
        // Cleared before the request; onSuccess sets it again only if rows came back, so an empty
        // page ends paging.
        hasMore = false;
        String url = NetConstant.GetIndexQiangGouGoodsList;
        Map<String, String> map = NetConstant.getmap("");
        map.put("page_index", String.valueOf(botListPageIndex));
        map.put("page_size", "10");
        NetUtils.request(url, map, GrabGoodsList.class, new DefaultResultFilter("秒杀商品"),
                new DefaultResultListener<GrabGoodsList>() {
                    @Override
                    public void onSuccess(List<GrabGoodsList> datas) {
                        // Ends the pull spinner on every success path, even when the page is
                        // empty.
                        content_parent.onRefreshComplete();
                        if (botListPageIndex == 1) {
                            goodsList.clear();
                        }
                        if (datas != null && datas.size() > 0) {
                            hasMore = true;
                            goodsList.addAll(datas);
                        }
                        // The ad goes in only on page 1 and only if getIndexAdr has already set
                        // it. It becomes the second row, e.g. 10 fetched goods plus the ad give 11
                        // rows with the ad at index 1; with no goods the ad is the only row.
                        if (botListPageIndex == 1 && goodsAd != null) {
                            if (goodsList.size() > 0) {
                                goodsList.add(1, goodsAd);
                            } else {
                                goodsList.add(goodsAd);
                            }
                        }
                        // The adapter is created once around goodsList, and later pages pass the
                        // same list to setNewData.
                        if (goodsAdapter == null) {
                            goodsAdapter = new GrabGoodsListAdapter2(0, goodsList);
                            rv_goods.setAdapter(goodsAdapter);
                        } else {
                            goodsAdapter.setNewData(goodsList);
                        }
                        if (botListPageIndex == 1) {
                            // Posted with a 100 ms delay so that the scroll to the top happens
                            // after the grid has laid out the new first page.
                            content_parent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((ScrollView) content_parent.getRefreshableView()).scrollTo(0, 0);
                                }
                            }, 100);
                        }
                    }

                    @Override
                    public void onFilterError(String error) {
                        super.onFilterError(error);
                        content_parent.onRefreshComplete();
                        // A failed later page steps the index back and allows pulling again. For
                        // example, page 3 failing leaves the index at 2, so the next pull-up asks
                        // for page 3 once more. A failed page 1 keeps the index at 1.
                        if (botListPageIndex > 1) {
                            botListPageIndex--;
                            hasMore = true;
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        content_parent.onRefreshComplete();
                        if (botListPageIndex > 1) {
                            botListPageIndex--;
                            hasMore = true;
                        }
                    }
                });
    }

    private void getVideoList() {
        // Mirror of getGoodsList for the video tab; on the goods tab it returns at once.
        if (type == 0) {
            return;
        }
        hasMore = false;
        String url = NetConstant.GetSmallVideoList_New;
        Map<String, String> map = NetConstant.getmap("");
        // Fixed filters ask for all stores and all categories with no keyword, together with the
        // user id and the stored coordinates.
        map.put("ct_id", "0");// 全部
        map.put("category_id", "-2");// 全部
        map.put("keywords", "");
        map.put("page_index", String.valueOf(botListPageIndex));
        map.put("page_size", "10");
        map.put("user_id", AtyUtils.getUserId(context));
        map.put("lon", String.valueOf(MyApplication.Longitude));
        map.put("lat", String.valueOf(MyApplication.Latitude));
        NetUtils.request(url, map, SmallVideoList.class, new DefaultResultFilter("小视频"),
                new DefaultResultListener<SmallVideoList>() {
                    @Override
                    public void onSuccess(List<SmallVideoList> datas) {
                        content_parent.onRefreshComplete();
                        if (botListPageIndex == 1) {
                            videoList.clear();
                        }
                        if (datas != null && datas.size() > 0) {
                            hasMore = true;
                            videoList.addAll(datas);
                        }
                        // Same splice as for goods: on page 1 the video ad becomes the second row,
                        // or the only row if no videos returned.
                        if (botListPageIndex == 1 && videoAd != null) {
                            if (videoList.size() > 0) {
                                videoList.add(1, videoAd);
                            } else {
                                videoList.add(videoAd);
                            }
                        }
                        if (videoAdapter == null) {
                            videoAdapter = new SmallVideoListAdapter2(0, videoList);
                            rv_video.setAdapter(videoAdapter);
                        } else {
                            videoAdapter.setNewData(videoList);
                        }
                        if (botListPageIndex == 1) {
                            content_parent.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((ScrollView) content_parent.getRefreshableView()).scrollTo(0, 0);
                                }
                            }, 100);
                        }
                    }

                    @Override
                    public void onFilterError(String error) {
                        super.onFilterError(error);
                        content_parent.onRefreshComplete();
                        // Same rollback as for goods, so a failed pull-up can be retried for the
                        // same page.
                        if (botListPageIndex > 1) {
                            botListPageIndex--;
                            hasMore = true;
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                        content_parent.onRefreshComplete();
                        if (botListPageIndex > 1) {
                            botListPageIndex--;
                            hasMore = true;
                        }
                    }
                });
    }

    /**
     * Public entry that scrolls smoothly back to the top after a 100 ms delay; it does nothing
     * before initViews has set content_parent.
     */
    public void scrollToTop() {
        if (content_parent != null) {
            content_parent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ScrollView) content_parent.getRefreshableView()).smoothScrollTo(0, 0);
                }
            }, 100);
        }
    }

    /**
     * Gives every grid item the same 5 dp margin on all four sides with colour 0, so two
     * neighbouring items end up 10 dp apart.
     */
    class StaggeredItemDecoration extends UniversalItemDecoration {

        @Override
        public Decoration getItemOffsets(int position) {
            ColorDecoration decoration = new ColorDecoration();
            decoration.decorationColor = 0;
            // Converts 5 dp to pixels for the current screen density.
            int px = MyUtils.dip2px(context, 5);
            decoration.left = px;
            decoration.top = px;
            decoration.right = px;
            decoration.bottom = px;
            return decoration;
        }
    }

    /**
     * Connects the pull gestures to paging: a pull-down calls refresh and reloads every section,
     * while a pull-up calls loadMore for the active bottom list.
     */
    private final class OnRefreshListener2Implementation
            implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            refresh();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            loadMore();
        }
    }
}
