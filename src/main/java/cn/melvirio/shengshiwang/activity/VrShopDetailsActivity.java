/*
 * Shows the detail page of a VR storefront whose record id comes from the launching intent.
 * onCreateThisActivity reads the id and sets the layout, initViews binds the views and creates the
 * WeChat and QQ share handles, and initData requests the shop record, whose first result goes to
 * setData. setData fills the header, distance, collection state and share thumbnail, and builds
 * the embedded web view when the record has a VR page URL. Click listeners are attached only in
 * setData, so the buttons stay inert until a record arrives. The `method` field carries the next
 * collection action and is flipped after each successful toggle; a return from login (request code
 * 111), or finding isRefresh set on resume, fetches the record again.
 */
package cn.melvirio.shengshiwang.activity;

import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.shengshiwang.MainActivity3;
import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.me.user.LoginActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.Bean;
import cn.melvirio.shengshiwang.bean.CompanyCardBean;
import cn.melvirio.shengshiwang.bean.WeChatBean;
import cn.melvirio.shengshiwang.listener.HintDialogListener;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.share.ShareQQ;
import cn.melvirio.shengshiwang.share.ShareUtils;
import cn.melvirio.shengshiwang.share.ShareWX;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.DefaultResultFilter;
import cn.melvirio.shengshiwang.utils.DefaultResultListener;
import cn.melvirio.shengshiwang.utils.LogUtil;
import cn.melvirio.shengshiwang.utils.ToastUtils;
import cn.melvirio.shengshiwang.utils.x5.BrowserActivity;
import cn.melvirio.shengshiwang.utils.x5.X5WebView;
import cn.melvirio.shengshiwang.weight.ImageView1_1;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;
import java.util.Map;

/**
 * Receives QQ share results as an IUiListener, routed through Tencent.onActivityResultData in
 * onActivityResult.
 */
public class VrShopDetailsActivity extends SSWBaseActivity implements OnClickListener, IUiListener {
    private ImageView iv_banner, iv_shop_cover, iv_shop_phone, iv_shop_address;
    private ImageView iv_grab, iv_cart;
    private TextView tv_shop_name, tv_shop_amount, tv_shop_address;
    private LinearLayout ll_shop_address;
    private TextView tv_shop_vr, tv_shop_buy, tv_shop_video, tv_shop_info, tv_shop_more;
    private TextView tv_count;
    private RelativeLayout rl_shop_more;
    private TextView tv_zhao_pin, tv_zhi_huan, tv_xu_qiu, tv_fu_wu, tv_dian_pu_ma, tv_sheng_qian_ma, tv_fen_xiang, tv_shou_cang;
    private TextView tv_geng_duo;

    /**
     * Holds the X5WebView that initWebView creates at runtime. mWebView stays null until then, and
     * initWebView runs only for records with a non-empty vr_url.
     */
    private ViewGroup mViewParent;
    private X5WebView mWebView;

    /**
     * Shop id taken from the intent, defaulting to 0 when the extra is missing. It is sent as
     * ct_id and data_id and appended to the shared card URL.
     */
    private int id;
    /**
     * A value of "0" makes onClick ask the user to log in. It is read again after the login screen
     * returns.
     */
    private String userId;
    private Tencent mTencent;
    private IWXAPI api;
    /**
     * Stays null until the first successful fetch, and onClick does nothing while it is null.
     */
    private CompanyCardBean.DataBean dataBean;
    /**
     * Set only by getBossWXInfo. showMessageDialog reads it for type 2 and for the copy button.
     */
    private WeChatBean.DataBean weChatBean;
    /**
     * Logo bitmap delivered asynchronously by Glide. It is null until loading finishes, and a
     * WeChat share made before then carries no thumbnail.
     */
    private Bitmap sharbitmap;
    /**
     * Sent as the method parameter of the collection request: "2" while the shop is shown as
     * collected, "1" otherwise.
     */
    private String method = "1";

    @Override
    public void onCreateThisActivity() {
        // A missing extra yields 0, which is then used as the shop id in every request.
        id = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.activity_vr_shop_details);

    }

    @Override
    public void initViews() {
        // A cached user id that onClick checks for the logged-out value "0".
        userId = AtyUtils.getUserId(mActivity);

        AtyUtils.initTitleBar(mActivity, true, "VR实景店铺", null, false, null);
        // Restyles the shared title bar set up just above: transparent background, gray back icon
        // and black title text.
        findViewById(R.id.rl_tilte_lin).setBackgroundColor(Color.TRANSPARENT);
        ((ImageView) findViewById(R.id.iv_title_bar_back)).setImageResource(R.drawable.back_gray);
        ((TextView) findViewById(R.id.tv_title_bar_title)).setTextColor(ContextCompat.getColor(mActivity, R.color.black));

        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        iv_shop_cover = (ImageView) findViewById(R.id.iv_shop_cover);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_amount = (TextView) findViewById(R.id.tv_shop_amount);
        iv_shop_phone = (ImageView) findViewById(R.id.iv_shop_phone);
        ll_shop_address = (LinearLayout) findViewById(R.id.ll_shop_address);
        iv_shop_address = (ImageView) findViewById(R.id.iv_shop_address);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);

        mViewParent = (ViewGroup) findViewById(R.id.mViewParent);

        tv_count = (TextView) findViewById(R.id.tv_count);
        iv_grab = (ImageView) findViewById(R.id.iv_grab);
        iv_cart = (ImageView) findViewById(R.id.iv_cart);
        tv_shop_vr = (TextView) findViewById(R.id.tv_shop_vr);
        tv_shop_buy = (TextView) findViewById(R.id.tv_shop_buy);
        tv_shop_video = (TextView) findViewById(R.id.tv_shop_video);
        tv_shop_info = (TextView) findViewById(R.id.tv_shop_info);
        tv_shop_more = (TextView) findViewById(R.id.tv_shop_more);
        rl_shop_more = (RelativeLayout) findViewById(R.id.rl_shop_more);

        tv_zhao_pin = (TextView) findViewById(R.id.tv_zhao_pin);
        tv_zhi_huan = (TextView) findViewById(R.id.tv_zhi_huan);
        tv_xu_qiu = (TextView) findViewById(R.id.tv_xu_qiu);
        tv_fu_wu = (TextView) findViewById(R.id.tv_fu_wu);
        tv_dian_pu_ma = (TextView) findViewById(R.id.tv_dian_pu_ma);
        tv_sheng_qian_ma = (TextView) findViewById(R.id.tv_sheng_qian_ma);
        tv_fen_xiang = (TextView) findViewById(R.id.tv_fen_xiang);
        tv_shou_cang = (TextView) findViewById(R.id.tv_shou_cang);
        tv_geng_duo = (TextView) findViewById(R.id.tv_geng_duo);

        // `api` is used for WeChat shares and `mTencent` for QQ shares. Both must exist before
        // showShareDialog's buttons are tapped.
        api = ShareUtils.registerChat(getApplicationContext());
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mActivity);
    }

    @Override
    public void initData() {
        // Starts from the base parameter map built for this id, then adds the shop id, the
        // coordinates cached in MyApplication and the current user.
        Map map = NetConstant.getmap("" + id);
        map.put("ct_id", "" + id);
        map.put("lng", "" + MyApplication.Longitude);
        map.put("lat", "" + MyApplication.Latitude);
        map.put("user_id", userId);
        NetUtils.request(NetConstant.GetCtDetails, map, CompanyCardBean.DataBean.class, new DefaultResultFilter("VR实景店铺"),
                new DefaultResultListener<CompanyCardBean.DataBean>() {
                    @Override
                    public void onSuccess(List<CompanyCardBean.DataBean> list) {
                        // Only the first record is used. A null or empty list leaves the page
                        // unfilled and the buttons without listeners.
                        if (list != null && list.size() > 0) {
                            setData(list.get(0));
                        }
                    }
                });
    }

    /**
     * Copies the record into dataBean, then updates each view from its fields and attaches the
     * click listeners. It can run more than once, since initData is repeated after login and on
     * refresh.
     */
    private void setData(CompanyCardBean.DataBean data) {
        this.dataBean = data;
        if (dataBean != null) {

            // With no floating image URL the grab button is hidden. Otherwise the image is loaded
            // with ic_feng_qiang as both placeholder and error image.
            if (TextUtils.isEmpty(dataBean.rightfloat_img)) {
                iv_grab.setVisibility(View.GONE);
            } else {
                Glide.with(mActivity)
                        .asBitmap()
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .placeholder(R.drawable.ic_feng_qiang)
                                .error(R.drawable.ic_feng_qiang))
                        .load(dataBean.rightfloat_img)
                        .into((iv_grab));
                iv_grab.setVisibility(View.VISIBLE);
            }
            // A positive is_collection shows the collected icon and label and sets method to "2".
            // Zero or less shows the plain state with "1".
            if (dataBean.is_collection > 0) {
                tv_shou_cang.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shou_canged, 0, 0);
                tv_shou_cang.setText("已收藏");
                method = "2";
            } else {
                tv_shou_cang.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shou_cang, 0, 0);
                tv_shou_cang.setText("收藏");
                method = "1";
            }
            // The logo is loaded twice: once into the cover view, and once below as a raw bitmap
            // kept for the WeChat share thumbnail.
            AtyUtils.loadImageByUrl(mActivity, dataBean.logo, iv_shop_cover);
            Glide.with(mActivity)
                    .asBitmap()
                    .load(dataBean.logo)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            sharbitmap = resource;
                        }
                    });
            tv_shop_name.setText(dataBean.name);
            // Label text is built by plain concatenation. For example, bail "500" gives "保证金500元".
            tv_shop_amount.setText("保证金" + dataBean.bail + "元");
            tv_count.setText("转发量" + dataBean.share + "  浏览量" + dataBean.click);
            // A distance string that is not a valid number leaves distance at 0, so the label
            // shows zero metres.
            double distance = 0;
            try {
                distance = Double.parseDouble(dataBean.distance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Values above 1000 are divided by 1000 and shown in km. For example, "2350" gives
            // get2Point(2.35) + "km", while "850" and exactly "1000" stay in metres.
            if (distance > 1000) {
                tv_shop_address.setText(MyUtils.get2Point(distance / 1000) + "km");
            } else {
                tv_shop_address.setText(MyUtils.get2Point(distance) + "m");
            }
            Glide.with(mActivity)
                    .load(dataBean.banner)
                    .into(iv_banner);
            // The VR web view is built only when a page URL exists. Otherwise mWebView stays null
            // and onNewIntent ignores links.
            if (!TextUtils.isEmpty(dataBean.vr_url)) {
                initWebView();
            }


            // Listeners are attached here rather than in initViews, so no button reacts before a
            // record is loaded. Running setData again only reassigns the same listener.
            iv_shop_phone.setOnClickListener(this);
            ll_shop_address.setOnClickListener(this);

            iv_grab.setOnClickListener(this);
            iv_cart.setOnClickListener(this);
            tv_shop_vr.setOnClickListener(this);
            tv_shop_buy.setOnClickListener(this);
            tv_shop_video.setOnClickListener(this);
            tv_shop_info.setOnClickListener(this);
            tv_shop_more.setOnClickListener(this);
            rl_shop_more.setOnClickListener(this);

            tv_zhao_pin.setOnClickListener(this);
            tv_zhi_huan.setOnClickListener(this);
            tv_xu_qiu.setOnClickListener(this);
            tv_fu_wu.setOnClickListener(this);
            tv_dian_pu_ma.setOnClickListener(this);
            tv_sheng_qian_ma.setOnClickListener(this);
            tv_fen_xiang.setOnClickListener(this);
            tv_shou_cang.setOnClickListener(this);
            tv_geng_duo.setOnClickListener(this);
        }
    }

    /**
     * Every click first needs a loaded record and a logged-in user, then switches on the view id
     * to open a screen, show a dialog, share or toggle the collection.
     */
    @Override
    public void onClick(View v) {
        if (dataBean == null) {
            return;
        }
        // A logged-out user gets a hint dialog whose confirm button opens LoginActivity with
        // request code 111. onActivityResult matches that code to refetch the data.
        if (TextUtils.equals("0", userId)) {
            AtyUtils.showHintDialog(mActivity, "请登录", "登录后才能继续操作", new HintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    startActivityForResult(new Intent(mActivity, LoginActivity.class), 111);
                }
            });
            return;//调起登录
        }
        switch (v.getId()) {
            // Opens the "more" overlay, which closes when the overlay itself is tapped
            // (rl_shop_more case) or when the back key is pressed.
            case R.id.tv_shop_more://更多
                rl_shop_more.setVisibility(View.VISIBLE);
                break;
            // The savings-code entry and the floating grab button both open VrShopCouponActivity
            // with the whole record.
            case R.id.tv_sheng_qian_ma://省钱码
                startActivity(new Intent(mActivity, VrShopCouponActivity.class).putExtra("data", dataBean));
                break;
            case R.id.iv_grab://抢购
                startActivity(new Intent(mActivity, VrShopCouponActivity.class).putExtra("data", dataBean));
                break;
            case R.id.tv_dian_pu_ma://店铺码
                showMessageDialog(1);
                break;
            // The cart icon falls through to the buy button. Both open the link in BrowserActivity
            // and do nothing when link_url is empty.
            case R.id.iv_cart://购买
            case R.id.tv_shop_buy://购买
                if (!TextUtils.isEmpty(dataBean.link_url)) {
                    startActivity(new Intent(mActivity, BrowserActivity.class).putExtra("url", dataBean.link_url));
                }
                break;
            case R.id.rl_shop_more:
                rl_shop_more.setVisibility(View.GONE);
                break;
            case R.id.iv_shop_phone://电话
                showCallDialog(dataBean.telphone);
                break;
            case R.id.ll_shop_address://位置
                startDirtect();
                break;
            case R.id.tv_shop_vr://vr实景
                startActivity(new Intent(mActivity, MainActivity3.class));
                break;
            case R.id.tv_shop_video://视频
                startActivity(new Intent(mActivity, UserSmallVideoActivity.class)
                        .putExtra("user_id", dataBean.user_id)
                        .putExtra("user_name", dataBean.nick_name));
                break;
            case R.id.tv_shop_info://简介
                startActivity(new Intent(mActivity, CompanyCardInfoActivity.class).putExtra("data", dataBean));
                break;
            // The four entries open VrShopDetailsMoresActivity with the same record and currentTab
            // values 1 to 4.
            case R.id.tv_zhao_pin://招聘
                startActivity(new Intent(mActivity, VrShopDetailsMoresActivity.class)
                        .putExtra("currentTab", 1)
                        .putExtra("data", dataBean));
                break;
            case R.id.tv_zhi_huan://置换
                startActivity(new Intent(mActivity, VrShopDetailsMoresActivity.class)
                        .putExtra("currentTab", 2)
                        .putExtra("data", dataBean));
                break;
            case R.id.tv_xu_qiu://需求
                startActivity(new Intent(mActivity, VrShopDetailsMoresActivity.class)
                        .putExtra("currentTab", 3)
                        .putExtra("data", dataBean));
                break;
            case R.id.tv_fu_wu://服务
                startActivity(new Intent(mActivity, VrShopDetailsMoresActivity.class)
                        .putExtra("currentTab", 4)
                        .putExtra("data", dataBean));
                break;
            case R.id.tv_fen_xiang://分享
                showShareDialog();
                break;
            case R.id.tv_shou_cang://收藏
                addCollect();
                break;
            // Opens the same screen and tab as the recruitment entry (currentTab 1).
            case R.id.tv_geng_duo://更多
                startActivity(new Intent(mActivity, VrShopDetailsMoresActivity.class)
                        .putExtra("currentTab", 1)
                        .putExtra("data", dataBean));
                break;
        }
    }

    // 拨打电话
    protected void showCallDialog(String phone) {
        // The phone string is shown in the dialog and captured by the call button's listener,
        // which dismisses the dialog before starting the call.
        View view = View.inflate(mActivity, R.layout.dialog_call, null);
        final Dialog dialog = AtyUtils.showDilaog(mActivity, view, R.style.simpledialog, Gravity.CENTER);
        TextView tvPhone = (TextView) view.findViewById(R.id.tv_phone);
        tvPhone.setText(phone);
        view.findViewById(R.id.tv_call_phone).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AtyUtils.callTel(mActivity, phone);
            }
        });
        dialog.show();
    }

    /**
     * Passes the shop coordinates as strings to AtyUtils.openBaiDuNavi, latitude first, with an
     * empty final argument.
     */
    private void startDirtect() {
        if (dataBean == null) {
            return;
        }
        AtyUtils.openBaiDuNavi(mActivity, "" + dataBean.latitude, "" + dataBean.longtude, "");
    }

    // 获取微信信息
    private void getBossWXInfo() {
        // Returns early with a toast when there is no connection, so no loading dialog is left
        // open.
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("加载中...");
        Map map = NetConstant.getmap("" + id);
        map.put("ct_id", "" + id);
        NetUtils.request(NetConstant.GetCtBossCard, map, Bean.class, new ResultFilter() {
                    @Override
                    public String handle(String result) {
                        // The loading dialog is closed before the response is parsed, so it closes
                        // on success and on a server error alike.
                        dismissDialog();
                        LogUtil.d("json : " + result);
                        // The raw response is parsed here as a WeChatBean, although the request is
                        // declared with Bean.class.
                        WeChatBean base = JSONObject.parseObject(result, WeChatBean.class);
                        // Code 200 with a non-empty list keeps the first item and opens the type 2
                        // dialog. Code 200 with an empty list shows "还没有信息". Any other code shows
                        // the server's message.
                        if (base.code == 200) {
                            if (base.data != null && base.data.size() != 0) {
                                weChatBean = base.data.get(0);
                                showMessageDialog(2);
                            } else {
                                ToastUtils.showToast(mActivity, "还没有信息");
                            }
                        } else {
                            ToastUtils.showToast(mActivity, base.message);
                        }
                        return null;
                    }
                },
                new ResultListener<Bean>() {
                    @Override
                    public void onFilterError(String error) {
                        // On a filter error only the loading dialog is closed. No toast is shown.
                        dismissDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissDialog();
                        ToastUtils.showToast(mActivity, "网络出问题了");
                        LogUtil.d("error : " + error.toString());
                    }

                    @Override
                    public void onSuccess(List<Bean> result) {
                    }
                });
    }

    //添加方式type 1是二维码 2是微信号
    private void showMessageDialog(int type) {
        // Type 1 shows the shop's QR code from dataBean and hides the nickname, WeChat number,
        // copy button and description. Any other type shows the data in weChatBean, which must
        // already be loaded.
        final View inflate = LinearLayout.inflate(mActivity, R.layout.dialog_add_wechat_friend, null);
        TextView tv_number = (TextView) inflate.findViewById(R.id.tv_number);
        TextView tv_nick = (TextView) inflate.findViewById(R.id.tv_nick);
        ImageView1_1 iv_two_code = (ImageView1_1) inflate.findViewById(R.id.iv_two_code);
        TextView tv_wechat_number = (TextView) inflate.findViewById(R.id.tv_wechat_number);
        if (type == 1) {
            tv_number.setText("商家二维码");
            ImageLoader.getInstance().displayImage(dataBean.qrcode, iv_two_code, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
            tv_nick.setVisibility(View.GONE);
            tv_wechat_number.setVisibility(View.GONE);
            inflate.findViewById(R.id.tv_copy).setVisibility(View.GONE);
            inflate.findViewById(R.id.tv_desc).setVisibility(View.GONE);
        } else {
            tv_number.setText("编号：" + weChatBean.id);
            tv_nick.setText(weChatBean.wx_nick_name);
            tv_wechat_number.setText("微信号:" + weChatBean.wx_no);
            ImageLoader.getInstance().displayImage(weChatBean.wx_qrcode, iv_two_code, AtyUtils.getDisplayImageOptions(R.drawable.default_img));
        }
        // The listener is attached for both types, but type 1 hides the copy button, so it can
        // only be tapped in type 2, where weChatBean is set.
        inflate.findViewById(R.id.tv_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the WeChat number on the system clipboard as plain text labelled "text".
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", weChatBean.wx_no);
                cm.setPrimaryClip(mClipData);
                ToastUtils.showToast(mActivity, "复制成功！");
            }
        });
        AtyUtils.showDilaog(mActivity, inflate, R.style.simpledialog, Gravity.CENTER).show();
    }

    /**
     * Bottom sheet with four targets. Each builds the card URL as ROOT_URL +
     * "/wx/1-7card.html?id=" + id; for example, id 42 ends in "1-7card.html?id=42". Each button
     * closes the sheet after starting its share.
     */
    protected void showShareDialog() {
        View shareView = View.inflate(mActivity, R.layout.dialog_share, null);
        final Dialog dialog = AtyUtils.showDilaog(mActivity, shareView, R.style.simpledialog, Gravity.BOTTOM);
        TextView tv_cancel = (TextView) shareView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        LinearLayout shareFriend = (LinearLayout) shareView.findViewById(R.id.ll_share_friend);
        LinearLayout shareQq = (LinearLayout) shareView.findViewById(R.id.ll_share_qq);
        LinearLayout shareQzone = (LinearLayout) shareView.findViewById(R.id.ll_share_qozen);
        LinearLayout shareWx = (LinearLayout) shareView.findViewById(R.id.ll_share_wx);

        shareFriend.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both WeChat buttons store the record's ct_id in the static AtyUtils.CT_ID before
                // sharing. The QQ buttons do not.
                AtyUtils.CT_ID = dataBean.ct_id;
                // Both branches are identical except that the cached logo bitmap is passed when
                // present and null otherwise. The friend button passes false and the other WeChat
                // button passes true.
                if (sharbitmap != null) {
                    ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/1-7card.html?id=" + id, dataBean.name, "向您推荐一个《省事儿》应用"), false, sharbitmap);
                } else {
                    ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/1-7card.html?id=" + id, dataBean.name, "向您推荐一个《省事儿》应用"), false, null);
                }
                dialog.dismiss();
            }
        });
        // Same share as the friend button, but with true as the boolean flag.
        shareWx.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AtyUtils.CT_ID = dataBean.ct_id;
                if (sharbitmap != null) {
                    ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/1-7card.html?id=" + id, dataBean.name, "向您推荐一个《省事儿》应用"), true, sharbitmap);
                } else {
                    ShareUtils.shareToChat(api, new ShareWX(NetConstant.ROOT_URL + "/wx/1-7card.html?id=" + id, dataBean.name, "向您推荐一个《省事儿》应用"), true, null);
                }
                dialog.dismiss();
            }
        });
        // QQ and Qzone differ only in the final boolean (false and true). Both pass this activity
        // as the listener that receives the outcome.
        shareQq.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //分享到QQ
                ShareUtils.shareToQQ(mActivity, mTencent, new ShareQQ(dataBean.name, "向您推荐一个《省事儿》应用", NetConstant.ROOT_URL + "/wx/1-7card.html?id=" + id, dataBean.logo, "返回"), VrShopDetailsActivity.this, false);
                dialog.dismiss();
            }
        });
        shareQzone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                //分享到QQ空间
                ShareUtils.shareToQQ(mActivity, mTencent, new ShareQQ(dataBean.name, "向您推荐一个《省事儿》应用", NetConstant.ROOT_URL + "/wx/1-7card.html?id=" + id, dataBean.logo, "返回"), VrShopDetailsActivity.this, true);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only toasts a message. A cancelled share does not update the share count.
     */
    @Override
    public void onCancel() {
        ToastUtils.showToast(mActivity, "分享取消!");
    }

    /**
     * After a successful QQ share the share count is reported to the server through updateCtShare.
     */
    @Override
    public void onComplete(Object response) {
        ToastUtils.showToast(mActivity, "分享成功!");
        updateCtShare();
    }

    @Override
    public void onError(UiError e) {
        // Failure is only toasted. Nothing is retried or reported.
        ToastUtils.showToast(mActivity, "分享失败，请重试!");
    }

    /**
     * 名片分享
     */
    private void updateCtShare() {
        // Reports one share of this card to UpdateCtShare. The response is only logged and nothing
        // on screen changes.
        Map map = NetConstant.getmap("" + id);
        map.put("ct_id", "" + id);
        NetUtils.request(NetConstant.UpdateCtShare, map, Bean.class, new ResultFilter() {
                    @Override
                    public String handle(String result) {
                        // Calls dismissDialog in every callback, although this method opens no
                        // loading dialog itself.
                        dismissDialog();
                        LogUtil.d("json : " + result);
                        return null;
                    }
                },
                new ResultListener<Bean>() {
                    @Override
                    public void onFilterError(String error) {
                        dismissDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissDialog();
                        ToastUtils.showToast(mActivity, "网络出问题了");
                        LogUtil.d("error : " + error.toString());
                    }

                    @Override
                    public void onSuccess(List<Bean> result) {
                    }
                });
    }

    /**
     * Builds the VR web view and loads dataBean.vr_url. Any previous instance is removed and
     * destroyed first, because setData can run again after login or refresh and would otherwise
     * add a second view to the container.
     */
    private void initWebView() {
        if (mWebView != null) {
            mViewParent.removeView(mWebView);
            mWebView.destroy();
        }
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning false keeps every navigation inside this web view instead of handing
                // it to another app.
                return false;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public boolean onJsConfirm(WebView arg0, String arg1,
                                       String arg2, JsResult arg3) {
                return super.onJsConfirm(arg0, arg1, arg2, arg3);
            }

            /**
             * 全屏播放配置
             */
            @Override
            public void onShowCustomView(View view,
                                         IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // For fullscreen video, the web_filechooser frame is swapped out of its parent and
                // the video view is put in its place. Both views and the callback are kept for
                // onHideCustomView.
                FrameLayout normalView = (FrameLayout) findViewById(R.id.web_filechooser);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // Notifies the player once and clears the callback, then puts the saved normal
                // view back in place of the video view.
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(WebView arg0, String arg1, String arg2,
                                     JsResult arg3) {
                return super.onJsAlert(null, arg1, arg2, arg3);
            }
        });
        // Downloads requested by the page show a yes/no dialog. Each choice, and cancelling, only
        // shows a toast.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String arg0, String arg1, String arg2,
                                        String arg3, long arg4) {
                new AlertDialog.Builder(mActivity)
                        .setTitle("allow to download？")
                        .setPositiveButton("yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Toast.makeText(
                                                mActivity,
                                                "fake message: i'll download...",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                })
                        .setNegativeButton("no",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        Toast.makeText(
                                                mActivity,
                                                "fake message: refuse download...",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                })
                        .setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        Toast.makeText(
                                                mActivity,
                                                "fake message: refuse download...",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }).show();
            }
        });

        // Enables JavaScript, DOM storage, zoom, wide viewport and geolocation for the VR page,
        // and turns off multiple windows.
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);

        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // The app cache is allowed up to Long.MAX_VALUE bytes. Cache, database and geolocation
        // data go in private app directories from getDir (mode 0).
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        long time = System.currentTimeMillis();

        // The cookie sync manager is created and synced before the first load.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        // dataBean is non-null here, because initWebView is called only from setData after its
        // null check, and only when vr_url is non-empty.
        mWebView.loadUrl(dataBean.vr_url);
    }

    /**
     * Sends the current method to AddCollection and flips the shown state only on code 200. For
     * example, method "1" with a 200 reply shows "已收藏" and sets "2", and the next tap sends "2"
     * and goes back. Any other code leaves the state unchanged.
     */
    private void addCollect() {
        if (!AtyUtils.isConn(mActivity)) {
            ToastUtils.showToast(mActivity, "当前网络不可用");
            return;
        }
        ShowDialog("提交中...");
        // The user comes from MyApplication.mID, not from the userId field that onClick checks.
        Map map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("group_id", "1");
        map.put("data_id", "" + id);
        map.put("method", method);
        System.out.println(map.toString());
        NetUtils.request(NetConstant.AddCollection, map, Bean.class,
                new ResultFilter() {
                    @Override
                    public String handle(String result) {
                        dismissDialog();
                        System.out.println(result);
                        Bean bean = JSONObject.parseObject(result, Bean.class);
                        if (bean.code == 200) {
                            if (method.equals("2")) {
                                tv_shou_cang.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shou_cang, 0, 0);
                                tv_shou_cang.setText("收藏");
                                method = "1";
                            } else {
                                tv_shou_cang.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_shou_canged, 0, 0);
                                tv_shou_cang.setText("已收藏");
                                method = "2";
                            }

                        }
                        return null;
                    }
                }, new ResultListener<Bean>() {
                    @Override
                    public void onFilterError(String error) {
                        dismissDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissDialog();
                        ToastUtils.showToast(mActivity, "网络出问题了");
                        LogUtil.d("error : " + error.toString());
                    }

                    @Override
                    public void onSuccess(List<Bean> result) {
                    }
                });

    }

    /**
     * While the "more" overlay is visible, back only hides it and consumes the event. Otherwise
     * back behaves as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && rl_shop_more.getVisibility() == View.VISIBLE) {
            rl_shop_more.setVisibility(View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * When the activity receives a new intent, an http or https data URI is loaded into the
     * existing web view. The intent is ignored when there is no web view or no data URI.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (mWebView != null) {
            if (intent.getData() != null && isWebScheme(intent.getData().getScheme())) {
                mWebView.loadUrl(intent.getData().toString());
            }
        }
    }


    /**
     * equalsIgnoreCase returns false for a null scheme, so a URI without a scheme is rejected
     * without an exception.
     */
    private static boolean isWebScheme(String scheme) {
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Request code 111 re-reads the user id and refetches, whatever the result code. Every other
     * result is forwarded to the QQ SDK, which calls back onComplete, onCancel or onError on this
     * activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 111) {
            userId = AtyUtils.getUserId(mActivity);
            initData();
        } else {
            Tencent.onActivityResultData(requestCode, resultCode, intent, this);
        }

    }

    /**
     * A static flag shared by every instance. It can be set elsewhere, and it triggers one refetch
     * on the next resume before being cleared.
     */
    public static boolean isRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            initData();
            isRefresh = false;
        }

    }

    @Override
    protected void onDestroy() {
        // The web view is detached and destroyed before super.onDestroy, then nulled so it is not
        // used again.
        if (mWebView != null) {
            mViewParent.removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
