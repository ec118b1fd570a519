/*
 * Shows a static payment-collection screen titled 我要收款, whose toolbar back action finishes the
 * activity.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

public class MainCollectionActivity extends BaseActivity {
    private ImageView mImage;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_main_collection);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImage = (ImageView) findViewById(R.id.main_collection_image);
        // mToolBar is a field inherited from BaseActivity, not one declared here.
        mToolBar = (ToolBar) findViewById(R.id.main_collection_ab);
        mToolBar.setTitle("我要收款");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * No observers are registered, so there is nothing to remove.
     */
    @Override
    protected void unRegisterObserver() {

    }

    @Override
    public void onReceiverNotify(int action, Object object, int flag) {
        // Nothing is done for flag 0; any other flag goes to BaseActivity's handler.
        switch (flag) {
            case 0:

                break;
            default:
                super.onReceiverNotify(action, object, flag);
                break;
        }

    }
}
