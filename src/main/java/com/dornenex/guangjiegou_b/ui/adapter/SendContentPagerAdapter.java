/*
 * Gives a ViewPager a list of fragments, one page for each entry, in list order.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 文件描述：发送内容页面的Fragment分页adapter
 */

public class SendContentPagerAdapter extends FragmentPagerAdapter{

    private ArrayList<Fragment> fragments;

    public SendContentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * This constructor does not set the fragment list, which getItem and getCount read directly.
     */
    public SendContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }


    @Override
    public int getItemPosition(Object object) {

        // Uses the default answer, which for FragmentPagerAdapter reports every page as unchanged,
        // so notifyDataSetChanged does not recreate existing pages.
        return super.getItemPosition(object);
    }
}
