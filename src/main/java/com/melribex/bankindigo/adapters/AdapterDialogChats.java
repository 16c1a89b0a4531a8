/*
 * Shows the messages of one chat dialog in a RecyclerView. It picks an incoming or outgoing layout
 * for text, image, document, voice and video messages by comparing the sender id with
 * MyApp.userID, and a shared system layout for type 7. Because getItemViewType returns the
 * position, onCreateViewHolder reads the message at that position to choose its layout. Document,
 * voice and video files are looked up by name in the public Downloads folder. A missing file is
 * fetched by DownloadFileFromURL, whose onPostExecute calls notifyDataSetChanged, so the rebind
 * finds the file and wires opening or playback.
 */
package com.melribex.bankindigo.adapters;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.ui.chat.DialogUserActivity;
import com.melribex.bankindigo.utils.Urls;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class AdapterDialogChats extends RecyclerView.Adapter<AdapterDialogChats.ViewHolder> {

    /**
     * The caller's list is kept by reference, so items the caller changes show up after a notify
     * call on this adapter.
     */
    private List<objectChat> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    public Context context;
    /**
     * Today's date as text, fixed when the adapter is created. Each bind compares a message's
     * formatted date with it to choose between showing the time only or the full date and time.
     */
    String currentDate = new SimpleDateFormat("dd.MM.yyyy", Locale.UK).format(new Date());
    SimpleDateFormat formatDate = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.UK);
    SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm", Locale.UK);
    /**
     * date, js, nameFile, searchUrlFile and loadFile are scratch fields shared by every bind. Each
     * value holds only until the next row is bound, so a listener run later must not rely on them.
     */
    Date date;
    JSONArray js;
    String nameFile;
    String searchUrlFile;
    File loadFile;
    /**
     * There is one handler, one runnable and one player for the whole adapter, so at most one
     * voice note plays and one seek bar is updated at a time. mPlayerHolder is the row it plays in.
     */
    Runnable mUpdateSeekbar;
    Handler mSeekbarUpdateHandler;
    MediaPlayer mPlayer;
    ViewHolder mPlayerHolder;
    /**
     * Local paths whose download has been started. Each file is fetched once per adapter, so the
     * rebind after a download, or after a failed one, does not start it again.
     */
    Set<String> downloads = new HashSet<>();



    // data is passed into the constructor
    public AdapterDialogChats(Context context, List<objectChat> dataChats) {
        this.context = context;
        this.mData = dataChats;
    }


    // inflates the row layout from xml when needed; the view type is the item position
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType equals the item position, so it indexes mData directly. typeMessage must be a
        // decimal integer string, or parseInt throws NumberFormatException. Example: position 5
        // holding type "3" sent by the current user inflates audio_item_out, and the same type
        // from anyone else inflates audio_item_in.
        switch (Integer.parseInt(mData.get(viewType).getTypeMessage())){
            case 0:
                if (!mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.msg_item_in, parent, false);
                }else if(mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.msg_item_out, parent, false);
                }
                break;
            case 1:
                if (!mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.img_item_in, parent, false);
                }else if(mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.img_item_out, parent, false);
                }
                break;
            case 2:
                if (!mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.file_item_in, parent, false);
                }else if(mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.file_item_out, parent, false);
                }
                break;
            case 3:
                if (!mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.audio_item_in, parent, false);
                }else if(mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.audio_item_out, parent, false);
                }
                break;
            case 4:
                if (!mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.video_item_in, parent, false);
                }else if(mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.video_item_out, parent, false);
                }
                break;
            // System messages use one layout whoever sent them.
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.msg_item_system, parent, false);
                break;
            // Any other type code, such as 5 or 6, gets the text layouts chosen by sender.
            default:
                if (!mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.msg_item_in, parent, false);
                }else if(mData.get(viewType).getFromID().equals(MyApp.userID)) {
                    view = LayoutInflater.from(context).inflate(R.layout.msg_item_out, parent, false);
                }
                break;

        }
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // The type code is parsed again here. It gives the same case as at creation because the
        // holder was created for this same position. Each case touches only the views its layouts
        // were inflated with.
        switch (Integer.parseInt(mData.get(position).getTypeMessage())){
            case 0:
                holder.tvMsg.setText(mData.get(position).getMessage());
                // getDate holds seconds since the epoch, so it is multiplied by 1000 to get
                // milliseconds for Date. If the "dd.MM.yyyy HH:mm" text contains today's
                // "dd.MM.yyyy", only "HH:mm" is shown; otherwise the full date and time. A null or
                // empty date leaves tvDate as it was. The other cases repeat this same logic.
                if(mData.get(position).getDate() != null && !mData.get(position).getDate().isEmpty()){
                    date = new Date(Long.parseLong(mData.get(position).getDate()) * 1000L);
                    if(formatDate.format(date).contains(currentDate))
                    {
                        holder.tvDate.setText(formatTime.format(date));
                    }else{
                        holder.tvDate.setText(formatDate.format(date));
                    }
                }
                // Avatar and sender name appear only when typeChat is "1". Both branches set
                // visibility, so a rebind of the same holder always ends in a defined state.
                if(mData.get(position).getTypeChat().equals("1")){
                    holder.imgAva.setVisibility(View.VISIBLE);
                    holder.tvName.setVisibility(View.VISIBLE);
                    Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                            .placeholder(R.drawable.logo_grey)
                            .error(R.drawable.logo_grey))
                            .load(Urls.baseAVATAR + mData.get(position).getAvatar())
                            .into(holder.imgAva);
                    holder.tvName.setText(mData.get(position).getName());
                }else{
                    holder.imgAva.setVisibility(View.GONE);
                    holder.tvName.setVisibility(View.GONE);
                }
                break;
            case 1:
                try {
                    // The message text is a JSON array. The image name is the trimmed r_filename
                    // of its first object, appended to the media images path. A JSONException is
                    // only printed, and because the date code sits inside the same try, the date
                    // then stays unset too.
                    JSONArray jsonArray = new JSONArray(mData.get(position).getMessage());
                    Glide.with(context).load("https://media.chat.example/media/images/" + jsonArray.getJSONObject(0).getString("r_filename").trim()).into(holder.img);
                    if(mData.get(position).getDate() != null && !mData.get(position).getDate().isEmpty()){
                        date = new Date(Long.parseLong(mData.get(position).getDate()) * 1000L);
                        if(formatDate.format(date).contains(currentDate))
                        {
                            holder.tvDate.setText(formatTime.format(date));
                        }else{
                            holder.tvDate.setText(formatDate.format(date));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                if(mData.get(position).getDate() != null && !mData.get(position).getDate().isEmpty()){
                    date = new Date(Long.parseLong(mData.get(position).getDate()) * 1000L);
                    if(formatDate.format(date).contains(currentDate))
                    {
                        holder.tvDate.setText(formatTime.format(date));
                    }else{
                        holder.tvDate.setText(formatDate.format(date));
                    }
                }
                try {
                    js =  new JSONArray(mData.get(position).getMessage());
                    // Only the part after the last '/' names the local file. For example,
                    // "docs/report.pdf" becomes "report.pdf", and a name with no '/' is kept whole
                    // because lastIndexOf returns -1 and -1 + 1 is 0.
                    nameFile = js.getJSONObject(0).getString("filename")
                            .substring(js.getJSONObject(0).getString("filename").lastIndexOf('/')+1);
                        searchUrlFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + nameFile;
                        loadFile = new File(searchUrlFile);
                        // The row shows the full filename from the message, including any path,
                        // not only the local name.
                        holder.tvMsg.setText(js.getJSONObject(0).getString("filename"));
                        holder.llView.setOnClickListener(new View.OnClickListener() {
                                @Override
                            public void onClick(View v) {
                                try {
                                    // The click parses this position's message again because the
                                    // shared scratch fields hold whichever row was bound last by
                                    // the time the user taps.
                                    js =  new JSONArray(mData.get(position).getMessage());
                                nameFile = js.getJSONObject(0).getString("filename")
                                        .substring(js.getJSONObject(0).getString("filename").lastIndexOf('/')+1);
                                searchUrlFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + nameFile;
                                    loadFile = new File(searchUrlFile);
                                // A tap does nothing until the file exists in Downloads.
                                if (loadFile.exists()) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The file is handed out as a FileProvider content URI under
                                    // the app's authority, with read permission granted to the
                                    // chosen app. The MIME type comes from the text after the last
                                    // '.', so "report.pdf" looks up "pdf", and an unknown
                                    // extension gives a null type. context must be a
                                    // DialogUserActivity for the cast to succeed.
                                    Uri uri = FileProvider.getUriForFile(context, "com.melribex.bankindigo.provider",loadFile);
                                    String fileName = loadFile.getName();
                                    intent.setDataAndType(uri,
                                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(fileName.lastIndexOf('.') + 1)));
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    ((DialogUserActivity)context).startActivity(Intent.createChooser(intent, "Open " + loadFile.getName() + " with ..."));
                                }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The remote URL carries the full filename, while DownloadFileFromURL
                        // saves the file under the text after the last '/'. That is the same local
                        // name checked here, so the next bind finds it.
                        if (!loadFile.exists() && downloads.add(searchUrlFile)) {
                            new DownloadFileFromURL().execute("https://media.chat.example/media/documents/" + js.getJSONObject(0).getString("filename"));
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                if(mData.get(position).getDate() != null && !mData.get(position).getDate().isEmpty()){
                    date = new Date(Long.parseLong(mData.get(position).getDate()) * 1000L);
                    if(formatDate.format(date).contains(currentDate))
                    {
                        holder.tvDate.setText(formatTime.format(date));
                    }else{
                        holder.tvDate.setText(formatDate.format(date));
                    }
                }
                try {
                    js =  new JSONArray(mData.get(position).getMessage());

                        nameFile = js.getJSONObject(0).getString("filename")
                                .substring(js.getJSONObject(0).getString("filename").lastIndexOf('/')+1);
                        searchUrlFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + nameFile;
                        loadFile = new File(searchUrlFile);

                        // Every bind resets the button to the play icon, whether or not the file
                        // is present yet.
                        holder.btnPlay.setImageResource(getImage("ic_play_blue"));

                        // Playback is wired only once the file is downloaded; otherwise the first
                        // such bind starts the download.
                        if (loadFile.exists()) {
                            // This row's own file: loadFile is overwritten by every later bind.
                            final File audioFile = loadFile;

                            holder.btnPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    holder.seekBar.setProgress(0);
                                    // Each tap builds a new player from the local path.
                                    // MediaPlayer.create returns null if the file can't be
                                    // prepared; then nothing starts, and only the duration lookup
                                    // below runs.
                                    final MediaPlayer mp = MediaPlayer.create(context, Uri.parse(audioFile.getAbsolutePath()));

                                    if (mp != null) {
                                        // A voice note still playing is released and its row reset
                                        // before this one starts.
                                        if (mPlayer != null) {
                                            mPlayer.release();
                                            mPlayerHolder.btnPlay.setImageResource(getImage("ic_play_blue"));
                                            mPlayerHolder.seekBar.setProgress(0);
                                        }
                                        mPlayer = mp;
                                        mPlayerHolder = holder;
                                        mp.start();

                                        // The previous note's progress runnable is removed before
                                        // the handler is replaced, so the old row's seek bar stops
                                        // moving.
                                        if (mSeekbarUpdateHandler != null)
                                            mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);

                                        // new Handler() binds to the calling thread's looper.
                                        // Clicks arrive on the main thread, so the seek-bar
                                        // updates and their view changes run there too.
                                        mSeekbarUpdateHandler = new Handler();
                                        mUpdateSeekbar = new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // If reading the position throws, the catch skips
                                                    // postDelayed, so the update loop ends instead of
                                                    // rescheduling itself.
                                                    holder.seekBar.setProgress(mp.getCurrentPosition()/100);
                                                    mSeekbarUpdateHandler.postDelayed(this, 100);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };

                                        // Max and progress both count in 100 ms steps. A 4500 ms
                                        // note gets max 45, and 1.2 s into playback the progress
                                        // is 12.
                                        holder.seekBar.setMax(mp.getDuration()/100);
                                        mSeekbarUpdateHandler.postDelayed(mUpdateSeekbar, 100);

                                        // On completion the row returns to the play icon with zero
                                        // progress, updates stop and the player is released.
                                        // mPlayer is cleared so the next tap does not release it a
                                        // second time.
                                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer mp) {
                                                holder.btnPlay.setImageResource(getImage("ic_play_blue"));
                                                mSeekbarUpdateHandler.removeCallbacks(mUpdateSeekbar);
                                                holder.seekBar.setProgress(0);
                                                mp.release();
                                                mPlayer = null;
                                            }
                                        });
                                        holder.btnPlay.setImageResource(getImage("ic_pause_blue"));
                                    }
                                    MediaPlayer durationPlayer = MediaPlayer.create(context, Uri.parse(audioFile.getAbsolutePath()));
                                    // Integer division drops the remainder, so 4500 ms shows 4. This
                                    // player only reads the length.
                                    if (durationPlayer != null) {
                                        holder.tvTime.setText(String.valueOf(durationPlayer.getDuration()/1000) + " сек");
                                        durationPlayer.release();
                                    }
                                }
                            });

                        } else if (downloads.add(searchUrlFile)) {
                            new DownloadFileFromURL().execute("https://media.chat.example/media/voice/" + js.getJSONObject(0).getString("filename"));
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }




                break;
            case 4:
                try {
                    js = new JSONArray(mData.get(position).getMessage());
                    nameFile = js.getJSONObject(0).getString("filename")
                            .substring(js.getJSONObject(0).getString("filename").lastIndexOf('/') + 1);
                    searchUrlFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + nameFile;
                    loadFile = new File(searchUrlFile);

                    // Only a downloaded video gets a path, a controller and touch handling. Until
                    // then the video view is left without a source.
                    if (loadFile.exists()) {

                       holder.videoView.setVideoPath(searchUrlFile);
                       holder.videoView.setMediaController(holder.videoControl);
                       // Playback is placed at 1 ms and the controller is shown before the user
                       // touches the video.
                       holder.videoView.seekTo(1);
                       holder.videoControl.show();
                       holder.videoView.setOnTouchListener(new View.OnTouchListener() {
                           @Override
                           public boolean onTouch(View view, MotionEvent event) {
                               holder.videoView.requestFocus();
                               // Each touch event delivered here toggles between start and pause.
                               // Returning false leaves the event unconsumed, so the view's own
                               // touch handling still receives it.
                               if (!holder.videoView.isPlaying()) {
                                   holder.videoView.start();

                               }  else {
                                  holder.videoView.pause();
                               }

                               return false;
                           }
                       });

                    } else if (downloads.add(searchUrlFile)) {
                        // The video is requested from the media video path, and the finished file
                        // takes the same local name checked above.
                        new DownloadFileFromURL().execute("https://media.chat.example/media/video/" + js.getJSONObject(0).getString("filename"));

                    }

                    if(mData.get(position).getDate() != null && !mData.get(position).getDate().isEmpty()){
                        date = new Date(Long.parseLong(mData.get(position).getDate()) * 1000L);
                        if(formatDate.format(date).contains(currentDate))
                        {
                            holder.tvDate.setText(formatTime.format(date));
                        }else{
                            holder.tvDate.setText(formatDate.format(date));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 7:
                // System messages show only their text and date, with no avatar or sender name.
                holder.tvMsg.setText(mData.get(position).getMessage());
                if(mData.get(position).getDate() != null && !mData.get(position).getDate().isEmpty()){
                    date = new Date(Long.parseLong(mData.get(position).getDate()) * 1000L);
                    if(formatDate.format(date).contains(currentDate))
                    {
                        holder.tvDate.setText(formatTime.format(date));
                    }else{
                        holder.tvDate.setText(formatDate.format(date));
                    }
                }
                break;

        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMsg, tvDate, tvName, tvTime, tvCount;
        ImageView img, btnPlay,imgStatus;
        LinearLayout llView, llClick;
        CircleImageView imgAva;
        SeekBar seekBar;
        UniversalVideoView videoView;
        UniversalMediaController videoControl;

        ViewHolder(View itemView) {
            super(itemView);

            // Every id is looked up whatever the layout. Ids absent from the inflated layout leave
            // their field null, so each bind case must use only the views its own layouts hold.
            tvMsg = itemView.findViewById(R.id.tvMsg);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvName = itemView.findViewById(R.id.tvName);
            tvTime = itemView.findViewById(R.id.tvTime);
            imgAva = itemView.findViewById(R.id.imgAva);
            img = itemView.findViewById(R.id.img);
            seekBar = itemView.findViewById(R.id.seekBar);
            llView = itemView.findViewById(R.id.llView);
            btnPlay = itemView.findViewById(R.id.btnPlay);
            imgStatus = itemView.findViewById(R.id.imgStatus);
            videoView = itemView.findViewById(R.id.videoView);
            videoControl = itemView.findViewById(R.id.videoControl);

        }
    }

    // allows clicks events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }



    public int getImage(String imageName) {

        // Resolves a drawable id by name at runtime. getIdentifier returns 0 when the app's
        // package has no drawable of that name.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. onCreateViewHolder therefore
        // receives the position, and a holder is reused only for that same position.
        return position;
    }

    class DownloadFileFromURL extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected String doInBackground(String... f_url) {
            // Only the first URL is used. The bytes go to a ".part" file that takes the final name
            // only once complete, so a row never finds a partial file under that name.
            try {
                // This runs on a worker thread. The saved name is the text after the last '/' of
                // the URL, which matches the local name that bind computes from the message.
                File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                String tempDirPath = root.getAbsolutePath();

                URL url = new URL(f_url[0]);
                String downloadName = f_url[0].substring(f_url[0].lastIndexOf('/')+1);

                URLConnection connection = url.openConnection();
                connection.connect();

                connection.getContentLength();

                File part = new File(tempDirPath + "/" + downloadName + ".part");
                // The stream is copied in 1024-byte chunks through an 8192-byte buffer until read
                // returns -1 at end of stream.
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);
                OutputStream output = new FileOutputStream(part);
                byte data[] = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
                part.renameTo(new File(tempDirPath + "/" + downloadName));

            } catch (Exception e) {
                // A Toast must be shown on the main thread, so the error message is posted to the
                // main looper from this worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {

                        Toast.makeText(context, "Ошибка скачивания",
                                Toast.LENGTH_LONG).show();

                    }
                });
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // This runs on the main thread after success and after failure alike. Rebinding every
            // row lets their exists() checks find a newly saved file and wire opening or playback.
            notifyDataSetChanged();
        }
    }
}
