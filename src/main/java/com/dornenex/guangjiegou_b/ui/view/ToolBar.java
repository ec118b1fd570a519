package com.dornenex.guangjiegou_b.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dornenex.guangjiegou_b.R;

public class ToolBar extends RelativeLayout {

    private LayoutInflater mLayoutInflater;
    private LinearLayout mBarView;
    private ScrollingTextView mTitleView;
    private LinearLayout mCenterCustomView;
    private ImageView mRightButton;
    private LinearLayout mRightCustomView;

    private ImageButton mBackButton;
    private RelativeLayout mToolBar;

    // 自定义视图间距
    private int mMargin = 15;

    /**
     * This constructor and the three-argument one inflate nothing, so every view field stays null;
     * the null-checked setters do nothing, and the unchecked ones throw.
     */
    public ToolBar(Context context) {
        super(context);
    }

    public ToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // get layout inflater
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // get action bar view
        mBarView = (LinearLayout) mLayoutInflater.inflate(R.layout.toolbar, null);
        addView(mBarView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // get action bar
        mToolBar = (RelativeLayout) mBarView.findViewById(R.id.toolbar_relative);
        mBackButton = (ImageButton) mBarView.findViewById(R.id.actionbar_back_btn);
        // get title view
        mTitleView = (ScrollingTextView) mBarView.findViewById(R.id.actionbar_center);
        // get center custom view
        mCenterCustomView = (LinearLayout) mBarView
                .findViewById(R.id.actionbar_center_custom);
        // get right button
        mRightButton = (ImageView) mBarView
                .findViewById(R.id.actionbar_right_button);
        // get custom view of action area
        mRightCustomView = (LinearLayout) mBarView
                .findViewById(R.id.actionbar_actions);

        // get custom attributes
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ActionBar);
        // get title
        String title = a.getString(1);
        if (title != null) {
            setTitle(title);
        }

        // recycle
        a.recycle();
    }

    public ToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 返回按钮显示为不可见
     */
    public void setBackActInvisible() {
        if (mBackButton != null) {
            mBackButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setBackActVisible() {
        if (mBackButton != null) {
            mBackButton.setVisibility(View.VISIBLE);
        }
    }

    public void setBackAction(
            View.OnClickListener backOnClickListener) {
        if (mBackButton != null) {
            mBackButton.setVisibility(View.VISIBLE);
            mBackButton.setOnClickListener(backOnClickListener);
        }
    }

    /**
     * 设置 action bar 标题 TextView 填充
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setTitleViewPadding(int left, int top, int right, int bottom) {

        if (mTitleView != null) {
            mTitleView.setPadding(left, top, right, bottom);
        }
    }

    /**
     * 设置 action bar 的标题
     */
    public void setTitle(CharSequence title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    /**
     * set title color
     *
     * @param color
     */
    public void setTitleColor(int color) {

        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    /**
     * add custom view at center
     *
     * @param customViews 必须参数，不能为null
     */
    public LinearLayout addCustomCenterView(View[] customViews, OnClickListener addViewClick) {
        // Not null-checked: calling this on a ToolBar from the one-argument constructor throws.
        mTitleView.setVisibility(View.GONE);
        mCenterCustomView.setVisibility(View.VISIBLE);
        int i = 0;
        // Views are appended to any added before; repeat calls add to the container rather than
        // replace its contents.
        for (View v : customViews) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only views after the first get a left margin, so spacing goes between views and
            // never before the first one. The first view keeps whatever layout params it already
            // had.
            if (i > 0) {
                lp.setMargins(mMargin, 0, 0, 0);
                v.setLayoutParams(lp);
            }
            i++;
            // add view to custom container
            mCenterCustomView.addView(customViews[i - 1]);
        }
        // The click listener goes on the whole container, not on the single views added.
        mCenterCustomView.setOnClickListener(addViewClick);
        return mCenterCustomView;
    }

    /**
     * set image button in action bar
     *
     * @param imageResID
     */
    public void setRightButtonImage(int imageResID, OnClickListener onRightButClick) {
        mRightButton.setImageResource(imageResID);
        mRightButton.setVisibility(VISIBLE);
        mRightButton.setOnClickListener(onRightButClick);
        // Showing the image button hides the custom right views; the two share the right area.
        mRightCustomView.setVisibility(GONE);
    }

    /**
     * add custom view in action area
     *
     * @param customViews 必须参数，不能为null
     */
    public LinearLayout addCustomRightView(View[] customViews,
                                         OnClickListener onClickListener) {

        // Custom right views replace the image button. Earlier views are kept, so calling this
        // again appends.
        mRightButton.setVisibility(View.GONE);
        mRightCustomView.setVisibility(View.VISIBLE);

        // loop add view
        int i = 0;
        // length
        int length = customViews.length;
        for (i = 0; i < length; i++) {

            // get view
            View v = customViews[i];
            // set layout parameter
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {

                lp.setMargins(mMargin, 0, 0, 0);
                v.setLayoutParams(lp);
            }
            // add view to custom container
            mRightCustomView.addView(v);
        }
        mRightCustomView.setOnClickListener(onClickListener);
        return mRightCustomView;
    }

    /**
     * 右边按钮显示或隐藏
     */
    public void setRightButtonVG(boolean isVisible) {

       // Both the button and the custom views are shown or hidden together, whichever one is in
       // use.
       if (isVisible) {
            mRightButton.setVisibility(VISIBLE);
            mRightCustomView.setVisibility(View.VISIBLE);
        }else{
            mRightButton.setVisibility(GONE);
            mRightCustomView.setVisibility(View.GONE);
        }
    }


    /**
     * add custom view in action area
     *
     * @param customViews 必须参数，不能为null
     */
    public LinearLayout addCustomRightView(View[] customViews) {

        mRightButton.setVisibility(View.GONE);
        mRightCustomView.setVisibility(View.VISIBLE);

        // loop add view
        int i = 0;
        // length
        int length = customViews.length;
        for (i = 0; i < length; i++) {

            // get view
            View v = customViews[i];
            // set layout parameter
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {

                lp.setMargins(mMargin, 0, 0, 0);
                v.setLayoutParams(lp);
            }

            // add view to custom container
            mRightCustomView.addView(v);
        }
        return mRightCustomView;
    }

    /**
     * set action view margin
     *
     * @param margin
     */
    public void setCustomMargin(int margin) {
        // Affects only views added after this call; ones already placed keep their margins.
        mMargin = margin;
    }

    /**
     * get action view margin
     *
     * @return margin
     */
    public int getCustomMargin() {
        return mMargin;
    }


    /**
     * set toolbar bg color.
     *
     * @param color
     */
    public void setToolBarBgColor(int color) {
        if (mToolBar != null) {
            mToolBar.setBackgroundColor(color);
        }
    }

    /**
     * set toolbar bg resource id
     *
     * @param resId
     */
    public void setToolBarBgDrawable(int resId) {
        if (mToolBar != null) {
            mToolBar.setBackgroundResource(resId);
        }
    }
}
