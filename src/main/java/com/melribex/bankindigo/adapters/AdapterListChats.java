/*
 * Feeds a RecyclerView with chat list rows. onCreateViewHolder inflates item_list_chat, ViewHolder
 * caches its child views, and onBindViewHolder fills them from the objectChat at the bound
 * position. The date column shows only the time for messages from the day the adapter was built,
 * and the full date and time otherwise, using SimpleDateFormat objects kept on the adapter.
 * Tapping a row's llClick area starts DialogUserActivity with that chat's id, avatar, name and
 * type, so the context passed in must be a FragmentActivity.
 */
package com.melribex.bankindigo.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.ui.chat.DialogUserActivity;
import com.melribex.bankindigo.utils.Urls;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterListChats extends RecyclerView.Adapter<AdapterListChats.ViewHolder> {

    private List<objectChat> mData;
    private LayoutInflater mInflater;
    private AdapterListChats.ItemClickListener mClickListener;
    public Context context;
    /**
     * Today's date, formatted once when the adapter is created. Every later bind compares against
     * this same day, even if the list stays open past midnight.
     */
    String currentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(new Date());
    /**
     * A scratch field shared by all binds. It is overwritten on each bind and only read within it.
     */
    Date date;
    SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.UK);
    SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm", Locale.UK);

    // data is passed into the constructor
    public AdapterListChats(Context context, List<objectChat> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public AdapterListChats.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_list_chat, parent, false);
        return new AdapterListChats.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(AdapterListChats.ViewHolder holder, final int position) {
        holder.tvLastMsg.setText(mData.get(position).getLastMsg());
        holder.tvName.setText(mData.get(position).getName());

        // A null or empty date clears tvDate. A non-numeric value makes parseLong throw.
        // For example, "1600000000" seconds times 1000 gives 1600000000000 ms.
        if (mData.get(position).getDate() != null && !mData.get(position).getDate().isEmpty()) {
            // Creating date from a Unix timestamp in seconds
            date = new Date(Long.parseLong(mData.get(position).getDate()) * 1000L);
            // The full "dd/MM/yyyy HH:mm" text contains today's "dd/MM/yyyy" only for a message
            // from today. Such a message shows just "HH:mm", while an older one shows both date
            // and time.
            if (formatDate.format(date).contains(currentDate))
                holder.tvDate.setText(formatTime.format(date));
            else
                holder.tvDate.setText(formatDate.format(date));
        } else holder.tvDate.setText("");

        // logo_grey is shown while the avatar loads and also if the load fails, so a row never
        // keeps a stale picture from a recycled holder.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.drawable.logo_grey)
                        .error(R.drawable.logo_grey))
                .load(Urls.baseAVATAR + mData.get(position).getAvatar())
                .into(holder.img);

        // The unread badge is shown only for a non-empty count other than "0". In every other case
        // it is removed from layout with GONE.
        if (!mData.get(position).getCountUnRead().isEmpty() && !mData.get(position).getCountUnRead().equals("0")) {
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.tvCount.setText(mData.get(position).getCountUnRead());
        } else holder.tvCount.setVisibility(View.GONE);

        // The listener captures the position from this bind. Each extra is read from the list when
        // the row is tapped, and "from" is set to "chat" to mark where the dialog was opened from.
        holder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FragmentActivity) context).startActivity(new Intent(context, DialogUserActivity.class)
                        .putExtra("chat_id", mData.get(position).getIdChat())
                        .putExtra("avatar", mData.get(position).getAvatar())
                        .putExtra("name", mData.get(position).getName())
                        .putExtra("from", "chat")
                        .putExtra("chat_type", mData.get(position).getTypeChat()));
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Child views looked up once per holder and reused on every bind.
         */
        TextView tvName, tvLastMsg, tvCount, tvDate;
        CircleImageView img;
        LinearLayout llClick;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvLastMsg = itemView.findViewById(R.id.tvLastMsg);
            img = itemView.findViewById(R.id.img);
            tvCount = itemView.findViewById(R.id.tvCount);
            tvDate = itemView.findViewById(R.id.tvDate);
            llClick = itemView.findViewById(R.id.llClick);
        }

        @Override
        public void onClick(View view) {
            // Forwards the tap only when a listener was set, passing the holder's current adapter
            // position.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // callback for item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Package-private, so only code in this package can register the callback.
     */
    void setClickListener(AdapterListChats.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
