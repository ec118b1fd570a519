/*
 * Splash-style advertising screen that shows the image named by the "imgurl" extra. It then opens
 * MainActivity when AccountLogic reports a login, or AccLoginActivity otherwise. A delayed GO_HOME
 * message fires after 3200 ms, while a Timer posts TIME_GO each second so the handler can update
 * the skip countdown on the main thread. Tapping the countdown text skips straight to goHome, and
 * the back key is swallowed.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.logic.AccountLogic;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertiseActivity extends BaseActivity implements View.OnClickListener {
    private ImageView advertise_iv;
    private TextView txtView;
    private int linkType;
    private String img;
    private static final long SPLASH_DELAY_MILLIS = 3200;
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private static final int GO_HOME = 1000;
    public static final int TIME_GO = 1001;

    // 是否第一次进入
    boolean isFirstIn = false;
    /**
     * Seconds left on the skip label; the timer thread decrements it just before sending each
     * TIME_GO message.
     */
    private int recLen = 3;
    Timer timer = new Timer();

    // Handler:跳转到不同界面
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case TIME_GO: {
                    // The handler reads the field after the timer has already decremented it, so
                    // the label shows 2s and then 1s; at 0 the label is left as it is until
                    // GO_HOME fires at 3200 ms.
                    if (recLen > 0)
                        txtView.setText("跳过 " + recLen + "s");
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };


    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = mHandler.obtainMessage();
            message.what = TIME_GO;
            message.arg1 = recLen--;
            mHandler.sendMessage(message);
        }
    };

    @Override
    protected void preInitData() {
        super.preInitData();
        Bundle bundle = getIntent().getExtras();
        img = bundle.getString("imgurl");
        if (img == null) {
            // Without an image URL the screen is left almost at once through the same GO_HOME
            // path.
            mHandler.sendEmptyMessageDelayed(GO_HOME, 1);
        }
    }


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_advertise);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        advertise_iv = (ImageView) findViewById(R.id.advertise_iv);
        txtView = (TextView) findViewById(R.id.tv_time);
        mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        // First tick after 1000 ms, then every 1000 ms; the task runs on the Timer thread and only
        // posts messages to the main-thread handler.
        timer.schedule(task, 1000, 1000);
        txtView.setOnClickListener(this);
        advertise_iv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Glide.with(mContext)
                .load(img)
                .centerCrop()
                .thumbnail(0.1F)
                .error(R.drawable.__picker_ic_broken_image_black_48dp)
                .into(advertise_iv);
    }

    @Override
    protected void unRegisterObserver() {

    }

    private void goHome() {
        // Cancelling the timer and removing the pending GO_HOME message keep a skip tap and the
        // delayed message from both launching the next screen.
        if (timer != null)
            timer.cancel();
        if (mHandler != null)
            mHandler.removeMessages(GO_HOME);
        if (AccountLogic.getInstance(mContext).isLoggedIn()) {
            goActivity(MainActivity.class, null);
        } else {
            goActivity(AccLoginActivity.class, null);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                task.cancel();
                goHome();
                break;

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen after it was left opens MainActivity directly, without the
        // login check that goHome makes.
        goActivity(MainActivity.class, null);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
