/*
 * Shows a list of users in a BaseAdapter, one item_add_friend row each, with the user's name and
 * phone. The type given to the constructor decides whether a status icon appears at all. Only with
 * type 1 is each user's status string read to pick that icon.
 */
package com.melribex.bankindigo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melribex.bankindigo.R;

import java.util.ArrayList;

public class AdapterAddFriend extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<User> objects;
    int type;

    public AdapterAddFriend(Context context, ArrayList<User> products, int  types) {
        ctx = context;
        objects = products;
        type = types;
    }

    // кол-во элементов
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows zero rows rather than calling size() on
        // null.
        if(objects != null){
            return objects.size();
        }else{
            return 0;
        }
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the row's place in the list, not the
        // user.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is inflated only when the list offers none. Name, phone and status icon
        // are set again below, so values from the row's previous user do not remain.
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_add_friend, parent, false);
        }

        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvPhone = view.findViewById(R.id.tvPhone);
        ImageView imgStatus = view.findViewById(R.id.imgStatus);
        ImageView imgAva = view.findViewById(R.id.imgAva);

        tvName.setText(objects.get(position).getName());
        tvPhone.setText(objects.get(position).getPhone());
        // With type 1, status "-2" or "-1" hides the icon, "0" shows the close drawable and any
        // other value shows the check drawable. Every other type hides it. Visibility is set in
        // every branch because a recycled row may still hold the previous state. With type 1,
        // getStatus must not return null.
        if(type==1) {
            if (objects.get(position).getStatus().equals("-2") || objects.get(position).getStatus().equals("-1")) {
                imgStatus.setVisibility(View.GONE);
            } else if (objects.get(position).getStatus().equals("0")) {
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.close));
            } else {
                imgStatus.setVisibility(View.VISIBLE);
                imgStatus.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.check11));
            }
        }else{
            imgStatus.setVisibility(View.GONE);
        }


        return view;
    }

}
