/*
 * Shows one checkbox for each entry in datas and records which positions are checked in a map from
 * position to CHECKED or UNCHECKED. Tapping a checkbox reads its position from the tag, flips that
 * map entry and refreshes every row. State follows positions, not the strings in datas, of which
 * only the size is used.
 */
package com.dornenex.guangjiegou_b.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.OrderManageHolder>
        implements View.OnClickListener {
    private List<String> datas = new ArrayList<>();
    /**
     * Keyed by adapter position, so reordering datas without rebuilding the map leaves checks on
     * the old positions.
     */
    private Map<Integer, Integer> mHashMap = new HashMap<>();
    private static final int CHECKED = 1;
    private static final int UNCHECKED = 0;
    private Context context;

    public TestAdapter(Context context, List<String> datas) {
        this.datas = datas;
        this.context = context;
        // The loop runs up to and including datas.size(), so three entries give keys 0 through 3.
        for (int i = 0; i <= datas.size(); i++) {
            mHashMap.put(i, UNCHECKED);
        }

    }

    @Override
    public OrderManageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(App.getInstance(), R.layout.item_order_manager, null);
        return new OrderManageHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderManageHolder holder, int position) {

        holder.checkBox.setOnClickListener(this);
        // The tag key equals the checkbox id, so onClick reads it back with the same key.
        holder.checkBox.setTag(R.id.cb_choose, position);
        holder.checkBox.setVisibility(View.VISIBLE);
        System.out.println(position + "position");
        // The Integer from the map is unboxed here, so the position must be a key in the map.
        holder.checkBox.setChecked(mHashMap.get(position) == CHECKED);
    }


    @Override
    public int getItemCount() {
        System.out.println(datas.size() + ":::::::");
        return datas.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_choose:
                // The position comes from the tag set at bind time, so it is the row's position
                // when it was last bound.
                int position = (int) view.getTag(R.id.cb_choose);
                if (mHashMap.get(position) == CHECKED) {
                    mHashMap.put(position, UNCHECKED);

                } else {
                    mHashMap.put(position, CHECKED);
                }
                // The whole list is refreshed, not just the toggled row.
                notifyDataSetChanged();
                break;
        }
    }

    class OrderManageHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public OrderManageHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
        }
    }
}
