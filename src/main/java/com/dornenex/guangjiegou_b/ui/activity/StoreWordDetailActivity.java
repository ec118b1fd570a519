/*
 * Displays one shop message passed in as Intent extras: the nickname becomes the toolbar title,
 * the content and time fill two TextViews, and the avatar URL is loaded into a round image with
 * Glide. It registers no observers and requests nothing.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

/**
 * 留言详情
 */

public class StoreWordDetailActivity extends BaseActivity {
    private String nickName, headImg, phone, contentS, timeS;
    private TextView content;//留言内容
    private TextView time;//时间
    private CircleImageView  user_img;//用户头像

    @Override
    protected void preInitData() {
        super.preInitData();
        //读取启动时传入的数据
        Intent intent = getIntent();
        // getExtras returns null when the Intent carries no extras, and the reads below then
        // throw; a key that is missing reads as null.
        Bundle bundle = intent.getExtras();//.getExtras()得到intent所附带的额外数据
        nickName = bundle.getString("name");//getString()返回指定key的值
        headImg = bundle.getString("img");
        phone = bundle.getString("phone");
        contentS = bundle.getString("content");
        // The key names match those StoreWordActivity puts, with the time arriving under platform.
        timeS = bundle.getString("platform");

    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_store_word_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //头部返回
        mToolBar = (ToolBar) findViewById(R.id.store_detail);
        mToolBar.setTitle(nickName);
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //用户基本信息
        user_img = (CircleImageView) findViewById(R.id.user_img);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        content.setText(contentS);
        time.setText(timeS);

        // Glide is given the application instance rather than this activity, and the same default
        // image shows while loading and on failure.
        Glide.with(App.getInstance()).load(headImg)
                .placeholder(R.mipmap.default_image_2x)
                .error(R.mipmap.default_image_2x)
                .into(user_img);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }


}
