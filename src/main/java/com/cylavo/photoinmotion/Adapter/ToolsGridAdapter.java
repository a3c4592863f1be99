/*
 * The adapter shares the caller's list, reading it directly and rewriting its selected flags when
 * an icon is tapped. Binding tints the selected icon white on the dark round background and every
 * other icon black on the alternative round background. A tap clears every other flag, rebinds all
 * rows and only then reports the tapped position to the listener.
 */
package com.cylavo.photoinmotion.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cylavo.photoinmotion.Model.ModelItem;
import com.cylavo.photoinmotion.R;

import java.util.List;

/**
 * The brush tools as a row of icons. Each item's iconId is its icon's drawable and selected
 * marks the current tool; a tap selects that item alone and reports its index.
 */
public class ToolsGridAdapter extends RecyclerView.Adapter<ToolsGridAdapter.ViewHolder> {

    private List<ModelItem> items;
    private Context context;
    private OnItemClickListener listener;

    public ToolsGridAdapter(List<ModelItem> items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item layout's root must be an ImageView, because ViewHolder casts itemView to one.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ModelItem item = items.get(position);
        holder.icon.setImageResource(item.iconId);
        // The same highlight as the header's selected tool
        if (item.selected) {
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.wht));
            holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.round_rv_day_dark));
        } else {
            holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.blk));
            holder.icon.setBackground(ContextCompat.getDrawable(context, R.drawable.round_rv_day_dark_wht));
        }
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the click happens rather than captured at bind time, so it stays
                // correct after rows move. During a layout change it can be NO_POSITION (-1); then
                // no item is selected and -1 is reported.
                int index = holder.getAdapterPosition();
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).selected = i == index;
                }
                // Every row is rebound because the previously selected item can be anywhere in the
                // list.
                notifyDataSetChanged();
                listener.onItemClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView;
        }
    }
}
