/*
 * Binds video entries to grid cells: each cell shows a center-cropped thumbnail of the file loaded
 * by Glide, and tapping it opens VideoViewActivity with the file's path in the "vdoUri" extra. The
 * list is replaced as a whole through setVdos, which copies the given list and redraws every cell.
 */
package com.bramerel.motion.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bramerel.motion.R;
import com.bramerel.motion.VideoViewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VdoListAdapter extends RecyclerView.Adapter {

    OnItemClickListener listener;

    private List<Model_Vdo> vdos;

    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from inflateViewHolder, so the cast holds.
        VdoListAdapter.MyViewHolder mHolder = (VdoListAdapter.MyViewHolder) holder;
        bindViewHolder(mHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public VdoListAdapter(List<Model_Vdo> vdoList, Context c, OnItemClickListener listener) {
        this.vdos = vdoList;
        this.context = c;
        this.listener = listener;
    }

    public VdoListAdapter.MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.motion_view_adapter_vdogrid, parent, false);
        return new MyViewHolder(itemView);
    }

    public void bindViewHolder(VdoListAdapter.MyViewHolder holder, final int position) {

        final Model_Vdo model = vdos.get(position);

        try {

            // Glide loads the thumbnail from the local file's URI; any exception thrown while
            // starting the load is only logged.
            Glide.with(context).load(Uri.fromFile(new File(model.path))).centerCrop().into(holder.thumbnail);

        }

        catch (Exception e){

            e.printStackTrace();
        }

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, VideoViewActivity.class);
                // The item is looked up when the click happens, using the position captured at
                // bind time.
                i.putExtra("vdoUri", vdos.get(position).path);
                context.startActivity(i);
            }
        });

    }

    public int getItemCount() {
        return vdos.size();
    }

    public void setVdos(List<Model_Vdo> vdo) {

        // Copies into a fresh list, so later changes to the caller's list do not reach the adapter
        // without another setVdos call.
        vdos = new ArrayList<>();

        vdos.addAll(vdo);

        notifyDataSetChanged();

    }

    public interface OnItemClickListener {


    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public MyViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ivVdo);
        }
    }
}
