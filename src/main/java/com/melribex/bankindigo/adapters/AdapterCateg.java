/*
 * Adapts a list of objectModel to recycled item_categ rows. It shows the count only when the
 * adapter was built with type "categories". The list is held by reference, so changes the caller
 * makes to it show after notifyDataSetChanged.
 */
package com.melribex.bankindigo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.utils.Urls;

import java.util.ArrayList;

/**
 * Rows of the payment lists: a logo and a title, plus the number of services for "categories".
 */
public class AdapterCateg extends BaseAdapter {
    Context ctx;
    ArrayList<objectModel> objects;
    /**
     * Must be non-null, since getView calls equals on it for every row.
     */
    String type;

    public AdapterCateg(Context context, ArrayList<objectModel> products, String type) {
        ctx = context;
        objects = products;
        this.type = type;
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
        // The position serves as the id, so ids stay stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is. Every view is set again below, including the count's
        // visibility, so nothing from its earlier position shows through.
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_categ, parent, false);
        }
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvCount = view.findViewById(R.id.tvCount);
        ImageView img = view.findViewById(R.id.img);

        tvTitle.setText(objects.get(position).getTitle());
        // Services carry no count, so only category rows show it.
        if (type.equals("categories")) {
            tvCount.setText(objects.get(position).getCount());
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }
        // Logos are stored as paths and joined to Urls.baseLOGOS. Glide replaces any earlier load
        // into a recycled ImageView when it starts this one.
        Glide.with(ctx).load(Urls.baseLOGOS + objects.get(position).getLogo()).into(img);
        return view;
    }
}
