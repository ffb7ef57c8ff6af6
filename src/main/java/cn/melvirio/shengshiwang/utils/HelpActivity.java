/*
 * Sets the layout, prepares a web view with JavaScript on, and loads the page passed as the "url"
 * extra. The title bar starts blank and takes the page's title once the page reports it, through
 * the chrome client.
 */
package cn.melvirio.shengshiwang.utils;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;

/**
 * Shows a help or rules page (extra url) in a web view, titled with the page's title.
 */
public class HelpActivity extends SSWBaseActivity {

    private WebView wv_help;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_help);
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "", null, false, null);
        wv_help = (WebView) findViewById(R.id.wv_help);
        wv_help.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this web view instead of handing them to
        // a browser.
        wv_help.setWebViewClient(new WebViewClient());
        wv_help.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                AtyUtils.initTitleBar(mActivity, true, title, null, false, null);
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            wv_help.loadUrl(url);
        }
    }
}
