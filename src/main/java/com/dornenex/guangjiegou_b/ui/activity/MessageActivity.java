/*
 * Hosts three message lists (system, order and user) in a ViewPager driven by a sliding tab bar,
 * plus a toolbar button that switches a page in and out of edit mode. Each page position 0–2 has
 * its own MessageEntity in entitys, so edit mode is kept per page; preInitData fills that map
 * before any tab or scroll callback reads it. Tab selection and page scrolling both set
 * mCurrentPage and call HandleVisible, which pushes that page's edit state into the matching
 * fragment and relabels the toolbar button. Tapping the button goes through updateUI for the
 * current page.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.entity.MessageEntity;
import com.dornenex.guangjiegou_b.ui.fragment.BaseFragment;
import com.dornenex.guangjiegou_b.ui.fragment.OrderMessageFragment;
import com.dornenex.guangjiegou_b.ui.fragment.SystemMessageFragment;
import com.dornenex.guangjiegou_b.ui.fragment.UserMsgFragment;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends BaseActivity implements OnTabSelectListener {
    private TextView System_num,System_read,System_delete;
    private SlidingTabLayout mSlidingLayout;
    private String[] mTitles;
    private TextView mTextView_compile;
    private ViewPager mViewPager;
    MyPagerAdapter adapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private SystemMessageFragment mSystemMessageFragment;
    private OrderMessageFragment mOrderMessageFragment;
    private UserMsgFragment mUserMessageFragment;
    /**
     * Keyed by page position; each value holds that page's edit state. The keys must match the
     * fragment order in mFragments, because lookups use mCurrentPage directly.
     */
    private HashMap<Integer, MessageEntity> entitys = new HashMap<>();
    /**
     * Position of the page whose edit state the toolbar button reads and changes; both the tab
     * listener and the scroll listener update it.
     */
    private int mCurrentPage = 0;
    private BaseFragment bFragment;
    public static boolean isCompile = false;

    @Override
    protected void initLayout() {
        setContentView(R.layout.layout_messages);
    }

    @Override
    protected void preInitData() {
        // All three pages start outside edit mode, so the button first shows the edit label.
        entitys.put(0, new MessageEntity(false));
        entitys.put(1, new MessageEntity(false));
        entitys.put(2, new MessageEntity(false));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        System_num = (TextView) findViewById(R.id.system_num);
        System_read = (TextView) findViewById(R.id.system_read);
        System_delete = (TextView) findViewById(R.id.system_delete);
        mViewPager = (ViewPager) findViewById(R.id.message_viewpager);
        initTitle();
        mSystemMessageFragment = new SystemMessageFragment();
        mOrderMessageFragment = new OrderMessageFragment();
        mUserMessageFragment = new UserMsgFragment();
        // Insertion order fixes the page positions: 0 is system, 1 is order and 2 is user. These
        // positions match the HandleVisible branches and the entitys keys.
        mFragments.add(mSystemMessageFragment);
        mFragments.add(mOrderMessageFragment);
        mFragments.add(mUserMessageFragment);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mSlidingLayout = (SlidingTabLayout) findViewById(R.id.tl_1);
        mSlidingLayout.setViewPager(mViewPager);
        // With three pages, a limit of 2 keeps every fragment alive once created. A page's bottom
        // layout and edit status therefore stay applied when the user swipes back to it.
        mViewPager.setOffscreenPageLimit(2);
        mSlidingLayout.setOnTabSelectListener(this);
        mSlidingLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a drag, with position set to the first
                // page currently displayed. The current page and the button label therefore follow
                // the swipe before it settles.
                mCurrentPage = position;
                HandleVisible(entitys.get(mCurrentPage).isEdit());

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Applies one edit state to the fragment at mCurrentPage: its bottom layout is visible while
     * editing and gone otherwise, and the fragment gets the same status. The label is updated for
     * every position. For example, editing on page 1 shows the finish text and reveals the order
     * fragment's bottom layout.
     */
    private void HandleVisible(boolean isEditing) {
        if (mCurrentPage == 0) {
            mSystemMessageFragment.viewBottomLayout(isEditing ? View.VISIBLE : View.GONE);
            mSystemMessageFragment.setEditSatus(isEditing);
        } else if (mCurrentPage == 1) {
            mOrderMessageFragment.viewBottomLayout(isEditing ? View.VISIBLE : View.GONE);
            mOrderMessageFragment.setEditSatus(isEditing);
        } else if (mCurrentPage == 2) {

           mUserMessageFragment.viewBottomLayout(isEditing ? View.VISIBLE : View.GONE);
            mUserMessageFragment.setEditSatus(isEditing);
        }
        mTextView_compile.setText(isEditing ? getResources().getString(R.string.me_message_finish) : getResources().getString(R.string.me_message_edit));
    }

    /**
     * Must run before the adapter is built, because getPageTitle reads mTitles. It must also run
     * before any HandleVisible call, which relabels mTextView_compile.
     */
    private void initTitle() {
        mToolBar=(ToolBar)findViewById(R.id.message_bar);
        mToolBar.setBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //实际编辑按钮
        mTextView_compile = new TextView(this);
        mTextView_compile.setText(getResources().getString(R.string.me_message_edit));
        mTextView_compile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateUI();
            }
        });
        mToolBar.addCustomRightView(new View[]{ mTextView_compile});
        mToolBar.setTitle("通知消息");
        mTitles = getResources().getStringArray(R.array.messege_titles);
    }

    /**
     * Lets the current page's MessageEntity update its flag through setIsEdit, then applies the
     * resulting state. Other pages keep their own stored flags.
     */
    private void updateUI() {
        MessageEntity me = entitys.get(mCurrentPage);
        me.setIsEdit();
        HandleVisible(me.isEdit());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void unRegisterObserver() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelect(int position) {
        // Tab taps take the same path as swipes, so the label and bottom layout match the newly
        // selected page's stored state.
        mCurrentPage = position;
        HandleVisible(entitys.get(mCurrentPage).isEdit());
    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Serves the fixed fragment instances in mFragments and takes titles from the messege_titles
     * array at the same position. That array needs at least as many entries as there are
     * fragments.
     */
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
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
