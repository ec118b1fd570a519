/*
 * Shows the first step of the certification flow, where the user picks the shop-manager path or
 * the shop-assistant path, with a toolbar skip action that leaves registration. It listens on
 * ObserverManager for action 3000 from preInitData onward and stops in unRegisterObserver. A
 * successful 3000 notification replaces the stored personal data and the role, which otherwise
 * comes from the "role1" intent extra. Skipping either ends the register flow on the app thread
 * pool when already logged in, or sends a login request (action 1001) through AccountLogic.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.common.RegInfo;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.vo.entity.AccountEntity;
import com.dornenex.guangjiegou_b.vo.entity.PersonalDateEntity;

public class AccAcMainActivity extends BaseActivity implements View.OnClickListener {
    private Button mManagerButton;
    private Button mAssiestButton;
    private Button mNextButton;
    /**
     * Holds the last personal-data entity received for action 3000; it starts as an empty
     * instance, so it is not null before a reply arrives.
     */
    private PersonalDateEntity PersonalDateEntity = new PersonalDateEntity();
    /**
     * Role name: first the "role1" intent extra (null if absent), later overwritten by the
     * rolename carried in a 3000 reply.
     */
    private String role;

    @Override
    protected void preInitData() {
        // Registering here, before the layout is set, means a 3000 notification can be received as
        // soon as the activity starts; initData adds the same observer again.
        ObserverManager.getInstance().addObserver(3000, this);
        role = getIntent().getStringExtra("role1");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_acc_auth_center);
        initProgress();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mManagerButton = (Button) findViewById(R.id.authcenter_button_shop_manager);
        mAssiestButton = (Button) findViewById(R.id.authcenter_button_shop_assistant);
        mNextButton = (Button) findViewById(R.id.authcenter_button_next);

        mManagerButton.setOnClickListener(this);
        mAssiestButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);

        mToolBar = (ToolBar) findViewById(R.id.register_auth_center_ab);
        mToolBar.setTitle("认证中心");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The skip control is a plain blue TextView built in code and handed to the toolbar as its
        // only right-side view.
        TextView tView = new TextView(mContext);
        tView.setText("跳过");
        tView.setTextColor(getResources().getColor(R.color.blue));
        View[] vs = {tView};
        mToolBar.addCustomRightView(vs, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When already logged in, only the register flow needs ending, and that runs off
                // the main thread; otherwise a login request is sent first.
                if (AccountLogic.getInstance(mContext).isLoggedIn()) {

                    App.getThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            App.getInstance().exitRegisterFlow();
                        }
                    });
                } else {
                    // The login entity's phone and password fields are filled from RegInfo's token
                    // and user id as they stand.
                    String phone = RegInfo.getToken();
                    String pwd = RegInfo.getUserId();
                    AccountEntity acc = new AccountEntity();
                    acc.setAction(1001);
                    acc.setPhone(phone);
                    acc.setPsd(pwd);
                    // The progress dialog is shown before sending, so it is up while AccountLogic
                    // handles the request.
                    showProgress("正在登录...");
                    AccountLogic.getInstance(mContext).sendRequest(acc);
                }
            }
        });
    }

    @Override
    protected void initData() {
        ObserverManager.getInstance().addObserver(3000, this);
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3000, this);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity: the manager path opens market selection and the
        // assistant path opens the link request, both with no extras.
        if (v == mManagerButton) {
            goActivity(AccAcBelongMarketActivity.class, null);
        } else if (v == mAssiestButton) {
            goActivity(AccAcRequestLinkActivity.class, null);
        } else if (v == mNextButton) {

        }
    }


    @Override
    public void onReceiverNotify(int action, Object obj, int status) {
        super.onReceiverNotify(action, obj, status);
        // Status 0 is success here; only for action 3000 is the payload cast to PersonalDateEntity
        // and its role name copied into role.
        switch (status) {
            case 0:
                if (action == 3000) {
                    PersonalDateEntity = (com.dornenex.guangjiegou_b.vo.entity.PersonalDateEntity) obj;
                    role = PersonalDateEntity.getData().getRolename();
                }
                break;
            default:
                super.onReceiverNotify(action, obj, status);
                break;
        }
    }
}
