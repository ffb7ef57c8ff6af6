/*
 * Shows a merchant's details from a CompanyCardBean.DataBean passed in the intent extra "data".
 * initData picks one of two layouts: with neither text nor images it renders the details HTML in
 * mWebView2 inside ll_details2; otherwise it shows the text and the first image inside
 * ll_details1. The "加载更多" toggle set up in initViews builds a second WebView with the remaining
 * images on its first open, and afterwards only hides or shows it.
 */
package cn.melvirio.shengshiwang.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.bean.CircleInLifeCircleBean;
import cn.melvirio.shengshiwang.bean.CompanyCardBean;
import cn.melvirio.shengshiwang.utils.AtyUtils;

/**
 * 商家名片详情
 */
public class CompanyCardInfoActivity extends SSWBaseActivity {
    private LinearLayout ll_details1, ll_iv_desc, ll_look_all_img, ll_details2;
    private CompanyCardBean.DataBean dataBean;
    private android.webkit.WebView webView,webView2;
    private TextView tv_1,tv_all_img;
    private WebView mWebView2;
    @Override
    public void onCreateThisActivity() {
        // Read before setContentView; initData reads its fields directly, so the extra must be
        // present.
        dataBean= (CompanyCardBean.DataBean) getIntent().getSerializableExtra("data");
        setContentView(R.layout.activity_company_card_info);
    }

    /**
     * showAllImg tracks whether the extra images are shown; isFirstShowImg stays true until
     * webView2 has been built, so later taps only change its visibility.
     */
    private boolean showAllImg,isFirstShowImg;

    @Override
    public void initViews() {
        isFirstShowImg=true;
        AtyUtils.initTitleBar(mActivity, true, "商家详情",
                null, false, null);
        ll_details1 = (LinearLayout) findViewById(R.id.ll_details1);
        tv_1=(TextView)findViewById(R.id.tv_1);
        ll_iv_desc = (LinearLayout) findViewById(R.id.ll_iv_desc);
        ll_look_all_img = (LinearLayout) findViewById(R.id.ll_look_all_img);
        tv_all_img=(TextView)findViewById(R.id.tv_all_img);

        ll_details2 = (LinearLayout) findViewById(R.id.ll_details2);
        mWebView2= (WebView) findViewById(R.id.mWebView2);
        ll_look_all_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(showAllImg){
                    tv_all_img.setText("加载更多");
                    webView2.setVisibility(View.GONE);
                }else{
                    if(isFirstShowImg){
                    webView2 = new android.webkit.WebView(mActivity);
                    webView2.setScrollBarStyle(0);
                    String img="";
                    // Starts at index 1 because initData already shows image 0; with three images
                    // this adds images 1 and 2, and with one image it loads only the
                    // MyApplication.add prefix.
                    for (int i=1;dataBean.imgList != null && i<dataBean.imgList.size();i++){
                        img+="<p></p><img src='"+dataBean.imgList.get(i).img_url+"'" +
                                "  alt='店铺简介' /><p></p>";
                    }
                    // MyApplication.add is put in front of every HTML string loaded here and in
                    // initData.
                    webView2.loadDataWithBaseURL(null, MyApplication.add +img, "text/html", "UTF-8", null);
                    ll_iv_desc.addView(webView2);
                    isFirstShowImg=false;
                }else{
                    webView2.setVisibility(View.VISIBLE);
                    }
                    tv_all_img.setText("收起");
                }
                // Flipped after either branch, so taps alternate between opening and closing.
                showAllImg=!showAllImg;

            }
        });
    }

    @Override
    public void initData() {
        int type = 0;// 1表示第一种方式显示商家详情
        // An empty infor with an empty or null imgList gives type 1; any text, or any images,
        // gives type 2.
        if (TextUtils.isEmpty(dataBean.infor)
                && (dataBean.imgList == null || dataBean.imgList.size() == 0)) {
            // 如果头信息为空并且轮播图集合中为空,采用WebView来显示内容
            mWebView2.loadDataWithBaseURL(null, MyApplication.add + dataBean.details, "text/html", "UTF-8", null);
            ll_details1.setVisibility(View.GONE);
            ll_details2.setVisibility(View.GONE);
            type = 1;
        } else {
            // Both sections are hidden first in each branch; the type check below turns exactly
            // one of them back on.
            ll_details1.setVisibility(View.GONE);
            ll_details2.setVisibility(View.GONE);
            tv_1.setText(dataBean.infor);
            if (dataBean.imgList != null && dataBean.imgList.size() > 0) {
                CircleInLifeCircleBean.Img img=dataBean.imgList.get(0);
                // Built in code and added to ll_iv_desc, so webView2 is later appended below it.
                webView = new android.webkit.WebView(mActivity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                webView.setLayoutParams(layoutParams);
                webView.setScrollBarStyle(0);
                String html="<img src='"+img.img_url+"'  alt='店铺简介' />";
                webView.loadDataWithBaseURL(null, MyApplication.add + html, "text/html", "UTF-8", null);
                ll_iv_desc.addView(webView);
            }
            type = 2;
        }
        if (type == 1) {
            ll_details1.setVisibility(View.GONE);
            ll_details2.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            ll_details1.setVisibility(View.VISIBLE);
            ll_details2.setVisibility(View.GONE);
           }

    }
}
