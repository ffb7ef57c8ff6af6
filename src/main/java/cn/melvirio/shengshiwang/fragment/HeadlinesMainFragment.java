/*
 * Hosts the headline section: it loads a per-user list of article channels, shows one
 * HeadlinesFragment per channel in a ViewPager under a tab indicator, and lets the user reorder
 * channels or publish. Channels come from ACache when a non-empty string is stored under the
 * user's key, and otherwise from the GetTopNewsCategoryList request. Either way setHeadlinesTitle2
 * rebuilds the tabs and writes the list back to the cache. The publish buttons check login, then
 * ask the server for the author registration status and branch on it. Channel edits return both as
 * an Otto VideoCategoryEvent and as an activity result.
 */
package cn.melvirio.shengshiwang.fragment;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.utils.ACache;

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
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.AddTopNewsActivity;
import cn.melvirio.shengshiwang.activity.VideoCategoryActivity;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseFragment;
import cn.melvirio.shengshiwang.bean.HeadlinesTitle;
import cn.melvirio.shengshiwang.bean.UserRegisterStatus;
import cn.melvirio.shengshiwang.dialog.AddTopNewsDialog;
import cn.melvirio.shengshiwang.event.PageSelectedEvent;
import cn.melvirio.shengshiwang.event.VideoCategoryEvent;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.weight.indicator.TabPageIndicator;
import cn.melvirio.shengshiwang.weight.indicator.TabRadioGroupIndicator;

import com.alibaba.fastjson.JSON;
import com.aliyun.svideo.base.utils.FastClickUtil;
import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;

public class HeadlinesMainFragment extends SSWBaseFragment implements View.OnClickListener{
    private ImageView iv_more_video;
    private TabPageIndicator indicator;
    private TabRadioGroupIndicator indicator2;
    private ViewPager pager;
    private TextView tv_add_news;
    private ImageView iv_add_news;
    /**
     * Channel list behind the current tabs; it is replaced by every setHeadlinesTitle2 call and
     * must be non-null before the channel editor can open.
     */
    private List<HeadlinesTitle> datas;

    private List<HeadlinesTitle> list = new ArrayList<HeadlinesTitle>();
    private int categoryid;

    /**
     * Cache key prefix; the user id is appended so each account keeps its own channel list.
     */
    public static final String ARTICLE_CATEGORY = "article_category_";
    private List<String> titleList;
    private List<Fragment> fragmentList;
    /**
     * 0:未注册，1:审核中，2:审核通过，3:审核失败
     */
    private int registerState;
    private AddTopNewsDialog dialogAdd;
    /**
     * Tab to select when indicator2 is rebuilt; it starts at 0 and is updated only by
     * updateVideoCategoryEvent.
     */
    private int index;
    /**
     * Channel ids as strings, in tab order, filled alongside datas and sent to the channel editor.
     */
    private ArrayList<String> article_category_ids;

    @Override
    public View onCreateThisFragment(LayoutInflater inflater, ViewGroup container) {
        View view=inflater.inflate(R.layout.fragment_headlines_main, container,false);
        return view;
    }

    @Override
    public void initViews(View view) {
        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        indicator2 = (TabRadioGroupIndicator) view.findViewById(R.id.indicator2);
        iv_more_video = (ImageView) view.findViewById(R.id.iv_more_video);
        pager = (ViewPager) view.findViewById(R.id.pager);
        tv_add_news = (TextView) view.findViewById(R.id.tv_add_news);
        iv_add_news = (ImageView) view.findViewById(R.id.iv_add_news);


        tv_add_news.setOnClickListener(this);
        iv_add_news.setOnClickListener(this);
        iv_more_video.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so a double tap cannot start two activities or two status
        // requests.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_more_video://栏目
                // The editor needs the loaded channels, so taps before the first load finishes are
                // ignored; request code 99 is matched in onActivityResult.
                if (datas != null && article_category_ids != null) {
                    startActivityForResult(new Intent(context, VideoCategoryActivity.class)
                            .putExtra("type", 2)
                            .putExtra("index", pager.getCurrentItem())
                            .putExtra("channels", JSON.toJSONString(datas))
                            .putExtra("video_category_ids", article_category_ids), 99);
                }
                break;
            case R.id.tv_add_news://发布
            case R.id.iv_add_news://发布
                // The login flag read from SpUtils decides whether to query the server or send the
                // user to log in first.
                boolean is_Login = (boolean) SpUtils.getData(context, "is_Login", false);
                if (is_Login) {
                    getRegisterStatus();
                } else {
                    startActivityForResult(new Intent(context, LoginActivity.class), 111);
                }
                break;
        }
    }

    /**
     * 查看用户是否注册成为头条作者
     */
    private void getRegisterStatus() {
        // The user id goes both into the base parameters built by NetConstant.getmap and as an
        // explicit user_id field.
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        NetUtils.request(NetConstant.GetRegisterStatus, map, UserRegisterStatus.class,
                new DefaultResultFilter("小视频注册状态"), new DefaultResultListener<UserRegisterStatus>() {
                    @Override
                    public void onSuccess(List<UserRegisterStatus> list) {
                        if (list != null && list.size() > 0) {
                            UserRegisterStatus userRegisterStatus = list.get(0);
                            // The server status is shifted up by one to match the 0–3 cases, so a
                            // topnews_status of 1 becomes 2 (approved) and -1 becomes 0 (not
                            // registered).
                            registerState = userRegisterStatus.topnews_status+1;
                            int topnews_category_id = userRegisterStatus.topnews_category_id;
                            int topnews_subcategory_id = userRegisterStatus.topnews_subcategory_id;
                            String categroy_sub = userRegisterStatus.topnews_category_name + "-" + userRegisterStatus.topnews_subcategory_name;
                            // Statuses outside the four cases fall through with no dialog; only
                            // the approved case opens the publish dialog, with the author's
                            // category, subcategory and combined name.
                            switch (registerState) {
                                case 0: // 未注册
                                    AtyUtils.showHintDialog(context, "提示", "您还未注册成为头条作者，\n注册审核通过后才能发布。", "取消", "注册", new HintDialogListener() {
                                        @Override
                                        public void clickConfirmButton() {
                                            startActivityForResult(new Intent(context, AddTopNewsActivity.class), 112);
                                        }
                                    });
                                    break;
                                case 1: // 审核中
                                    AtyUtils.showHintDialog(context, "提示", "您的头条作者注册正在审核，\n请耐心等待。", null, "我知道了", new HintDialogListener() {
                                        @Override
                                        public void clickConfirmButton() {

                                        }
                                    });
                                    break;
                                case 2: // 审核通过
                                    // 进入发布页面
                                    if (dialogAdd == null) {
                                        dialogAdd = new AddTopNewsDialog(context);
                                    }
                                    dialogAdd.showAddThisDialog(topnews_category_id, topnews_subcategory_id, categroy_sub);
                                    break;
                                case 3: // 审核失败
                                    AtyUtils.showHintDialog(context, "提示", "您注册成为头条作者审核未通过，\n是否重新注册？\n注册审核通过后才能发布。", "取消", "注册", new HintDialogListener() {
                                        @Override
                                        public void clickConfirmButton() {
                                            startActivityForResult(new Intent(context, AddTopNewsActivity.class), 112);
                                        }
                                    });
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; after a successful registration the local state is set to
        // pending, although the next publish tap queries the server again and overwrites it.
        if (requestCode == 112 && resultCode == -1) {
            registerState = 1;
        }
        // The editor returns the chosen tab position, defaulting to 0; the pager is moved only
        // when that differs from the current page.
        if (requestCode == 99 && resultCode == -1 && data != null) {
            int p = data.getIntExtra("position", 0);
            if (pager.getCurrentItem() != p) {
                pager.setCurrentItem(p);
            }
        }
    }


    @Override
    public void initData() {
        getHeadlinesTitle();
    }

    private void getHeadlinesTitle() {
        // Reads the cached channel JSON for this user; an empty or missing entry triggers a
        // network fetch instead.
        String article_category_ = ACache.get(context).getAsString(ARTICLE_CATEGORY + AtyUtils.getUserId(context));
        if (TextUtils.isEmpty(article_category_)) {
            Map<String, String> map = NetConstant.getmap("");
            NetUtils.request(NetConstant.GetTopNewsCategoryList, map, HeadlinesTitle.class,
                    new DefaultResultFilter("省事头条栏目"), new DefaultResultListener<HeadlinesTitle>() {
                        @Override
                        public void onError(VolleyError error) {
                            super.onError(error);
                        }

                        @Override
                        public void onSuccess(List<HeadlinesTitle> list) {
                            setHeadlinesTitle2(list);
                        }
                    });
        } else {
            // The cached JSON is the same form setHeadlinesTitle2 writes, so it parses straight
            // back into HeadlinesTitle objects.
            setHeadlinesTitle2(JSON.parseArray(article_category_, HeadlinesTitle.class));
        }
    }

    /**
     * Alternative setup that uses the TabPageIndicator with an adapter that builds pages lazily;
     * null or empty input leaves the views unchanged.
     */
    private void setHeadlinesTitle(List<HeadlinesTitle> data) {
        if (data!= null && data.size() > 0) {
            list = data;
            indicator.setVisibility(View.VISIBLE);

            TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getChildFragmentManager(), list);
            pager.setAdapter(adapter);
            indicator.setViewPager(pager);

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Broadcasts the selected page on the Otto bus, tagged with 0, so subscribers
                    // can react to tab changes.
                    BusProvider.getInstance().post(new PageSelectedEvent(0, position));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // categoryid is taken from the first entry, so the search stops there and the
            // indicator starts on tab 0.
            categoryid = list.get(0).id;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id == categoryid) {
                    int index = list.indexOf(list.get(i));
                    indicator.setCurrentItem(index);
                    return;
                }
            }
        }
    }

    /**
     * datas is assigned even when the new list is null or empty, but in that case the tabs, id
     * list and cache are left as they were.
     */
    private void setHeadlinesTitle2(List<HeadlinesTitle> list1) {
        datas = list1;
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
            if (article_category_ids == null) {
                article_category_ids = new ArrayList<>();
            } else {
                article_category_ids.clear();
            }

            for (int i = 0; i < datas.size(); i++) {
                HeadlinesTitle headlinesTitle = datas.get(i);
                // Each channel is marked as checked before it is cached and later handed to the
                // channel editor.
                headlinesTitle.is_check = true;
                titleList.add(headlinesTitle.name);
                String rid = headlinesTitle.id + "";
                article_category_ids.add(rid);

                // Every rebuild creates a fresh fragment per channel, given 0 and its position,
                // with the channel id and the whole channel object as arguments.
                HeadlinesFragment fragment = new HeadlinesFragment(0, i);
                Bundle bundle = new Bundle();
                bundle.putString("id", rid);
                bundle.putSerializable("cate", headlinesTitle);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }

            // Uses the child fragment manager so the pages belong to this fragment, and selects
            // the stored index, for example the first selected entry from the last editor event.
            indicator2.setUpWithViewPager(getChildFragmentManager(), pager, fragmentList, titleList, index);
            indicator2.setVisibility(View.VISIBLE);
            // Saving after each rebuild means the next initData reads this order from the cache
            // instead of the server.
            ACache.get(context).put(ARTICLE_CATEGORY + AtyUtils.getUserId(context), JSON.toJSONString(datas));
        }
    }

    @Subscribe
    public void updateVideoCategoryEvent(VideoCategoryEvent event) {
        // Only events of type 2 are handled, the same type passed to VideoCategoryActivity; empty
        // lists are ignored.
        if (event.t == 2) {
            if (event.list != null && event.list.size() > 0) {
                // The first entry marked as selected becomes the tab to show; if none is marked,
                // index keeps its previous value.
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

    /**
     * Pager adapter over a fixed channel list; its count and titles come straight from that list.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        List<HeadlinesTitle> cates;

        public TabPageIndicatorAdapter(FragmentManager fm, List<HeadlinesTitle> cates) {
            super(fm);
            this.cates = cates;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the position is already
         * attached, so a new page is built only on that first use.
         */
        @Override
        public Fragment getItem(int position) {
            HeadlinesTitle headlinesTitle = cates.get(position);
            String rid = headlinesTitle.id + "";

            HeadlinesFragment fragment = new HeadlinesFragment(0, position);
            Bundle bundle = new Bundle();
            bundle.putString("id", rid);
            bundle.putSerializable("cate", headlinesTitle);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return cates.get(position).name;
        }

        @Override
        public int getCount() {
            return cates.size();
        }
    }
}
