/*
 * Shows hot-push posts (HotPushEntity.DataEntity) in RecyclerView rows with a cover image, image
 * count and counters, and keeps a per-post selection map for multi-select. The selection map holds
 * CHECKED or UNCHECKED per post id. The constructor seeds it, updata resets it, selectAll
 * bulk-sets it and notify extends it, and onBindViewHolder reads it to tick each checkbox. The
 * static HotPushActivity.isCompile flag decides at bind time whether checkboxes show. Clicks on a
 * row or checkbox reach the registered listener through onClick together with the live map.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.activity.HotPushActivity;
import com.dornenex.guangjiegou_b.vo.entity.HotPushEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotPushAdapter extends RecyclerView.Adapter<HotPushAdapter.CouponManageHolder> implements View.OnClickListener {
    /**
     * Keyed by post id, not position, so a selection stays with its post when rows move. Every
     * bound id must be present, because binding unboxes its value.
     */
    private Map<Integer,Integer> mIsChoose = new HashMap<Integer,Integer>();
    private List<HotPushEntity.DataEntity> list =new ArrayList<>();
    private Context context;
    /**
     * 选中
     */
    public static final int CHECKED = 1;
    /**
     * 没选中
     */
    public static final int UNCHECKED = 0;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    /**
     * Scratch values written and then read within each onBindViewHolder call. Each call overwrites
     * them before use, so no row sees another row's images.
     */
    private String[] imgs;
    private String imgFirst;

    public HotPushAdapter(Context context,List<HotPushEntity.DataEntity> list) {
        this.context=context;
        this.list=list;
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), UNCHECKED);
        }
    }

    @Override
    public CouponManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= View.inflate(App.getInstance(), R.layout.item_hot_push,null);
        return new CouponManageHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponManageHolder holder, int position) {
        // Both branches split images on commas and take the first field as the cover. String.split
        // drops trailing empty fields: "a.jpg,b.jpg,c.jpg" gives cover "a.jpg" and "3张", while
        // "a.jpg," gives one field. A null images value would throw here.
        if(list.get(position).getImages().split(",").length>=2){
            imgs=list.get(position).getImages().split(",");
            imgFirst=imgs[0];
        }else {
            imgs=list.get(position).getImages().split(",");
            imgFirst=imgs[0];
        }
        holder.layout.setOnClickListener(this);
        // The static flag is read only while binding, so the adapter must be refreshed after it
        // changes.
        if(HotPushActivity.isCompile){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(this);
        // Keyed tags: the checkbox holds the post id under R.id.cb_choose and the row layout holds
        // its position under R.id.ll_order_manager. Listeners read them back with getTag(key).
        holder.checkBox.setTag(R.id.cb_choose,list.get(position).getId());
        holder.layout.setTag(R.id.ll_order_manager,position);
        // An id missing from mIsChoose would make this unboxing throw NullPointerException.
        holder.checkBox.setChecked(mIsChoose.get(list.get(position).getId())== CHECKED?true:false);

        // A non-empty cover clears the background and loads the image. An empty cover, from images
        // "" or ",b.jpg", loads an empty URL so a reused row drops its old picture, then shows the
        // default background and "0张".
        if(imgFirst!=null&&!imgFirst.equals("")){
            holder.shopImage.setBackgroundResource(0);
            Glide.with(App.getInstance()).load(imgFirst).placeholder(R.mipmap.default_image_2x)
                    .error(R.mipmap.image_three_2x).into(holder.shopImage);
            holder.imgNumText.setText(imgs.length+"张");
        }else {
            Glide.with(App.getInstance()).load("").into(holder.shopImage);
            holder.shopImage.setBackgroundResource(R.mipmap.default_image_2x);
            holder.imgNumText.setText("0张");
        }
        // The type name is wrapped in brackets, so typename "A" shows "[A]".
        holder.titleText.setText("["+list.get(position).getTypename()+"]");
        holder.contentText.setText(list.get(position).getDescription());
        holder.transmitText.setText(String.valueOf(list.get(position).getForwardcount()));
        holder.likeText.setText(String.valueOf(list.get(position).getLikecount()));
        holder.timeText.setText(list.get(position).getTime());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (onRecyclerViewItemClickListener != null) {
            // Clicks are ignored while no listener is set. The plain tag is cast to DataEntity,
            // and the live map is passed so the listener can change selections.
            onRecyclerViewItemClickListener.onItemClick(v,(HotPushEntity.DataEntity)v.getTag(),mIsChoose);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, HotPushEntity.DataEntity data, Map<Integer, Integer> isChoose);
    }

    class CouponManageHolder extends RecyclerView.ViewHolder{
        CheckBox checkBox;
        TextView likeLabel;
        RelativeLayout layout;
        ImageView shopImage;
        TextView titleText;
        TextView timeText;
        TextView contentText;
        TextView transmitText;
        TextView likeText;
        TextView imgNumText;

        public CouponManageHolder(View itemView) {
            super(itemView);
            checkBox=(CheckBox)itemView.findViewById(R.id.cb_choose);
            likeLabel=(TextView)itemView.findViewById(R.id.like);
            layout=(RelativeLayout)itemView.findViewById(R.id.ll_order_manager);
            shopImage=(ImageView)itemView.findViewById(R.id.iv_shop);
            titleText=(TextView)itemView.findViewById(R.id.tv_title);
            timeText=(TextView)itemView.findViewById(R.id.tv_time);
            contentText=(TextView)itemView.findViewById(R.id.tv_content);
            transmitText=(TextView)itemView.findViewById(R.id.tv_transmit);
            likeText=(TextView)itemView.findViewById(R.id.tv_like);
            imgNumText=(TextView)itemView.findViewById(R.id.tv_img_num);
        }
    }

    /**
     * 全选与反选
     */
    public void selectAll(int checkLable) {
        // Sets every id in the current list to checkLable, which is meant to be CHECKED or
        // UNCHECKED, then redraws. Ids outside the list keep their values.
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), checkLable);
        }
        notifyDataSetChanged();
    }

    public void updata() {
        // Clearing first drops ids of posts no longer listed, so the map ends up holding exactly
        // the current ids, all UNCHECKED.
        mIsChoose.clear();
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(),UNCHECKED);
        }
        notifyDataSetChanged();
    }

    public Map<Integer,Integer> getmIsChoose() {
        // Returns the live map, not a copy, so caller edits affect later binds.
        return mIsChoose;
    }

    public void notify(List<HotPushEntity.DataEntity> list){
        this.list=list;
        // Ids from the previous list stay in the map because nothing is cleared. Every id in the
        // new list is reset to UNCHECKED, even one that was selected.
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), UNCHECKED);
        }
        notifyDataSetChanged();
    }

}
