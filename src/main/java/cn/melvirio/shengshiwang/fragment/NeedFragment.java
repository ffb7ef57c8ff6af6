/*
 * Shows the "need" categories as a scrollable row of radio buttons linked to a ViewPager of
 * NeedListFragment pages. initViews binds the views and wires the listeners. initData then fetches
 * the category list, builds the buttons and sets the pager adapter. Radio button ids equal page
 * indices, and that is what keeps the two in step. Page 0 is an extra "全部" entry, so each category
 * sits one position after its index in data.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleFragmentTitleBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class NeedFragment extends SSWBaseFragment {
    private RadioGroup radioGroup;
    private HorizontalScrollView horscrollview;
    private ViewPager viewPager;
    /**
     * Set only between onResume and onPause; it gates the loading dialog and offline toast so they
     * appear only while the fragment is visible.
     */
    private boolean isForeground;
    private int screenWidth;
    private List<CircleFragmentTitleBean.DataBean> data;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_need, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public void initViews(View view) {
        // Cached for centring the selected title in onCheckedChanged.
        screenWidth = AtyUtils.getScreenWidth(context);
        horscrollview = (HorizontalScrollView) view.findViewById(R.id.horscrollview);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        viewPager = (ViewPager) view.findViewById(R.id.myviewPager);
        // Listeners are attached before any buttons or adapter exist; they only fire once data has
        // loaded.
        initListener();

        // Shared page index stored on AtyUtils, reset here and updated on every page change.
        AtyUtils.innerPageIndex = 0;
    }

    @Override
    public void initData() {
        if (AtyUtils.isConn(context)) {
            getRadioInfo();
        } else {
            if(isForeground)
                ToastUtils.showToast(context, "当前网络不可用");
        }
    }

    private void getRadioInfo() {
        //取得title 标题类别
        if (isForeground)
            ShowDialog("获取分类...");
        Map<String, String> params = NetConstant.getmap("2");
        params.put("group_id", "2");
        NetUtils.request(NetConstant.GetCategoryList, params, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                // The dialog is closed first so that it goes away on every branch below.
                dismissDialog();
                LogUtil.d("supply : " + result);
                CircleFragmentTitleBean titleBean = JSONObject.parseObject(result, CircleFragmentTitleBean.class);
                if (titleBean.code == 200) {
                    if (titleBean.data == null || titleBean.data.size() == 0) {
                        ToastUtils.showToast(context, "暂无数据");
                    } else {
                        // data must be set before initRadioButton and the adapter are used, since
                        // both size themselves from it.
                        data = titleBean.data;
                        initRadioButton();
                        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    ToastUtils.showToast(context, titleBean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onSuccess(List<Bean> list) {

            }

            @Override
            public void onFilterError(String result) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(context, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }
        });
    }

    private void initRadioButton() {
        //设置标题
        for (int i = 0; i < data.size() + 1; i++) {
            RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.item_left_circle_radiobutton, null);
            if (i == 0) {
                radioButton.setText("全部");
            } else {
                radioButton.setText(data.get(i - 1).name);
            }
            // Using the loop index as the view id is what lets onPageSelected and onCheckedChanged
            // map straight between button and page.
            radioButton.setId(i);
            radioGroup.addView(radioButton);
            View lineView = new View(context);
            // Each separator is a 1 dp by 14 dp bar in the line colour.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(AtyUtils.dip2px(context, 1), AtyUtils.dip2px(context, 14));
            lineView.setLayoutParams(params);
            lineView.setBackgroundColor(ContextCompat.getColor(context, R.color.lineColor));
            // A separator follows every button except the last, so 4 buttons get 3 separators.
            if (i != data.size()) radioGroup.addView(lineView);
        }
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int innerPageIndex) {
                // Syncs the title row to a swipe. Checking the button fires onCheckedChanged,
                // which calls setCurrentItem with the same page.
                AtyUtils.innerPageIndex = innerPageIndex;
                ((RadioButton) radioGroup.findViewById(innerPageIndex)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is a button id and thus also a page index.
                RadioButton viewById = (RadioButton) radioGroup.findViewById(checkedId);
                int[] location = new int[2];
                viewById.getLocationInWindow(location);
                int x = location[0];
                // 将选中的标题滚动到屏幕中间
                horscrollview.smoothScrollBy(x - screenWidth / 2, 200);
                viewPager.setCurrentItem(checkedId);
            }
        });
    }

    private class MyAdapter extends FragmentPagerAdapter {

        /**
         * Builds each page on demand from data; getCount includes the extra "全部" page.
         */
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            NeedListFragment needListFragment = new NeedListFragment();
            Bundle args = new Bundle();
            args.putInt("type", 1); //need
            if (position == 0) {
                //第0个item传递的id为0，代表全部
                args.putInt("id", 0);
            } else {
                //其他标题传入对应的id
                args.putInt("id", data.get(position - 1).id);
            }
            needListFragment.setArguments(args);
            return needListFragment;
        }

        @Override
        public int getCount() {
            return data.size() + 1;
        }
    }
}
