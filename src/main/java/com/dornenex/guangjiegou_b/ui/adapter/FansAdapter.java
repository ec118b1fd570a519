/*
 * Lists fan entries (FansEntity.FansDataEntity) in RecyclerView rows inflated from item_fans and
 * shows a footer text on the final row. onCreateViewHolder and onBindViewHolder only delegate to
 * createSearchHolder and bindSearchHolder, which do the work. setList replaces the data and
 * redraws every row, which also moves the footer to the new last entry.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.BroadcastReceiver;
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
import com.dornenex.guangjiegou_b.vo.entity.FansEntity;

import java.util.ArrayList;
import java.util.List;

public class FansAdapter extends RecyclerView.Adapter{
    private List<FansEntity.FansDataEntity> list=new ArrayList<>();
    private Context context;


    public FansAdapter(Context context,List<FansEntity.FansDataEntity> list) {
        this.context=context;
        this.list=list;
        loaded=loaded;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSearchHolder is the only source of holders and there is a
        // single view type.
        bindSearchHolder((FansSearchHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSearchHolder(parent, viewType);
    }

    public FansSearchHolder createSearchHolder(ViewGroup parent, int viewType) {
        View view=View.inflate(App.getInstance(), R.layout.item_fans,null);
        return new FansSearchHolder(view);
    }

    public void bindSearchHolder(FansSearchHolder holder, final int position) {
        // the footer is shown only on the last item
        if (0 != list.size() && list.get(list.size()-1) != list.get(position)) {
            holder.footerText.setVisibility(View.GONE);
        }else {
            holder.footerText.setVisibility(View.VISIBLE);
        }
        Glide.with(App.getInstance()).load(list.get(position).getHeadimg()).placeholder(R.mipmap.default_image_2x).error(R.mipmap.default_image_2x).into(holder.headImage);
        holder.nameText.setText(list.get(position).getNickname());
        // Gender 0 shows 男 and 1 shows 女. Any other value sets nothing, so a reused row keeps its
        // earlier text.
        if(list.get(position).getGender()==0){
            holder.sexText.setText("男");
        }else if(list.get(position).getGender()==1){
            holder.sexText.setText("女");
        }
        // The label is fixed and rewritten on each bind. Only the number after it comes from the
        // entry.
        holder.numNameText.setText("已领优惠券数量:");
        holder.countText.setText(String.valueOf(list.get(position).getCouponcount()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class FansSearchHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        RelativeLayout layout;
        CircleImageView headImage;
        TextView sexText;
        TextView numNameText;
        TextView countText,footerText;


        public FansSearchHolder(View itemView) {
            super(itemView);
            nameText=(TextView)itemView.findViewById(R.id.tv_name);
            layout=(RelativeLayout)itemView.findViewById(R.id.ll_assistant);
            headImage=(CircleImageView)itemView.findViewById(R.id.iv_head);
            sexText=(TextView)itemView.findViewById(R.id.tv_sex);
            numNameText=(TextView)itemView.findViewById(R.id.tv_num_name);
            countText=(TextView)itemView.findViewById(R.id.tv_count);
            footerText=(TextView)itemView.findViewById(R.id.footer_text);
        }
    }


    private boolean loaded = false;
    /**
     * Swaps the list by reference and redraws every row.
     */
    public void setList(List<FansEntity.FansDataEntity> list){
        this.list=list;
        notifyDataSetChanged();
    }

    public BroadcastReceiver receiver;
}
