/*
 * Shows a "sent content" screen: a toolbar with a back action over a ViewPager of fragments, whose
 * pages and tab header depend on two stored ints. "showhotpush" picks one of two layouts and
 * decides whether a hot-push tab exists. "isShopper" decides whether only the campaign page is
 * shown or the hot-push page is added first. Tab clicks move the pager through MyOnClickListener,
 * and page changes recolour the labels and swap the marker images through MyOnPageChangeListener.
 * The views found in initView come from whichever layout initLayout set.
 */
package com.dornenex.guangjiegou_b.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.store.sp.AppShare;
import com.dornenex.guangjiegou_b.ui.adapter.SendContentPagerAdapter;
import com.dornenex.guangjiegou_b.ui.fragment.CampaignFragment;
import com.dornenex.guangjiegou_b.ui.fragment.HotPushFragment;
import com.dornenex.guangjiegou_b.ui.view.ToolBar;

import java.util.ArrayList;

public class SendContentActicity extends BaseActivity {
	private ToolBar toolbar;
	private TextView t1, t2, t3;
	private ViewPager mPager;
	private ArrayList<Fragment> listViews;
	private ImageView   iv_1, iv_2, iv_3;

	private int offset = 0;
	private int bmpW;
	private int currIndex = 0;
	private HotPushFragment hotPushFragment;
	private CampaignFragment campaignFragment;

	/**
	 * Both fragments are built once per activity instance, so the page list always holds these
	 * same objects.
	 */
	public SendContentActicity() {
		hotPushFragment = new HotPushFragment();
		campaignFragment = new CampaignFragment();
	}

	@Override
	protected void initLayout() {
		// The key defaults to 1 when absent. Only a value other than 1 picks
		// activity_send_content, the layout that holds text1; 1 picks activity_send_content2.
		if(AppShare.getInstance(mContext).getInt("showhotpush",1)!=1){
			setContentView(R.layout.activity_send_content);
		}else{
			setContentView(R.layout.activity_send_content2);
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		toolbar = (ToolBar) findViewById(R.id.toolbar);

		toolbar.setTitle("已发内容");
		toolbar.setBackAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listViews = new ArrayList<Fragment>();

		// t1 is looked up only under the same condition that chose the layout with text1, so every
		// later use of t1 repeats this check.
		if(AppShare.getInstance(mContext).getInt("showhotpush",1)!=1){
			t1 = (TextView) findViewById(R.id.text1);
		}
		t2 = (TextView) findViewById(R.id.text2);
		t3 = (TextView) findViewById(R.id.text3);
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_3 = (ImageView) findViewById(R.id.iv_3);

		// isShopper defaults to 0. With 0, only the campaign page is added and its label is
		// centred in red. With 1, the hot-push page goes first (when showhotpush is not 1), then
		// the campaign page. Any other value adds no pages.
		int isShopper = AppShare.getInstance(mContext).getInt("isShopper", 0);
		switch (isShopper) {

			case 0:
				if(AppShare.getInstance(mContext).getInt("showhotpush",1)!=1){
					t1.setVisibility(View.GONE);
				}

				iv_1.setVisibility(View.GONE);
				t2.setVisibility(View.GONE);
				t3.setGravity(Gravity.CENTER);
				t3.setTextColor(Color.RED);
				listViews.add(campaignFragment);
				break;

			case 1:

				if(AppShare.getInstance(mContext).getInt("showhotpush",1)!=1){
					t1.setTextColor(Color.RED);
					// Index 0 is the hot-push page, because it was added to listViews before the
					// campaign page.
					t1.setOnClickListener(new MyOnClickListener(0));
					listViews.add(hotPushFragment);
				}
				listViews.add(campaignFragment);
				iv_1.setVisibility(View.VISIBLE);
				t3.setOnClickListener(new MyOnClickListener(2));
				break;
			default:
				break;
		}
		mPager = (ViewPager) findViewById(R.id.vPager);
		FragmentManager fm = getSupportFragmentManager();
		mPager.setAdapter(new SendContentPagerAdapter(fm, listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Binds a tab label to one fixed page index given at construction.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * These initializers run once, when the listener is created, using whatever offset and
		 * bmpW hold at that moment.
		 */
		int secondPageX = offset * 2 + bmpW;
		int thirdPageX = secondPageX * 2;

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				if(AppShare.getInstance(mContext).getInt("showhotpush",1)!=1){
					t1.setTextColor(Color.RED);
				}
				iv_1.setVisibility(View.VISIBLE);
				iv_3.setVisibility(View.GONE);
				t3.setTextColor(Color.BLACK);

			} else if(arg0 == 1){
				if(AppShare.getInstance(mContext).getInt("showhotpush",1)!=1){
					t1.setTextColor(Color.BLACK);
				}
				iv_1.setVisibility(View.GONE);
				t3.setTextColor(Color.RED);
				iv_3.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void unRegisterObserver() {

	}
}
