/*
 * Shows each level from the personal data entity as a single text row holding its name. The
 * caller's list is held by reference; notify swaps it and rebinds every row. Binding sets only the
 * name.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;
import com.dornenex.guangjiegou_b.util.AppLog;
import com.dornenex.guangjiegou_b.vo.entity.PersonalDateEntity;

import java.util.ArrayList;
import java.util.List;

public class MyLevelsAdapter extends RecyclerView.Adapter<MyLevelsAdapter.MyGudieManageHolder> implements View.OnClickListener {

    /**
     * Replaced by the constructor's list. getItemCount and binding read it by index, so it must
     * not be null.
     */
    private List<PersonalDateEntity.DataBean.LevelsBean>  datas =new ArrayList<>();
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = null;
    private Context context;
    public MyLevelsAdapter(Context context, List<PersonalDateEntity.DataBean.LevelsBean> list){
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
        // Inflated from the application context with no parent, so the row takes the application
        // theme and drops the layout's own size attributes.
        View view = View.inflate(App.getInstance(), R.layout.item_growpth, null);
        MyGudieManageHolder viewHolder = new MyGudieManageHolder(view);
        view.setOnClickListener(this);


        return new MyGudieManageHolder(view);
    }
    /**
     * Swaps the list reference and calls notifyDataSetChanged. Passing null makes the next
     * getItemCount throw.
     */
    public void notify(List<PersonalDateEntity.DataBean.LevelsBean> news){
        this.datas = news;
        this.notifyDataSetChanged();
        AppLog.log("notify", "----------" + news);
    }

    @Override
    public void onBindViewHolder(final MyGudieManageHolder holder, final int position) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(App.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The name goes into item_grwth_tv and is logged for each bound position.
        holder.nameView.setText(datas.get(position).getName());
        AppLog.log("fjopjf", "----------" + datas.get(position).getName());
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
     * Looks up item_grwth_tv once per inflated view.
     */
    class MyGudieManageHolder extends RecyclerView.ViewHolder {

        TextView nameView;
         public MyGudieManageHolder(View itemView) {
             super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.item_grwth_tv);
        }
    }



}
