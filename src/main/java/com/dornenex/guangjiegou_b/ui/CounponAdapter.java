/*
 * Shows a fixed list of twenty rows, each inflated from the item_counpon_manage layout, with
 * nothing bound to it.
 */
package com.dornenex.guangjiegou_b.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;

public class CounponAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a MyHoldr from createHolder.
        bindHolder((MyHoldr) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public MyHoldr createHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context and no parent, so the layout's root layout
        // parameters are not attached to the view.
        View view = View.inflate(App.getInstance(), R.layout.item_counpon_manage, null);
        MyHoldr myHoldr = new MyHoldr(view);
        return myHoldr;
    }

    public void bindHolder(MyHoldr holder, int position) {

    }

    /**
     * The count is constant, so twenty rows appear whatever data exists.
     */
    @Override public int getItemCount() {
        return 20;
    }

    class MyHoldr extends RecyclerView.ViewHolder {
        public MyHoldr(View itemView) {
            super(itemView);
        }


    }
}
