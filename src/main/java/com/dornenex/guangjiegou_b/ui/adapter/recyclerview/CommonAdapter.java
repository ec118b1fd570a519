package com.dornenex.guangjiegou_b.ui.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for lists whose rows all use one layout; a subclass fills a row in
 * {@link #convert(ViewHolder, Object)}.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses mLayoutId; viewType is not used.
        return ViewHolder.get(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The RecyclerView asks only for positions below getItemCount(), so mDatas has an item
        // here.
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * The holder's position in the RecyclerView's adapter, which counts any header rows a
     * wrapping list adds.
     */
    public int getPosition(RecyclerView.ViewHolder viewHolder) {
        // This is RecyclerView.NO_POSITION (-1) while an update is pending or the holder is not
        // bound. Check it before indexing a list.
        return viewHolder.getAdapterPosition();
    }

    /**
     * Shows the given list in place of the current one.
     */
    public void setData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Shows the given list in place of the current one; callers pass the whole list, already
     * holding any page they appended.
     */
    public void updateData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }
}
