/*
 * Binds per-person records (ClientDataEntity) into RecyclerView rows inflated from item_assistant,
 * turning counts, money totals and gender into display text. onBindViewHolder fills rows from the
 * current list, and notify swaps that list and refreshes. Clicks reach a registered
 * OnRecyclerViewItemClickListener through onClick, which forwards the clicked view and the entity
 * held in its tag.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.vo.entity.ClientEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ClientAdapter extends RecyclerView.Adapter<ClientAdapter.ClientSearchHolder> implements View.OnClickListener {
    private List<ClientEntity.ClientDataEntity> list=new ArrayList<>();
    private Context context;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;

    public ClientAdapter(Context context,List<ClientEntity.ClientDataEntity> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public ClientSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the RecyclerView's layout params are not
        // applied at inflation time.
        View view=View.inflate(App.getInstance(), R.layout.item_assistant,null);
        return new ClientSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(ClientSearchHolder holder, int position) {
        // Glide is given the application context, so the load is not tied to an activity's
        // lifecycle.
        Glide.with(App.getInstance()).load(list.get(position).getHeadimg()).into(holder.headImage);
        holder.nameText.setText(list.get(position).getNickname());
        // Counts and totals become strings with a unit suffix: couponcount 3 shows "3张" and
        // totalmoney 120 shows "120元". ordercount gets no suffix.
        holder.couponCountText.setText(String.valueOf(list.get(position).getCouponcount())+"张");
        holder.moneyText.setText(String.valueOf(list.get(position).getTotalmoney())+"元");
        holder.phoneText.setText(list.get(position).getPhone());
        holder.orderCountText.setText(String.valueOf(list.get(position).getOrdercount()));
        // Gender 1 maps to 男, 2 to 女, and any other value, including 0, to 其他. Every branch sets
        // the text, so a reused row never keeps the previous gender.
        if(list.get(position).getGender()==1){
            holder.sexText.setText("男");
        }else if(list.get(position).getGender()==2){
            holder.sexText.setText("女");
        }else {
            holder.sexText.setText("其他");
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored while no listener is set. The plain tag is cast to ClientDataEntity:
        // any other type throws ClassCastException, and a null tag is passed on as null.
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onItemClick(v,(ClientEntity.ClientDataEntity)v.getTag());
        }
    }

    class ClientSearchHolder extends RecyclerView.ViewHolder{
        TextView nameText;
        RelativeLayout layout;
        CircleImageView headImage;
        TextView orderCountText;
        TextView moneyText;
        TextView couponCountText;
        TextView sexText;
        TextView phoneText;

        public ClientSearchHolder(View itemView) {
            super(itemView);
            nameText=(TextView)itemView.findViewById(R.id.name);
            layout=(RelativeLayout)itemView.findViewById(R.id.ll_assistant);
            headImage=(CircleImageView)itemView.findViewById(R.id.iv_head);
            orderCountText=(TextView)itemView.findViewById(R.id.tv_order_count);
            moneyText=(TextView)itemView.findViewById(R.id.tv_money);
            couponCountText=(TextView)itemView.findViewById(R.id.tv_count);
            sexText=(TextView)itemView.findViewById(R.id.tv_sex);
            phoneText=(TextView)itemView.findViewById(R.id.tv_phone);
        }
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ClientEntity.ClientDataEntity data);
    }

    /**
     * This overloads Object.notify() rather than overriding it. The one-argument form replaces the
     * list reference and refreshes every row.
     */
    public void notify(List<ClientEntity.ClientDataEntity> list){
        this.list=list;
        notifyDataSetChanged();
    }

}
