/*
 * Loads the categories of group "2" and shows them as a radio-button tab row above a ViewPager of
 * NeedListFragment pages. Page 0 is an extra "全部" tab. The network callback stores the categories
 * in data, builds the buttons, and only then sets the adapter, whose page count is derived from
 * data. Each button's id equals its page index, and the two listeners installed in initListener
 * keep the checked button and the current page in step.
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

public class SupportFragment extends SSWBaseFragment {

    private HorizontalScrollView horscrollview;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<CircleFragmentTitleBean.DataBean> data;
    /**
     * Width in pixels, used to scroll the checked tab toward the middle of the screen.
     */
    private int screenWidth;
    /**
     * True only between onResume and onPause; the loading dialog and the offline toast are shown
     * only while it is set.
     */
    private boolean isForeground;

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
        screenWidth = AtyUtils.getScreenWidth(context);
        horscrollview = (HorizontalScrollView) view.findViewById(R.id.horscrollview);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        viewPager = (ViewPager) view.findViewById(R.id.myviewPager);
        initListener();
    }

    @Override
    public void initData() {
        // Offline, nothing is requested and no retry is scheduled here.
        if (AtyUtils.isConn(context)) {
            getRadioInfo();
        } else {
            if (isForeground) {
                ToastUtils.showToast(context, "当前网络不可用");
            }
        }
    }

    /**
     * 获取RadioGroup中的内容
     */
    private void getRadioInfo() {
        if (isForeground) {
            ShowDialog("获取分类...");
        }
        Map<String, String> map = NetConstant.getmap("2");
        map.put("group_id", "2");
        NetUtils.request(NetConstant.GetCategoryList, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                // The filter does all the work: it dismisses the dialog, parses the raw text into
                // CircleFragmentTitleBean and builds the UI. It returns null on every path, and
                // the listener's onSuccess is empty.
                dismissDialog();
                //code为200时
                LogUtil.d("supply : " + result);
                CircleFragmentTitleBean circleFragmentTitleBean =
                        JSONObject.parseObject(result, CircleFragmentTitleBean.class);
                // Non-200 codes show the server's message. A 200 with null or empty data shows
                // "暂无数据" and builds no tabs.
                if (circleFragmentTitleBean.code == 200) {
                    if (circleFragmentTitleBean.data != null && circleFragmentTitleBean.data.size() != 0) {
                        data = circleFragmentTitleBean.data;
                        initRadioButton();
                        // data must be assigned before MyAdapter is created, because getCount and
                        // getItem read it.
                        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
                    } else {
                        ToastUtils.showToast(context, "暂无数据");
                    }
                } else {
                    ToastUtils.showToast(context, circleFragmentTitleBean.message);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onFilterError(String re) {
                dismissDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(context, "网络出问题了");
                LogUtil.d("error : " + error.toString());
            }

            @Override
            public void onSuccess(List<Bean> datas) {

            }
        });
    }

    /**
     * 初始化RaidoGroup
     */
    private void initRadioButton() {
        // The loop runs data.size() + 1 times: i = 0 is "全部", and i >= 1 takes data[i - 1]. Each
        // button gets id i, which is also its page index. A divider follows every button except
        // the last, so 3 categories give 4 buttons and 3 dividers, 7 children in all. Child
        // positions therefore differ from ids, which is why the listeners look buttons up with
        // findViewById.
        for (int i = 0; i < data.size() + 1; i++) {
            RadioButton radioButton = (RadioButton) View.inflate(context, R.layout.item_left_circle_radiobutton, null);
            if (i == 0) {
                radioButton.setText("全部");
            } else {
                radioButton.setText(data.get(i - 1).name);
            }
            radioButton.setId(i);
            radioGroup.addView(radioButton);
            View view = new View(context);
            // The divider is 1dp wide and 14dp tall, converted to pixels.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(AtyUtils.dip2px(context, 1), AtyUtils.dip2px(context, 14));
            view.setLayoutParams(params);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.lineColor));
            if (i != data.size()) {
                radioGroup.addView(view);
            }
        }
        // Checking the first child fires the checked-change listener, which scrolls the row and
        // sets the pager to item 0.
        RadioButton child = (RadioButton) radioGroup.getChildAt(0);
        child.setChecked(true);
    }

    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index equals the button id, so this finds the matching tab. Checking it
                // fires onCheckedChanged, which sets the pager to the same, already current, item.
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // loc[0] is the button's left edge in window coordinates. Scrolling by that value
                // minus half the screen width moves the edge toward the centre. With a width of
                // 1080 and x = 900 it scrolls 360px right over 200ms; with x = 100 it scrolls
                // 440px left.
                RadioButton checkButton = (RadioButton) radioGroup.findViewById(checkedId);
                int[] loc = new int[2];
                checkButton.getLocationInWindow(loc);
                int checkButtonX = loc[0];

                horscrollview.smoothScrollBy(checkButtonX - screenWidth / 2, 200);

                viewPager.setCurrentItem(checkedId);
            }
        });
    }

    /**
     * Page 0 gets id 0 for "全部", and page n gets data[n - 1].id. The "type" argument is always 2.
     */
    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            NeedListFragment needListFragment = new NeedListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            if (position == 0) {
                bundle.putInt("id", 0);
            } else {
                bundle.putInt("id", data.get(position - 1).id);
            }
            needListFragment.setArguments(bundle);
            return needListFragment;
        }

        @Override
        public int getCount() {
            // There is one page more than there are categories, for the leading "全部" tab.
            return data.size() + 1;
        }
    }
}
