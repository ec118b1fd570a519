/*
 * Shows a full-screen popup over a translucent dark backdrop with coupon, hot-show and
 * special-price entries, all sharing one click listener. The constructor starts the entrance
 * animations at once. Without the guider flag the hot-show entry is hidden and only the
 * special-price entry pops up; with it, hot-show and special-price fly up and out to either side.
 * A touch that reaches the backdrop plays the same moves in reverse, and the end of an exit
 * animation dismisses the popup. The content view is disabled while an animation runs.
 */
package com.dornenex.guangjiegou_b.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.util.AndroidUtil;

/**
 * 发布选项弹出框
 */
public class PublicPopwindow extends PopupWindow {

	public LinearLayout mCouponsLinear;//优惠券
	public LinearLayout mHotshowLinear;//热卖
	public LinearLayout mSpecialpriceroomLinear;//特价房
	private View mMenuView;

	public PublicPopwindow(final Activity context, View.OnClickListener itemsOnClick, final boolean isGuider) {
		super(context);

		//control the layout
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.view_main_public_popwindow, null);
		mCouponsLinear = (LinearLayout) mMenuView.findViewById(R.id.main_coupons_red);
		mHotshowLinear = (LinearLayout) mMenuView.findViewById(R.id.main_hotshowing);
		mSpecialpriceroomLinear = (LinearLayout) mMenuView.findViewById(R.id.main_specialpriceroom);

		//set the position of linearlayout
		//non-guider version hides the hot show item
		if(!isGuider){
			mHotshowLinear.setVisibility(View.GONE);
			// On entrance translationX stays 0, translationY goes from 0 to -120dp and scale goes
			// from 0 to 1, so the entry grows while rising above its layout position.
			propertyValuesHolder(mSpecialpriceroomLinear, 0f, 0f, 0f,
					-AndroidUtil.dpToPx(context, 120), 0f, 1f, 0, false);
		}else{
			propertyValuesHolder(mHotshowLinear, 0f, -AndroidUtil.dpToPx(context, 100), 0f,
					-AndroidUtil.dpToPx(context, 120), 0 ,1f, 0, false);
			// This one starts 100 ms after the hot-show entry and moves right by 100dp where that
			// one moves left, which gives a staggered pair.
			propertyValuesHolder(mSpecialpriceroomLinear, 0f, AndroidUtil.dpToPx(context, 100), 0f,
					-AndroidUtil.dpToPx(context, 120), 0, 1f, 100, false);
		}

		//set onclick listener
		mCouponsLinear.setOnClickListener(itemsOnClick);
		mHotshowLinear.setOnClickListener(itemsOnClick);
		mSpecialpriceroomLinear.setOnClickListener(itemsOnClick);

		//set popwindow
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(colorDrawable);

		//set animator
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The exit values are the entrance values swapped end for start, so each entry
				// shrinks back to scale 0 at its origin. The touch is always consumed.
				if(!isGuider) {
					propertyValuesHolder(mSpecialpriceroomLinear, 0f, 0f, -AndroidUtil.dpToPx(context, 120),
							0f, 1f, 0f, 0, true);
				}else{
					propertyValuesHolder(mHotshowLinear, -AndroidUtil.dpToPx(context, 100), 0f,
							-AndroidUtil.dpToPx(context, 120), 0, 1f, 0f, 0, true);
					propertyValuesHolder(mSpecialpriceroomLinear, AndroidUtil.dpToPx(context, 100),
							0f, -AndroidUtil.dpToPx(context, 120), 0, 1f, 0f, 100, true);
				}
				return true;
			}
		});
	}

	//set animator
	public void propertyValuesHolder(final View view , float x , float y , float pX , float pY ,
									 float s , float sY , int delay , final boolean isExit){
		// x and y drive translationX from start to end, pX and pY drive translationY, and s and sY
		// drive both scale axes, so one call serves both entrance and exit.
		ObjectAnimator d = ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat("translationX", x, y),
				PropertyValuesHolder.ofFloat("translationY", pX, pY),
				PropertyValuesHolder.ofFloat("scaleX", s, sY),
				PropertyValuesHolder.ofFloat("scaleY", s, sY));
		if (isExit) {
			d.setInterpolator(new AnticipateInterpolator());
			d.setDuration(1000);
		}else {
			d.setDuration(1000);
			d.setInterpolator(new BounceInterpolator());
		}
		d.setStartDelay(delay);
		d.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {
				view.setVisibility(View.VISIBLE);
				// Disabling the content view stops its touch listener from firing, so a tap during
				// an animation cannot start the exit again.
				mMenuView.setEnabled(false);
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				mMenuView.setEnabled(true);
				if(isExit) {
					// Only exit animations dismiss, so the popup stays on screen until the entry
					// has finished shrinking.
					dismiss();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}
		});
		d.start();
	}
}
