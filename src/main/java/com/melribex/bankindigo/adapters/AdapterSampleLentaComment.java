/*
 * Turns a tape's comment list into item_comment rows, recycling row views and filling the name,
 * text and avatar for each position. The list passed in is kept by reference, so later changes to
 * it show after notifyDataSetChanged.
 */
package com.melribex.bankindigo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.utils.Urls;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Comments of a tape (SampleLenta listComments): avatar, name and text. SampleLenta keeps the
 * comment text in the description field.
 */
public class AdapterSampleLentaComment extends BaseAdapter {
    Context ctx;
    ArrayList<objectLenta> objects;

    public AdapterSampleLentaComment(Context context, ArrayList<objectLenta> comments) {
        ctx = context;
        objects = comments;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated against the parent but not attached to it; the ListView attaches the row
            // itself.
            view = LayoutInflater.from(ctx).inflate(R.layout.item_comment, parent, false);
        }
        ((TextView) view.findViewById(R.id.tvName)).setText(objects.get(position).getName());
        ((TextView) view.findViewById(R.id.tvComment)).setText(objects.get(position).getDescription());
        // Avatars are stored as paths and joined to Urls.baseAVATAR. Glide loads them
        // asynchronously and replaces any earlier request on a recycled view.
        Glide.with(ctx).load(Urls.baseAVATAR + objects.get(position).getAvatar()).into((CircleImageView) view.findViewById(R.id.imgAva));
        return view;
    }
}
