/*
 * Shows one prize item's detail page: its image banner, price and stock, opening state, and a
 * paged list of join records. The user can join or exchange from this page and share the item to
 * WeChat or QQ. onCreateThisActivity binds views in innitview, then innitdata fetches the detail.
 * The detail reply fills goods_allnew_bean, urlimg, serverTime and openTime, and then calls
 * SetAdapter for join records. For items in status "2" or "3" it also calls getstatus, which shows
 * either a countdown or the winner. Pull-to-refresh, onResume, a returned comment and a successful
 * exchange reset these lists and the pagindex counter before reloading.
 */
package cn.melvirio.shengshiwang.activity.me.duobao;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.CommentActivity;
import cn.melvirio.shengshiwang.activity.CompanyCardActivity;
import cn.melvirio.shengshiwang.activity.GoodsEvaActivity;
import cn.melvirio.shengshiwang.adapter.PrizeJoinPeopleAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.Goods_allnew_bean;
import cn.melvirio.shengshiwang.bean.ImgList;
import cn.melvirio.shengshiwang.bean.JoinRecordBean;
import cn.melvirio.shengshiwang.bean.Join_pepole_bean;
import cn.melvirio.shengshiwang.bean.win;
import cn.melvirio.shengshiwang.net.Loger;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.SpUtils;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.weight.NotScroBarListView;
import cn.melvirio.shengshiwang.weight.RollViewPager1_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click handler for most of the page's views and as the QQ SDK listener that receives
 * share results through onActivityResult.
 */
public class Prize_Activity extends BaseActivity implements OnClickListener, IUiListener {

    private RelativeLayout goodLayout, googs_address, googs_evas, me_in, rl_vr;
    private TextView check_allnum;
    private IWXAPI api;
    private NotScroBarListView prizeJoinPeople;
    private PullToRefreshScrollView ssScrollView;
    private PrizeJoinPeopleAdapter prizeJoinPeopleAdapter;
    private LinearLayout addLayout, ll_botom, ll_xuyao, dao_time, user_info,
            oping_time_layout, ll_luck;
    private TextView text_on, text_need, text_low, tv_price,
            tv_ku_cun, text_goods_time, text_goods_time1, text_cha, tv_shopname, tv_ing;
    private ProgressBar pb_progressbar;
    /**
     * Banner image URLs. MyRollAdapter reads its size live, so callers must clear this before each
     * detail reload, because the detail handler only appends to it.
     */
    private List<String> urlimg = new ArrayList<String>();
    private List<String> textList = new ArrayList<>();
    List<JoinRecordBean> my_join_numbers = new ArrayList<>();
    private List<Goods_allnew_bean> goods_allnew_beans = new ArrayList<>();
    private String productID = "-1";
    /**
     * Join records accumulated across pages. The same list instance is handed to each
     * PrizeJoinPeopleAdapter, so clearing it also empties the adapter's data.
     */
    List<Join_pepole_bean> join_pepole_beans = new ArrayList<>();
    /**
     * Read from the intent extra "type". It selects the share page name and whether the price or
     * the times figures are shown.
     */
    private int viewType;
    private String serverTime;
    private String UserID;
    /**
     * Page of join records to request next. It is reset to 1 on every full reload and incremented
     * only by pull-up.
     */
    private int pagindex = 1;
    /**
     * At most one progress dialog exists at a time; ShowDialog creates it only while this is null
     * and dismissDialog nulls it.
     */
    private ProgressDialog dialog = null;
    private ImageView opening;
    private TextView text_number, text_user_num;
    public static int toFirst = -2;
    private MyRollAdapter myRollAdapter;
    private RollViewPager1_2 rollViewPager;
    private LinearLayout ll_menu_banner_point;
    private Goods_allnew_bean goods_allnew_bean;
    private LinearLayout lin_moren, lin_moren1;
    private TextView tv_ok;
    private TextView tv_add_eva;
    TextView tv_eva_star;
    TextView tv_googs_address;
    TextView tv_googs_distance;
    EditText rv_cunt;
    /**
     * Static flag checked in onResume. When it is true the page reloads once and the flag is
     * cleared.
     */
    public static boolean isRefresh;
    private SharedPreferences sp;
    private ImageView winer_pg;
    private TextView winer;
    private TextView join_times;
    private TextView open_time;
    private ImageView im_open;
    private TextView text_user_times;
    private TextView dao_time_text;
    private TextView titleTextView;
    /**
     * Bitmap of the first banner image, loaded asynchronously. It stays null until that load
     * finishes, and the WeChat shares then go out without an image.
     */
    Bitmap sharbitmap;
    private Tencent mTencent;
    /**
     * URL of the first banner image, passed to the QQ shares as their picture.
     */
    String logo = "";
    String share_url = "";

    /**
     * Left empty; views are bound in innitview, which onCreateThisActivity calls.
     */
    @Override
    public void initViews() {
    }

    /**
     * Creates and shows a dialog only when none exists. A second call while one is open keeps the
     * first message and does not show another dialog.
     */
    @Override
    public void ShowDialog(String text_context) {
        if (dialog == null) {
            this.dialog = new ProgressDialog(this);
            this.dialog.setCanceledOnTouchOutside(false);
            this.dialog.setMessage(text_context);
            if (!isFinishing()) {
                if (!dialog.isShowing()) {
                    this.dialog.show();
                }
            }
        }
    }

    @Override
    public void dismissDialog() {
        // Clears the field whenever a dialog exists, even one already cancelled. Calling this
        // twice, as the detail handler does, is harmless.
        if (dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    /**
     * Banner pager adapter backed by urlimg. Each page is a freshly inflated ImageView that is
     * removed again in destroyItem.
     */
    class MyRollAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return urlimg.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The viewpager_item layout's root is cast to ImageView, so that layout must consist
            // of a single ImageView.
            ImageView img = (ImageView) View.inflate(mActivity, R.layout.viewpager_item, null);
            String imgUrlString = urlimg.get(position);
            // An empty URL still yields a page, left blank, so the page count always matches
            // urlimg.size().
            if (!TextUtils.isEmpty(imgUrlString)) {
                ImageLoader.getInstance().displayImage(imgUrlString, img);
                if (position == 0) {
                    // the first image doubles as the share thumbnail
                    logo = imgUrlString;
                    Glide.with((Activity) mActivity).asBitmap().load(imgUrlString).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            sharbitmap = resource;
                        }
                    });
                }

            }
            container.addView(img);
            return img;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Lists are cleared before the views are bound. innitview must run before innitdata, because
     * innitdata reads productID and writes to the views bound there.
     */
    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.prize_pg);

        if (Prize_Activity.this.join_pepole_beans.size() != 0) {
            Prize_Activity.this.join_pepole_beans.clear();
        }
        urlimg.clear();
        innitview();
        innitdata();

    }

    public void innitview() {
        api = ShareUtils.registerChat(getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
        // Type 0 and type 1 each pick a share page name. Any other value leaves share_url empty,
        // so the share link then lacks a page name.
        viewType = getIntent().getIntExtra("type", 0);
        if (viewType == 0) {
            share_url = "sheng_detail2";
        } else if (viewType == 1) {
            share_url = "sheng_detail3";
        }
        lin_moren1 = (LinearLayout) findViewById(R.id.lin_moren1);
        lin_moren = (LinearLayout) findViewById(R.id.lin_moren);
        if (viewType == 1) {
            lin_moren1.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_title.setText("宝贝详情");
        ImageView img_share = (ImageView) findViewById(R.id.iv_bar_menu);
        img_share.setImageResource(R.drawable.share_icon_white);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });

        goodLayout = (RelativeLayout) findViewById(R.id.googs_news);
        googs_address = (RelativeLayout) findViewById(R.id.googs_address);
        googs_evas = (RelativeLayout) findViewById(R.id.googs_evas);
        rl_vr = (RelativeLayout) findViewById(R.id.rl_vr);
        text_number = (TextView) findViewById(R.id.text_number);
        ll_luck = (LinearLayout) findViewById(R.id.ll_luck);
        winer_pg = (ImageView) findViewById(R.id.winer_pg);
        opening = (ImageView) findViewById(R.id.opening);
        tv_googs_address = (TextView) findViewById(R.id.tv_googs_address);
        tv_googs_distance = (TextView) findViewById(R.id.tv_googs_distance);
        tv_eva_star = (TextView) findViewById(R.id.tv_eva_star);
        text_cha = (TextView) findViewById(R.id.text_cha);
        tv_shopname = (TextView) findViewById(R.id.tv_shopname);
        tv_ing = (TextView) findViewById(R.id.tv_ing);
        ll_xuyao = (LinearLayout) findViewById(R.id.ll_xuyao);
        ll_botom = (LinearLayout) findViewById(R.id.ll_botom);
        pb_progressbar = (ProgressBar) findViewById(R.id.pb_progressbar1);
        sp = getSharedPreferences("SpUtils_ssw", MODE_PRIVATE);
        UserID = sp.getString("user_id", "0");
        text_goods_time1 = (TextView) findViewById(R.id.text_goods_time1);
        // Product id used in every request and share link in this class. It is also parsed as an
        // int for comments and sharing, so it must be numeric there.
        productID = getIntent().getStringExtra("ID");
        addLayout = (LinearLayout) findViewById(R.id.add);
        ssScrollView = (PullToRefreshScrollView) findViewById(R.id.ss);
        titleTextView = (TextView) findViewById(R.id.title);
        prizeJoinPeople = (NotScroBarListView) findViewById(R.id.prizeJoinPeople);
        me_in = (RelativeLayout) findViewById(R.id.me_in);
        me_in.setOnClickListener(this);
        goodLayout.setOnClickListener(this);
        googs_address.setOnClickListener(this);
        googs_evas.setOnClickListener(this);
        text_on = (TextView) findViewById(R.id.text_on);
        text_goods_time = (TextView) findViewById(R.id.text_goods_time);
        text_need = (TextView) findViewById(R.id.text_need);
        text_low = (TextView) findViewById(R.id.text_low);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_ku_cun = (TextView) findViewById(R.id.tv_ku_cun);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_add_eva = (TextView) findViewById(R.id.tv_add_eva);
        rv_cunt = (EditText) findViewById(R.id.rv_cunt);
        tv_ok.setOnClickListener(this);
        tv_add_eva.setOnClickListener(this);

        oping_time_layout = (LinearLayout) findViewById(R.id.oping_time_layout);
        dao_time = (LinearLayout) findViewById(R.id.dao_time);
        winer = (TextView) findViewById(R.id.winer);
        join_times = (TextView) findViewById(R.id.join_times);
        open_time = (TextView) findViewById(R.id.open_time);

        dao_time_text = (TextView) findViewById(R.id.dao_time_text);
        im_open = (ImageView) findViewById(R.id.im_open);
        user_info = (LinearLayout) findViewById(R.id.user_info);
        text_user_times = (TextView) findViewById(R.id.text_user_times);
        text_user_num = (TextView) findViewById(R.id.text_user_num);
        check_allnum = (TextView) findViewById(R.id.check_allnum);

        ll_menu_banner_point = (LinearLayout) findViewById(R.id.ll_peize_dian);
        rollViewPager = (RollViewPager1_2) findViewById(R.id.ro_viewpager1);
        setFocus();
        // Both pull directions are enabled. Pull-down reloads everything, while pull-up only
        // fetches the next page of join records.
        ssScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        ssScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {
                // Everything fed by the detail reply is cleared first, because the handler appends
                // images and the record loader appends records. Without this, a refresh would
                // duplicate both.
                goods_allnew_beans.clear();
                join_pepole_beans.clear();
                pb_progressbar.setProgress(0);
                textList.clear();
                urlimg.clear();
                pagindex = 1;
                innitdata();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ScrollView> refreshView) {

                // Only the join-record list grows. The detail and banner are not refetched on
                // pull-up.
                pagindex++;
                SetAdapter();
            }
        });
        rl_vr.setOnClickListener(this);
    }

    /**
     * Moves focus to the banner pager, which is focusable in touch mode, so the page opens at the
     * banner.
     */
    private void setFocus() {
        rollViewPager.requestFocus();
        rollViewPager.setFocusable(true);
        rollViewPager.setFocusableInTouchMode(true);
    }

    /**
     * Requests the goods detail, sending the product id, the logged-in user id and the current
     * coordinates. All work happens in the ResultFilter: it returns null, and the ResultListener
     * only dismisses the dialog on a network error.
     */
    public void innitdata() {
        if (HaveNet.isConn(mActivity)) {
            ShowDialog("嗷嗷加载中......");
            Map<String, String> gsdetail = NetConstant.getmap(productID);
            gsdetail.put("goods_id", productID);
            gsdetail.put("user_id", MyApplication.mID);
            gsdetail.put("lon", MyApplication.Longitude + "");
            gsdetail.put("lat", MyApplication.Latitude + "");
            String strUrl = NetConstant.GetShengbeiGoodsDetail;
            NetUtils.request(strUrl, gsdetail, Bean_Type.class, new ResultFilter() {
                @Override
                public String handle(String result) {
                    // The handler dismisses the dialog before parsing. The later dismiss calls are
                    // no-ops because the field is then null.
                    dismissDialog();
                    if (result != null && !result.equals("")) {
                        System.out.println("商品详情：" + result);
                        JSONObject object = JSON.parseObject(result);
                        // Only code "200" is treated as success. Any other code shows a toast and
                        // leaves the current page content as it was.
                        if (object.getString("code").equals("200")) {
                            JSONArray data = object.getJSONArray("data");
                            // The "win" field of the first entry selects the parse path. When it
                            // is empty the bean is built by hand with an empty win object,
                            // otherwise fastjson maps the whole data array.
                            if (TextUtils.isEmpty(data.getJSONObject(0).getString("win"))) {
                                // no winner yet: fill the bean field by field
                                JSONObject json = data.getJSONObject(0);
                                goods_allnew_bean = new Goods_allnew_bean();
                                goods_allnew_bean.id = json.getString("id");
                                goods_allnew_bean.title = json.getString("title");
                                goods_allnew_bean.detail = json.getString("detail");
                                goods_allnew_bean.price = json.getString("price");
                                goods_allnew_bean.stock = json.getString("stock");
                                goods_allnew_bean.address = json.getString("address");
                                goods_allnew_bean.distance = json.getString("distance");
                                goods_allnew_bean.latitude = json.getString("latitude");
                                goods_allnew_bean.longitude = json.getString("longitude");
                                goods_allnew_bean.arrival_time = json.getString("arrival_time");
                                goods_allnew_bean.total_times = json.getString("total_times");
                                goods_allnew_bean.remain_times = json.getString("remain_times");
                                goods_allnew_bean.status = json.getString("status");
                                goods_allnew_bean.win_nums = json.getString("win_nums");
                                goods_allnew_bean.is_join = json.getString("is_join");
                                goods_allnew_bean.open_time = json.getString("open_time");
                                goods_allnew_bean.join = json.getString("join");
                                goods_allnew_bean.group_id = json.getString("group_id");
                                goods_allnew_bean.ct_id = json.getInteger("ct_id");
                                goods_allnew_bean.per_price = json.getString("per_price");
                                goods_allnew_bean.ct_name = json.getString("ct_name");
                                goods_allnew_bean.avg_star = json.getString("avg_star");
                                goods_allnew_bean.imgList = new ArrayList<>();
                                for (int i = 0; i < json.getJSONArray("imgList").size(); i++) {
                                    ImgList imgList = new ImgList();
                                    imgList.img_url = json.getJSONArray("imgList").getJSONObject(i).getString("img_url");
                                    goods_allnew_bean.imgList.add(imgList);
                                }
                                goods_allnew_bean.win = new win();
                            } else {
                                // The whole list is replaced, and the page uses its first element.
                                goods_allnew_beans = JSON.parseArray(data.toString(), Goods_allnew_bean.class);
                                goods_allnew_bean = goods_allnew_beans.get(0);
                            }

                            tv_eva_star.setText(goods_allnew_bean.avg_star);
                            // Group "1" hides the shop card row. Any other group shows the shop
                            // name in it.
                            if (goods_allnew_bean.group_id.equals("1")) {
                                rl_vr.setVisibility(View.GONE);
                            } else {
                                tv_shopname.setText(goods_allnew_bean.ct_name);
                            }
                            // Images are appended, so urlimg must already be empty when this
                            // handler runs for a reload.
                            for (int i = 0; i < goods_allnew_bean.imgList.size(); i++) {
                                urlimg.add(goods_allnew_bean.imgList.get(i).img_url);
                            }
                            // The adapter is created once and only notified afterwards. setAdapter
                            // runs again each time so the pager rebinds after initPointList
                            // rebuilds the dots for the new count.
                            if (myRollAdapter != null) {
                                myRollAdapter.notifyDataSetChanged();
                            } else {
                                myRollAdapter = new MyRollAdapter();
                            }
                            rollViewPager.initPointList(urlimg.size(), ll_menu_banner_point);
                            rollViewPager.setAdapter(myRollAdapter);
                            // The server's own time is kept next to the open time so getstatus can
                            // compute the countdown from server clocks rather than the device
                            // clock.
                            serverTime = object.getString("time");
                            openTime = goods_allnew_bean.open_time;

                            // Status "1" fills the active-item view here. Statuses "2" and "3"
                            // defer to getstatus, and any other status leaves those views
                            // untouched.
                            switch (goods_allnew_bean.status) {
                                case "1":
                                    ll_botom.setVisibility(View.VISIBLE);
                                    text_goods_time1.setText(goods_allnew_bean.id);
                                    text_on.setText(goods_allnew_bean.title);
                                    tv_price.setText("保证金：" + goods_allnew_bean.price + "元");
                                    tv_ku_cun.setText("库存：" + goods_allnew_bean.stock);
                                    text_goods_time.setText(goods_allnew_bean.id);
                                    tv_googs_address.setText(goods_allnew_bean.address);
                                    tv_googs_distance.setText("距您当前位置：" + goods_allnew_bean.getDistance()
                                            + "    预计" + goods_allnew_bean.arrival_time + "到达");
                                    // Type 1 shows the per-unit price and deposit. Other types
                                    // show the total and remaining times.
                                    if (viewType == 1) {
                                        text_need.setText("价格：" + goods_allnew_bean.per_price + "省贝");
                                        text_low.setText("保证金：" + goods_allnew_bean.price + "元");
                                    } else {
                                        text_need.setText("总需要" + goods_allnew_bean.total_times + "省贝");
                                        text_low.setText("剩余：" + goods_allnew_bean.remain_times + "省贝");
                                    }
                                    // Both counts must be non-empty before parsing. Progress is
                                    // total minus remaining, so total 100 with remaining 30 sets
                                    // max 100 and progress 70.
                                    if (!TextUtils.isEmpty(goods_allnew_bean.total_times) && !TextUtils.isEmpty(goods_allnew_bean.remain_times)) {
                                        pb_progressbar.setMax(Integer.parseInt(goods_allnew_bean.total_times, 10));
                                        int sub = Integer.parseInt(goods_allnew_bean.total_times, 10) - Integer.parseInt(goods_allnew_bean.remain_times, 10);
                                        pb_progressbar.setProgress(sub);
                                    }
                                    break;
                                case "2":
                                    getstatus();
                                    break;
                                case "3":
                                    getstatus();
                                    break;
                            }
                            // Join records for the current pagindex are loaded after the detail is
                            // shown. This happens whatever the status.
                            SetAdapter();
                            dismissDialog();
                            ssScrollView.onRefreshComplete();
                            // Unlike the shop row check above, this tests the suffix, so a group
                            // id of "11" keeps the shop name but still gets the first button
                            // label.
                            if (goods_allnew_bean.group_id.endsWith("1")) {
                                tv_ok.setText("立即夺宝");
                            } else {
                                tv_ok.setText("立即兑换");
                            }

                        } else {
                            dismissDialog();
                            ToastUtils.showToast(mActivity, "网络异常1");
                        }
                    } else {
                        ToastUtils.showToast(mActivity, "网络异常");
                        dismissDialog();
                    }
                    return null;
                }
            }, new ResultListener<Bean_Type>() {
                @Override
                public void onSuccess(List<Bean_Type> data) {

                }

                @Override
                public void onFilterError(String error) {

                }

                @Override
                public void onError(VolleyError error) {
                    dismissDialog();
                }
            });

        } else {
            ToastUtils.showToast(mActivity, "网络异常2");
        }

    }

    /**
     * Asks the DoOpen endpoint for the current opening state. Status "1" in its reply means the
     * item is not yet drawn and may show a countdown; any other status shows the winner.
     */
    void getstatus() {
        String strUrl = NetConstant.DoOpen;
        Map<String, String> money = NetConstant.getmap(productID);
        money.put("goods_id", productID);
        NetUtils.request(strUrl, money, Bean_Type.class, new ResultFilter() {
            @Override
            public String handle(String result) {
                if (result != null && !result.equals("")) {
                    System.out.println("调取doopen" + result);
                    JSONObject object = JSONObject.parseObject(result);
                    if (object.getString("code").equals("200")) {
                        JSONArray array = object.getJSONArray("data");
                        JSONObject object1 = array.getJSONObject(0);
                        String status = object1.getString("status");
                        if (status.equals("1")) {
                            text_goods_time1.setText(goods_allnew_bean.id);
                            text_on.setText(goods_allnew_bean.title);
                            tv_price.setText("保证金：" + goods_allnew_bean.price + "元");
                            tv_ku_cun.setText("库存：" + goods_allnew_bean.stock);
                            tv_googs_address.setText(goods_allnew_bean.address);
                            tv_googs_distance.setText("距您当前位置：" + goods_allnew_bean.distance + "m"
                                    + "    预计" + goods_allnew_bean.arrival_time + "到达");
                            // Both times are parsed with the pattern yyyy-MM-dd HH:mm:ss. If
                            // either parse fails, openMis cannot exceed serMis, so the countdown
                            // below is skipped.
                            Calendar calendar = Calendar.getInstance();
                            openMis = 0;
                            serMis = 0;
                            try {
                                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverTime));
                                serMis = calendar.getTimeInMillis();
                                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(openTime));
                                openMis = calendar.getTimeInMillis();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A countdown starts only when no times remain and the open time is
                            // later than the server time. For example, server 12:00:00 and open
                            // 12:03:00 give a 180000 ms countdown ticking every 10 ms.
                            if (goods_allnew_bean.remain_times.equals("0") && openMis > serMis) {
                                oping_time_layout.setVisibility(View.VISIBLE);
                                dao_time.setVisibility(View.VISIBLE);
                                im_open.setVisibility(View.VISIBLE);
                                pb_progressbar.setVisibility(View.GONE);
                                ll_xuyao.setVisibility(View.GONE);
                                if (openMis > serMis) {
                                    // Each call starts a new timer and overwrites the reference. A
                                    // timer that is already running is cancelled first.
                                    if (timer != null) {
                                        timer.cancel();
                                    }
                                    timer = new Time_textview(openMis - serMis, 10, dao_time_text);
                                    timer.start();
                                }
                            }
                        } else {
                            // Drawn state: the progress and join areas are hidden and the winner
                            // block is shown from goods_allnew_bean.win.
                            text_goods_time1.setText(goods_allnew_bean.id);
                            text_on.setText(goods_allnew_bean.title);
                            tv_price.setText("保证金：" + goods_allnew_bean.price + "元");
                            tv_ku_cun.setText("库存：" + goods_allnew_bean.stock);
                            tv_googs_address.setText(goods_allnew_bean.address);
                            tv_googs_distance.setText("距您当前位置：" + goods_allnew_bean.distance + "m"
                                    + "    预计" + goods_allnew_bean.arrival_time + "到达");
                            pb_progressbar.setVisibility(View.GONE);
                            tv_ing.setVisibility(View.GONE);
                            lin_moren.setVisibility(View.GONE);
                            ll_xuyao.setVisibility(View.GONE);
                            oping_time_layout.setVisibility(View.VISIBLE);
                            ll_luck.setVisibility(View.VISIBLE);
                            text_number.setText("幸运号码：" + goods_allnew_bean.win_nums);
                            im_open.setVisibility(View.GONE);
                            dao_time.setVisibility(View.GONE);
                            text_cha.setVisibility(View.VISIBLE);
                            text_cha.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // Opens the record-number page for this product with the
                                    // winner's user id, so it lists that user's numbers.
                                    Intent in = new Intent(mActivity, MyRecordNumActivity.class);
                                    in.putExtra("id", productID);
                                    in.putExtra("userid", goods_allnew_bean.win.user_id);
                                    startActivity(in);
                                }
                            });

                            winer.setText(goods_allnew_bean.win.user_name);
                            join_times.setText(goods_allnew_bean.win.join_times + "人次");
                            open_time.setText(goods_allnew_bean.open_time);
                            String win_url = goods_allnew_bean.win.avatar;
                            // The winner avatar is loaded only when a URL is present. Otherwise
                            // the image view keeps whatever it showed before.
                            if (!TextUtils.isEmpty(win_url)) {
                                ImageLoader.getInstance().displayImage(win_url, winer_pg);

                            }
                        }

                    }
                } else {
                    ToastUtils.showToast(mActivity, "网络异常");
                }
                return null;
            }
        }, new ResultListener<Bean_Type>() {
            @Override
            public void onSuccess(List<Bean_Type> data) {

            }

            @Override
            public void onFilterError(String error) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Fetches page pagindex of join records and appends them to join_pepole_beans. The refresh
     * spinner is ended on every reply path except an empty body.
     */
    public void SetAdapter() {
        if (HaveNet.isConn(mActivity)) {
            String strUrl = NetConstant.GetGoodsJoinRecord;
            Map<String, String> leadRand = NetConstant.getmap(productID);
            leadRand.put("goods_id", productID);
            leadRand.put("page_index", pagindex + "");
            NetUtils.request(strUrl, leadRand, Bean_Type.class, new ResultFilter() {
                @Override
                public String handle(String result) {
                    if (result != null && !result.equals("")) {
                        System.out.println("参与记录：" + result);
                        JSONObject object = JSONObject.parseObject(result);
                        if (object.getString("code").equals("200")) {
                            JSONArray data = object.getJSONArray("data");
                            List<Join_pepole_bean> join_pepole_beans1 = JSON.parseArray(data.toJSONString(), Join_pepole_bean.class);
                            // Records are appended, so callers that want a fresh list clear
                            // join_pepole_beans and reset pagindex to 1 first, as the pull-down,
                            // exchange and comment paths do.
                            if (join_pepole_beans != null) {
                                join_pepole_beans.addAll(join_pepole_beans1);
                            }
                            if (prizeJoinPeopleAdapter != null) {
                                prizeJoinPeopleAdapter.notifyDataSetChanged();
                            }
                            // A new adapter over the same shared list replaces the previous one
                            // each time, so the list view rebinds to the full accumulated list.
                            prizeJoinPeopleAdapter = new PrizeJoinPeopleAdapter(mActivity, join_pepole_beans);
                            prizeJoinPeople.setAdapter(prizeJoinPeopleAdapter);
                            ssScrollView.onRefreshComplete();
                        } else {
                            ssScrollView.onRefreshComplete();
                        }
                        return null;
                    } else {
                        ToastUtils.showToast(mActivity, "网络异常3");
                    }
                    return null;
                }
            }, new ResultListener<Bean_Type>() {
                @Override
                public void onSuccess(List<Bean_Type> data) {

                    ssScrollView.onRefreshComplete();
                }

                @Override
                public void onFilterError(String error) {

                }

                @Override
                public void onError(VolleyError error) {
                    ssScrollView.onRefreshComplete();
                }
            });
        } else {
            ToastUtils.showToast(mActivity, "网络异常");
        }
    }

    /**
     * Open time and server time in milliseconds, filled by getstatus and compared to decide
     * whether to count down.
     */
    private long openMis;
    private String openTime;
    private long serMis;
    /**
     * The running countdown. getstatus cancels it before replacing it and onDestroy cancels it.
     */
    private Time_textview timer;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored user id on each resume so a login made on another screen is picked
        // up.
        UserID = (String) SpUtils.getData(mActivity, "user_id", "0");
        if (isRefresh) {
            // Mirrors the pull-down reset, clearing the appended lists and the page before
            // reloading so nothing is duplicated.
            join_pepole_beans.clear();
            urlimg.clear();
            pagindex = 1;
            innitdata();
            isRefresh = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Left empty; data loading starts from innitdata.
     */
    @Override
    public void initData() {

    }

    /**
     * Countdown that writes the remaining time into a TextView. Only the three-argument
     * constructor sets tView, which onTick writes to.
     */
    public class Time_textview extends CountDownTimer {

        public Time_textview(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        private TextView tView;

        public Time_textview(long millisInFuture, long countDownInterval, TextView tView) {
            super(millisInFuture, countDownInterval);
            this.tView = tView;
        }

        /**
         * Writes to the field dao_time_text directly rather than tView; getstatus passes that same
         * view, so both refer to it.
         */
        public void onFinish() {
            dao_time_text.setText("即将揭晓");
        }

        // shows the remaining time as minutes:seconds:hundredths
        public void onTick(long millisUntilFinished) {
            // The remainder below one second is shown in hundredths. For example, 125340 ms gives
            // 340 and so "34", seconds 125 give "05", and minutes 2 give "02", for "02:05:34".
            long u = millisUntilFinished % 1000;
            String uString = "";
            if (u / 10 < 10) {
                uString = "0" + u / 10;
            } else {
                uString = "" + u / 10;
            }
            long s = millisUntilFinished / 1000;
            long fs = s % 60;
            String fsString = "";
            if (fs < 10) {
                fsString = "0" + fs;
            } else {
                fsString = "" + fs;
            }
            long f = s / 60;
            String fString = "";
            // Minutes are padded to two digits. From 100 minutes up they print with as many digits
            // as needed.
            if (f < 10 && f > 0) {
                fString = "0" + f;
            } else if (f == 0) {
                fString = "00";
            } else {
                fString = "" + f;
            }
            tView.setText(fString + ":" + fsString + ":" + uString);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == goodLayout) {
            // goods_allnew_bean is null until the first detail reply. The goods, shop card and
            // address branches return early until then.
            if (goods_allnew_bean == null) {
                return;
            }
            Intent intent = new Intent(mActivity, Goods_new_Activity.class);
            intent.putExtra("detail", goods_allnew_bean.detail);
            startActivity(intent);
        } else if (v == tv_ok) {
            // Joining requires a logged-in user id. The exchange itself then reads
            // goods_allnew_bean, which is set by the detail reply.
            if (TextUtils.isEmpty(MyApplication.mID)) {
                MyUtils.showToast(mActivity, "请先登录");
                return;
            }
            doDoChange();
        } else if (v == rl_vr) {
            if (goods_allnew_bean == null) {
                return;
            }
            startActivity(new Intent(mActivity, CompanyCardActivity.class).putExtra("id", goods_allnew_bean.ct_id));
        } else if (v == googs_address) {
            if (goods_allnew_bean == null) {
                return;
            }
            AtyUtils.openBaiDuNavi(mActivity, goods_allnew_bean.latitude, goods_allnew_bean.longitude, "");
        } else if (v == googs_evas) {
            startActivity(new Intent(mActivity, GoodsEvaActivity.class).putExtra("id", productID));
        } else if (v == tv_add_eva) {
            // Request code 9 is the one onActivityResult checks to reload the page after a comment
            // is posted.
            startActivityForResult(new Intent(mActivity, CommentActivity.class)
                    .putExtra("type", 2).putExtra("id", Integer.parseInt(productID)), 9);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful comment, the lists and page index are reset and the detail is
        // reloaded. Every other result is passed to the QQ SDK, with this activity as the listener.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            goods_allnew_beans.clear();
            join_pepole_beans.clear();
            pb_progressbar.setProgress(0);
            textList.clear();
            urlimg.clear();
            pagindex = 1;
            // urlimg and the record list were just cleared, so notifying now shrinks the banner
            // and list to empty until the reload refills them.
            if (myRollAdapter != null) {
                myRollAdapter.notifyDataSetChanged();
            }
            if (prizeJoinPeopleAdapter != null) {
                prizeJoinPeopleAdapter.notifyDataSetChanged();
            }
            innitdata();
        } else {
            // 分享登录回调处理
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    /**
     * Sends the number of times typed in rv_cunt. An empty field is rejected before any dialog or
     * request.
     */
    private void doDoChange() {
        if (HaveNet.isConn(mActivity)) {
            if (TextUtils.isEmpty(AtyUtils.getText(rv_cunt))) {
                MyUtils.showToast(mActivity, "请填写兑换次数");
                return;
            }
            ShowDialog("正在提交...");
            Map<String, String> money;
            String strUrl;
            // Groups ending in "1" go to DoChange, with the request map built from the user id.
            // All others go to ChangeFictitiousGoods, with the map built from the product id.
            if (goods_allnew_bean.group_id.endsWith("1")) {
                strUrl = NetConstant.DoChange;
                money = NetConstant.getmap(MyApplication.mID);
                money.put("user_id", MyApplication.mID);
                money.put("nums", AtyUtils.getText(rv_cunt));
                money.put("goods_id", productID);
                Loger.i("TAG", money.toString());
            } else {
                strUrl = NetConstant.ChangeFictitiousGoods;
                money = NetConstant.getmap(productID);
                money.put("user_id", MyApplication.mID);
                money.put("nums", AtyUtils.getText(rv_cunt));
                money.put("goods_id", productID);
                Loger.i("TAG", money.toString());
            }

            NetUtils.request(strUrl, money, Bean_Type.class, new ResultFilter() {
                @Override
                public String handle(String result) {
                    if (result != null && !result.equals("")) {
                        dismissDialog();
                        JSONObject object = JSONObject.parseObject(result);
                        // On success only the join records are reloaded from page 1. The detail
                        // figures such as remaining times are not refetched here. On failure the
                        // server's message is shown.
                        if (object.getString("code").equals("200")) {
                            MyUtils.showToast(mActivity, "兑换成功");
                            join_pepole_beans.clear();
                            pagindex = 1;
                            SetAdapter();
                        } else {
                            MyUtils.showToast(mActivity, object.getString("message"));
                        }
                        return null;
                    } else {
                        dismissDialog();
                        ToastUtils.showToast(mActivity, "网络异常");
                    }
                    return null;
                }
            }, new ResultListener<Bean_Type>() {
                @Override
                public void onSuccess(List<Bean_Type> data) {

                }

                @Override
                public void onFilterError(String error) {

                }

                @Override
                public void onError(VolleyError error) {
                    dismissDialog();
                    ToastUtils.showToast(mActivity, "网络异常");
                }
            });
        } else {
            ToastUtils.showToast(mActivity, "网络异常");
        }
    }

    /**
     * Builds the bottom share dialog. It returns early before the detail has loaded, because every
     * share uses the item title.
     */
    protected void showShareDialog() {
        if (goods_allnew_bean == null) {
            return;
        }
        View submitView = View.inflate(mActivity, R.layout.dialog_share, null);
        final Dialog dialog = AtyUtils.showDilaog(mActivity, submitView, R.style.simpledialog, Gravity.BOTTOM);
        TextView cancle_out = (TextView) submitView.findViewById(R.id.tv_cancel);
        cancle_out.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout ll_share_friend = (LinearLayout) submitView.findViewById(R.id.ll_share_friend);
        LinearLayout ll_share_qq = (LinearLayout) submitView.findViewById(R.id.ll_share_qq);

        LinearLayout ll_share_qozen = (LinearLayout) submitView.findViewById(R.id.ll_share_qozen);
        LinearLayout ll_share_wx = (LinearLayout) submitView.findViewById(R.id.ll_share_wx);

        ll_share_friend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stores the product id in a shared static on AtyUtils before sharing through the
                // WeChat API.
                AtyUtils.CT_ID = Integer.parseInt(productID);
                if (sharbitmap != null) {
                    // The link is ROOT_URL, then "/wx/", the page name chosen by viewType,
                    // ".html?id=" and the product id. The boolean is the only difference from the
                    // other WeChat button.
                    ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/" + share_url + ".html?id=" + productID, goods_allnew_bean.title, "向您推荐一个《省事儿》应用"), false, sharbitmap);
                } else {
                    ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/" + share_url + ".html?id=" + productID, goods_allnew_bean.title, "向您推荐一个《省事儿》应用"), false, null);
                }
                dialog.dismiss();

            }
        });
        ll_share_wx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AtyUtils.CT_ID = Integer.parseInt(productID);
                if (sharbitmap != null) {
                    ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/" + share_url + ".html?id=" + productID, goods_allnew_bean.title, "省事儿，让生活更便捷"), true, sharbitmap);
                } else {
                    ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/" + share_url + ".html?id=" + productID, goods_allnew_bean.title, "省事儿，让生活更便捷"), true, null);
                }
                dialog.dismiss();
            }
        });
        ll_share_qq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // QQ shares use the first banner URL as the picture and pass this activity as the
                // listener. The true flag on the second QQ button is the only difference between
                // the two.
                ShareUtils.shareToQQ(mActivity, mTencent, new ShareQQ(goods_allnew_bean.title, "省事儿，让生活更便捷", NetConstant.ROOT_URL + "/wx/" + share_url + ".html?id=" + productID, logo, "返回"), Prize_Activity.this, false);
                dialog.dismiss();
            }
        });
        ll_share_qozen.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ShareUtils.shareToQQ(mActivity, mTencent, new ShareQQ(goods_allnew_bean.title, "省事儿，让生活更便捷", NetConstant.ROOT_URL + "/wx/" + share_url + ".html?id=" + productID, logo, "返回"), Prize_Activity.this, true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * QQ share callbacks, delivered through Tencent.onActivityResultData in onActivityResult; each
     * shows a toast for its outcome.
     */
    @Override
    public void onCancel() {
        ToastUtils.showToast(mActivity, "分享取消!");
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.showToast(mActivity, "分享成功!");
    }

    @Override
    public void onError(UiError e) {
        ToastUtils.showToast(mActivity, "分享失败" + "，请重试!");
    }
}
