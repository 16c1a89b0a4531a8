/*
 * Feeds a RecyclerView with feed posts. Each objectLenta item fills an item_lenta row that shows
 * either a picture or a square video, plus the like and comment counts and the current user's
 * avatar. Likes are toggled through LentaFragment2.viewModel and mirrored at once in the local
 * item, after which the whole list is rebound. The comment row, the comment icon, the title and
 * the picture all open SampleLenta with the post serialized to JSON, swapping it into
 * nav_host_fragment on the back stack. The context must be an Activity that is also a
 * FragmentActivity, because both the video sizing and the fragment swap cast it.
 */
package com.melribex.bankindigo.adapters;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.ui.lenta.LentaFragment2;
import com.melribex.bankindigo.ui.lenta.SampleLenta;
import com.melribex.bankindigo.utils.Urls;
import com.squareup.picasso.Picasso;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class AdapterListLents extends RecyclerView.Adapter<AdapterListLents.ViewHolder> {

    private List<objectLenta> mData;
    private LayoutInflater mInflater;
    private AdapterListLents.ItemClickListener mClickListener;
    public Context context;

    // data is passed into the constructor
    public AdapterListLents(Context context, List<objectLenta> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public AdapterListLents.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_lenta, parent, false);
        return new AdapterListLents.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(AdapterListLents.ViewHolder holder, final int position) {
        holder.tvTitle.setText(mData.get(position).getTitle());
        holder.tvName.setText(mData.get(position).getName());
        // The counts are strings in the model and are set as text directly.
        holder.tvSummLikes.setText(mData.get(position).getLikesCount());
        holder.tvSummComments.setText(mData.get(position).getCommentsCount());
        holder.tvDate.setText(mData.get(position).getDate());

        // imgAva shows the signed-in user's avatar from MyApp on every row, not the post author's.
        // When MyApp.avatar is empty, a fixed default picture address is loaded instead.
        if (MyApp.avatar.isEmpty()) {
            Glide.with(context)
                    .load("https://media.app.example/avatars/noAvatar.png")
                    .into(holder.imgAva);
        } else {
            Glide.with(context)
                    .load(Urls.baseAVATAR + MyApp.avatar)
                    .into(holder.imgAva);
        }
        // imgAvaTitle shows the post author's avatar from Urls.baseAVATAR.
        Glide.with(context)
                .load(Urls.baseAVATAR + mData.get(position).getAvatar())
                .into(holder.imgAvaTitle);

        // A media path that names a picture file goes to the image branch, and anything else is
        // treated as video. ".jpeg" needs its own test because it does not contain ".jpg". For
        // example, "a.jpeg" matches only the last test, and "a.mp4" matches none and plays as
        // video.
        if (mData.get(position).getMedia().trim().contains(".jpg")
                || mData.get(position).getMedia().trim().contains(".png")
                || mData.get(position).getMedia().contains(".gif")
                || mData.get(position).getMedia().contains(".jpeg")) {

            // Both visibilities are set on each bind because a recycled holder may have shown the
            // other kind of media.
            holder.img.setVisibility(View.VISIBLE);
            holder.frVideo.setVisibility(View.GONE);

            // Pictures and videos share the Urls.mediaURLCOM base address.
            Picasso.get()
                    .load(Urls.mediaURLCOM + mData.get(position).getMedia())
                    .into(holder.img);
        } else {

            holder.img.setVisibility(View.GONE);
            holder.frVideo.setVisibility(View.VISIBLE);


            // Reads the screen size from the hosting Activity, so a context that is not an
            // Activity fails this cast.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The video area is a square as wide as the screen. For example, a 1080-pixel-wide
            // display gives a 1080 by 1080 view.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels);
            holder.videoView.setLayoutParams(params);

            // The loader_white animation covers the video until the player is prepared.
            Picasso.get().load(getImage("loader_white")).into(holder.imgVideo);
            holder.imgVideo.setVisibility(View.VISIBLE);

            // Preparation means the video can play, so the covering loader is hidden.
            holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    holder.imgVideo.setVisibility(View.GONE);
                }
            });
            // After playback ends, the player is stopped and the loading image is shown again over
            // the video. resume() opens the same video again, so it hides once prepared and the
            // next tap plays it.
            holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    holder.videoView.stopPlayback();
                    holder.imgVideo.setVisibility(View.VISIBLE);
                    holder.videoView.resume();
                }
            });

            // Setting the URI starts loading the video for this row. The prepared listener above
            // then hides the loader.
            Uri uri = Uri.parse(Urls.mediaURLCOM + mData.get(position).getMedia());
            holder.videoView.setVideoURI(uri);
            holder.videoView.setMediaController(holder.mediaController);
            holder.videoView.seekTo(1);
            // Each touch toggles play and pause. Returning false leaves the event unconsumed, so
            // the view's own touch handling, including the media controller, still receives it.
            holder.videoView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!holder.videoView.isPlaying()) {
                        holder.videoView.start();
                    } else {
                        holder.videoView.pause();
                    }

                    holder.videoView.requestFocus();
                    return false;
                }
            });

        }

        // The like icon reflects the model flag, which the click handler below updates locally.
        if (mData.get(position).getMyLike()) {
            Glide.with(context).load(getImage("ic_like_true")).into(holder.imgLike);
        } else {
            Glide.with(context).load(getImage("ic_like_false")).into(holder.imgLike);
        }

        holder.imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same request is sent for liking and unliking, and the state is then flipped
                // locally without waiting for the server. The count is parsed as an int, so a
                // non-numeric count throws NumberFormatException.
                LentaFragment2.viewModel.addDeleteLike(MyApp.unique, MyApp.userID, mData.get(position).getId());
                if (!mData.get(position).getMyLike()) {
                    mData.get(position).setMyLike(true);
                    Glide.with(context).load(getImage("ic_like_true")).into(holder.imgLike);
                    // For example, a count of "12" becomes "13" on like, and back to "12" on
                    // unlike.
                    mData.get(position).setLikesCount("" + (Integer.parseInt(mData.get(position).getLikesCount()) + 1));
                } else {
                    mData.get(position).setMyLike(false);
                    Glide.with(context).load(getImage("ic_like_false")).into(holder.imgLike);
                    mData.get(position).setLikesCount("" + (Integer.parseInt(mData.get(position).getLikesCount()) - 1));
                }
                // Rebinds every row so the new count and icon are drawn from the updated model.
                notifyDataSetChanged();
            }
        });

        holder.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole post is passed to SampleLenta as JSON under the "data" key.
                String myJson = new Gson().toJson(mData.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("data", myJson);
                Fragment myFragment = new SampleLenta();
                myFragment.setArguments(bundle);
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                // Replaces the current screen in nav_host_fragment. Adding to the back stack lets
                // Back return to the feed.
                transaction.replace(R.id.nav_host_fragment, myFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Opens the same post screen as the comment row does.
        holder.imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myJson = new Gson().toJson(mData.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("data", myJson);
                Fragment myFragment = new SampleLenta();
                myFragment.setArguments(bundle);
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.nav_host_fragment, myFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Tapping the title opens the same post screen.
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myJson = new Gson().toJson(mData.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("data", myJson);
                Fragment myFragment = new SampleLenta();
                myFragment.setArguments(bundle);
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.nav_host_fragment, myFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

        // Tapping the picture opens the same post screen. In the video branch this view is hidden,
        // so only the other three targets can be tapped.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String myJson = new Gson().toJson(mData.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("data", myJson);
                Fragment myFragment = new SampleLenta();
                myFragment.setArguments(bundle);
                FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.nav_host_fragment, myFragment);
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });

    }

    /**
     * Resolves a drawable by name in the app package. Resources.getIdentifier returns 0 when no
     * drawable has that name.
     */
    public int getImage(String imageName) {
        int drawableResourceId = context.getResources().getIdentifier(imageName, "drawable",
                context.getPackageName());
        return drawableResourceId;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvName, tvTitle, tvSummLikes, tvSummComments, tvDate;
        ImageView imgPlay, imgLike, img, imgComment;
        GifImageView imgVideo;
        FrameLayout frVideo;
        UniversalVideoView videoView;
        UniversalMediaController mediaController;
        CircleImageView imgAva, imgAvaTitle;
        LinearLayout llComment;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            imgVideo = itemView.findViewById(R.id.imgVideo);
            frVideo = itemView.findViewById(R.id.frVideo);
            videoView = itemView.findViewById(R.id.videoView);
            mediaController = itemView.findViewById(R.id.videoControl);
            llComment = itemView.findViewById(R.id.llComment);
            tvSummComments = itemView.findViewById(R.id.summComments);
            tvSummLikes = itemView.findViewById(R.id.summLikes);
            imgAva = itemView.findViewById(R.id.imgAva);
            imgAvaTitle = itemView.findViewById(R.id.imgAvaTitle);
            img = itemView.findViewById(R.id.img);
            imgLike = itemView.findViewById(R.id.imgLike);
            imgComment = itemView.findViewById(R.id.imgComment);
            tvDate = itemView.findViewById(R.id.tvDate);
            // The whole row forwards taps to the optional ItemClickListener through onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The tap is forwarded only when a listener was set, using the holder's current
            // adapter position.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // callback for item click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Package-private, so only code in this package can register the row callback.
     */
    void setClickListener(AdapterListLents.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
}
