/*
 * Shows a scrolling screen with a rotating banner carousel, a horizontal category strip with a
 * popup picker, a search field laid over the top, and a paged product grid. initData sends two
 * requests: one for banners, using the stored city id, and one for the category list of group 12.
 * Whether the category request succeeds or fails, setCategoryList puts an "all" entry with id 0 in
 * front, builds one radio button per entry and checks the first one after a short delay. That
 * check sets category_id and calls onRefresh, which sends the first product request. Each product
 * request carries the category, the keyword, the page index and the device location.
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
 * Receives the carousel's timer messages through handlerMessage, and clicks on the dropdown arrow
 * through onClick.
 */
public class MoreDuoBaoFragment1 extends RefreshScrollViewFragment implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
    private RollViewPagerTest rollViewPager;
    /**
     * Index of the banner page last shown; each timer tick moves it forward one step from here.
     */
    private int currentViewPager;
    private List<MainInfoBean.Banner> images;
    private LinearLayout ll_points;
    private NoScrollGridView gv_goods;
    private RelativeLayout rl_search2;
    private EditText et_search2;

    private LinearLayout ll_category1;
    private HorizontalScrollView sv_category1;
    private RadioGroup rg_category1;
    private ImageView iv_arrow_down;
    private View pop_line;
    /**
     * Categories from the server with the "all" entry at index 0; the radio buttons and the popup
     * share this list, and their positions match its indices.
     */
    List<MoreDuoBaoCategory> categoryList;
    private MoreDuoBaoCategoryPop popCategory;

    private int darkGrays;
    private int themeColor;

    private List<MoreDuoBao> goodsList;
    private MoreDuoBaoAdapter goodsAdapter;

    /**
     * 0 selects the "all" entry; it is set from the checked button and sent as the category_id
     * parameter.
     */
    private int category_id;
    /**
     * Sent as the keywords parameter on every product request; an empty string means no filter.
     */
    private String keyword = "";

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
        sv_category1 = (HorizontalScrollView) view.findViewById(R.id.sv_category1);
        rg_category1 = (RadioGroup) view.findViewById(R.id.rg_category1);
        iv_arrow_down = (ImageView) view.findViewById(R.id.iv_arrow_down);
        pop_line = view.findViewById(R.id.pop_line);

        gv_goods = (NoScrollGridView) view.findViewById(R.id.gv_goods);

        // Only the arrow gets this listener, and onClick handles only that id.
        iv_arrow_down.setOnClickListener(this);
        goodsList = new ArrayList<>();
        goodsAdapter = new MoreDuoBaoAdapter(context, goodsList);
        gv_goods.setAdapter(goodsAdapter);

        initSearch();
    }

    private void initSearch() {
        // The search bar is inflated on its own and added to rootLayout, not to the scrolling
        // content.
        View title_search = View.inflate(context, R.layout.fragment_more_duo_bao_search, null);
        rl_search2 = (RelativeLayout) title_search.findViewById(R.id.rl_search2);
        // mutate() gives this view its own copy of the drawable state, so setting the alpha to 0
        // does not change other views that use the same background.
        rl_search2.getBackground().mutate().setAlpha(0);
        et_search2 = (EditText) title_search.findViewById(R.id.et_search2);
        et_search2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed: it stores the typed text as the
                // keyword and reloads. Any other action returns false, so normal handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = AtyUtils.getText(et_search2);
                    onPullDownToRefresh(mPullToRefreshScrollView);
                    return true;
                }
                return false;
            }
        });
        rootLayout.addView(title_search);

        mPullToRefreshScrollView.setOnScrollListener(new PullToRefreshScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l) {
                // The bar fades in with scroll offset l: alpha is l/2 up to max*size = 510. For
                // example, l=100 gives alpha 50 and l=400 gives 200. Above 510 the bar is fully
                // opaque and the field switches to a solid background with a dark icon, dark text
                // and a dark hint.
                rl_search2.getBackground().mutate().setAlpha(l > max * size ? 255 : l / size);
                et_search2.setBackgroundResource(l > max * size ? R.drawable.shape_solid_light_grat_50dp : R.drawable.shape_solid_translucence_50dp);
                et_search2.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        l > max * size ? R.drawable.ic_search_headlines : R.drawable.ic_search_headlines_white,
                        0, 0, 0);
                et_search2.setTextColor(ContextCompat.getColor(context, l > max * size ? R.color.darkGrays : R.color.white));
                et_search2.setHintTextColor(ContextCompat.getColor(context, l > max * size ? R.color.darkGray : R.color.white));
            }
        });
    }

    /**
     * Together these set the fade threshold used in onScroll: max*size = 510, and dividing the
     * offset by size maps 0..510 onto alpha 0..255.
     */
    int max = 255;
    int size = 2;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow_down:
                // popCategory is created only in setCategoryList, so tapping the arrow before the
                // categories arrive does nothing.
                if (popCategory != null) {
                    popCategory.showMoreDuoBaoCategoryPop(pop_line, categoryList);
                }
                break;
        }
    }

    @Override
    public void initData() {
        getBanner();
        getCategory();
    }

    private void getBanner() {
        // The city id comes from saved preferences, with 1 as the default. It goes both to
        // NetConstant.getmap and into the parameters.
        int city_id = (int) SpUtils.getData(context, "city_id", 1);
        Map<String, String> map = NetConstant.getmap("" + city_id);
        map.put("city_id", "" + city_id);
        ZmNetUtils.request(new ZmStringRequest(NetConstant.Special03_GetSpecialAreaBanner2, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject json = JSONObject.parseObject(s);
                // If the code is not 200, or the request fails (the error listener is empty), no
                // banners are shown.
                if (json.getIntValue("code") == 200) {
                    List<MainInfoBean.Banner> data = JSON.parseArray(json.getJSONArray("data").toString(), MainInfoBean.Banner.class);
                    initViewPager(data);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }));
    }

    private void initViewPager(List<MainInfoBean.Banner> banners) {
        // images is replaced on every call. When the list is empty or null the method returns
        // before any adapter is set, so the carousel stays empty.
        images = new ArrayList<>();
        if (banners == null || banners.size() == 0) {
            return;
        }
        images.addAll(banners);
        rollViewPager.setAdapter(new TestImgAdapter());
        rollViewPager.initPointList(images.size(), ll_points);
        rollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentViewPager = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Rotation runs on VIEW_PAGE_GO messages sent through handlerHolder, which reach
        // handlerMessage.
        rollViewPager.setHandler(handlerHolder, VIEW_PAGE_GO);
        rollViewPager.go();
    }

    private HandlerUtils.HandlerHolder handlerHolder = new HandlerUtils.HandlerHolder(this);
    private final int VIEW_PAGE_GO = 8;

    @Override
    public void handlerMessage(Message msg) {
        // Each tick moves one page forward and schedules the next tick 4000 ms later, so once
        // started the loop keeps running every 4 seconds.
        if (msg.what == VIEW_PAGE_GO) {
            if (rollViewPager != null) {
                rollViewPager.setCurrentItem(++currentViewPager);
            }
            handlerHolder.sendEmptyMessageDelayed(VIEW_PAGE_GO, 4000);
        }
    }

    /**
     * Builds one full-size ImageView per banner; the page count is the number of banners.
     */
    private class TestImgAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv_img = new ImageView(context);
            iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
            iv_img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

            final MainInfoBean.Banner banner = images.get(position);
            ImageLoader.getInstance().displayImage(banner.img_url, iv_img, AtyUtils.getDisplayImageOptions(R.drawable.default_img));

            container.addView(iv_img);
            iv_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 1 opens link_url in the browser activity. Any other type opens the
                    // company card for data_id.
                    if (banner.type == 1) {//链接
                        Intent intent = new Intent(context, BrowserActivity.class);
                        startActivity(intent.putExtra("url", banner.link_url));
                    } else {
                        Intent intent = new Intent(context, CompanyCardActivity.class);
                        startActivity(intent.putExtra("id", banner.data_id));
                    }
                }
            });
            return iv_img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so a page matches its key only when they
            // are the same object.
            return arg0 == arg1;
        }
    }

    private void getCategory() {
        int group_id = 12;
        Map<String, String> map = NetConstant.getmap("" + group_id);
        map.put("group_id", "" + group_id);
        ZmNetUtils.request(new ZmStringRequest(NetConstant.GetCategoryList, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                JSONObject json = JSONObject.parseObject(s);
                if (json.getIntValue("code") == 200) {
                    categoryList = JSON.parseArray(json.getJSONArray("data").toString(), MoreDuoBaoCategory.class);
                }
                // This runs on success, on a non-200 code and on failure, so the "all" tab is
                // always built.
                setCategoryList();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                setCategoryList();
            }
        }));
    }

    private void setCategoryList() {
        // After a failed or non-200 response the list is still null, so an empty one is made and
        // only "all" will appear.
        if (categoryList == null) {
            categoryList = new ArrayList<>();
        }
        // Inserted at index 0 with id 0, already marked as selected, so it is the first tab and
        // becomes the default filter.
        categoryList.add(0, new MoreDuoBaoCategory(0, "全部", true));// category_id = 0
        popCategory = new MoreDuoBaoCategoryPop(context);
        popCategory.setOnCallbackListener(new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... obj) {
                updateCategory(position);
            }
        });
        // Buttons are added in list order, so child index i in rg_category1 matches categoryList
        // index i; updateCategory depends on this.
        for (int i = 0; i < categoryList.size(); i++) {
            final int position = i;
            final MoreDuoBaoCategory cate = categoryList.get(i);
            final RadioButton button = (RadioButton) View.inflate(context, R.layout.item_more_duo_bao_category1, null);
            button.setText(cate.name);
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
                    // Only the newly checked button acts; the one RadioGroup unchecks is ignored.
                    if (isSelected) {
                        int[] location = new int[2];
                        compoundButton.getLocationInWindow(location);
                        int left = location[0];
                        // Scrolls the strip to center the button. For example, with a 1080 px
                        // screen and a 200 px button at x=900, it scrolls by 900-540+100 = 460 px
                        // to the right.
                        sv_category1.smoothScrollBy(left - AtyUtils.getScreenWidth(context) / 2 + compoundButton.getWidth() / 2, 0);
                        // All flags are cleared before the chosen one is set, so exactly one entry
                        // is marked for the popup.
                        for (int j = 0; j < categoryList.size(); j++) {
                            categoryList.get(j).isSelected = false;
                        }
                        categoryList.get(position).isSelected = true;
                        category_id = cate.id;
                        // onRefresh clears the grid and requests products for the new category_id.
                        onRefresh();
                    }
                }
            });
            rg_category1.addView(button, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT));
        }
        // Checks "all", which fires the listener above and so starts the first product load.
        updateCategory(0);
    }

    /**
     * Called at startup with 0 and by the popup with the chosen position. The position must be a
     * valid child index, because getChildAt returns null otherwise. The check is posted to run 100
     * ms later, and the check listener then scrolls and reloads.
     */
    public void updateCategory(int category_position) {
        final RadioButton button = (RadioButton) rg_category1.getChildAt(category_position);
        button.postDelayed(new Runnable() {
            @Override
            public void run() {
                button.setChecked(true);
            }
        }, 100);
    }

    private void getGoods() {
        Map<String, String> map = NetConstant.getmap("" + category_id);
        map.put("category_id", "" + category_id);
        map.put("page_index", "" + pageindex);
        // Pages hold 12 items; pageindex decides which page is asked for.
        map.put("page_size", "12");
        map.put("keywords", keyword);
        map.put("latitude", MyApplication.Latitude + "");
        map.put("longitude", MyApplication.Longitude + "");
        // isMore stays false until a non-empty page arrives, so an empty or failed response leaves
        // it false.
        isMore = false;
        ZmNetUtils.request(new ZmStringRequest(NetConstant.Special04_GetSpecialAreaProduct2_New, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // stopRefresh runs on both success and error, so the refresh indicator always
                // ends.
                stopRefresh();
                JSONObject json = JSONObject.parseObject(s);
                if (json.getIntValue("code") == 200) {
                    List<MoreDuoBao> data = JSON.parseArray(json.getJSONArray("data").toString(), MoreDuoBao.class);
                    if (data != null && data.size() > 0) {
                        // Page 1 replaces the list; later pages are added to the end.
                        if (pageindex == 1) {
                            goodsList.clear();
                        }
                        goodsList.addAll(data);
                        goodsAdapter.setList(goodsList);
                        isMore = true;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                stopRefresh();
            }
        }));
    }

    @Override
    public boolean setRefreshMode() {
        return true;
    }

    @Override
    public void onRefresh() {
        // The grid is emptied at once, before the new response comes back.
        goodsList.clear();
        goodsAdapter.setList(goodsList);
        getGoods();
    }

    @Override
    public void onLoadMore() {
        getGoods();
    }

    public void refreshEmptyKey() {
        // If both the stored keyword and the field are already empty, there is nothing to clear
        // and no reload happens. Otherwise both are cleared and the list refreshes without a
        // filter.
        if (TextUtils.isEmpty(keyword) && AtyUtils.isTextEmpty(et_search2)) {
            return;
        }
        keyword = "";
        et_search2.setText(keyword);
        onPullDownToRefresh(mPullToRefreshScrollView);
    }
}
