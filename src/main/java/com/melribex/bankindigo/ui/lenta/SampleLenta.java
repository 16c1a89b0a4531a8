/*
 * Shows one feed entry in detail: onCreateView fills the header from a JSON string passed in the
 * "data" argument, shows its media as an image or a square video, and asks the view model for the
 * entry's full record. Every server reply for this screen comes back through the one stream
 * observed in onCreateView, and consumeResponse hands it to renderSuccessResponse, which acts on
 * the reply's "response" value ("getTape", "addComment" or "addLike"). Those replies update the
 * like icon and count, the comment list and the likers JSON kept in peopleLikes. Tapping the like
 * count opens WhatsLike with that JSON.
 */
package com.melribex.bankindigo.ui.lenta;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.AdapterSampleLentaComment;
import com.melribex.bankindigo.adapters.NonScrollListView;
import com.melribex.bankindigo.adapters.objectLenta;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.Urls;
import com.melribex.bankindigo.utils.ViewModelFactory;
import com.squareup.picasso.Picasso;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleLenta extends Fragment{
    /**
     * Comments shown in listComments. A new empty list is made for each view before getTape is
     * sent, and getTape and addComment replies append to it; the adapter is rebuilt on this same
     * list after each change.
     */
    ArrayList<objectLenta> arrayList;
    @BindView(R.id.listComments)
    NonScrollListView listComments;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.summComments)
    TextView tvSummComments;
    @BindView(R.id.summLikes)
    TextView tvSummLikes;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.imgAva)
    CircleImageView imgAva;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.imgAvaTitle)
    CircleImageView imgAvaTitle;
    @BindView(R.id.imgComment)
    ImageView imgComment;
    @BindView(R.id.imgAddComment)
    ImageView imgAddComment;
    @BindView(R.id.editComment)
    EditText editComment;
    @BindView(R.id.frVideo)
    FrameLayout frVideo;
    @BindView(R.id.videoControl)
    UniversalMediaController mediaController;
    @BindView(R.id.videoView)
    UniversalVideoView videoView;

    private RequestsViewModel viewModel;

    @Inject
    ViewModelFactory viewModelFactory;
    AdapterSampleLentaComment adapterSampleLentaComment;
    /**
     * Entry id from the "id" key of the arguments, sent with getTape, addDeleteLike and
     * addComment; addComment converts it to an int.
     */
    String tapeID = "";
    /**
     * The parsed "data" argument, kept so the like timer can read "myLike" later.
     */
    JSONObject js;
    ProgressDialog progressDialog;
    /**
     * Likers as a JSON array string from the last getTape or addLike reply, passed unchanged to
     * WhatsLike. It is null until such a reply arrives, and a reply without a "likes" array stores
     * the text "null", since optJSONArray gives null and String.valueOf turns that into "null".
     */
    String peopleLikes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_lenta_sample,container, false);
        // Fills every @BindView field from this view; all view fields used below are null until
        // this runs.
        ButterKnife.bind(this, view);
        progressDialog = Constant.getProgressDialog(getContext(), "Загружается...");
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionSampleLentaFR(this);
        // viewModelFactory is set by the injection call just above, so that call has to come
        // first.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // Replies to getTape, addDeleteLike and addComment are all handled by consumeResponse from
        // this one stream.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);

        // The caller must pass a "data" string. Without arguments this line throws, and the
        // JSONException catch below doesn't cover it.
        final String args = getArguments().getString("data");
        try {
            // If any key read below is missing, the rest of this try is skipped, including getTape
            // and the like listener, while the comment list, the add-comment button and the
            // like-count click after the catch are still set up.
            js = new JSONObject(args);
            tvDate.setText(js.getString("date"));
            tvName.setText(js.getString("name"));
            tvTitle.setText(js.getString("title"));
            tvDesc.setText(js.getString("description"));
            tvSummComments.setText(js.getString("commentsCount"));
            tvSummLikes.setText(js.getString("likesCount"));
            tapeID = js.getString("id");

            // getImage turns the drawable name into a resource id at run time.
            if (js.getBoolean("myLike"))
                Glide.with(this).load(getImage("ic_like_true")).into(imgLike);
            else Glide.with(this).load(getImage("ic_like_false")).into(imgLike);
            // An empty MyApp.avatar falls back to a fixed default picture; otherwise the file name
            // is appended to Urls.baseAVATAR.
            if (MyApp.avatar.isEmpty())
                Glide.with(this).load("https://media.bank.example/avatars/noAvatar.png").into(imgAva);
            else Glide.with(this).load(Urls.baseAVATAR+ MyApp.avatar).into(imgAva);
            Glide.with(this).load(Urls.baseAVATAR + js.getString("avatar")).into(imgAvaTitle);
            // Media without an image extension is shown as a video
            if (!js.getString("media").contains("png") && !js.getString("media").contains("jpg") && !js.getString("media").contains("jpeg") && !js.getString("media").contains("gif")) {
                // The test matches the extension text anywhere in the name, so "clip.mp4" takes
                // this branch and "photo.jpg" or "a.png" the image branch.
                img.setVisibility(View.GONE);
                frVideo.setVisibility(View.VISIBLE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Width and height are both the screen width in pixels, giving a square player; a
                // 1080-pixel-wide screen gets a 1080×1080 view.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(displayMetrics.widthPixels,displayMetrics.widthPixels);
                videoView.setLayoutParams(layoutParams);
                Uri uri = Uri.parse(Urls.mediaURLCOM + js.getString("media"));
                videoView.setVideoURI(uri);
                videoView.setMediaController(mediaController);
                videoView.seekTo(1);
                videoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Each touch toggles between playing and paused.
                        if (!videoView.isPlaying()){
                            videoView.start();
                        } else {
                            videoView.pause();
                        }
                        videoView.requestFocus();
                        // Returning false leaves the event unconsumed, so the video view's own
                        // onTouchEvent still receives it.
                        return false;
                    }
                });

            } else {
                img.setVisibility(View.VISIBLE);
                frVideo.setVisibility(View.GONE);
                Picasso.get().load(Urls.mediaURLCOM + js.getString("media")).into(img);
            }

            arrayList = new ArrayList<>();
            // The reply fills the like and comment counts, the like icon, the likers and the
            // comments.
            viewModel.getTape(MyApp.unique, MyApp.userID, tapeID);
            imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A like from the feed list leaves the flag at "addLike"; it is cleared here, since
                    // this like's own reply already updates the icon and the count.
                    LentaFragment2.response = "";
                    // The reply's result.myLike tells whether the like is now set, and
                    // renderSuccessResponse moves the icon and count from that.
                    viewModel.addDeleteLike(MyApp.unique, MyApp.userID, tapeID);
                    // onTick does nothing; only onFinish matters. After 800 ms it acts only if this
                    // screen is still attached and LentaFragment2.response has become "addLike"
                    // meanwhile, clearing that flag first. The icon and count are then flipped from
                    // the "myLike" value read from the arguments.
                    new CountDownTimer(800, 400) {
                        @Override
                        public void onTick(long l) { }
                        @Override
                        public void onFinish() {
                            // requireContext would throw once the fragment is detached, which is
                            // why isAdded is checked first.
                            if (isAdded() && LentaFragment2.response.equals("addLike")) {
                                LentaFragment2.response = "";
                                try {
                                    // An empty count is left alone, since Integer.parseInt("")
                                    // would throw NumberFormatException, which the JSONException
                                    // catch doesn't cover.
                                    if (!tvSummLikes.getText().toString().isEmpty()){
                                        if (js.getBoolean("myLike")) {
                                            Glide.with(requireContext()).load(getImage("ic_like_false")).into(imgLike);
                                            tvSummLikes.setText("" + (Integer.parseInt(tvSummLikes.getText().toString())-1));
                                        } else {
                                            Glide.with(requireContext()).load(getImage("ic_like_true")).into(imgLike);
                                            tvSummLikes.setText("" + (Integer.parseInt(tvSummLikes.getText().toString())+1));
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapterSampleLentaComment = new AdapterSampleLentaComment(requireContext(), arrayList);
        listComments.setAdapter(adapterSampleLentaComment);
        imgAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only text is refused with a toast; otherwise the untrimmed text is
                // sent.
                if (editComment.getText().toString().trim().isEmpty()) {
                    Toast.makeText(requireContext(), "Комментарий не может быть пустым", Toast.LENGTH_SHORT).show();
                } else {
                    // The text stays in editComment until the success reply, where
                    // renderSuccessResponse reads it back as the new comment and then clears the
                    // box, so editing it meanwhile changes what is added to the list.
                    viewModel.addComment(MyApp.unique, MyApp.userID, Integer.parseInt(tapeID), editComment.getText().toString());
                }
            }
        });
        // Before the first getTape or addLike reply peopleLikes is null, and WhatsLike then shows
        // no rows.
        tvSummLikes.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("peopleLikes", peopleLikes);
            bundle.putString("avatarUrl", Urls.baseAVATAR);
            Fragment whatsLike = new WhatsLike();
            whatsLike.setArguments(bundle);
            // The back stack entry brings the user back here; onCreateView then runs again and
            // sends a fresh getTape.
            requireActivity().getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, whatsLike).addToBackStack(null).commit();
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Replies stop with the view, so a dialog shown for a request still loading is closed here.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    /**
     * LOADING shows the progress dialog, SUCCESS renders the reply and hides the dialog 400 ms
     * later, ERROR shows a toast and hides it at once, and any other status just hides it. A
     * JSONException while rendering is printed and the dialog still closes.
     */
    private void consumeResponse(ApiResponse apiResponse) {
        switch (apiResponse.status) {
            case LOADING:
                progressDialog.show();
                break;
            case SUCCESS:
                try {
                    renderSuccessResponse(apiResponse.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The delay is the whole purpose of this timer: onTick is empty and onFinish
                // closes the dialog.
                new CountDownTimer(400, 400) {
                    @Override
                    public void onTick(long l) { }
                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }
                }.start();

                break;
            case ERROR:
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                break;
            default:
                progressDialog.dismiss();
        }
    }

    /**
     * Parses the reply and acts on its "response" value. "getTape" sets both counts and the icon
     * and appends each returned comment; "addComment" with success true appends the typed text
     * under MyApp's user name and avatar and adds 1 to the comment count; "addLike" with success
     * true sets the icon and moves the like count. A missing "response" or "result" key throws
     * JSONException back to consumeResponse, and other response values change nothing.
     */
    private void renderSuccessResponse(JsonElement data) throws JSONException {
        JSONObject object = new JSONObject(data.toString());
        Log.e("RESPPPO2222", object.toString());
        // getTape is sent again on every return to this screen, so its reply sets the header, and
        // both replies carry the likers.
        if (object.getString("response").equals("getTape") || object.getString("response").equals("addLike")) peopleLikes = String.valueOf(object.getJSONObject("result").optJSONArray("likes"));
        if (object.getString("response").equals("getTape")) {
            tvSummLikes.setText(object.getJSONObject("result").getString("likesCount"));
            tvSummComments.setText(object.getJSONObject("result").getString("commentsCount"));
            Glide.with(this).load(getImage(object.getJSONObject("result").getBoolean("myLike") ? "ic_like_true" : "ic_like_false")).into(imgLike);
        }
        // A reply with no "comments" key or an empty array leaves the list and adapter as they
        // are.
        if (object.getString("response").equals("getTape") && object.getJSONObject("result").has("comments") && object.getJSONObject("result").getJSONArray("comments").length()>0) {
            JSONArray jsonArray = object.getJSONObject("result").getJSONArray("comments");
            // Each comment needs "name", "comment" and "avatar"; a missing key throws, leaving the
            // earlier ones in arrayList but the adapter not rebuilt.
            for (int i = 0; i<jsonArray.length(); i++){
                objectLenta objectTape = new objectLenta();
                objectTape.setName(jsonArray.getJSONObject(i).getString("name"));
                objectTape.setDescription(jsonArray.getJSONObject(i).getString("comment"));
                objectTape.setAvatar(jsonArray.getJSONObject(i).getString("avatar"));
                arrayList.add(objectTape);
            }
            // A new adapter is set over the same list instead of notifying the old one.
            adapterSampleLentaComment = new AdapterSampleLentaComment(requireContext(), arrayList);
            listComments.setAdapter(adapterSampleLentaComment);
        } else if (object.getString("response").equals("addComment") && object.getBoolean("success")) {
            objectLenta objectTape = new objectLenta();
            objectTape.setName(MyApp.userName);
            objectTape.setAvatar(MyApp.avatar);
            objectTape.setDescription(editComment.getText().toString());
            arrayList.add(objectTape);
            adapterSampleLentaComment = new AdapterSampleLentaComment(requireContext(), arrayList);
            listComments.setAdapter(adapterSampleLentaComment);
            editComment.setText("");
            String summ = tvSummComments.getText().toString();
            // An empty count stays empty, since parseInt("") would throw; "4" becomes "5".
            if (summ != null && !summ.isEmpty()) {
                tvSummComments.setText((Integer.parseInt(summ) + 1)+"");
            }
            Toast.makeText(requireContext(), "Успешно добавлено!", Toast.LENGTH_SHORT).show();
        } else if (object.getString("response").equals("addLike") && object.getBoolean("success")) {
            // Only the reply's myLike decides the direction: true adds 1 and false subtracts 1, so
            // "12" becomes "13" or "11".
            if (object.getJSONObject("result").getBoolean("myLike")) {
                Glide.with(this).load(getImage("ic_like_true")).into(imgLike);
                String summ = tvSummLikes.getText().toString();
                if (summ != null && !summ.isEmpty()) {
                    tvSummLikes.setText((Integer.parseInt(summ) + 1)+"");
                }
            } else {
                String summ = tvSummLikes.getText().toString();
                if (summ != null && !summ.isEmpty()) {
                    tvSummLikes.setText((Integer.parseInt(summ) - 1)+"");
                }
                Glide.with(this).load(getImage("ic_like_false")).into(imgLike);
            }
        }
    }

    /**
     * Looks up a drawable by name in this app's package; getIdentifier returns 0 when no drawable
     * has that name. It needs the fragment attached because of requireContext.
     */
    public int getImage(String imageName) {
        int drawableResourceId = requireContext().getResources().getIdentifier(imageName, "drawable", requireContext().getPackageName());
        return drawableResourceId;
    }
}
