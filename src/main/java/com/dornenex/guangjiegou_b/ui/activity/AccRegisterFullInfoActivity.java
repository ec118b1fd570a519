/*
 * Second step of registration: the user enters a nickname and picks one of two options, stored as
 * "0" or "1". Register sends an action 101 request. Its AccountEntity result carries isManager,
 * isShopper and isinvitation flags, which decide whether to open the main screen, open the
 * store-type screen, open the belong-market screen, or log in automatically with action 1001.
 * Action 103 results supply the class id passed to the store-type screen. Both observers are added
 * in preInitData and removed in unRegisterObserver.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.common.RegInfo;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.AccountLogic;
import com.dornenex.guangjiegou_b.logic.RegisterLogic;
import com.dornenex.guangjiegou_b.ui.view.TelEdittext;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AndroidUtil;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.AccountEntity;
import com.dornenex.guangjiegou_b.vo.entity.ShopEntity;

/**
 * 注册第二步
 *
 */
public class AccRegisterFullInfoActivity extends BaseActivity implements View.OnClickListener{

    private TextView mFirstText;
    private TextView mSecondText;
    private TelEdittext mNiceEditText;
    private Button mRegisterButton;
    /**
     * Holds the selected option: "0" for the first text, "1" for the second. It starts at "0".
     */
    private String mCurrentValue = "0";
    private ShopEntity ShopEntity = new ShopEntity();
    /**
     * Stays 0 until a 103 result sets it, and is then sent as the "classid" extra.
     */
    private int classId;

    @Override
    protected void initView(Bundle savedInstanceState) {

        mNiceEditText = (TelEdittext) findViewById(R.id.register_full_mobileInput);
        mFirstText = (TextView) findViewById(R.id.register_sex_first);
        mSecondText = (TextView) findViewById(R.id.register_sex_second);
        mRegisterButton = (Button) findViewById(R.id.register);

        mFirstText.setOnClickListener(this);
        mSecondText.setOnClickListener(this);
        mRegisterButton.setOnClickListener(this);


        mToolBar = (ToolBar) findViewById(R.id.login_register_full_ab);
        mToolBar.setTitle("注 册");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void preInitData() {
        ObserverManager.getInstance().addObserver(101,this);
        ObserverManager.getInstance().addObserver(103, this);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_acc_register_full_info);
    }

    @Override
    protected void initData() {
        initProgress();
    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(101, this);
        ObserverManager.getInstance().removeObserver(103, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_full_ab:
                finish();
                break;
            case R.id.register_sex_first:
                // Each option swaps text colours and background images with the other so only one
                // looks selected.
                mCurrentValue= "0";
                mFirstText.setTextColor(getResources().getColor(R.color.white));
                mSecondText.setTextColor(getResources().getColor(R.color.black));
                mFirstText.setBackgroundResource(R.mipmap.title_btn_tab_leftselected_2x);
                mSecondText.setBackgroundResource(R.mipmap.title_btn_tab_rightnormal_2x);
                break;
            case R.id.register_sex_second:
                mCurrentValue = "1";
                mSecondText.setTextColor(getResources().getColor(R.color.white));
                mFirstText.setTextColor(getResources().getColor(R.color.black));
                mSecondText.setBackgroundResource(R.mipmap.title_btn_tab_rightselected_2x);
                mFirstText.setBackgroundResource(R.mipmap.title_btn_tab_leftnormal_2x);
                break;

            case R.id.register:
                String nicekName = mNiceEditText.getText().toString().trim();
                // The checks use the untrimmed field length, while the trimmed name is sent. For
                // example, " a " has length 3 and passes, but "a" is sent.
                if(mNiceEditText.length() == 0) {
                    AndroidUtil.showToast(mContext, "请输入昵称");
                    mNiceEditText.requestFocus();
                } else if(mNiceEditText.length() < 2) {
                    AndroidUtil.showToast(mContext, "昵称不少于两个字符");
                    mNiceEditText.requestFocus();
                }else{
                        AccountEntity entity = new AccountEntity();
                        entity.setAction(101);
                        entity.setNickName(nicekName);
                        entity.setSex(mCurrentValue);
                        showProgress("正在添加...");
                        RegisterLogic.getInstance(mContext).sendRequest(entity);
                   }
                break;
              default:
                break;
        }
    }
    @Override
    public void onReceiverNotify(int DataType, Object msgData, int resultState) {

        switch (resultState) {
            case 0://成功时调用
                // The branches are tested in order. Manager 1 with shopper 1 opens the main
                // screen. Invitation 0 with manager 0 opens the store-type screen. Shopper 0,
                // invitation 0 and manager 1 logs in directly. Every other case falls into the
                // last block, where both parts can run. For example, manager 0, invitation 1,
                // shopper 0 opens the belong-market screen and also sends a login request.
                if(DataType== 101) {
                    cancleProgress();
                    AccountEntity entity = (AccountEntity) msgData;
                    int isShopper = entity.getIsShopper();
                    int isManager = entity.getIsManager();
                    int isinvitation = entity.getIsinvitation();
                    if (isManager == 1 && isShopper == 1) {
                        goActivity(AccAcMainActivity.class, null);
                    } else if (isinvitation == 0 && isManager == 0) {

                        Intent intent = new Intent(this, AccAcStoreTypeActivity.class);
                        intent.putExtra("classid", classId);
                        startActivity(intent);
                    } else if (isShopper==0 && isinvitation==0 && isManager==1){
                        AndroidUtil.showToast(mContext, "添加成功");
                        // The login phone comes from RegInfo.getToken() and the password from
                        // RegInfo.getUserId().
                        String tel = RegInfo.getToken();
                        String psd = RegInfo.getUserId();
                        new AccountEntity();
                        // the received entity itself is reused for the login request
                        entity.setAction(1001);
                        entity.setPhone(tel);
                        entity.setPsd(psd);
                        // This progress indicator is not cancelled anywhere in this class.
                        showProgress("正在登录...");
                        AccountLogic.getInstance(mContext).sendRequest(entity);
                    } else {

                        // In this block the two checks are independent, so a second screen and a
                        // login request can both start.
                        if (isManager == 0) {
                            goActivity(AccAcBelongMarketActivity.class, null);
                        }
                        if (isShopper == 0) {
                            AndroidUtil.showToast(mContext, "添加成功");
                            String tel = RegInfo.getToken();
                            String psd = RegInfo.getUserId();
                            AccountEntity accountEntity = new AccountEntity();
                            accountEntity.setAction(1001);
                            accountEntity.setPhone(tel);
                            accountEntity.setPsd(psd);
                            showProgress("正在登录...");
                            AccountLogic.getInstance(mContext).sendRequest(accountEntity);
                        }

                    }
                }else if (DataType==103){
                    //获取最上级的分类的id
                    try{
                        // If the payload is not a ShopEntity, the cast fails and the exception is
                        // only printed, so classId keeps its previous value.
                        ShopEntity = (ShopEntity)msgData;
                        classId = ShopEntity.getClassId();
                        AppLog.log("classId",classId+"");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                break;
            // Non-success states are handed to the base class; this class does not cancel progress
            // for them.
            default:
                super.onReceiverNotify(DataType, msgData, resultState);
                break;
        }
    }
}
