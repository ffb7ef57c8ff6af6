package cn.melvirio.shengshiwang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page as a fragment: shows the url it was created with (kept in its arguments, so a rebuilt
 * fragment shows it too), links open in the same view.
 */
public class BrowserFragment extends Fragment {
    private String url;

    public BrowserFragment() {
    }

    public BrowserFragment(String url) {
        this.url = url;
        setArguments(new Bundle());
        getArguments().putString("url", url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
