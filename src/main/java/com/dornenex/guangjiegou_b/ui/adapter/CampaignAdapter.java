/*
 * Binds marketing campaign entries to RecyclerView rows. Each row shows the first picture from a
 * comma-separated images string, the picture count, the guide name, the description, and the like,
 * comment and forward counts. A map from entry id to CHECKED or UNCHECKED holds the selection, and
 * the static isCompile flag of CampaignManagementActivity toggles the check boxes. Clicks reach
 * onClick and then the registered listener along with the live map. selectAll, updata and notify
 * rewrite the map and then call notifyDataSetChanged so every row rebinds.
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
import com.dornenex.guangjiegou_b.ui.activity.CampaignManagementActivity;
import com.dornenex.guangjiegou_b.vo.entity.CampaignManagementEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的营销的适配器
 */
public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.CouponManageHolder> implements View.OnClickListener {

    private Context context;

    /**
     * The constructor and notify replace this with the caller's list, so the adapter reads that
     * list directly and the caller's changes show after the next rebind.
     */
    private List<CampaignManagementEntity.CampaignDataEntity> list = new ArrayList<>();
    private Map<Integer, Integer> mIsChoose = new HashMap<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    public static final int CHECKED = 1;
    public static final int UNCHECKED = 0;
    /**
     * Scratch values shared by all rows: onBindViewHolder sets both before reading them, so they
     * only describe the row bound last.
     */
    private String imgFirst;
    private String [] imgs;

    public CampaignAdapter(Context context, List<CampaignManagementEntity.CampaignDataEntity> list) {
        this.list = list;
        this.context = context;
        // Each entry starts unchecked; entries with the same id share one slot.
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), UNCHECKED);
        }
    }

    @Override
    public CouponManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes in the item XML are not
        // applied.
        View v = View.inflate(App.getInstance(), R.layout.item_campaign, null);
        CouponManageHolder holder = new CouponManageHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(CouponManageHolder holder, int position) {
        // Either way the string is split on commas: "a.jpg,b.jpg" gives two pieces with imgFirst
        // "a.jpg", while "" gives one empty piece, so imgFirst is "". getImages must not return
        // null.
        if (list.get(position).getImages().split(",").length >= 2) {
            String str = list.get(position).getImages();
            imgs = str.split(",");
            imgFirst = imgs[0];
        } else {
            String str = list.get(position).getImages();
            imgs = str.split(",");
            imgFirst = imgs[0];

        }
        holder.orderLayout.setOnClickListener(this);
        // Read on each bind, so toggling the flag takes effect only once the rows rebind.
        if (CampaignManagementActivity.isCompile) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(this);
        holder.checkBox.setTag(R.id.cb_choose, list.get(position).getId());
        // The row tag is the position and the check-box tag is the entry id, each stored under its
        // own view id as key.
        holder.orderLayout.setTag(R.id.ll_order_manager, position);
        // Reset from the map on every bind so a recycled holder drops its old check; an id missing
        // from the map makes the unboxing throw.
        holder.checkBox.setChecked(mIsChoose.get(list.get(position).getId()) == CHECKED);


        // A null value, an empty string or the literal text "null" all count as having no picture.
        // The default image is then also set as the background, and the count reads 0张.
        if (imgFirst == null || imgFirst.equals("") || imgFirst.equals("null")) {
            Glide.with(App.getInstance())
                    .load("")
                    .placeholder(R.mipmap.default_image_2x)
                    .error(R.mipmap.image_three_2x)
                    .into(holder.shopImage);

            holder.shopImage.setBackgroundResource(R.mipmap.default_image_2x);
            holder.imageCountText.setText("0张");

        } else {
            // Cleared because a recycled holder may still carry the default background that an
            // imageless row set.
            holder.shopImage.setBackgroundResource(0);
            Glide.with(App.getInstance())
                    .load(imgFirst)
                    .placeholder(R.mipmap.default_image_2x)
                    .error(R.mipmap.image_three_2x)
                    .into(holder.shopImage);

            // The count is the number of split pieces, so "a.jpg,b.jpg,c.jpg" shows 3张. split
            // drops trailing empty pieces, so "a.jpg," shows 1张.
            holder.imageCountText.setText(imgs.length+"张");
        }

        holder.guideName.setText(list.get(position).getGuidename());
        // Wrapped in String.valueOf because setText with an int would treat the number as a string
        // resource id.
        holder.praiseCount.setText(String.valueOf(list.get(position).getLikecount()));
        holder.commentCount.setText(String.valueOf(list.get(position).getCommentcount()));
        holder.forwardCount.setText(String.valueOf(list.get(position).getForwardcount()));
        holder.description.setText(list.get(position).getDescription());



    }


    @Override
    public int getItemCount() {

        return list.size();
    }


    /**
     * 实现onclick，接收RecyclerView整个条目的点击事件，并且将接收数据丢给监听器处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Dropped when no listener is set. The live selection map is passed, so the listener's
        // edits show on the next bind.
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onItemClick(view, (CampaignManagementEntity.CampaignDataEntity) view.getTag(), mIsChoose);

        }
    }

    class CouponManageHolder extends RecyclerView.ViewHolder {

        CheckBox checkBox;
        RelativeLayout orderLayout;

        TextView forwardCount;
        ImageView shopImage;
        TextView guideName;
        TextView praiseCount;//点赞
        TextView commentCount;//评论
        TextView descriptionText;
        TextView imageCountText;
        TextView description;

        public CouponManageHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_choose);
            forwardCount= (TextView) itemView.findViewById(R.id.transmit);
            orderLayout = (RelativeLayout) itemView.findViewById(R.id.ll_order_manager);

            shopImage = (ImageView) itemView.findViewById(R.id.iv_shop);
            guideName= (TextView) itemView.findViewById(R.id.operate);
            praiseCount= (TextView) itemView.findViewById(R.id.tv_praise);
            commentCount= (TextView) itemView.findViewById(R.id.like);

            imageCountText= (TextView) itemView.findViewById(R.id.tv_img_num);
            description= (TextView) itemView.findViewById(R.id.content);

        }
    }

    /**
     * 设置监听器
     *
     * @param onRecyclerViewItemClickListener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }


    /**
     * Puts status as given under every listed id; for example, selectAll(UNCHECKED) stores 0 for
     * each.
     */
    public void selectAll(int status) {
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), status);
        }
        this.notifyDataSetChanged();
    }

    public void updata() {
        // Clearing removes ids of entries that have left the list, which notify does not do.
        mIsChoose.clear();
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), UNCHECKED);
        }
        notifyDataSetChanged();
    }


    /**
     * 接口回调 监听RecyclerView每条目的点击时间
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CampaignManagementEntity.CampaignDataEntity data, Map<Integer, Integer> mIsChoose);
    }


    /**
     * Returns the adapter's own map, so callers' changes alter the selection the rows show.
     */
    public Map<Integer, Integer> getmIsChoose() {
        return mIsChoose;
    }

    public void notify(List<CampaignManagementEntity.CampaignDataEntity> list) {
        // Listed ids are reset to UNCHECKED and new ones added; ids of entries no longer listed
        // keep their old values.
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), UNCHECKED);
        }
        notifyDataSetChanged();
    }
}
