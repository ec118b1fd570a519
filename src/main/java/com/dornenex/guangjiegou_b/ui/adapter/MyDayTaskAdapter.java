/*
 * Lists daily growth tasks, each row showing the rule name, its score and a label picked from the
 * finish flag. Three rule-name constants get fixed labels in place of the day score. While
 * unfinished, those three rows open a publishing screen when tapped. Every other name shows the
 * day score and ignores row taps. notify swaps the held list as a whole and rebinds every row.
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
import com.dornenex.guangjiegou_b.ui.activity.PublicHotPushActivity;
import com.dornenex.guangjiegou_b.ui.activity.PubliccxActivity;
import com.dornenex.guangjiegou_b.ui.activity.PublicyhActivity;
import com.dornenex.guangjiegou_b.ui.dialog.BaseDialog;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.VipGrowthEntity;

import java.util.ArrayList;
import java.util.List;

public class MyDayTaskAdapter extends RecyclerView.Adapter<MyDayTaskAdapter.MyGudieManageHolder> implements View.OnClickListener {

    /**
     * Replaced by the caller's list itself. getItemCount and each bind index into it, so it must
     * not be null.
     */
    private List<VipGrowthEntity.DataBean.DayTaskBean>  datas =new ArrayList<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private Context context;
    private TextView mCancelBtn,mConfirmBtn;
    private BaseDialog mUpdateDialog;
    public MyDayTaskAdapter(Context context, List<VipGrowthEntity.DataBean.DayTaskBean> list){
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
        // Inflating from the application context gives the row the application theme rather than
        // the host activity's. The null root drops the layout's own size attributes.
        View view = View.inflate(App.getInstance(), R.layout.item_growth_task, null);
        MyGudieManageHolder viewHolder = new MyGudieManageHolder(view);
        // Clicks on the root item view go to onClick above. Row taps that navigate are handled by
        // the itemLayout listener set in onBindViewHolder.
        view.setOnClickListener(this);


        return new MyGudieManageHolder(view);
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row rebinds. A
     * null list makes the next getItemCount throw.
     */
    public void notify(List<VipGrowthEntity.DataBean.DayTaskBean> news){
        this.datas = news;
        this.notifyDataSetChanged();
        AppLog.log("notify", "----------" + news);
    }

    @Override
    public void onBindViewHolder(final MyGudieManageHolder holder, final int position) {

        holder.nameView.setText(datas.get(position).getRulename());
        // String.valueOf turns the score into text. An int passed straight to setText would be
        // read as a string resource id.
        holder.numView.setText(String.valueOf(datas.get(position).getScore()));


        // Only three rule names get a fixed label, one text for isfinish 0 and another for 1, with
        // the add icon hidden. Every other row falls to the else branch and shows the day score.
        // That branch makes addIconView visible again, so a recycled holder does not keep a hidden
        // icon. getRulename() returning null throws here.
        if(datas.get(position).getIsfinish() == 0 && datas.get(position).getRulename().equals("\u6210\u529f\u53d1\u5e03\u4fc3\u9500\u4fe1\u606f")) {
            holder.scoreView.setText("\u53bb\u6dfb\u52a0");
            holder.addIconView.setVisibility(View.GONE);
        }else if(datas.get(position).getIsfinish() == 0 && datas.get(position).getRulename().equals("\u6210\u529f\u53d1\u5e03\u4f18\u60e0\u5238")) {
            holder.scoreView.setText("\u53bb\u6dfb\u52a0");
            holder.addIconView.setVisibility(View.GONE);
        }else if(datas.get(position).getIsfinish() == 0 && datas.get(position).getRulename().equals("\u6210\u529f\u53d1\u5e03\u70ed\u63a8\u4fe1\u606f")) {
            holder.scoreView.setText("\u53bb\u6dfb\u52a0");
            holder.addIconView.setVisibility(View.GONE);
        }else if(datas.get(position).getIsfinish() == 1 && datas.get(position).getRulename().equals("\u6210\u529f\u53d1\u5e03\u70ed\u63a8\u4fe1\u606f")) {
            holder.scoreView.setText("\u5df2\u6dfb\u52a0");
            holder.addIconView.setVisibility(View.GONE);
        }else if(datas.get(position).getIsfinish() == 1 && datas.get(position).getRulename().equals("\u6210\u529f\u53d1\u5e03\u4f18\u60e0\u5238")) {
            holder.scoreView.setText("\u5df2\u6dfb\u52a0");
            holder.addIconView.setVisibility(View.GONE);
        }else if(datas.get(position).getIsfinish() == 1 && datas.get(position).getRulename().equals("\u6210\u529f\u53d1\u5e03\u4fc3\u9500\u4fe1\u606f")) {
            holder.scoreView.setText("\u5df2\u6dfb\u52a0");
            holder.addIconView.setVisibility(View.GONE);
        }else {
            holder.scoreView.setText(String.valueOf(datas.get(position).getDayscore()));
            holder.addIconView.setVisibility(View.VISIBLE);
        }

       // The listener captures the bound position and reads datas only when tapped, so it checks
       // the flag and name of whatever entry sits at that index then.
       holder.itemLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Only unfinished rows navigate, each constant to one activity: this one to
               // PublicHotPushActivity, the next to PublicyhActivity, the last to
               // PubliccxActivity. Finished rows and any other name make the tap do nothing.
               if(datas.get(position).getIsfinish() == 0 && datas.get(position).getRulename().equals("\u6210\u529f\u53d1\u5e03\u70ed\u63a8\u4fe1\u606f")) {
                   context.startActivity(new Intent(context, PublicHotPushActivity.class));
               }else if(datas.get(position).getIsfinish() == 0 && datas.get(position).getRulename().equals("\u6210\u529f\u53d1\u5e03\u4f18\u60e0\u5238")) {
                   context.startActivity(new Intent(context, PublicyhActivity.class));

               }else if(datas.get(position).getIsfinish() == 0 && datas.get(position).getRulename().equals("\u6210\u529f\u53d1\u5e03\u4fc3\u9500\u4fe1\u606f")) {
                   context.startActivity(new Intent(context, PubliccxActivity.class));

               }
           }
       });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , String data);
    }

    /**
     * Stores the callback that onClick checks for null. Setting it has no effect on the row
     * navigation in onBindViewHolder.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    /**
     * Caches the row's views by id. scoreView is the score view, and addIconView is the jia2 view
     * cast to TextView. itemLayout is the linea LinearLayout that carries the row listener.
     */
    class MyGudieManageHolder extends RecyclerView.ViewHolder {

        TextView nameView, scoreView,numView,addIconView;
        LinearLayout itemLayout ;

        public MyGudieManageHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.rulename);
            scoreView = (TextView)itemView.findViewById(R.id.score);
            numView = (TextView)itemView.findViewById(R.id.num);
            addIconView = (TextView)itemView.findViewById(R.id.jia2);
            itemLayout = (LinearLayout)itemView.findViewById(R.id.linea);

        }
    }



}
