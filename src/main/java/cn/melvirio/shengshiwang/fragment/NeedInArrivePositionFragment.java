/*
 * Builds a horizontally scrolling row of category tabs, with a ViewPager of map pages that matches
 * it. initData checks the connection and fetches the category list. On a 200 response with data,
 * initRadioButton creates a 全部 tab plus one tab per category, and the pager gets a MyAdapter with
 * the same count. Each tab's id equals its page position, so the page listener, the tab listener
 * and the popup chooser all move between tabs and pages through that shared number. isForeground
 * is kept by onResume and onPause, and it limits the progress dialog and the offline toast to
 * times when the fragment is shown.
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

public class NeedInArrivePositionFragment extends SSWBaseFragment {
    private LinearLayout ll_tab;
    private View line;
    private HorizontalScrollView horscrollview;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private int screenWidth;
    private ImageView iv_tab;
    /**
     * Category list from the last successful fetch. It stays null until then, and the popup, the
     * tab count and MyAdapter all read it.
     */
    private List<CircleFragmentTitleBean.DataBean> data;
    /**
     * True between onResume and onPause. The loading dialog and the offline toast appear only
     * while it is true.
     */
    private boolean isForeground;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_need_in_arrive_position, container, false);
    }

    @Override
    public void initViews(View view) {
        // The screen width is cached once so that onCheckedChanged can centre the chosen tab.
        screenWidth = AtyUtils.getScreenWidth(context);
        horscrollview = (HorizontalScrollView) view.findViewById(R.id.horscrollview);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg);
        viewPager = (ViewPager) view.findViewById(R.id.myviewPager);
        line = view.findViewById(R.id.line);
        iv_tab = (ImageView) view.findViewById(R.id.iv_tab);
        ll_tab = (LinearLayout) view.findViewById(R.id.ll_tab);
        iv_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup receives the current data, which is still null if the category fetch
                // has not succeeded.
                SpinnerPopwin popwin = new SpinnerPopwin(context,data);
                // The chosen index is used directly as a radio button id, so it must fall within
                // the ids 0 to data.size() set in initRadioButton. Checking that button then moves
                // the pager through onCheckedChanged.
                popwin.setOnItemClickListener(new SpinnerPopwin.OnItemClickListener() {
                    @Override
                    public void onItemClick(String msg, int index) {
                        ((RadioButton)radioGroup.findViewById(index)).setChecked(true);
                    }
                });
                popwin.show(line);
            }
        });
        // The listeners are attached before any tab or adapter exists. They only have work to do
        // once initRadioButton and the adapter are in place.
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
            if (isForeground){
                ToastUtils.showToast(context, "当前网络不可用");
            }
        }
    }

    /**
     * 获取各个的radioButton的名字
     */
    private void getRadioInfo() {
        if (isForeground){
            ShowDialog("获取分类...");
        }
        // The request always asks for group_id 2.
        Map<String, String> map = NetConstant.getmap("2");
        map.put("group_id","2");
        // The ResultFilter parses the raw string itself and returns null, and onSuccess has no
        // body. dismissDialog runs on every path out of the filter and on errors.
        NetUtils.request(NetConstant.GetCategoryList, map, Bean.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                dismissDialog();
                LogUtil.d("supply : " + result);
                CircleFragmentTitleBean bean = JSONObject.parseObject(result, CircleFragmentTitleBean.class);
                // Only a 200 code with at least one category builds the tabs and attaches the
                // adapter. An empty list or any other code hides the whole tab row and leaves the
                // pager without an adapter.
                if (bean.code == 200) {
                    if (bean.data != null && bean.data.size() != 0) {
                        data = bean.data;
                        initRadioButton();
                        // The child fragment manager is used because the pages are nested inside
                        // this fragment.
                        viewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
                    } else {
                        ToastUtils.showToast(context, "暂无数据");
                        ll_tab.setVisibility(View.GONE);
                    }
                }else {
                    ToastUtils.showToast(context, bean.message);
                    ll_tab.setVisibility(View.GONE);
                }
                return null;
            }
        }, new ResultListener<Bean>() {
            @Override
            public void onError(VolleyError error) {
                dismissDialog();
                ToastUtils.showToast(context, "网络出问题了");
                LogUtil.d("error : " + error.toString());
                // A network failure also hides the tab row.
                ll_tab.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(List<Bean> datas) {

            }

            @Override
            public void onFilterError(String errorMessage) {
                dismissDialog();
            }
        });

    }

    /**
     * For n categories this adds n+1 buttons with ids 0 to n and n dividers between them. For
     * example, 3 categories give ids 0 to 3 and 7 children in the group. Because dividers sit
     * between the buttons, other code finds a button by its id, not by its child index.
     */
    private void initRadioButton() {
        // index 0 is the "all" tab, followed by one tab per category
        for (int i = 0; i < data.size() + 1; i++) {
            RadioButton childrenRB = (RadioButton) View.inflate(context, R.layout.item_left_circle_radiobutton, null);
            if ( i == 0 ){
                childrenRB.setText("全部");
            }else {
                childrenRB.setText(data.get(i-1).name);
            }
            childrenRB.setId(i);
            radioGroup.addView(childrenRB);
            View view = new View(context);
            // Each divider is 1dp wide and 14dp tall.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(AtyUtils.dip2px(context, 1), AtyUtils.dip2px(context, 14));
            view.setLayoutParams(params);
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.lineColor));
            // no divider after the last tab
            if (i != data.size()) {
                radioGroup.addView(view);
            }
        }
        // Child 0 is always the 全部 button, because it is added before any divider. Checking it
        // fires onCheckedChanged, which selects page 0.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
        radioButton.setChecked(true);
    }
    private void initListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A swipe checks the button whose id equals the new page position. That runs the tab
            // listener below, whose setCurrentItem targets the page already shown.
            @Override
            public void onPageSelected(int position) {

                ((RadioButton) radioGroup.findViewById(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The scroll amount is the button's window x minus half the screen width, which
                // brings the tab's left edge to the screen centre over 200 ms. With a width of
                // 1080, x = 900 scrolls right by 360 and x = 200 scrolls left by 340.
                RadioButton childrenRB = (RadioButton)radioGroup.findViewById(checkedId);
                int location[] = new int[2];
                childrenRB.getLocationInWindow(location);
                int x = location[0];
                horscrollview.smoothScrollBy(x - screenWidth / 2, 200);
                // checkedId also serves as the page index.
                viewPager.setCurrentItem(checkedId);
            }
        });
    }
    /**
     * Builds one page per tab, and every page gets type 1. Position 0, the 全部 tab, passes id 0,
     * and position p passes the id of data[p-1]. The count is data.size()+1 so that it matches the
     * tabs.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            MapFragment fragment = new MapFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type",1);
            if (position == 0) {
                bundle.putInt("id",0);
            }else {
                bundle.putInt("id",data.get(position - 1).id);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return data.size() + 1;
        }
    }
}
