// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), written for this project.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views shown before the adapter's items, pull-to-refresh and
 * load-more. A downward drag of at least {@link #PULL_DISTANCE_DP}dp that starts while the list
 * is at its top asks the listener to refresh; coming to rest with the last item visible asks it
 * to load more. Each request waits for refreshComplete() / loadMoreComplete(); setNoMore(true)
 * stops load-more until the next refreshComplete(). No progress indicator is drawn.
 */
public class XRecyclerView extends RecyclerView {
    private static final int PULL_DISTANCE_DP = 80;

    private final List<View> headerViews = new ArrayList<>();
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private float downY = -1;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a view shown before the items, after the headers added earlier.
     */
    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The wrapper puts only the added header views before the caller's items. The public
        // XRecyclerView library also puts its own refresh header first and a load-more footer
        // last. So here an adapter position is shifted only by the number of added headers.
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup itemLookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < headerViews.size()) {
                        return grid.getSpanCount();
                    }
                    return itemLookup.getSpanSize(position - headerViews.size());
                }
            });
        }
        super.setLayoutManager(layout);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
    }

    /**
     * Accepted for compatibility; no refresh indicator is drawn.
     */
    public void setRefreshProgressStyle(int style) {
    }

    /**
     * Accepted for compatibility; no load-more indicator is drawn.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * true starts a refresh through the listener (when pull-to-refresh is enabled); false ends
     * the refresh state.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && pullRefreshEnabled) {
            refresh();
        } else if (!refreshing) {
            this.refreshing = false;
        }
    }

    public void refreshComplete() {
        refreshing = false;
        noMore = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        // Only the flag changes here and nothing is drawn, unlike the library, whose load-more
        // footer then shows a "no more" state.
        this.noMore = noMore;
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The pull threshold is a fixed 80dp measured from the down point. No header view
                // is stretched while dragging, and a pull shorter than this does nothing.
                float pullDistance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                if (downY >= 0 && pullRefreshEnabled && !refreshing && ev.getY() - downY >= pullDistance) {
                    refresh();
                }
                downY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || refreshing || loadingMore || noMore || wrapAdapter == null) {
            return;
        }
        int last = lastVisibleItemPosition();
        if (last >= 0 && last >= wrapAdapter.getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    private void refresh() {
        if (loadingListener == null) {
            return;
        }
        refreshing = true;
        loadingListener.onRefresh();
    }

    private int lastVisibleItemPosition() {
        LayoutManager layout = getLayoutManager();
        if (layout instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layout).findLastVisibleItemPosition();
        }
        if (layout instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layout).findLastVisibleItemPositions(null);
            int last = -1;
            for (int position : positions) {
                last = Math.max(last, position);
            }
            return last;
        }
        return -1;
    }

    /**
     * Asked to refresh or load more.
     */
    public interface LoadingListener {

        void onRefresh();

        void onLoadMore();
    }

    private static class HeaderViewHolder extends ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shows the header views first, then the items of the caller's adapter.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        // view types of headers: HEADER_TYPE - index, below any type an item adapter uses
        private static final int HEADER_TYPE = -1000;
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerViews.size()) {
                return HEADER_TYPE - position;
            }
            return adapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType <= HEADER_TYPE && HEADER_TYPE - viewType < headerViews.size()) {
                View header = headerViews.get(HEADER_TYPE - viewType);
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new HeaderViewHolder(header);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position >= headerViews.size()) {
                adapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (holder instanceof HeaderViewHolder && params instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
            }
        }
    }
}
