/*
 * Builds a special-area screen with a banner carousel, a search header that turns opaque as the
 * page scrolls, a horizontal category strip with a drop-down popup, and a paged product grid.
 * initView sets up the grid and search header, and initData starts the banner and category
 * requests. When categories arrive, setCategoryList builds one radio button per category and
 * checks the first one after a short delay. That check's listener sets category_id and calls
 * onRefresh, which clears the grid and calls getGoods. The paging state pageindex and isMore, plus
 * the refresh callbacks, are shared with the RefreshScrollViewFragment base class.
 */
package cn.melvirio.shengshiwang.fragment;

import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.adapter.MoreDuoBaoAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.MainInfoBean;
import cn.melvirio.shengshiwang.bean.MoreDuoBao;
import cn.melvirio.shengshiwang.bean.MoreDuoBaoCategory;
import cn.melvirio.shengshiwang.listener.OnCallbackListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.net.ZmNetUtils;
import cn.melvirio.shengshiwang.net.ZmStringRequest;
import cn.melvirio.shengshiwang.pop.MoreDuoBaoCategoryPop;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HandlerUtils;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
import cn.melvirio.shengshiwang.weight.RollViewPagerTest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 更多夺宝
 */
public class MoreDuoBaoFragment extends RefreshScrollViewFragment
        implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {

    /**
     * Banners behind TestImgAdapter; initViewPager replaces this list with a new one on every
     * call.
     */
    private List<MainInfoBean.Banner> images;
    private RollViewPagerTest rollViewPager;
    /**
     * Page index that the auto-scroll advances; onPageSelected also writes it, so a manual swipe
     * moves the timer's next target too.
     */
    private int currentViewPager;
    private RelativeLayout rl_search2;
    private EditText et_search2;
    private LinearLayout ll_points, ll_category1;
    private HorizontalScrollView sv_category1;
    private RadioGroup rg_category1;
    private ImageView iv_arrow_down;
    private View pop_line;
    private NoScrollGridView gv_goods;

    /**
     * Index i of this list matches radio button i in rg_category1 and popup position i, because
     * setCategoryList inserts the "全部" entry at index 0 before it builds the buttons.
     */
    List<MoreDuoBaoCategory> categoryList;
    private MoreDuoBaoCategoryPop popCategory;
    private List<MoreDuoBao> goodsList;
    private MoreDuoBaoAdapter goodsAdapter;

    /**
     * Sent as "keywords" on every goods request; only the search action sets it, and
     * refreshEmptyKey clears it.
     */
    private String keyword = "";
    /**
     * Starts at 0, the same id as the "全部" entry.
     */
    private int category_id;

    private int darkGrays, themeColor;

    // 滚动超过 max * size 后搜索栏完全不透明
    int max = 255;
    /**
     * With these values the threshold is 510 px, and below it the alpha is scrollY / 2, so scrollY
     * 300 gives alpha 150.
     */
    int size = 2;

    @Override
    public void initContent() {
        setContent(R.layout.fragment_more_duo_bao);
    }

    @Override
    public void initView(View view) {
        darkGrays = ContextCompat.getColor(context, R.color.darkGrays);
        themeColor = ContextCompat.getColor(context, R.color.themeColor);
        rollViewPager = (RollViewPagerTest) view.findViewById(R.id.rollViewPager);
        ll_points = (LinearLayout) view.findViewById(R.id.ll_points);
        ll_category1 = (LinearLayout) view.findViewById(R.id.ll_category1);
        // 类别滚动容器
        sv_category1 = (HorizontalScrollView) view.findViewById(R.id.sv_category1);
        // 横向类别布局
        rg_category1 = (RadioGroup) view.findViewById(R.id.rg_category1);
        // 向下箭头
        iv_arrow_down = (ImageView) view.findViewById(R.id.iv_arrow_down);
        // 下拉对应的布局线
        pop_line = view.findViewById(R.id.pop_line);
        // 商品列表
        gv_goods = (NoScrollGridView) view.findViewById(R.id.gv_goods);

        // iv_arrow_down is the only view given this fragment as its click listener, which is why
        // onClick checks just that id.
        iv_arrow_down.setOnClickListener(this);

        // The same list instance is handed to the adapter; later code mutates it and then calls
        // setList to redraw.
        goodsList = new ArrayList<MoreDuoBao>();
        goodsAdapter = new MoreDuoBaoAdapter(context, goodsList);
        gv_goods.setAdapter(goodsAdapter);

        // The search header goes into the inherited rootLayout, and its scroll listener goes on
        // the inherited mPullToRefreshScrollView.
        initSearch();
    }

    /**
     * 搜索头布局
     */
    private void initSearch() {
        View view = View.inflate(context, R.layout.fragment_more_duo_bao_search, null);
        rl_search2 = (RelativeLayout) view.findViewById(R.id.rl_search2);
        // mutate() gives this view its own drawable state, so changing its alpha does not change
        // other views that load the same background resource.
        rl_search2.getBackground().mutate().setAlpha(0);// 背景初始透明
        et_search2 = (EditText) view.findViewById(R.id.et_search2);
        et_search2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed here; any other action returns
                // false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is stored before the refresh so the next goods request carries
                    // it.
                    keyword = AtyUtils.getText(et_search2);
                    onPullDownToRefresh(mPullToRefreshScrollView);
                    return true;
                }
                return false;
            }
        });
        rootLayout.addView(view);

        mPullToRefreshScrollView.setOnScrollListener(new PullToRefreshScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Integer division keeps the alpha continuous: scrollY 100 gives 50, scrollY 510
                // gives 255, and anything above 510 is clamped to 255.
                rl_search2.getBackground().mutate().setAlpha(scrollY > max * size ? 255 : (scrollY / size));
                // The same threshold switches the box background, search icon, text colour and
                // hint colour between a light style (past 510 px) and a white-on-translucent
                // style.
                et_search2.setBackgroundResource(scrollY > max * size ? R.drawable.shape_solid_light_grat_50dp : R.drawable.shape_solid_translucence_50dp);
                et_search2.setCompoundDrawablesRelativeWithIntrinsicBounds(scrollY > max * size ? R.drawable.ic_search_headlines : R.drawable.ic_search_headlines_white, 0, 0, 0);
                et_search2.setTextColor(ContextCompat.getColor(context, scrollY > max * size ? R.color.darkGrays : R.color.white));
                et_search2.setHintTextColor(ContextCompat.getColor(context, scrollY > max * size ? R.color.darkGray : R.color.white));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_arrow_down:
                // popCategory stays null until the category request finishes, whether it succeeds
                // or fails, so taps before then do nothing.
                if (popCategory != null) {
                    popCategory.showMoreDuoBaoCategoryPop(pop_line, categoryList);
                }
                break;
        }
    }

    @Override
    public void initData() {
        // Neither call loads goods; the first goods load starts from the category setup.
        getBanner();
        getCategory();
    }

    private void getBanner() {
        // The city id comes from saved preferences and defaults to 1; it is used both for getmap
        // and as the city_id parameter.
        int city_id = (int) SpUtils.getData(context, "city_id", 1);
        Map<String, String> map = NetConstant.getmap(city_id + "");
        map.put("city_id", city_id + "");
        ZmNetUtils.request(new ZmStringRequest(NetConstant.Special01_GetSpecialAreaBanner, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json = JSONObject.parseObject(response);
                // On any other code the carousel is not set up, and the error listener below also
                // does nothing, so a failed request leaves no banners.
                if (json.getIntValue("code") == 200) {
                    List<MainInfoBean.Banner> banners = JSON.parseArray(json.getJSONArray("data").toString(), MainInfoBean.Banner.class);
                    initViewPager(banners);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }));
    }

    private void initViewPager(List<MainInfoBean.Banner> banners) {
        images = new ArrayList<MainInfoBean.Banner>();
        // A null or empty result returns before any adapter, indicator or timer is set.
        if (banners == null || banners.size() == 0) {
            return;
        }
        images.addAll(banners);
        rollViewPager.setAdapter(new TestImgAdapter());
        rollViewPager.initPointList(images.size(), ll_points);
        rollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the auto-scroll counter in step with the page the user lands on.
                currentViewPager = position;
            }
        });
        rollViewPager.setHandler(handlerHolder, VIEW_PAGE_GO);
        rollViewPager.go();
    }

    private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(this);
    private final int VIEW_PAGE_GO = 8;

    @Override
    public void handlerMessage(Message message) {
        // Each VIEW_PAGE_GO moves to the next index and schedules another one 4000 ms later; the
        // next message is scheduled even when rollViewPager is null, so the loop keeps running.
        switch (message.what) {
            case VIEW_PAGE_GO:
                if (rollViewPager != null) {
                    currentViewPager++;
                    rollViewPager.setCurrentItem(currentViewPager);
                }
                handlerHolder.sendEmptyMessageDelayed(VIEW_PAGE_GO, 4000);
                break;
        }
    }

    /**
     * Creates one ImageView per banner, and each page opens a different screen depending on its
     * banner's type.
     */
    private class TestImgAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView img = new ImageView(context);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            // Final so the click listener below can read this page's banner.
            final MainInfoBean.Banner banner = images.get(position);
            ImageLoader.getInstance().displayImage(banner.img_url, img, AtyUtils.getDisplayImageOptions(
                    R.drawable.default_img));
            container.addView(img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the link in the in-app browser; every other type opens the
                    // company card using data_id.
                    if (banner.type == 1) {
                        startActivity(new Intent(context, BrowserActivity.class).putExtra("url", banner.link_url));
                    } else {
                        startActivity(new Intent(context, CompanyCardActivity.class).putExtra("id", banner.data_id));
                    }
                }
            });
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the exact object is correct here because instantiateItem returns the view
            // itself, which is also why isViewFromObject compares identities.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private void getCategory() {
        // Group 9 is fixed; it is both the getmap argument and the group_id parameter.
        Map<String, String> map = NetConstant.getmap("9");
        map.put("group_id", "9");
        ZmNetUtils.request(new ZmStringRequest(NetConstant.GetCategoryList, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json = JSONObject.parseObject(response);
                if (json.getIntValue("code") == 200) {
                    categoryList = JSON.parseArray(json.getJSONArray("data").toString(), MoreDuoBaoCategory.class);
                }
                // Runs after a 200 response, after any other code and after a network error, so
                // the strip always gets at least the "全部" entry.
                setCategoryList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setCategoryList();
            }
        }));
    }

    private void setCategoryList() {
        // Still null when the request failed or returned a non-200 code.
        if (categoryList == null) {
            categoryList = new ArrayList<MoreDuoBaoCategory>();
        }
        categoryList.add(0, new MoreDuoBaoCategory(0, "全部", true));
        // Creating the popup here enables the arrow button; a pick in the popup is routed through
        // updateCategory so it checks the matching radio button.
        popCategory = new MoreDuoBaoCategoryPop(context);
        popCategory.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... args) {
                updateCategory(position);
            }
        });
        for (int i = 0; i < categoryList.size(); i++) {
            final int position = i;
            final MoreDuoBaoCategory cate = categoryList.get(i);
            RadioButton item = (RadioButton) View.inflate(context, R.layout.item_more_duo_bao_category1, null);
            item.setText(cate.name);
            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        int[] itemLocation = new int[2];
                        buttonView.getLocationInWindow(itemLocation);
                        int scrollX = itemLocation[0];
                        // Centers the tapped button: with x = 500, a 1080 px screen and a 100 px
                        // width, left = 500 - 540 + 50 = 10, so the strip scrolls 10 px right.
                        int left = scrollX - AtyUtils.getScreenWidth(context) / 2 + buttonView.getWidth() / 2;
                        sv_category1.smoothScrollBy(left, 0);
                        // Clears every flag before setting the chosen one, so the popup sees
                        // exactly one selected category.
                        for (int j = 0; j < categoryList.size(); j++) {
                            categoryList.get(j).isSelected = false;
                        }
                        categoryList.get(position).isSelected = true;
                        MoreDuoBaoFragment.this.category_id = cate.id;
                        // Only a change to checked triggers this reload, so choosing the category
                        // that is already checked does not reload.
                        onRefresh();
                    }
                }
            });
            rg_category1.addView(item, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT));
        }
        // Checks "全部" first, and that check starts the first goods load.
        updateCategory(0);
    }

    public void updateCategory(int position) {
        final RadioButton item = (RadioButton) rg_category1.getChildAt(position);
        // The listener reads the button's window position and width, which only make sense once it
        // is laid out; the 100 ms post delays the check until after that.
        item.postDelayed(new Runnable() {
            @Override
            public void run() {
                item.setChecked(true);
            }
        }, 100);
    }

    private void getGoods() {
        // Pages are 12 items long; pageindex comes from the base class, and the current location
        // is sent with each request.
        Map<String, String> map = NetConstant.getmap(category_id + "");
        map.put("category_id", category_id + "");
        map.put("page_index", pageindex + "");
        map.put("page_size", "12");
        map.put("keywords", keyword);
        map.put("latitude", MyApplication.Latitude + "");
        map.put("longitude", MyApplication.Longitude + "");
        // isMore becomes true only when a non-empty page arrives, so an empty page, a non-200 code
        // or an error leaves it false.
        isMore = false;
        ZmNetUtils.request(new ZmStringRequest(NetConstant.Special02_GetSpecialAreaProduct_New, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stopRefresh();
                JSONObject json = JSONObject.parseObject(response);
                if (json.getIntValue("code") == 200) {
                    List<MoreDuoBao> list = JSON.parseArray(json.getJSONArray("data").toString(), MoreDuoBao.class);
                    if (list != null && list.size() > 0) {
                        // Page 1 replaces the list; later pages are appended to it.
                        if (pageindex == 1) {
                            goodsList.clear();
                        }
                        goodsList.addAll(list);
                        goodsAdapter.setList(goodsList);
                        isMore = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                stopRefresh();
            }
        }));
    }

    @Override
    public void onRefresh() {
        // The grid is emptied right away instead of waiting for the response.
        goodsList.clear();
        goodsAdapter.setList(goodsList);
        getGoods();
    }

    @Override
    public void onLoadMore() {
        getGoods();
    }

    public void refreshEmptyKey() {
        // Reloads only when a keyword is stored or the box still has text, so an already-empty
        // search causes no request.
        if (!TextUtils.isEmpty(keyword) || !AtyUtils.isTextEmpty(et_search2)) {
            keyword = "";
            et_search2.setText(keyword);
            onPullDownToRefresh(mPullToRefreshScrollView);
        }
    }

    @Override
    public boolean setRefreshMode() {
        return true;// 上拉下拉刷新模式
    }

}
