/*
 * Lists growth tasks by rule name and score, with a status label derived from the finish flag. One
 * rule-name constant gets its own wording. The add icon from the shared task row layout is hidden
 * on every bind. Tapping an unfinished row whose name matches one of two constants opens
 * PersonDataActivity or AccRegisterActivity; any other tap does nothing.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.ui.activity.AccRegisterActivity;
import com.dornenex.guangjiegou_b.ui.activity.PersonDataActivity;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.VipGrowthEntity;

import java.util.ArrayList;
import java.util.List;

public class MyLevelTaskAdapter extends RecyclerView.Adapter<MyLevelTaskAdapter.MyGudieManageHolder> implements View.OnClickListener {

    private List<VipGrowthEntity.DataBean.GrowthTaskBean>  datas =new ArrayList<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private Context context;
    public MyLevelTaskAdapter(Context context, List<VipGrowthEntity.DataBean.GrowthTaskBean> list){
        this.datas = list;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (onRecyclerViewItemClickListener != null) {


        }
    }

    @Override
    public MyGudieManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same item_growth_task layout as the day-task adapter, so the holder below looks
        // up the same view ids.
        View view = View.inflate(App.getInstance(), R.layout.item_growth_task, null);
        MyGudieManageHolder viewHolder = new MyGudieManageHolder(view);
        view.setOnClickListener(this);


        return new MyGudieManageHolder(view);
    }

    /**
     * Swaps the list reference and redraws all rows. A null list makes getItemCount throw.
     */
    public void notify(List<VipGrowthEntity.DataBean.GrowthTaskBean> news){
        this.datas = news;
        this.notifyDataSetChanged();
        AppLog.log("notify", "----------" + news);
    }

    @Override
    public void onBindViewHolder(final MyGudieManageHolder holder, final int position) {


        holder.nameView.setText(datas.get(position).getRulename());
        holder.numView.setText(String.valueOf(datas.get(position).getScore()));

        // Set on every bind, so the icon stays hidden however the holder was used before.
        holder.addIconView.setVisibility(View.GONE);
        // The label comes from two separate pairs. isfinish 0 sets one text for the constant
        // tested here and another text for every other name; isfinish 1 does the same with two
        // further texts. Any other isfinish value sets nothing, so a reused holder keeps its
        // earlier label.
        if(datas.get(position).getIsfinish() == 0 && datas.get(position).getRulename().equals("\u57fa\u672c\u4fe1\u606f\u586b\u5199")) {
            holder.statusView.setText("\u53bb\u5b8c\u5584");
        }else if(datas.get(position).getIsfinish() == 0 && !datas.get(position).getRulename().equals("\u57fa\u672c\u4fe1\u606f\u586b\u5199")) {
            holder.statusView.setText("\u672a\u5b8c\u6210");

        }

        // Example: isfinish 1 with a name other than the constant skips the first pair and lands
        // on the last text.
        if(datas.get(position).getIsfinish() == 1 && datas.get(position).getRulename().equals("\u57fa\u672c\u4fe1\u606f\u586b\u5199")) {

            holder.statusView.setText("\u5df2\u5b8c\u5584");

        }else if(datas.get(position).getIsfinish() == 1 && !datas.get(position).getRulename().equals("\u57fa\u672c\u4fe1\u606f\u586b\u5199")) {

            holder.statusView.setText("\u5df2\u5b8c\u6210");

        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only isfinish 0 rows navigate. The label constant opens PersonDataActivity, and
                // a second constant, not used for labels, opens AccRegisterActivity.
                if(datas.get(position).getIsfinish() == 0 && datas.get(position).getRulename().equals("\u57fa\u672c\u4fe1\u606f\u586b\u5199")) {
                    context.startActivity(new Intent(context, PersonDataActivity.class));
                }else if(datas.get(position).getIsfinish() == 0 && datas.get(position).getRulename().equals("\u6ce8\u518c\u6210\u529f")) {
                    context.startActivity(new Intent(context, AccRegisterActivity.class));

                }
            }
        });
        // Logs getRuletype for each bound row.
        AppLog.log("fjopjf", "----------" + datas.get(position).getRuletype());
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , String data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    /**
     * statusView is bound to the score id, the same view the day-task adapter calls scoreView.
     */
    class MyGudieManageHolder extends RecyclerView.ViewHolder {

        TextView nameView, statusView,numView,addIconView;
        LinearLayout itemLayout ;

         public MyGudieManageHolder(View itemView) {
             super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.rulename);
            statusView = (TextView)itemView.findViewById(R.id.score);
            numView = (TextView)itemView.findViewById(R.id.num);
            addIconView = (TextView)itemView.findViewById(R.id.jia2);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.linea);

        }
    }



}
