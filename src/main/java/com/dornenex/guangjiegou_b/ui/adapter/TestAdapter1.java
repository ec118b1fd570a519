/*
 * Fills a list with twenty rows of the item_counpon_manage layout that carry no data. Binding does
 * nothing, so every row shows the layout exactly as it was inflated.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;

public class TestAdapter1 extends RecyclerView.Adapter {
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMyAdapter(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         // Every holder comes from createMyAdapter, so the cast holds.
         bindMyAdapter((MyAdapter)holder,position);
    }

    @Override
    public int getItemCount() {
        // A fixed count that does not depend on any data.
        return 20;
    }
    class MyAdapter extends RecyclerView.ViewHolder{

        public MyAdapter(View view){
            super(view);
        }
    }

    public MyAdapter createMyAdapter(ViewGroup parent,int viewType){
        View view = View.inflate(App.getInstance(), R.layout.item_counpon_manage,null);
        return new MyAdapter(view);
    }

    public void bindMyAdapter(MyAdapter adapter,int position){

    }
}
