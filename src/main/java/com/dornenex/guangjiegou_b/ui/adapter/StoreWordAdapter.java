/*
 * Lists store messages from StoreWordEntity.DataBean entries, binding nickname, content and time
 * text and a round avatar loaded through Glide. The row root view and the inner layout both use
 * the adapter as click listener, and onClick sends the clicked view and its unkeyed tag, cast to a
 * list of beans, to the registered listener. notify swaps in a new list by reference and refreshes
 * every row. Numbered AppLog calls mark when the constructor, holder, create, bind and notify
 * steps run.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.liuzhuang.rcimageview.CircleImageView;
import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.StoreWordEntity;

import java.util.ArrayList;
import java.util.List;

public class StoreWordAdapter extends RecyclerView.Adapter<StoreWordAdapter.StoreWordHolder>
        implements View.OnClickListener {
    private List<StoreWordEntity.DataBean> datas = new ArrayList<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private Context context;
    public StoreWordAdapter(Context context, List<StoreWordEntity.DataBean> datas) {
        this.datas = datas;
        this.context = context;
        // The string joins "1" with the size, so a list of 5 logs "15".
        AppLog.log("StoreWordAdapter",""+1+datas.size());

    }

    class StoreWordHolder extends RecyclerView.ViewHolder{
        RelativeLayout itemLayout;
        TextView nameView;
        TextView contentView;
        TextView timeView;
        CircleImageView headImage;
        public StoreWordHolder(View view){
            super(view);
            itemLayout = (RelativeLayout)view.findViewById(R.id.relativeLayout);
            nameView = (TextView)view.findViewById(R.id.name);
            contentView = (TextView)view.findViewById(R.id.content);
            timeView = (TextView)view.findViewById(R.id.store_time);
            headImage = (CircleImageView) view.findViewById(R.id.guide_head);
            AppLog.log("StoreWordAdapter",""+2);
        }
    }

    @Override
    public StoreWordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog.log("StoreWordAdapter",""+4);
        View view = View.inflate(App.getInstance(), R.layout.item_store_word, null);
        new StoreWordHolder(view);
        // The root view's click listener is set once, at creation, not on each bind.
        view.setOnClickListener(this);
        return new StoreWordHolder(view);
    }

    @Override
    public void onBindViewHolder(StoreWordHolder holder, int position) {
        AppLog.log("StoreWordAdapter",""+5);
        AppLog.log("StoreWordAdapter",""+datas.get(position).toString());
        // Exceptions here, such as a null nickname failing on toString, are printed and the avatar
        // below still loads.
        try{
            holder.nameView.setText(datas.get(position).getNickname().toString());
            holder.contentView.setText(datas.get(position).getContent());
            holder.timeView.setText(datas.get(position).getTime());
            holder.itemLayout.setOnClickListener(this);
            // The position is stored under the R.id.relativeLayout key, separate from the view's
            // unkeyed tag.
            holder.itemLayout.setTag(R.id.relativeLayout,position);
        }catch (Exception p){
            p.printStackTrace();
        }

        Glide.with(App.getInstance()).load(datas.get(position).getHeadimg())
                .error(R.mipmap.default_image_2x)
                .placeholder(R.mipmap.default_image_2x)
                .into(holder.headImage);
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this on every layout pass, so this line logs often.
        AppLog.log("StoreWordAdapter",""+datas.size());
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        // The only branch is default, so every click goes to the listener whatever the view id.
        switch (view.getId()) {
            default:
                if (onRecyclerViewItemClickListener != null) {
                    onRecyclerViewItemClickListener.onItemClick(view, (List<StoreWordEntity.DataBean>) view.getTag());
                }
                break;
        }
    }

    public void notify(List<StoreWordEntity.DataBean> datas) {
        // The list is replaced by reference, not copied.
        this.datas = datas;
        notifyDataSetChanged();
        AppLog.log("StoreWordAdapter",""+3);
    }
    /**
     * Recyclerview的监听方法
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, List<StoreWordEntity.DataBean> data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }
}
