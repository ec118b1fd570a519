package com.dornenex.guangjiegou_b.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dornenex.guangjiegou_b.R;

/**
 * First-run guide. Its button records that the guide has been seen ("isFirstIn" = false in
 * "first_pref", read by StartActivity) and goes on to the advertisement screen.
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private Button mEnterButton;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEnterButton = (Button) findViewById(R.id.guide_enter);
        mEnterButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }

    @Override
    public void onClick(View v) {
        if (v == mEnterButton) {
            SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
            // apply() writes to disk in the background, but later reads in this process see false
            // at once. StartActivity gets the new value even before the write completes.
            preferences.edit().putBoolean("isFirstIn", false).apply();
            // AdvertiseActivity reads its extras without a null check, so an empty bundle is
            // passed; with no image URL it moves on at once.
            goActivity(AdvertiseActivity.class, new Bundle());
            // Finishing takes the guide off the back stack, so Back from the advertisement screen
            // does not return to it.
            finish();
        }
    }
}
