/*
 * Shows a tabbed pager of child fragments under a toolbar, with the tab strip in the toolbar's
 * centre and a count label on its right. The only page is the FansFragment created with the field,
 * and the adapter takes titles from the titles string array. The count label gets its text only
 * from a broadcast on the same action string that FansFragment sends after it loads its first
 * page. The receiver is registered in initData behind a flag and unregistered in onDestroy only if
 * that flag is set.
 */
package com.dornenex.guangjiegou_b.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;
import com.dornenex.guangjiegou_b.util.ViewFindUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: (粉丝界面，消息下面的分支界面)
 */
public class CustomerFragment extends BaseFragment implements View.OnClickListener, OnTabSelectListener {
    private SlidingTabLayout mSlidingLayout;
    private ViewPager mViewPager;
    private String[] mTitles;
    /**
     * The pager adapter reads this list for its count and its items, so every entry needs a title
     * at the same index in mTitles.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> datas = new ArrayList<>();
    private TextView mTextView_compile;
    private FansFragment fans = new FansFragment();

    @Override
    protected void preInitData() {
        mFragments.add(fans);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_customer, container, false);
        mToolBar = (ToolBar) view.findViewById(R.id.message_bar);
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitles = getResources().getStringArray(R.array.titles);
        mViewPager = (ViewPager) view.findViewById(R.id.message_viewpager);
        // The adapter uses the child fragment manager, so the pages belong to this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // The tab strip comes from its own layout and is then moved into the toolbar's centre, not
        // placed in this fragment's layout.
        View v = LayoutInflater.from(App.getInstance()).inflate(R.layout.layout_tabslidinng, null);
        mSlidingLayout = (SlidingTabLayout) ViewFindUtils.findView(v, R.id.message_tl_1);
        View[] views = {mSlidingLayout};
        mToolBar.addCustomCenterView(views, this);
        mSlidingLayout.setOnTabSelectListener(this);
        // The pager must already have its adapter here, because the tab strip builds its tabs from
        // the adapter's page titles.
        mSlidingLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // The label starts empty and is filled only by broadcastReceiver.
        mTextView_compile = new TextView(App.getInstance());
        mTextView_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        View[] views1 = {mTextView_compile};
        mToolBar.addCustomRightView(views1);
        mToolBar.setBackActInvisible();

        return view;

    }

    @Override
    protected void initData() {
        // This action string matches FansFragment.fanNum, the action FansFragment broadcasts the
        // fan total under.
        IntentFilter filter = new IntentFilter("sample.broadcast.action");
        // 注册广播
        if (!receiverRegistered) {
            baseActivity.registerReceiver(broadcastReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            baseActivity.unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onDestroy();
    }

    private boolean receiverRegistered;
    MyPagerAdapter adapter;
    /**
     * 接收广播传来的数据
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mTextView_compile.setTextColor(Color.GRAY);

            // The extras must carry the string "getTotal" that FansFragment puts in; a total of 12
            // shows as "12人".
            mTextView_compile.setText(intent.getExtras().getString("getTotal") + "人");
        }
    };

    @Override
    protected void unRegisterObserver() {

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTabSelect(int position) {


    }

    @Override
    public void onTabReselect(int position) {

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // If mFragments has more entries than the titles array, this index throws
            // ArrayIndexOutOfBoundsException.
            return mTitles[position];
        }
        @Override
        public Fragment getItem(int position) {

            // Returns the same instance each time; FragmentPagerAdapter only asks for it when the
            // child manager does not already hold the page.
            return mFragments.get(position);
        }
    }
}
