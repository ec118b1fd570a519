/*
 * Shows the user's profile: name, gender and head image, loaded through PersonalDateLogic with
 * action 3000 every time the screen resumes. The reply arrives in onReceiverNotify, which replaces
 * the stored entity and fills the views. The three rows then open the name, head-image and gender
 * editors, passing the current values as extras. Since the request is sent on every onResume,
 * coming back from an editor reloads the shown data.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.listener.ObserverManager;
import com.dornenex.guangjiegou_b.logic.PersonalDateLogic;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.PersonalDateEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

//个人资料界面
public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = PersonDataActivity.class.getSimpleName();
    /**
     * Starts as an empty entity and is replaced by each successful reply. The name and head-image
     * extras read from whatever it holds at the time of the tap.
     */
    private PersonalDateEntity PersonalDateEntity = new PersonalDateEntity();

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_my_person_data);
    }
    @Override
    protected void preInitData() {
        super.preInitData();
        // The progress dialog is prepared before any request. Observer 3000 matches the request
        // action, so the reply reaches onReceiverNotify.
        initProgress();
        ObserverManager.getInstance().addObserver(3000, this);
    }
    private ImageView ImageView;
    private TextView TextView_name;
    private TextView TextView_sex;

    @Override
    protected void initView(Bundle savedInstanceState) {
        ImageView = (ImageView) findViewById(R.id.guide_head);
        TextView_name = (TextView) findViewById(R.id.username);
        TextView_sex = (TextView) findViewById(R.id.sex);
        mToolBar = (ToolBar) findViewById(R.id.person_data_bar);
        mToolBar.setTitle("个人资料");
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RelativeLayout rela_change_name = (RelativeLayout) findViewById(R.id.rela_change_name);
        rela_change_name.setOnClickListener(this);
        RelativeLayout rela_change_header = (RelativeLayout) findViewById(R.id.rela_change_header);
        rela_change_header.setOnClickListener(this);
        RelativeLayout rela_change_sex = (RelativeLayout) findViewById(R.id.rela_change_sex);
        rela_change_sex.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {
        ObserverManager.getInstance().removeObserver(3000, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_change_name://修改用户名
                Intent intent1 = new Intent(PersonDataActivity.this, ChangeNameActivity.class);
                intent1.putExtra("name", PersonalDateEntity.getData().getUsername());
                startActivity(intent1);
                break;
            case R.id.rela_change_header://修改头像

                Intent intent2 = new Intent(PersonDataActivity.this, ChangeHeadViewActivity.class);
                intent2.putExtra("urls", PersonalDateEntity.getData().getHeadimg());
                startActivity(intent2);
                break;
            case R.id.rela_change_sex://修改姓别
                Intent intent3 = new Intent(PersonDataActivity.this, ChangSexActivity.class);
                // The editor receives the displayed label, not the numeric gender code.
                intent3.putExtra("sex", sex);
                AppLog.log("Intent3", "要穿的值为" + sex);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Holds the gender label copied from TextView_sex after each successful reply; it stays null
     * until then.
     */
    private String sex;

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the progress dialog and requests the profile again, so edits made in
        // the other screens appear on return.
        showProgress(getResources().getString(R.string.loading));
        PersonalDateEntity entity = new PersonalDateEntity();
        entity.setAction(3000);
        PersonalDateLogic.getInstance(this).sendRequest(entity);
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int errorCode) {
        super.onReceiverNotify(action, obj, errorCode);
        // Closed before the result is checked, so failure replies also end the loading state.
        cancleProgress();
        switch (errorCode) {
            case 0:
                if (action == 3000) {
                    PersonalDateEntity = (PersonalDateEntity) obj;

                    AppLog.log(TAG, "个人资料的数据为" + PersonalDateEntity);
                    TextView_name.setText(PersonalDateEntity.getData().getUsername());
                    // Gender 0 shows 男 and 1 shows 女. Any other value leaves the text view as it
                    // was, and that text is still copied into sex.
                    if (PersonalDateEntity.getData().getGender() == 0) {
                        TextView_sex.setText("男");
                    } else if (PersonalDateEntity.getData().getGender() == 1) {
                        TextView_sex.setText("女");
                    }
                    sex = TextView_sex.getText().toString();
                    // The head image is loaded by URL from the reply into the image view through
                    // the shared ImageLoader instance.
                    ImageLoader.getInstance().displayImage(PersonalDateEntity.getData().getHeadimg(), ImageView);
                    AppLog.log("TAG", "" + PersonalDateEntity.getData().getHeadimg());

                }
                break;
            default:
                super.onReceiverNotify(action, obj, errorCode);
                break;
        }
    }
}
