/*
 * Works like the group-"2" category screen, but for group "13" with MapFragment pages. It fetches
 * the categories, fills a radio-button tab row with a leading "全部", and sets a ViewPager whose
 * page index equals each button's id. A tab icon opens a SpinnerPopwin over the same category
 * list, and picking an item checks the tab with that position as its id. When the list is empty,
 * the server reports a non-200 code or the request fails, the whole tab bar ll_tab is hidden.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CircleFragmentTitleBean;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.SpinnerPopwin;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;

public class SupportInArrivePositionFragment extends SSWBaseFragment {

    private HorizontalScrollView horscrollview;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private List<CircleFragmentTitleBean.DataBean> data;
    private int screenWidth;
    private boolean isForeground;
    /**
     * Container of the tab row; hidden on empty data, non-200 code or network error, but not on
     * onFilterError.
     */
    private LinearLayout ll_tab;
    /**
     * Anchor view for the spinner popup.
     */
    private View line;
    private ImageView iv_tab;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_need_in_arrive_position, container, false);
    }

    @Override
    public void initViews(View view) {
        screenWidth = AtyUtils.getScreenWidth(context);
        horscrollview = (HorizontalScrollView) view.findViewById(R.id.horscrollview);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        viewPager = (ViewPager) view.findViewById(R.id.myviewPager);
        line = view.findViewById(R.id.line);
        iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);

        iv_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup reads the same data list the tabs were built from.
                SpinnerPopwin spinnerPopwin = new SpinnerPopwin(context, data);
                spinnerPopwin.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {
                    @Override
                    public void onItemClick(String value, int position) {
                        // The popup's position is used directly as a radio button id. Checking
                        // that button moves the pager through the checked-change listener.
                        RadioButton t = (RadioButton) radioGroup.findViewById(position);
                        t.setChecked(true);
                    }
                });
                // The popup is anchored to line.
                spinnerPopwin.show(line);
            }
        });

        initListener();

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
    public void initData() {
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
        // The loading dialog appears only in the foreground, but every callback path dismisses it.
        if (isForeground) {
            ShowDialog("获取分类...");
        }
        // Group "13" is passed both to getmap and as "group_id".
        Map<String, String> map = NetConstant.getmap("13");
        map.put("group_id", "13");
        NetUtils.request(NetConstant.GetCategoryList, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                // The parsing and UI building happen in the filter, which returns null on every
                // path; onSuccess is empty.
                dismissDialog();
                //code为200时
                LogUtil.d("supply : " + result);
                CircleFragmentTitleBean circleFragmentTitleBean =
                        JSONObject.parseObject(result, CircleFragmentTitleBean.class);
                if (circleFragmentTitleBean.code == 200) {
                    if (circleFragmentTitleBean.data != null && circleFragmentTitleBean.data.size() != 0) {
                        // data is stored before initRadioButton and the adapter, both of which
                        // read it.
                        data = circleFragmentTitleBean.data;
                        initRadioButton();
                        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
                    } else {
                        ToastUtils.showToast(context, "暂无数据");
                        // With no categories the tab bar is hidden entirely, not just left empty.
                        ll_tab.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showToast(context, circleFragmentTitleBean.message);
                    ll_tab.setVisibility(View.GONE);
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
                ll_tab.setVisibility(View.GONE);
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
        // The loop runs data.size() + 1 times, and button id i equals page index i. Dividers sit
        // between buttons, so for n categories the group holds n + 1 buttons and n dividers.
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
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(AtyUtils.dip2px(context, 1), AtyUtils.dip2px(context, 14));
            view.setLayoutParams(params);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.lineColor));
            if (i != data.size()) {
                radioGroup.addView(view);
            }
        }
        // Checking child 0, the "全部" button, triggers the listener that scrolls the row and
        // selects page 0.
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
                // Button ids equal page indexes, so this finds the tab for the swiped-to page.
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
                // The row scrolls by the button's window x minus half the screen width. For
                // example, x = 900 on a 1080px screen scrolls 360px right over 200ms.
                RadioButton checkButton = (RadioButton) radioGroup.findViewById(checkedId);
                int[] loc = new int[2];
                checkButton.getLocationInWindow(loc);
                int checkButtonX = loc[0];

                horscrollview.smoothScrollBy(checkButtonX - screenWidth / 2, 200);

                viewPager.setCurrentItem(checkedId);
            }
        });
    }

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 gets id 0 for "全部", and page n gets data[n - 1].id; "type" is always 2.
            MapFragment mapFragment = new MapFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            if (position == 0) {
                bundle.putInt("id", 0);
            } else {
                bundle.putInt("id", data.get(position - 1).id);
            }
            mapFragment.setArguments(bundle);
            return mapFragment;
        }

        @Override
        public int getCount() {
            // The extra page is the leading "全部" tab.
            return data.size() + 1;
        }
    }
}
