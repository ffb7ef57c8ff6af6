/*
 * Web page screen. It reads url, title and is_show_title from the launching intent, builds an
 * X5WebView in code, puts it into the fl_browser frame and then loads the url. When no title was
 * passed, each page title the web view reports replaces the title bar text. Back goes through the
 * web history before it closes the screen.
 */
package cn.melvirio.shengshiwang.utils.x5;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.base.SSWBaseActivity;
import cn.melvirio.shengshiwang.utils.AtyUtils;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows a web page in an X5WebView: extras url, title (when empty the page's own title is shown)
 * and is_show_title (false hides the title bar; it shows when absent).
 */
public class BrowserActivity extends SSWBaseActivity {

    private X5WebView mWebView;
    private String title;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.activity_browser);
    }

    @Override
    public void initViews() {
        title = getIntent().getStringExtra("title");
        AtyUtils.initTitleBar(mActivity, true, title, null, false, null);
        findViewById(R.id.ll_browser_title).setVisibility(getIntent().getBooleanExtra("is_show_title", true) ? View.VISIBLE : View.GONE);
        // The view is built in code, so it keeps X5WebView's settings and its in-view link
        // handling. The chrome client set next handles only titles.
        mWebView = new X5WebView(this, null);
        ((FrameLayout) findViewById(R.id.fl_browser)).addView(mWebView);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    AtyUtils.initTitleBar(mActivity, true, pageTitle, null, false, null);
                }
            }
        });
    }

    @Override
    public void initData() {
        String url = getIntent().getStringExtra("url");
        // An empty or missing url leaves the page blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
