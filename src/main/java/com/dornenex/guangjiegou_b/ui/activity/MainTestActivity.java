/*
 * Shows one web page in an embedded WebView. preInitData reads the "linkurl" and "title" extras,
 * and initView then sets the toolbar title and loads that address with JavaScript enabled. Links
 * tapped inside the page load in the same WebView instead of being handed to another app, and the
 * toolbar back button closes the screen.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

/**
 * 按传入的链接加载网页
 */
public class MainTestActivity extends BaseActivity {
    private ToolBar mToolbar;
    private WebView webview;
    private String linkurl;
    private String title;
    @Override
    protected void preInitData() {
        super.preInitData();
        Bundle bundle = getIntent().getExtras();
        // Missing keys fall back to an empty string, so the toolbar and loadUrl still get non-null
        // values. The intent is still expected to carry an extras Bundle, because getExtras
        // returns null when there is none.
        linkurl = bundle.getString("linkurl","");
        title = bundle.getString("title","");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main_test);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolbar=(ToolBar)findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
        mToolbar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview = (WebView)findViewById(R.id.webview);
        WebSettings settings = webview.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        webview.loadUrl(linkurl);
        //如果页面中链接，如果希望点击链接继续在当前browser中响应
        //而不是打开手机上的浏览器列表进行选择,则需要以下程序
        webview.setWebViewClient(new WebViewClient(){
            // The parameter shadows the linkurl field, so the field keeps the first address.
            // Returning true tells the WebView this code has handled the navigation, and the
            // explicit loadUrl keeps the new page in this view.
            public boolean shouldOverrideUrlLoading(WebView view, String linkurl) {
                view.loadUrl(linkurl);
                return true;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }
}
