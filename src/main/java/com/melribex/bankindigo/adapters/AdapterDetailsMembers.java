/*
 * Fills a list with chat members, one item_users row each, reusing a recycled row when one is
 * offered. Each row shows the member's name, an avatar that Glide loads from Urls.baseAVATAR plus
 * the member's avatar path, and a label for the member's role code.
 */
package com.melribex.bankindigo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.utils.Urls;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterDetailsMembers extends BaseAdapter {
    Context ctx;
    ArrayList<objectChat> objects;


    public AdapterDetailsMembers(Context context, ArrayList<objectChat> members) {
        ctx = context;
        objects = members;
    }

    // кол-во элементов
    @Override
    public int getCount() {
        // The member list must be non-null, since its size is read directly.
        return objects.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_users, parent, false);
        }

        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvRole = view.findViewById(R.id.tvRole);
        CircleImageView imgAva = view.findViewById(R.id.imgAva);

        tvName.setText(objects.get(position).getName());
        // The grey logo shows while the avatar loads and stays if the load fails.
        Glide.with(ctx).applyDefaultRequestOptions(new RequestOptions()
                .placeholder(R.drawable.logo_grey)
                .error(R.drawable.logo_grey))
                .load(Urls.baseAVATAR + objects.get(position).getAvatar())
                .into(imgAva);
        // Role codes "0", "1" and "2" map to the owner, member and admin labels. The checks are
        // separate ifs, but at most one matches because the codes differ. getRole must not return
        // null.
        if(objects.get(position).getRole().equals("0")){
            tvRole.setText("Владелец");
        }
        if(objects.get(position).getRole().equals("1")){
            tvRole.setText("Участник");
        }
        if(objects.get(position).getRole().equals("2")){
            tvRole.setText("Админ");
        }

        return view;
    }

}
