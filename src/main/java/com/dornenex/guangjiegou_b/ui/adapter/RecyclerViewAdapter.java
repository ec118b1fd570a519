/*
 * Binds a list of image address strings to rows that each show one image loaded through Glide,
 * with one picture while loading and another if loading fails. Each row's root view is tagged with
 * its own address and uses this adapter as its click listener, so onClick reads the tag back and
 * forwards the view and the address to the registered listener, if one is set.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;

import java.util.List;

/**
 * Adapter类，将图片地址列表绑定到列表项的图片中
 */

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder>
        implements View.OnClickListener{

    /**
     * Held by reference rather than copied, so changes the caller makes appear once the
     * RecyclerView is notified.
     */
    private List<String> mData;//数据源

    /**
     * Stays null until setOnItemClickListener is called, and taps before then are dropped.
     */
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;

    public RecyclerViewAdapter(List<String> datas) {
        mData = datas;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row is built without a parent ViewGroup's layout
        // params.
        View view = View.inflate(App.getInstance(), R.layout.item_my_stores, null);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Glide.with(App.getInstance()).load(mData.get(position)).placeholder(R.mipmap.default_image_2x)
                .error(R.mipmap.btn_add_images_2x).into(holder.imageView);
        // onClick hands this address string to the listener.
        holder.itemView.setTag(mData.get(position));
        holder.itemView.setOnClickListener(this);

    }


    @Override
    public int getItemCount() {
        // The row count always equals the current size of the shared list.
        return mData.size();
    }

    @Override
    public void onClick(View view) {
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onItemClick(view,(String)view.getTag());
        }
    }



    /**
     * Recyclerview的监听方法
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    /**
     * 内部类继承RecyclerView.ViewHolder，在inflate中找到控件的id
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private View rootView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img);
            rootView = view;
        }
    }

}
