/*
 * Requests text for action 3012 through FeedBackLogic and shows it in a scrollable TextView. The
 * screen registers for key 3012, matching the action it sends. A type 0 notification with that key
 * has its payload cast to AboutOurEntity, and the description is displayed. unRegisterObserver
 * removes the same key.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.FeedBackLogic;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.vo.entity.AboutOurEntity;
import com.dornenex.guangjiegou_b.vo.entity.BaseEntity;

public class AboutOurActivity extends BaseActivity {
    private TextView TextView;

    @Override
    protected void preInitData() {
        // Key 3012 matches the action set on the request in initData and the key checked in
        // onReceiverNotify.
        ObserverManager.getInstance().addObserver(3012, this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_about_our);
    }

    @Override
    protected void initView(Bundle state) {
        mToolBar = (ToolBar) findViewById(R.id.about_me_bar);
        mToolBar.setTitle("关于我们");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView=(TextView)findViewById(R.id.our);
        // Lets the text scroll inside the view when it is taller than the view.
        TextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        BaseEntity base=new BaseEntity();
        base.setAction(3012);
        FeedBackLogic.getInstance(this).sendRequest(base);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3012, this);
    }

    @Override
    public void onReceiverNotify(int key, Object data, int type) {
        // The base handler runs for every notification before the switch, and the default branch
        // calls it a second time.
        super.onReceiverNotify(key, data, type);
        switch (type) {

            case 0:
                if (key == 3012) {
                        AboutOurEntity aboutOurEntity=new AboutOurEntity();
                        // The freshly created entity is replaced at once by the cast payload,
                        // which must be an AboutOurEntity for key 3012 with type 0.
                        aboutOurEntity=(AboutOurEntity) data;
                        TextView.setText(aboutOurEntity.getData().getDesc());
                }
                break;

            default:
                super.onReceiverNotify(key, data, type);
                break;
        }
    }
}
