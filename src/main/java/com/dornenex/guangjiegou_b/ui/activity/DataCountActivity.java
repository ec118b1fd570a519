/*
 * Hosts a progress web view that loads a fixed page address with JavaScript enabled. Downloads
 * started in the page are handed to another app through an ACTION_VIEW intent. The activity
 * subscribes to no actions, so unRegisterObserver has nothing to remove.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ProgressWebView;

public class DataCountActivity extends BaseActivity {

    private View mView;
    private String url;
    private ProgressWebView webview;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main_data_count);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The address is fixed in code; this activity reads no intent extras.
        url = "https://m.baidu.com/?from=844b&vit=fps";

        webview = (ProgressWebView) findViewById(R.id.mainWebView);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && url.startsWith("http://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        webview.loadUrl(url);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }
}
