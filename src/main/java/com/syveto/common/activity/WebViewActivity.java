/*
 * Opened through forward(), which puts the URL under the "url" extra that main() reads back. The
 * page loads with JavaScript enabled and link navigation kept inside the view. Each title the page
 * reports replaces the screen title, and the WebView is destroyed together with the activity.
 */
package com.syveto.common.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syveto.common.R;

/**
 * Shows the web page at the given URL, titled with the page's title.
 */
public class WebViewActivity extends AbsActivity {

    private WebView mWebView;

    public static void forward(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void main() {
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, navigations load in this view instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy(), so the view's resources are released as the screen
        // goes away.
        mWebView.destroy();
        super.onDestroy();
    }
}
