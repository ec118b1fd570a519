/*
 * Builds each cell in code as a TextView and gives every cell the one click listener passed in.
 * Binding takes the text, the tag and the top icon from the same index of the two lists. The item
 * count follows labels, so icons needs at least as many entries or icons.get throws during
 * binding.
 */
package com.dornenex.guangjiegou_b.ui.view.GridView;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Grid of entries, each a TextView showing its label under its icon. A click hands that TextView
 * to the listener, which tells the entries apart by their text.
 */
public class NumberedAdapter extends RecyclerView.Adapter<NumberedAdapter.TextViewHolder> {
    private List<String> labels;
    private List<Integer> icons;
    private View.OnClickListener listener;

    /**
     * labels and icons are matched by index.
     */
    public NumberedAdapter(List<String> labels, List<Integer> icons, View.OnClickListener listener) {
        this.labels = labels;
        this.icons = icons;
        this.listener = listener;
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        // 16dp rounded to pixels, used for all four paddings; half of it separates the icon from
        // the text.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density + 0.5f);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setCompoundDrawablePadding(padding / 2);
        view.setTextColor(0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Set once at creation, because every cell shares the same listener and recycled views
        // keep it.
        view.setOnClickListener(listener);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        holder.textView.setText(labels.get(position));
        // The label is also stored as the tag, so the listener can read it through getTag as well
        // as through the text.
        holder.textView.setTag(labels.get(position));
        // The icon resource goes in the top slot; 0 leaves left, right and bottom empty.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(0, icons.get(position), 0, 0);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        TextViewHolder(TextView view) {
            super(view);
            textView = view;
        }
    }
}
