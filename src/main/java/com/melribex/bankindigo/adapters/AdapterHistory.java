/*
 * Binds a list of history records to rows of an Android list, with one of three row styles picked
 * by the type string given to the constructor. getView reads the record at the given position,
 * fills the text fields, and loads the pictures with Glide. getImage turns a drawable name into a
 * resource id, which is used for the small colored status dot. Because the type does not change
 * after construction, a recycled convertView always comes from the layout that the same branch
 * inflated, so the child ids it looks up are present.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.utils.Urls;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class AdapterHistory extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<objectModel> objects;
    /**
     * Selects the row style for every row. "send" and "balance" use item_history, and "trans" uses
     * item_history_trans. It is set only in the constructor.
     */
    String type = "";
    TextView tvCount;
    TextView tvTitle;
    ImageView img;

    public AdapterHistory(Context context, ArrayList<objectModel> products, String type) {
        ctx = context;
        objects = products;
        this.type = type;
    }

    // кол-во элементов
    @Override
    public int getCount() {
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
        // The position doubles as the id, so an id stays tied to a record only while the list
        // order is unchanged.
        return position;
    }

    // пункт списка
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The "send" style shows the amount as outgoing, the record title and account, the record
        // picture, and a dot colored by status.
        if (type.equals("send")) {
            view = convertView;
            if (convertView == null) {
                // A view is inflated only when the list has none to recycle. attachToRoot is false
                // because the list adds the returned row to the parent itself.
                view = LayoutInflater.from(ctx).inflate(
                        R.layout.item_history, parent, false);
            }
            TextView tvSumm = view.findViewById(R.id.tvSumm);
            TextView tvName1 = view.findViewById(R.id.tvName1);
            TextView tvName2 = view.findViewById(R.id.tvName2);
            TextView tvData = view.findViewById(R.id.tvData);
            ImageView img = view.findViewById(R.id.img);
            ImageView imgType = view.findViewById(R.id.imgType);
            // Every space becomes a line break, so a value made of a date part and a time part
            // shows as two lines.
            tvData.setText(objects.get(position).getData().replace(" ", "\n"));
            // The prefix is the Unicode minus sign, not a hyphen. For example, amount "500" shows
            // as "−500 KZT".
            tvSumm.setText("−" + objects.get(position).getAmount() + " KZT");
            tvName1.setText(objects.get(position).getTitle());
            tvName2.setText(objects.get(position).getAccount());
            // The record picture comes from Urls.baseIMG plus the record's img. It is cached on
            // disk in both source and transformed form and cropped to a circle.
            Glide.with(ctx).load(Urls.baseIMG + objects.get(position).getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.circleCropTransform())
                    .into(img);
            // Status "2" loads circle_red, "3" loads circle_orange, "4" loads circle_green, and
            // any other value loads circle_grey.
            if (objects.get(position).getStatus().equals("2")) {
                Glide.with(ctx).load(getImage("circle_red")).into(imgType);
            } else if (objects.get(position).getStatus().equals("3")) {
                Glide.with(ctx).load(getImage("circle_orange")).into(imgType);
            } else if (objects.get(position).getStatus().equals("4")) {
                Glide.with(ctx).load(getImage("circle_green")).into(imgType);
            } else {
                Glide.with(ctx).load(getImage("circle_grey")).into(imgType);
            }

        } else if (type.equals("trans")) {
            view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(ctx).inflate(
                        R.layout.item_history_trans, parent, false);
            }
            TextView tvSumm = view.findViewById(R.id.tvSumm);
            TextView tvName1 = view.findViewById(R.id.tvName1);
            TextView tvName2 = view.findViewById(R.id.tvName2);
            TextView tvData = view.findViewById(R.id.tvData);
            CircleImageView img = view.findViewById(R.id.img);
            ImageView imgType = view.findViewById(R.id.imgType);
            tvData.setText(objects.get(position).getData().replace(" ", "\n"));
            tvName1.setText(objects.get(position).getName());
            tvName2.setText(objects.get(position).getAccount());
            // Type "in" shows a plus sign and a green dot. Any other type shows the minus sign and
            // a red dot, so here the dot follows direction rather than status.
            if (objects.get(position).getType().equals("in")) {
                tvSumm.setText("+" + objects.get(position).getAmount() + " KZT");
                Glide.with(ctx).load(getImage("circle_green")).into(imgType);
            } else {
                Glide.with(ctx).load(getImage("circle_red")).into(imgType);
                tvSumm.setText("−" + objects.get(position).getAmount() + " KZT");
            }

            // Unlike the other two styles, this style loads the picture from Urls.baseAVATAR plus
            // the record's avatar.
            Glide.with(ctx).load(Urls.baseAVATAR + objects.get(position).getAvatar())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.circleCropTransform())
                    .into(img);

        } else if (type.equals("balance")) {
            view = convertView;
            if (convertView == null) {
                view = LayoutInflater.from(ctx).inflate(
                        R.layout.item_history, parent, false);
            }
            TextView tvSumm = view.findViewById(R.id.tvSumm);
            TextView tvName1 = view.findViewById(R.id.tvName1);
            TextView tvName2 = view.findViewById(R.id.tvName2);
            TextView tvData = view.findViewById(R.id.tvData);
            ImageView img = view.findViewById(R.id.img);
            ImageView imgType = view.findViewById(R.id.imgType);
            tvData.setText(objects.get(position).getData().replace(" ", "\n"));
            // The name line is hidden, and the second line carries the description instead of an
            // account.
            tvName1.setVisibility(View.GONE);
            tvName2.setText(objects.get(position).getDescription());
            Glide.with(ctx).load(Urls.baseIMG + objects.get(position).getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(RequestOptions.circleCropTransform())
                    .into(img);

            // The sign follows type as in the "trans" style, while the dot color below follows
            // status as in the "send" style.
            if (objects.get(position).getType().equals("in")) {
                tvSumm.setText("+" + objects.get(position).getAmount() + " KZT");
            } else {
                tvSumm.setText("−" + objects.get(position).getAmount() + " KZT");
            }

            if (objects.get(position).getStatus().equals("2")) {
                Glide.with(ctx).load(getImage("circle_red")).into(imgType);
            } else if (objects.get(position).getStatus().equals("3")) {
                Glide.with(ctx).load(getImage("circle_orange")).into(imgType);
            } else if (objects.get(position).getStatus().equals("4")) {
                Glide.with(ctx).load(getImage("circle_green")).into(imgType);
            } else {
                Glide.with(ctx).load(getImage("circle_grey")).into(imgType);
            }

        }

        return view;
    }

    /**
     * Looks up a drawable by name in the app's own package at run time. Resources.getIdentifier
     * returns 0 when no drawable has that name.
     */
    public int getImage(String imageName) {
        return ctx.getResources().getIdentifier(imageName, "drawable",
                ctx.getPackageName());
    }

}
