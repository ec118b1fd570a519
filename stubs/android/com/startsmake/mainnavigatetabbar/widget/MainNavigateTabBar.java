// Stand-in for the MainNavigateTabBar library (com.startsmake.mainnavigatetabbar), written for this project.
package com.startsmake.mainnavigatetabbar.widget;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bottom bar of tabs (icon over title), each showing one Fragment in the activity's view with
 * the id {@value #CONTAINER_ID_NAME}; the tab's title is its fragment's tag. A tab added with no
 * fragment class is an empty slot that cannot be selected. The first tab is selected when the
 * bar is attached. Before a click switches tabs, the listener is asked; true from it keeps the
 * current tab.
 */
public class MainNavigateTabBar extends LinearLayout {
    private static final String CONTAINER_ID_NAME = "main_container";
    private static final int SELECTED_COLOR = Color.BLACK;
    private static final int UNSELECTED_COLOR = Color.GRAY;

    private final List<ViewHolder> tabs = new ArrayList<>();
    private final Map<String, Fragment> fragments = new HashMap<>();
    private OnTabSelectedListener listener;
    private int currentIndex = -1;
    private boolean restored;

    public MainNavigateTabBar(Context context) {
        this(context, null);
    }

    public MainNavigateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Adds a tab; fragmentClass null makes an empty slot.
     */
    public void addTab(Class<? extends Fragment> fragmentClass, TabParam param) {
        final ViewHolder holder = new ViewHolder();
        holder.tabIndex = tabs.size();
        holder.fragmentClass = fragmentClass;
        holder.param = param;

        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        holder.icon = new ImageView(getContext());
        tab.addView(holder.icon);
        holder.tabTitle = new TextView(getContext());
        holder.tabTitle.setText(param.title);
        holder.tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.tabTitle.setGravity(Gravity.CENTER);
        tab.addView(holder.tabTitle);
        if (fragmentClass != null) {
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.tabIndex != currentIndex && (listener == null || !listener.onTabSelected(holder))) {
                        select(holder.tabIndex);
                    }
                }
            });
            // after a restore the fragment manager already holds this tab's fragment
            Fragment existing = fragmentManager().findFragmentByTag(param.title);
            if (existing != null) {
                fragments.put(param.title, existing);
            }
        }
        tabs.add(holder);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        showTabState(holder, false);
    }

    public void setTabSelectListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the tab at index without asking the listener.
     */
    public void setCurrentSelectedTab(int index) {
        select(index);
    }

    /**
     * The fragment of the tab with this title, made when its tab has not been shown yet; null
     * when no tab has this title.
     */
    public Fragment getFragmentInstance(String tag) {
        for (ViewHolder holder : tabs) {
            if (holder.fragmentClass != null && holder.param.title.equals(tag)) {
                return fragmentOf(holder);
            }
        }
        return null;
    }

    /**
     * Called with the activity's saved state: the fragment manager restores the tabs' fragments,
     * and the tab whose fragment was showing is selected again when the bar is attached.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        restored = savedInstanceState != null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (currentIndex < 0 && !tabs.isEmpty()) {
            select(initialIndex());
        }
    }

    private int initialIndex() {
        if (restored) {
            for (ViewHolder holder : tabs) {
                Fragment fragment = holder.fragmentClass == null ? null : fragments.get(holder.param.title);
                if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                    return holder.tabIndex;
                }
            }
        }
        return 0;
    }

    private void select(int index) {
        ViewHolder target = tabs.get(index);
        if (target.fragmentClass == null || index == currentIndex) {
            return;
        }
        int containerId = getResources().getIdentifier(CONTAINER_ID_NAME, "id", getContext().getPackageName());
        if (containerId == 0) {
            throw new IllegalStateException("the layout needs a view with the id " + CONTAINER_ID_NAME);
        }
        FragmentTransaction transaction = fragmentManager().beginTransaction();
        for (ViewHolder holder : tabs) {
            Fragment other = holder == target ? null : fragments.get(holder.param.title);
            if (other != null && other.isAdded()) {
                transaction.hide(other);
            }
        }
        Fragment fragment = fragmentOf(target);
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment, target.param.title);
        }
        transaction.commitNowAllowingStateLoss();
        currentIndex = index;
        for (ViewHolder holder : tabs) {
            showTabState(holder, holder == target);
        }
    }

    private Fragment fragmentOf(ViewHolder holder) {
        Fragment fragment = fragments.get(holder.param.title);
        if (fragment == null) {
            fragment = Fragment.instantiate(getContext(), holder.fragmentClass.getName());
            fragments.put(holder.param.title, fragment);
        }
        return fragment;
    }

    private void showTabState(ViewHolder holder, boolean selected) {
        int iconRes = selected ? holder.param.iconSelectedResId : holder.param.iconResId;
        if (iconRes != 0) {
            holder.icon.setImageResource(iconRes);
        }
        holder.tabTitle.setTextColor(selected ? SELECTED_COLOR : UNSELECTED_COLOR);
        holder.tabTitle.setSelected(selected);
    }

    private FragmentManager fragmentManager() {
        Context context = getContext();
        while (!(context instanceof FragmentActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return ((FragmentActivity) context).getSupportFragmentManager();
    }

    /**
     * Asked before a clicked tab is shown; true keeps the current tab.
     */
    public interface OnTabSelectedListener {

        boolean onTabSelected(ViewHolder holder);
    }

    /**
     * Icons (resource ids, 0 for none) and title of a tab.
     */
    public static class TabParam {
        private final int iconResId;
        private final int iconSelectedResId;
        private final String title;

        public TabParam(int iconResId, int iconSelectedResId, String title) {
            this.iconResId = iconResId;
            this.iconSelectedResId = iconSelectedResId;
            this.title = title;
        }
    }

    /**
     * One tab: tabTitle is its title view, tabIndex its index.
     */
    public static class ViewHolder {
        public TextView tabTitle;
        public int tabIndex;
        private ImageView icon;
        private Class<? extends Fragment> fragmentClass;
        private TabParam param;
    }
}
