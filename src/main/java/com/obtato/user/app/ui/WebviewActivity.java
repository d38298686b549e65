/*
 * Loads the "url" extra into a WebView with JavaScript enabled. A WebChromeClient copies each
 * page's title into the screen title. The URL is read before the view loads it.
 */
package com.obtato.user.app.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obtato.user.R;
import com.obtato.user.app.base.BaseActivity;

import org.xutils.view.annotation.ViewInject;

/**
 * 网页: shows the "url" extra; the title is the page's.
 */
public class WebviewActivity extends BaseActivity {

    @ViewInject(R.id.webview_webviewAct)
    private WebView webView;
    private String url;

    @Override
    protected void initVariables() {
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        showBack();
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The title changes each time a loaded page reports its title, so following a link updates
        // it.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setActivtytitle(title);
            }
        });
    }

    @Override
    protected void loadData() {
        // If the extra is missing, url is null.
        webView.loadUrl(url);
    }

}
