/*
 * viewList is the index space for every call, and each item's click goes through mItemClick, which
 * applies the choice mode before notifying the listener. onMeasure and onLayout walk the children
 * the same way. Each child's width plus margins is added to the current line, a new line starts
 * when the next child would overflow, and each line is as tall as its tallest child. Items from
 * android:entries are added in the constructor, so they come before any children the layout adds
 * later.
 */
package com.dornenex.guangjiegou_b.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Group of checkable items laid out left to right in lines that wrap. Single choice (the default)
 * keeps exactly one item checked once the user picks one; multiple choice lets items toggle
 * freely. Items come from CompoundButton children in the layout, from android:entries, or from
 * {@link #addAll(List)}. Only a user's click reports to the listener; the setters do not.
 */
public class MultiLineRadioGroup extends ViewGroup {
    /**
     * The items in display order; an item's index here is its position in every call.
     */
    public List<CompoundButton> viewList = new ArrayList<>();
    /**
     * Read on each click and in setItemChecked; changing it does not touch existing checks, so
     * switching from multiple to single can leave several items checked until the next click or
     * setItemChecked.
     */
    private boolean mSingleChoice = true;
    private OnCheckedChangedListener mListener;
    private final int mItemMargin;

    /**
     * Shared by every item. The item has already changed its own checked state before this runs.
     */
    private final OnClickListener mItemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CompoundButton item = (CompoundButton) v;
            int index = viewList.indexOf(item);
            // The click has already toggled the item.
            if (mSingleChoice) {
                // In single choice, clicking the item that was checked has just unchecked it.
                // Checking it again keeps one item checked, and returning here means the listener
                // hears nothing.
                if (!item.isChecked()) {
                    item.setChecked(true);
                    return;
                }
                // A click that checked a new item unchecks every other one, so the listener gets
                // (index, true) once.
                for (CompoundButton other : viewList) {
                    if (other != item) {
                        other.setChecked(false);
                    }
                }
            }
            // In multiple choice the listener gets the item's new state, true or false.
            if (mListener != null) {
                mListener.onItemChecked(MultiLineRadioGroup.this, index, item.isChecked());
            }
        }
    };

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 5dp per side, rounded to pixels; adjacent items therefore sit 10dp apart.
        mItemMargin = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
        // Reads android:entries; getTextArray returns null when the attribute is absent, and the
        // TypedArray is recycled before use.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = a.getTextArray(0);
        a.recycle();
        if (entries != null) {
            for (CharSequence entry : entries) {
                addItem(entry.toString());
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Items made from entries are CompoundButton children already in viewList; the
            // contains check keeps them from being added twice.
            if (child instanceof CompoundButton && !viewList.contains(child)) {
                viewList.add((CompoundButton) child);
                child.setOnClickListener(mItemClick);
            }
        }
    }

    /**
     * true: single choice; false: multiple choice.
     */
    public void setChoiceMode(boolean singleChoice) {
        mSingleChoice = singleChoice;
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        mListener = listener;
    }

    /**
     * Appends one item per text.
     */
    public void addAll(List<String> texts) {
        for (String text : texts) {
            addItem(text);
        }
    }

    private void addItem(String text) {
        CheckBox item = new CheckBox(getContext());
        item.setText(text);
        // Follows the group's current enabled state, so an item added to a disabled group is
        // disabled too.
        item.setEnabled(isEnabled());
        item.setOnClickListener(mItemClick);
        // MarginLayoutParams are required because onMeasure and onLayout cast every child's params
        // to that type.
        MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(mItemMargin, mItemMargin, mItemMargin, mItemMargin);
        addView(item, params);
        viewList.add(item);
    }

    /**
     * Removes the item at the index; later items move up by one.
     */
    public void remove(int index) {
        if (index < 0 || index >= viewList.size()) {
            return;
        }
        // Removes from viewList and from the view tree together, keeping list indexes and children
        // aligned; with 4 items, removing 1 makes the old 2 and 3 become 1 and 2.
        removeView(viewList.remove(index));
    }

    /**
     * Checks the item (in single choice, unchecks the others). An index outside the items is
     * ignored, so a group still empty can be given its default.
     */
    public void setItemChecked(int index) {
        if (index < 0 || index >= viewList.size()) {
            return;
        }
        // setChecked is not a click, so nothing here reaches mItemClick or the listener.
        if (mSingleChoice) {
            for (CompoundButton item : viewList) {
                item.setChecked(false);
            }
        }
        // Clearing all before checking one leaves exactly one item checked in single choice.
        viewList.get(index).setChecked(true);
    }

    public void setItemUnChecked(int index) {
        if (index < 0 || index >= viewList.size()) {
            return;
        }
        // In single choice this can leave no item checked.
        viewList.get(index).setChecked(false);
    }

    public void clearChecked() {
        for (CompoundButton item : viewList) {
            item.setChecked(false);
        }
    }

    /**
     * Indexes of the checked items, in order.
     */
    public int[] getCheckedItems() {
        // Collects the indexes, then copies them to an int array: with items 1 and 3 checked out
        // of 4, the result is [1, 3]. With none checked it is an empty array.
        List<Integer> checked = new ArrayList<>();
        for (int i = 0; i < viewList.size(); i++) {
            if (viewList.get(i).isChecked()) {
                checked.add(i);
            }
        }
        int[] result = new int[checked.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = checked.get(i);
        }
        return result;
    }

    /**
     * Texts of the checked items, in order.
     */
    public List<String> getCheckedValues() {
        List<String> values = new ArrayList<>();
        for (CompoundButton item : viewList) {
            if (item.isChecked()) {
                values.add(item.getText().toString());
            }
        }
        return values;
    }

    /**
     * Enables or disables every item too, so a disabled group takes no clicks.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Walks all children rather than viewList, so a child that is not a CompoundButton is
        // switched as well.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An unspecified width gives an unlimited line, so every child stays on one line;
        // otherwise the line width excludes horizontal padding.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Passing 0 as used space lets each child measure against the full spec minus padding
            // and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only after at least one child is on the line, so a child wider than the line
            // gets a line of its own instead of leaving an empty one. With room for 300 px and
            // children 120 px wide, the lines hold 120 + 120, and the third child (360 > 300)
            // starts a new line.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Closes the last line, which the loop leaves open.
        usedWidth = Math.max(usedWidth, lineWidth);
        usedHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right limit in the group's own coordinates, since r and l are in the parent's.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same rule as onMeasure, with x > paddingLeft standing for lineWidth > 0, so a child
            // too wide still takes a line by itself.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            // The margin offsets the child inside its slot, which spans margins plus measured
            // size.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * These four overrides give every child, including those from XML, MarginLayoutParams, which
     * measuring and layout cast to. When checkLayoutParams fails, the framework converts the
     * params through generateLayoutParams(LayoutParams).
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * Told when the user checks or unchecks an item.
     */
    public interface OnCheckedChangedListener {
        /**
         * position is the item's index in viewList at the time of the click.
         */
        void onItemChecked(MultiLineRadioGroup group, int position, boolean checked);
    }
}
