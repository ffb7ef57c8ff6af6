/*
 * Shows small-video categories as swipeable tabs, each page a HeadlinesFragment filtered by
 * category and shop. initViews reads shop_id back from the arguments, sets up the title bar and
 * wires the add-video button, which checks for a login first. initData then requests the category
 * list, and the success callback hands it to setHeadlinesTitle2. That method builds one page per
 * category and binds them to indicator2 and pager, so initViews must already have assigned those
 * views. setHeadlinesTitle is a second binding path that drives indicator through
 * TabPageIndicatorAdapter instead.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.MySmallVideoActivity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.event.PageSelectedEvent;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.weight.indicator.TabPageIndicator;
import cn.melvirio.shengshiwang.weight.indicator.TabRadioGroupIndicator;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

/**
 * 小视频
 */
public class SmallVideoListFragment extends SSWBaseFragment {

    /**
     * Tab strip bound to the pager only by setHeadlinesTitle, together with
     * TabPageIndicatorAdapter.
     */
    private TabPageIndicator indicator;
    /**
     * Radio-group tab strip that the request's success path, setHeadlinesTitle2, binds to the
     * pager.
     */
    private TabRadioGroupIndicator indicator2;
    private ViewPager pager;
    /**
     * Replaced by reference in setHeadlinesTitle rather than copied, so it is the same list object
     * the adapter reads.
     */
    private List<HeadlinesTitle> list = new ArrayList<HeadlinesTitle>();
    private int categoryid;
    /**
     * "0" stands for no shop: it is the default, and initViews compares against it to decide the
     * title-bar flag.
     */
    private String shop_id = "0";

    /**
     * Android re-creates fragments through this constructor on restore; shop_id is then read back
     * from the fragment arguments.
     */
    public SmallVideoListFragment() {
    }

    /**
     * The shop id is held in this field and also in the fragment arguments.
     */
    public SmallVideoListFragment(String shop_id) {
        this.shop_id = shop_id;
        Bundle args = new Bundle();
        args.putString("shop_id", shop_id);
        setArguments(args);
    }

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_small_video_list, container, false);
    }

    @Override
    public void initViews(View view) {
        // Arguments win over the field; without a "shop_id" key the field keeps its default "0" or
        // the constructor value.
        Bundle shopArgs = getArguments();
        if (shopArgs != null && shopArgs.containsKey("shop_id")) {
            shop_id = shopArgs.getString("shop_id");
        }
        // The flag is true only for a shop id other than "0": "12" gives true, "0" gives false.
        AtyUtils.initTitleBar(this, !TextUtils.equals(shop_id, "0"), "省事儿小视频", null, false, null);
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        indicator2 = (TabRadioGroupIndicator) view.findViewById(R.id.indicator2);
        pager = (ViewPager) view.findViewById(R.id.pager);
        view.findViewById(R.id.iv_add_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user id of "0" is treated as not logged in. Confirming the dialog starts
                // LoginActivity with request code 111; a logged-in user goes straight to
                // MySmallVideoActivity.
                if (TextUtils.equals("0", AtyUtils.getUserId(context))) {
                    AtyUtils.showHintDialog(context, "请登录", "登录后才能继续操作", new HintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            startActivityForResult(new Intent(context, LoginActivity.class), 111);
                        }
                    });
                } else {
                    Intent intent = new Intent(context, MySmallVideoActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        getHeadlinesTitle();
    }

    /**
     * 获取分类
     */
    private void getHeadlinesTitle() {
        Map<String, String> map = NetConstant.getmap("");
        // The response is parsed into a HeadlinesTitle list and passed on to setHeadlinesTitle2;
        // errors fall through to the default listener's handling.
        NetUtils.request(NetConstant.GetSmallVideoCategoryList, map, HeadlinesTitle.class,
                new DefaultResultFilter("小视频分类"), new DefaultResultListener<HeadlinesTitle>() {
                    @Override
                    public void onSuccess(List<HeadlinesTitle> datas) {
                        setHeadlinesTitle2(datas);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        super.onError(error);
                    }
                });
    }

    /**
     * 设置分类
     *
     * @param datas
     */
    private void setHeadlinesTitle(List<HeadlinesTitle> datas) {
        // A null or empty list returns early, leaving any adapter already set in place.
        if (datas == null || datas.size() <= 0)
            return;
        list = datas;
        indicator.setVisibility(View.VISIBLE);
        TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(
                getChildFragmentManager(), list);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        // Each page change posts PageSelectedEvent(-1, position); the -1 matches the first
        // constructor argument given to every HeadlinesFragment page.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // 在这里做一些viewpager滑动后的处理
                BusProvider.getInstance().post(
                        new PageSelectedEvent(-1, arg0));
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // categoryid is the first category's id, so the loop stops at i = 0 and the indicator
        // starts on the first tab. For ids [5, 7, 9], categoryid is 5 and the index is 0. indexOf
        // returns the first element equal to the match.
        categoryid = list.get(0).id;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id == categoryid) {
                int index = list.indexOf(list.get(i));
                indicator.setCurrentItem(index);
                break;
            }
        }
    }

    private void setHeadlinesTitle2(List<HeadlinesTitle> datas) {
        // A null or empty list changes nothing, and indicator2 stays hidden or keeps its previous
        // pages.
        if (datas == null || datas.size() <= 0) {
        } else {
            List<String> titles = new ArrayList<String>();
            List<Fragment> fragments = new ArrayList<Fragment>();
            // titles and fragments are filled in step, so index i refers to the same category in
            // both. For example, a category with id 42 at position 1 gets HeadlinesFragment(-1, 1,
            // shop_id) with argument "id" = "42" and the bean under "cate".
            for (int i = 0; i < datas.size(); i++) {
                HeadlinesTitle title = datas.get(i);
                titles.add(title.name);
                // 创建fragment
                String categoryIdStr = title.id + "";
                Fragment fragment = new HeadlinesFragment(-1, i, shop_id);
                Bundle args = new Bundle();
                args.putString("id", categoryIdStr);
                args.putSerializable("cate", title);
                fragment.setArguments(args);
                fragments.add(fragment);
            }
            // The pages are handed over through the child fragment manager, so they belong to this
            // fragment rather than to the activity.
            indicator2.setUpWithViewPager(getChildFragmentManager(), pager, fragments, titles, 0);
            indicator2.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Builds a fresh HeadlinesFragment per position on demand. FragmentPagerAdapter calls getItem
     * only when its fragment manager holds no fragment for that position yet.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        List<HeadlinesTitle> cates;

        public TabPageIndicatorAdapter(FragmentManager fm,
                                       List<HeadlinesTitle> cates) {
            super(fm);
            this.cates = cates;
        }

        @Override
        public Fragment getItem(int position) {
            HeadlinesTitle title = cates.get(position);
            // The arguments are the same as in setHeadlinesTitle2: the id as a decimal string
            // under "id" and the bean under "cate".
            String categoryIdStr = title.id + "";
            Fragment fragment = new HeadlinesFragment(-1, position,
                    shop_id);
            Bundle args = new Bundle();
            args.putString("id", categoryIdStr);
            args.putSerializable("cate", title);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return cates.get(position).name;
        }

        @Override
        public int getCount() {
            // Reads the shared categories list, so the count follows whatever list
            // setHeadlinesTitle stored.
            return cates.size();
        }
    }

}
