/*
 * Builds a home screen with a collapsing header, a banner carousel, four fixed service tiles and a
 * tabbed pager of video-category lists. initData starts three independent requests: banners, the
 * ad tiles and the category list. The category list comes from ACache when a copy is cached and
 * from the network otherwise. setHeadlinesTitle2 rebuilds the child pages whenever the categories,
 * the search keyword or a category event change. The current banner's background_color is read by
 * both the page-selected listener and onOffsetChanged, which switches the top strip to a fixed
 * color once the header is fully collapsed. The city label is refreshed from SpUtils in initViews,
 * onActivityResult and onResume, and through a Handler published on MyApplication that offers to
 * switch city.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.utils.ACache;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CityListActivity;
import cn.melvirio.shengshiwang.activity.HeadlinesActivity;
import cn.melvirio.shengshiwang.activity.QRCodeActivity;
import cn.melvirio.shengshiwang.activity.SearchActivity;
import cn.melvirio.shengshiwang.activity.VideoCategoryActivity;
import cn.melvirio.shengshiwang.adapter.ZmImageAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.CityInfoBean;
import cn.melvirio.shengshiwang.bean.FirstImage2;
import cn.melvirio.shengshiwang.bean.FirstImageData;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.event.CityEvent;
import cn.melvirio.shengshiwang.event.VideoCategoryEvent;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.ArcImageView;
import cn.melvirio.shengshiwang.weight.MyRollViewPagers;
import cn.melvirio.shengshiwang.weight.SuperImageView;
import cn.melvirio.shengshiwang.weight.indicator.TabRadioGroupIndicator;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * 布局：CoordinatorLayout+AppBarLayout
 */
public class FirstFragment4 extends SSWBaseFragment implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {

    private CoordinatorLayout mCoordinatorLayout;
    private AppBarLayout mAppBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private LinearLayout scrollLayout;
    private RelativeLayout ll_bg_bottom;
    private ArcImageView iv_bg_bottom;
    private MyRollViewPagers rollViewPager;
    private LinearLayout ll_points;

    private LinearLayout ll_image_01;
    private ImageView iv_image_01;
    private TextView tv_image_01;
    private LinearLayout ll_image_02;
    private ImageView iv_image_02;
    private TextView tv_image_02;
    private LinearLayout ll_image_03;
    private ImageView iv_image_03;
    private TextView tv_image_03;
    private LinearLayout ll_image_04;
    private ImageView iv_image_04;
    private TextView tv_image_04;

    private Toolbar mToolbar;
    private ImageView iv_bg_top;
    private TextView tv_local_city;
    private TextView tv_title_search;
    private EditText et_search;
    private ImageView iv_package;

    private LinearLayout fixedLayout;
    private TabRadioGroupIndicator indicator2;
    private ImageView iv_more_video;
    private ViewPager pager;
    private ImageView iv_go_top;

    /**
     * Supplies the root layout; the base class is expected to call initViews with the inflated
     * view and later initData.
     */
    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_first4, container, false);
    }

    private int mVerticalOffset;//Y轴的偏移量
    private int mTotalScrollRange;//AppBarLayout滑动的范围

    /**
     * Binds views, wires the search box and the app bar listener, shows the saved city and asks
     * the server for its details. The four ll_image tiles are not given click listeners here;
     * setBendifuwu adds them only once valid tile data has arrived.
     */
    @Override
    public void initViews(View view) {
        // Publishes this fragment's handler so code elsewhere can post a message with code 789 and
        // a city name, which citychange handles; onDestroyView clears it again.
        MyApplication.handler = handler;
        mCoordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.mCoordinatorLayout);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.mAppBarLayout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.mCollapsingToolbarLayout);
        scrollLayout = (LinearLayout) view.findViewById(R.id.scrollLayout);
        ll_bg_bottom = (RelativeLayout) view.findViewById(R.id.ll_bg_bottom);
        iv_bg_bottom = (ArcImageView) view.findViewById(R.id.iv_bg_bottom);
        rollViewPager = (MyRollViewPagers) view.findViewById(R.id.rollViewPager);
        ll_points = (LinearLayout) view.findViewById(R.id.ll_points);
        ll_image_01 = (LinearLayout) view.findViewById(R.id.ll_image_01);
        iv_image_01 = (ImageView) view.findViewById(R.id.iv_image_01);
        tv_image_01 = (TextView) view.findViewById(R.id.tv_image_01);
        ll_image_02 = (LinearLayout) view.findViewById(R.id.ll_image_02);
        iv_image_02 = (ImageView) view.findViewById(R.id.iv_image_02);
        tv_image_02 = (TextView) view.findViewById(R.id.tv_image_02);
        ll_image_03 = (LinearLayout) view.findViewById(R.id.ll_image_03);
        iv_image_03 = (ImageView) view.findViewById(R.id.iv_image_03);
        tv_image_03 = (TextView) view.findViewById(R.id.tv_image_03);
        ll_image_04 = (LinearLayout) view.findViewById(R.id.ll_image_04);
        iv_image_04 = (ImageView) view.findViewById(R.id.iv_image_04);
        tv_image_04 = (TextView) view.findViewById(R.id.tv_image_04);
        mToolbar = (Toolbar) view.findViewById(R.id.mToolbar);
        iv_bg_top = (ImageView) view.findViewById(R.id.iv_bg_top);
        tv_local_city = (TextView) view.findViewById(R.id.tv_local_city);
        tv_title_search = (TextView) view.findViewById(R.id.tv_title_search);
        et_search = (EditText) view.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = AtyUtils.getText(et_search);
                    hideSoftKeyboard();
                    // Remembers the visible tab so that rebuilding the pages with the new keyword
                    // selects the same category again.
                    index = pager.getCurrentItem();
                    setHeadlinesTitle2(datas);
                    return true;
                }
                return false;
            }
        });
        iv_package = (ImageView) view.findViewById(R.id.iv_package);
        fixedLayout = (LinearLayout) view.findViewById(R.id.fixedLayout);
        indicator2 = (TabRadioGroupIndicator) view.findViewById(R.id.indicator2);
        iv_more_video = (ImageView) view.findViewById(R.id.iv_more_video);
        pager = (ViewPager) view.findViewById(R.id.pager);
        iv_go_top = (ImageView) view.findViewById(R.id.iv_go_top);

        // From here on onOffsetChanged runs on every collapse or expand step of the header.
        mAppBarLayout.addOnOffsetChangedListener(this);
        //获得AppBarLayout 滑动的范围
        mTotalScrollRange = mAppBarLayout.getTotalScrollRange();

        // A stored district name takes priority over the city name, and the same string is shown
        // and sent to getLocationCity. If nothing is stored, the built-in default city name is
        // used.
        String city_name = (String) SpUtils.getData(context, "city_name", "秦皇岛");
        String city_dis = (String) SpUtils.getData(context, "city_DIS", "");
        if (TextUtils.isEmpty(city_dis)) {
            tv_local_city.setText(city_name);
            getLocationCity(city_name);
        } else {
            tv_local_city.setText(city_dis);
            getLocationCity(city_dis);
        }
        // The search text view opens SearchActivity, while et_search filters the pages in place
        // through its editor action.
        tv_local_city.setOnClickListener(this);
        tv_title_search.setOnClickListener(this);
        iv_package.setOnClickListener(this);
        iv_go_top.setOnClickListener(this);
        iv_more_video.setOnClickListener(this);
    }

    /**
     * verticalOffset runs from 0 when fully expanded down to minus the total scroll range when
     * fully collapsed. For example, with a range of 300 an offset of -300 gives 300 >= 300, so the
     * top strip takes the fixed color and the go-top button appears. An offset of -120 keeps the
     * banner color and hides the button.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        this.mVerticalOffset = Math.abs(verticalOffset);
        // Re-read on every callback so the comparison uses the current layout rather than the
        // value captured in initViews.
        mTotalScrollRange = mAppBarLayout.getTotalScrollRange();
        if (mVerticalOffset >= mTotalScrollRange) {
            ArcImageView.setDrawable(iv_bg_top, "#fc7312");
            iv_go_top.setVisibility(View.VISIBLE);
        } else {
            ArcImageView.setDrawable(iv_bg_top, background_color);
            iv_go_top.setVisibility(View.GONE);
        }
        // The lower backgrounds follow the banner color whether or not the header is collapsed.
        ArcImageView.setDrawable(iv_bg_bottom, background_color);
        ArcImageView.setDrawable(ll_bg_bottom, background_color);
    }

    /**
     * First entry returned by getIndexAdr. Its bendifuwu list feeds the four tiles, and the tile
     * clicks index it at positions 0 to 3.
     */
    private FirstImage2 dataBean;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_local_city:
                startActivityForResult(new Intent(context, CityListActivity.class), CHOOSE_CITY);
                break;
            case R.id.tv_title_search:
                startActivity(new Intent(context, SearchActivity.class));
                break;
            case R.id.iv_package:
                startActivity(new Intent(context, QRCodeActivity.class));
                break;
            case R.id.iv_go_top:
                scrollToTop();
                break;
            // These tile cases can only fire after setBendifuwu has attached the listeners, which
            // it does only when bendifuwu has exactly four entries, so get(0) to get(3) stay in
            // range.
            case R.id.ll_image_01:
                if (dataBean != null) {
                    FirstFragment2.onClickImage(context, dataBean.bendifuwu.get(0));
                }
                break;
            case R.id.ll_image_02:
                if (dataBean != null) {
                    FirstFragment2.onClickImage(context, dataBean.bendifuwu.get(1));
                }
                break;
            case R.id.ll_image_03:
                if (dataBean != null) {
                    FirstFragment2.onClickImage(context, dataBean.bendifuwu.get(2));
                }
                break;
            case R.id.ll_image_04:
                if (dataBean != null) {
                    FirstFragment2.onClickImage(context, dataBean.bendifuwu.get(3));
                }
                break;
            case R.id.iv_more_video:
                // Opens the category editor with the current tab, the categories as JSON and their
                // ids. Request code 99 is handled in onActivityResult, which moves the pager to
                // the returned position.
                if (datas != null && video_category_ids != null) {
                    startActivityForResult(new Intent(context, VideoCategoryActivity.class)
                            .putExtra("index", pager.getCurrentItem())
                            .putExtra("channels", JSON.toJSONString(datas))
                            .putExtra("video_category_ids", video_category_ids), 99);
                }
                break;
        }
    }

    /**
     * Request code for CityListActivity, matched in onActivityResult.
     */
    private static final int CHOOSE_CITY = 0x0004;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CHOOSE_CITY:
                if (data != null) {
                    LogUtil.d("name : " + data.getStringExtra("citystr"));
                }
                // The label is rebuilt from the stored values rather than from the returned extra,
                // using the same district-over-name rule as initViews.
                String city_name = (String) SpUtils.getData(context, "city_name", "");
                String city_DIS = (String) SpUtils.getData(context, "city_DIS", "");
                if (TextUtils.isEmpty(city_DIS)) {
                    tv_local_city.setText(city_name);
                } else {
                    tv_local_city.setText(city_DIS);
                }
                // Tells bus subscribers that the city changed; this fragment itself does not
                // reload its data here.
                BusProvider.getInstance().post(new CityEvent(1));
                break;
            case 99:
                if (data != null) {
                    // A missing extra falls back to the first tab, and setCurrentItem is skipped
                    // when that tab is already shown.
                    int position = data.getIntExtra("position", 0);
                    if (pager.getCurrentItem() != position) {
                        pager.setCurrentItem(position);
                    }
                }
                break;
        }
    }

    /**
     * isRefresh is a static flag set outside this class. When it is set, the city label is re-read
     * once and the flag is cleared so that later resumes skip the work.
     */
    @Override
    public void onResume() {
        if (isRefresh) {
            String city_name = (String) SpUtils.getData(context, "city_name", "");
            String city_DIS = (String) SpUtils.getData(context, "city_DIS", "");
            if (TextUtils.isEmpty(city_DIS)) {
                tv_local_city.setText(city_name);
            } else {
                tv_local_city.setText(city_DIS);
            }
            isRefresh = false;
        }
        super.onResume();
    }

    /**
     * Drops pending messages, and clears the shared handler only if it still points to this
     * instance, so a handler registered by a newer fragment is left in place.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacksAndMessages(null);
        if (MyApplication.handler == handler) {
            MyApplication.handler = null;
        }
        super.onDestroyView();
    }

    @Override
    public void initData() {
        getBannerList();
        getIndexAdr();
        getHeadlinesTitle();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 789 is handled; its obj must be a String city name.
            if (msg.what == 789) {
                String name = (String) msg.obj;
                citychange(name);
            }
        }
    };

    /**
     * Offers to switch to the given city unless it overlaps the current label. For example, with
     * the label "Foo" and the name "Foo City", contains() matches and no dialog appears. An empty
     * label is contained in every name, so it never prompts.
     */
    public void citychange(final String names) {
        String s = tv_local_city.getText().toString().trim();
        if (names.equals(s) || names.contains(s) || s.contains(names))
            return;
        // The label and the server lookup change only when the user confirms; declining leaves
        // everything as it was.
        AtyUtils.Simpshowupdate(context, "是否切换到当前城市：" + names, new HintDialogListener() {
            @Override
            public void clickConfirmButton() {
                tv_local_city.setText(names);
                getLocationCity(names);
            }
        });
    }

    /**
     * Looks up the city on the server. On success it always stores the first result as the
     * location city, and also as the chosen city when no city_name has been stored yet. An empty
     * or null result stores nothing.
     */
    public void getLocationCity(final String city_name) {
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("city_name", city_name);
        NetUtils.request(NetConstant.GetCityInfo, map, CityInfoBean.DataBean.class, new DefaultResultFilter(), new DefaultResultListener<CityInfoBean.DataBean>() {
            @Override
            public void onSuccess(List<CityInfoBean.DataBean> beans) {
                if (beans != null && beans.size() > 0) {
                    CityInfoBean.DataBean data = beans.get(0);
                    String city_name = (String) SpUtils.getData(context, "city_name", "");
                    // The location_city keys are overwritten on every successful lookup, but
                    // city_id and city_name only fill an empty slot, so a city the user already
                    // chose is kept.
                    SpUtils.putData(context, "location_city_name", data.city_name);
                    SpUtils.putData(context, "location_city_id", data.city_id);

                    if (TextUtils.isEmpty(city_name)) {
                        SpUtils.putData(context, "city_id", data.city_id);
                        SpUtils.putData(context, "city_name", data.city_name);
                    }
                }
            }
        });
    }

    /**
     * Color of the banner currently shown. It uses this default until banners load, and
     * onOffsetChanged reads it while the header is not fully collapsed.
     */
    private String background_color = "#f7f7f7";

    /**
     * Turns each banner into a clickable image page, attaches the page indicator dots and ties the
     * header colors to the selected page.
     */
    private void getBannerList() {
        Map<String, String> map = NetConstant.getmap("");
        NetUtils.request(NetConstant.GetNewIndexBanner2, map, FirstImageData.class, new DefaultResultFilter("轮播图"), new DefaultResultListener<FirstImageData>() {
            @Override
            public void onSuccess(final List<FirstImageData> banners) {
                if (banners != null && banners.size() > 0) {
                    List<ImageView> imageViews = new ArrayList<>();
                    // Each page captures its own banner, so a click opens that banner's target
                    // through FirstFragment2.onClickImage.
                    for (int i = 0; i < banners.size(); i++) {
                        final FirstImageData banner = banners.get(i);
                        SuperImageView imageView = new SuperImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        AtyUtils.loadImageByUrl(context, banner.original_image, imageView);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FirstFragment2.onClickImage(context, banner.getFirstImageData2());
                            }
                        });
                        imageViews.add(imageView);
                    }
                    if (imageViews.size() > 0) {
                        ZmImageAdapter ggImageAdapter = new ZmImageAdapter(imageViews);
                        rollViewPager.setMyAdapter(ggImageAdapter);
                        rollViewPager.initPointList(imageViews.size(), ll_points);
                        // Switching pages always recolors the lower backgrounds. The top strip is
                        // recolored only while the header is not fully collapsed, so the collapsed
                        // color is kept until the user expands the header again.
                        rollViewPager.setOnPageSelectedListener(new MyRollViewPagers.OnPageSelectedListener() {
                            @Override
                            public void onPageSelected(int position) {
                                background_color = banners.get(position).background_color;
                                mTotalScrollRange = mAppBarLayout.getTotalScrollRange();
                                if (mVerticalOffset < mTotalScrollRange) {
                                    ArcImageView.setDrawable(iv_bg_top, background_color);
                                }
                                ArcImageView.setDrawable(iv_bg_bottom, background_color);
                                ArcImageView.setDrawable(ll_bg_bottom, background_color);
                            }
                        });
                        // The first banner's color is applied right away because the page listener
                        // is not relied on to fire for the initial page.
                        background_color = banners.get(0).background_color;
                        ArcImageView.setDrawable(iv_bg_top, background_color);
                        ArcImageView.setDrawable(iv_bg_bottom, background_color);
                        ArcImageView.setDrawable(ll_bg_bottom, background_color);
                    }
                }
            }
        });
    }

    private void getIndexAdr() {
        Map<String, String> map = NetConstant.getmap("");
        NetUtils.request(NetConstant.GetIndexAdr, map, FirstImage2.class, new DefaultResultFilter("广告位"), new DefaultResultListener<FirstImage2>() {
            @Override
            public void onSuccess(List<FirstImage2> beans) {
                if (beans != null && beans.size() > 0) {
                    // Only the first returned entry is used; further entries are ignored.
                    dataBean = beans.get(0);
                    setBendifuwu();
                }
            }
        });
    }

    private void setBendifuwu() {
        // Tiles are filled and made clickable only when there are exactly four entries. With three
        // or five entries the tiles stay empty and unclickable.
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
        }
    }

    public static boolean isRefresh;

    /**
     * Categories behind the current tabs. titleList, fragmentList and video_category_ids are
     * rebuilt in the same order, so index i matches across all four lists.
     */
    private List<HeadlinesTitle> datas;
    private List<String> titleList;
    private List<Fragment> fragmentList;
    /**
     * Tab to select on the next rebuild. It is set from the pager before a search and from the
     * selected item in a category event.
     */
    private int index;
    /**
     * Search filter passed to every category page through its arguments; empty until a search is
     * submitted.
     */
    private String keyword = "";
    /**
     * Key prefix combined with the user id for the cached category list, so each user gets a
     * separate cache entry.
     */
    public static final String VIDEO_CATEGORY = "video_category_";

    /**
     * A cached list wins and no request is made. Otherwise the server list is used, and
     * setHeadlinesTitle2 writes it to the cache.
     */
    private void getHeadlinesTitle() {
        String cacheData = ACache.get(context).getAsString(VIDEO_CATEGORY + AtyUtils.getUserId(context));
        if (TextUtils.isEmpty(cacheData)) {
            Map<String, String> map = NetConstant.getmap("");
            NetUtils.request(NetConstant.GetSmallVideoCategoryList, map, HeadlinesTitle.class, new DefaultResultFilter("小视频分类"), new DefaultResultListener<HeadlinesTitle>() {
                @Override
                public void onSuccess(List<HeadlinesTitle> beans) {
                    setHeadlinesTitle2(beans);
                }

                @Override
                public void onError(VolleyError error) {
                    super.onError(error);
                }
            });
        } else {
            // The cached JSON is the same form written by setHeadlinesTitle2, so it parses back
            // into HeadlinesTitle objects.
            List<HeadlinesTitle> parseArray = JSON.parseArray(cacheData, HeadlinesTitle.class);
            setHeadlinesTitle2(parseArray);
        }

    }

    /**
     * Category ids as strings, in tab order; sent to VideoCategoryActivity.
     */
    private ArrayList<String> video_category_ids;

    /**
     * Rebuilds every tab page from the given categories and the current keyword, then selects tab
     * index.
     */
    private void setHeadlinesTitle2(List<HeadlinesTitle> datas2) {
        // Assigned before the size check, so a null or empty list replaces datas while the tabs
        // and lists keep their previous contents.
        datas = datas2;
        if (datas != null && datas.size() > 0) {
            if (titleList == null) {
                titleList = new ArrayList<>();
            } else {
                titleList.clear();
            }
            if (fragmentList == null) {
                fragmentList = new ArrayList<>();
            } else {
                fragmentList.clear();
            }
            if (video_category_ids == null) {
                video_category_ids = new ArrayList<>();
            } else {
                video_category_ids.clear();
            }
            for (int i = 0; i < datas.size(); i++) {
                HeadlinesTitle cate = datas.get(i);
                // Every category handed in here is marked as checked.
                cate.is_check = true;
                titleList.add(cate.name);
                String id = cate.id + "";
                video_category_ids.add(id);
                // One page per category, given -1, its position and shop_id, with the category id,
                // keyword and the category object in its arguments.
                HeadlinesFragment headFragmentFour = new HeadlinesFragment(-1, i, shop_id);
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("keyword", keyword);
                bundle.putSerializable("cate", cate);
                bundle.putBoolean("isHideSearch", true);
                headFragmentFour.setArguments(bundle);
                fragmentList.add(headFragmentFour);
            }
            indicator2.setUpWithViewPager(getChildFragmentManager(), pager, fragmentList, titleList, index);
            indicator2.setVisibility(View.VISIBLE);
            // Writes the list back to the per-user cache, including any is_check changes, so the
            // next getHeadlinesTitle can skip the network.
            ACache.get(context).put(VIDEO_CATEGORY + AtyUtils.getUserId(context), JSON.toJSONString(datas));
        }
    }

    /**
     * Scrolls the visible category page to its top, then expands the header with animation. The
     * cast assumes every page is a HeadlinesFragment, which setHeadlinesTitle2 ensures.
     */
    public void scrollToTop() {
        if (fragmentList != null) {
            HeadlinesFragment headFragmentFour23 = (HeadlinesFragment) fragmentList.get(pager.getCurrentItem());
            headFragmentFour23.toScrollTop();
        }
        mAppBarLayout.setExpanded(true, true);
    }

    /**
     * Passed unchanged to every HeadlinesFragment created in setHeadlinesTitle2.
     */
    private String shop_id = "0";

    public void goToHeadlinesActivity() {
        startActivity(new Intent(context, HeadlinesActivity.class));
    }

    /**
     * Reacts only to events of type 3 that carry a non-empty list. The first item marked
     * isSelected becomes the tab to show; with none marked, the previous index is kept. For
     * example, if item 2 is selected, index becomes 2 and the rebuild opens on that tab.
     */
    @Subscribe
    public void updateVideoCategoryEvent(VideoCategoryEvent event) {
        if (event.t == 3 && event.list != null && event.list.size() > 0) {
            for (int i = 0; i < event.list.size(); i++) {
                if (event.list.get(i).isSelected) {
                    index = i;
                    break;
                }
            }
            setHeadlinesTitle2(event.list);
        }
    }
}
