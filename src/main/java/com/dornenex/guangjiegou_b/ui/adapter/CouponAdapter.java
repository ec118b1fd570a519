/*
 * Shows coupon entries (CouponEntity.DataEntity) in RecyclerView rows and keeps a per-coupon
 * selection state for multi-select. The selection map holds CHECKED or UNCHECKED per coupon id.
 * The constructor seeds it, updata resets it, selectAll bulk-sets it and notify extends it, and
 * onBindViewHolder reads it to tick each checkbox. The static CouponActivity.isCompile flag, read
 * on each bind, decides whether checkboxes show. Clicks on a row or checkbox go through onClick to
 * the registered listener along with the live map.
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

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.activity.CouponActivity;
import com.dornenex.guangjiegou_b.vo.entity.CouponEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponManageHolder> implements View.OnClickListener {
    /**
     * Keyed by coupon id rather than position, so a selection stays with its coupon when the list
     * order changes. Every bound id must already be present, since binding unboxes its value.
     */
    private Map<Integer, Integer> mIsChoose = new HashMap<Integer, Integer>();
    private List<CouponEntity.DataEntity> list = new ArrayList<>();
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

    public CouponAdapter(Context context,List<CouponEntity.DataEntity> list) {
        this.context=context;
        this.list=list;
        // Each current id starts as UNCHECKED. Entries with the same id share one map entry.
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), UNCHECKED);
        }
    }

    @Override
    public CouponManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= View.inflate(App.getInstance(), R.layout.item_counpon_manage,null);
        return new CouponManageHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponManageHolder holder, int position) {
        holder.layout.setOnClickListener(this);
        // The flag is read only while binding, so after it changes the adapter must be refreshed
        // before visible rows update.
        if(CouponActivity.isCompile){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setOnClickListener(this);
        // Keyed tags: the checkbox holds the coupon id under R.id.cb_choose and the row layout
        // holds its position under R.id.rl_coup_manager. Listeners read them back with
        // getTag(key).
        holder.checkBox.setTag(R.id.cb_choose, list.get(position).getId());
        holder.layout.setTag(R.id.rl_coup_manager, position);
        // An id missing from mIsChoose would make this unboxing throw NullPointerException.
        holder.checkBox.setChecked(mIsChoose.get(list.get(position).getId()) == CHECKED ? true : false);
        // The claimed count is total minus remaining: totalcount 50 and leavecount 12 show "38".
        holder.hasGetCount.setText(String.valueOf(list.get(position).getTotalcount()-list.get(position).getLeavecount()));
        holder.descText.setText(list.get(position).getDesc());
        holder.useDateText.setText(list.get(position).getUsedate());
        holder.countText.setText(String.valueOf(list.get(position).getTotalcount()));
        holder.forwardText.setText(String.valueOf(list.get(position).getForwardcount()));
        holder.titleText.setText(list.get(position).getCoupontype());
        // isvalid 0 shows the normal header and hides the failure mark. 1 shows the failure header
        // and the mark. Any other value changes neither.
        if(list.get(position).getIsvalid()==0){
            holder.failureImage.setVisibility(View.GONE);
            holder.titleText.setBackgroundResource(R.mipmap.coupons_head_3x);
        }else if(list.get(position).getIsvalid()==1){
            holder.failureImage.setVisibility(View.VISIBLE);
            holder.titleText.setBackgroundResource(R.mipmap.coupons_head_failure_3x);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (onRecyclerViewItemClickListener != null) {
            // Hands over the view, its plain tag cast to DataEntity, and the live map itself, so
            // the listener can change selections directly.
            onRecyclerViewItemClickListener.onItemClick(v,(CouponEntity.DataEntity)v.getTag(),mIsChoose);
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CouponEntity.DataEntity data, Map<Integer, Integer> isChoose);
    }

    class CouponManageHolder extends RecyclerView.ViewHolder{
        CheckBox checkBox;
        TextView hasGetCount;
        RelativeLayout layout;
        TextView useDateText;
        TextView descText;
        TextView countText;
        TextView hasGetLabel;
        TextView forwardText;
        TextView titleText;
        ImageView failureImage;

        public CouponManageHolder(View itemView) {
            super(itemView);
            checkBox=(CheckBox)itemView.findViewById(R.id.cb_choose);
            hasGetCount=(TextView)itemView.findViewById(R.id.tv_has_get);
            layout=(RelativeLayout)itemView.findViewById(R.id.rl_coup_manager);
            useDateText=(TextView)itemView.findViewById(R.id.tv_usedate);
            descText=(TextView)itemView.findViewById(R.id.tv_desc);
            countText=(TextView)itemView.findViewById(R.id.count);
            hasGetLabel=(TextView)itemView.findViewById(R.id.tv_has_get);
            forwardText=(TextView)itemView.findViewById(R.id.tv_forward);
            titleText=(TextView)itemView.findViewById(R.id.iv_title);
            failureImage=(ImageView)itemView.findViewById(R.id.iv_failure);
        }
    }

    /**
     * 全选与反选
     */
    public void selectAll(int checkLable) {
        // Sets every id in the current list to checkLable, which is meant to be CHECKED or
        // UNCHECKED, then redraws. Ids not in the list keep their values.
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), checkLable);
        }
        notifyDataSetChanged();
    }

    public void updata() {
        // Clearing first drops ids left over from earlier lists, so the map ends up holding
        // exactly the current ids, all UNCHECKED.
        mIsChoose.clear();
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), UNCHECKED);
        }
        notifyDataSetChanged();
    }

    public Map<Integer, Integer> getmIsChoose() {
        // Returns the live map, not a copy. Caller edits show on the next bind and reach onClick
        // listeners.
        return mIsChoose;
    }

    public void notify(List<CouponEntity.DataEntity> list){
        this.list=list;
        // The map is not cleared, so ids from the previous list stay in it. Every id in the new
        // list is reset to UNCHECKED, even one that was selected before.
        for (int i = 0; i < list.size(); i++) {
            mIsChoose.put(list.get(i).getId(), UNCHECKED);
        }
        notifyDataSetChanged();
    }

}
