/*
 * A RecyclerView adapter for the users who liked a tape. Each item_like row gets one ViewHolder,
 * bound by position from modelWhatsLike. The list reference is kept, so the caller must notify the
 * adapter after changing it.
 */
package com.melribex.bankindigo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melribex.bankindigo.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Rows of WhatsLike: avatar and name of each user who liked the tape.
 */
public class AdapterlistMyLikes extends RecyclerView.Adapter<AdapterlistMyLikes.ViewHolder> {
    private ArrayList<modelWhatsLike> mData;
    private Context context;

    public AdapterlistMyLikes(Context context, ArrayList<modelWhatsLike> data) {
        this.context = context;
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_like, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvName.setText(mData.get(position).getName());
        // getAvatar is already a full URL, so unlike the other adapters it is loaded with no base
        // prefix.
        Glide.with(context).load(mData.get(position).getAvatar()).into(holder.imgAva);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Looks up both views once per row, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        CircleImageView imgAva;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgAva = itemView.findViewById(R.id.imgAva);
        }
    }
}
