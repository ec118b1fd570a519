/*
 * Shows the member strategy page by sending an action 3029 request through VipCenterLogic and
 * rendering the HTML it returns in a WebView. preInitData registers this activity for 3029
 * notifications and unRegisterObserver removes it, so both must use the same code as the request.
 * A loading indicator is shown just before the request, and onReceiverNotify cancels it whatever
 * the result code. Downloads started from the page go to an inner listener that may hand the URL
 * to another app.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.VipCenterLogic;
import com.dornenex.guangjiegou_b.ui.view.ProgressWebView;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;
import com.dornenex.guangjiegou_b.vo.entity.GetVippRaiders;

/**
 * 会员攻略页
 */
public class VipPlanActivity extends BaseActivity {
    /**
     * Replaced by the cast payload each time a successful 3029 result arrives; the HTML body is
     * read from its data.
     */
    private GetVippRaiders GetVippRaiders = new GetVippRaiders();
    private ProgressWebView webview;
    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_vipplan);
    }

    @Override
    protected void preInitData() {
        initProgress();
        // 3029：会员攻略接口
        ObserverManager.getInstance().addObserver(3029, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mToolBar = (ToolBar) findViewById(R.id.vipplan_bar);
        mToolBar.setTitle("会员攻略");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webview = (ProgressWebView) findViewById(R.id.mainWebView);
        // Enabled so that scripts inside the returned HTML can run.
        webview.getSettings().setJavaScriptEnabled(true);

        webview.setDownloadListener(new MyWebViewDownLoadListener());
    }

    @Override
    protected void initData() {
        BaseEntity base = new BaseEntity();
        base.setAction(3029);
        // Cancelled in onReceiverNotify for every code, successful or not.
        showProgress(getResources().getString(R.string.loading));
        VipCenterLogic.getInstance(this).sendRequest(base);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3029, this);
    }

    @Override
    public void onReceiverNotify(int type, Object data, int code) {
        super.onReceiverNotify(type, data, code);
        cancleProgress();
        // Code 0 is the success path; every other code goes to the base class handling.
        switch (code) {
            case 0:
                if (type == 3029) {
                    GetVippRaiders = (GetVippRaiders) data;
                    // A null base URL gives the page about:blank as its origin, so relative links
                    // in the content do not resolve against any server.
                    webview.loadDataWithBaseURL(null, GetVippRaiders.getData().getContent(), "text/html", "utf-8", null);

                    AppLog.log("GetVippRaiders", "GetVippRaiders" + GetVippRaiders.getData().getContent());
                }
                break;
            default:
                super.onReceiverNotify(type, data, code);
                break;
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String arg1, String arg2, String arg3,
                                    long arg4) {
            if (null != url && url.startsWith("http://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        }

    }
}
