/*
 * Shows one chat conversation and exchanges its messages over a WebSocket. onCreate requests the
 * first page of history, and for chat type "1" also the member list. The socket replies come into
 * onSocketMessages, which moves to the main thread and updates arrListChatDialogs and the adapter.
 * Text is sent straight over the socket. Photos, videos, files and held-button voice recordings
 * are first uploaded over HTTP, and the returned file name is then sent as a media message. The
 * scroll listener and the chat:get handler share page and loadingOlderPage to page through older
 * history one request at a time.
 */
package com.melribex.bankindigo.ui.chat;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.Volley;
import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.AdapterDialogChats;
import com.melribex.bankindigo.adapters.VolleyMultipartRequest;
import com.melribex.bankindigo.adapters.WebSocketSample;
import com.melribex.bankindigo.adapters.objectChat;
import com.melribex.bankindigo.utils.SocketCommands;
import com.theartofdev.edmodo.cropper.CropImage;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a MessageListeners it receives every socket text frame. The Volley listener methods it
 * implements only log, since the uploads pass their own listeners.
 */
public class DialogUserActivity extends AppCompatActivity implements WebSocketSample.MessageListeners, Response.ErrorListener, Response.Listener<String> {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvStatus)
    TextView tvStatus;
    @BindView(R.id.imgAva)
    CircleImageView imgAva;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.recycleListChat)
    RecyclerView recycleView;
    @BindView(R.id.editMsg)
    EmojiEditText editMsg;
    @BindView(R.id.btnSend)
    ImageButton btnSend;
    @BindView(R.id.btnAttach)
    ImageButton btnAttach;
    @BindView(R.id.btnAudio)
    ImageButton btnAudio;
    @BindView(R.id.llSelect)
    LinearLayout llSelect;

    @BindView(R.id.rel)
    ViewGroup rel;

    /**
     * Created once in onCreate with this activity as its listener. Every outgoing command goes
     * through its getWebSocket().send.
     */
    WebSocketSample webSocketSample;
    EmojiPopup emojiPopup;
    AdapterDialogChats adapter;
    LinearLayoutManager mLayoutManager;

    /**
     * Rebuilt before each send, so it only ever holds the last command built, and no later code
     * reads it back.
     */
    SocketCommands socketCommands;
    objectChat objectChat;
    /**
     * The adapter is always built around the list this field currently points to. The older-page
     * path replaces the reference, which is why that path also builds a new adapter.
     */
    ArrayList<objectChat> arrListChatDialogs;

    /**
     * Created by the first image upload and reused for the later ones.
     */
    RequestQueue rQueue;

    String chatID = "";
    String chatType = "";
    String from = "";
    String chatName;
    String chatAva;
    /**
     * The next history page to request. It starts at 1, moves to 2 only after a full first page,
     * and moves up by one after each non-empty older page.
     */
    int page = 1;
    boolean loadingOlderPage = false;
    MediaRecorder recorder;
    /**
     * Path of the recording in progress. startAudio sets it and stopRecording reads it to find the
     * file to upload.
     */
    String fileName = "";

    @OnClick({R.id.btnSend, R.id.imgBack, R.id.llUserGroup, R.id.btnAttach, R.id.btnSmile, R.id.llPhoto, R.id.llVideo, R.id.llFile, R.id.llAudio})
    public void onSaveClick(View view) {
        // Handles every view id listed in the annotation. Ids not matched by a case do nothing.
        switch (view.getId()) {
            case R.id.imgBack:
                // REORDER_TO_FRONT brings an existing Main2Activity instance forward instead of
                // stacking a new one, and finish removes this chat screen.
                startActivity(new Intent(DialogUserActivity.this, Main2Activity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                finish();
                break;

            case R.id.btnSmile:
                emojiPopup.toggle();
                break;

            case R.id.btnSend: {
                // Only the emptiness check uses the trimmed text; the untrimmed text is what gets
                // sent, so "  hi " goes out with its spaces.
                if (editMsg.getText().toString().trim().length() > 0) {
                    socketCommands = new SocketCommands(MyApp.unique, MyApp.userID, editMsg.getText().toString(), chatID);
                    // The sent message is not added to the list here. It appears only when the
                    // server echoes it back as message:create.
                    editMsg.setText("");
                    webSocketSample.getWebSocket().send(socketCommands.messageCreate());
                } else Toast.makeText(DialogUserActivity.this, "Поле пустой", Toast.LENGTH_SHORT).show();
                break;

            }

            case R.id.btnAttach:
                // Shows or hides the attachment panel. Each attachment choice below hides the
                // panel again after starting its picker.
                if (llSelect.getVisibility() == View.VISIBLE) llSelect.setVisibility(View.GONE);
                else llSelect.setVisibility(View.VISIBLE);
                break;

            case R.id.llFile:
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("*/*");
                startActivityForResult(intent, 4);
                llSelect.setVisibility(View.GONE);
                break;

            case R.id.llUserGroup:
                // Opens the chat details screen with the id, type, name and avatar this activity
                // received.
                startActivity(new Intent(DialogUserActivity.this, DetailsActiivity.class)
                        .putExtra("chat_type", chatType)
                        .putExtra("chat_id", chatID)
                        .putExtra("chat_name", chatName)
                        .putExtra("chat_avatar", chatAva));

                break;

            case R.id.llPhoto:
                // CropImage starts with its own request code, which onActivityResult handles in
                // its final else branch.
                CropImage.activity().start(DialogUserActivity.this);
                llSelect.setVisibility(View.GONE);
                break;

            case R.id.llVideo:
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent1.setType("video/*");
                // Request code 3 sends the picked video to the video branch, which uploads it as
                // type "4".
                startActivityForResult(intent1, 3);
                llSelect.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_user);
        ButterKnife.bind(this);
        // Paging restarts from the first page every time the activity is created.
        page = 1;
        loadingOlderPage = false;

        webSocketSample = new WebSocketSample(DialogUserActivity.this);
        // These extras are read here. chat_type must be present, because it is compared with
        // equals a few lines below.
        chatID = getIntent().getStringExtra("chat_id");
        chatType = getIntent().getStringExtra("chat_type");
        from = getIntent().getStringExtra("from");
        chatName = getIntent().getStringExtra("name");
        chatAva = getIntent().getStringExtra("avatar");
        // The emoji provider is installed before the EmojiPopup below is built.
        EmojiManager.install(new GoogleEmojiProvider());
        Log.e("FD123", MyApp.userID);

        tvName.setText(getIntent().getStringExtra("name"));

        // The third argument carries the page number, here "1". The reply is handled in a Runnable
        // posted to the main looper. That Runnable cannot run until onCreate returns, so the
        // adapter set up below already exists by then.
        socketCommands = new SocketCommands(MyApp.unique, MyApp.userID, String.valueOf(page), chatID);
        webSocketSample.getWebSocket().send(socketCommands.getChat());

        // Only for chat type "1" is the member list requested. Its reply sets tvStatus to the
        // member count.
        if (chatType.equals("1")) {
            socketCommands = new SocketCommands(MyApp.unique, MyApp.userID, chatID);
            webSocketSample.getWebSocket().send(socketCommands.getChatMembers());
        }

        mLayoutManager = new LinearLayoutManager(DialogUserActivity.this);
        recycleView.setLayoutManager(mLayoutManager);

        arrListChatDialogs = new ArrayList<>();
        // The adapter starts with an empty list that the first chat:get reply fills.
        adapter = new AdapterDialogChats(DialogUserActivity.this, arrListChatDialogs);
        recycleView.setAdapter(adapter);

        // The popup is anchored to the root view rel and types into editMsg. btnSmile toggles it.
        emojiPopup = EmojiPopup.Builder
                .fromRootView(rel).build(editMsg);

        // Requests older history when the list is scrolled so that its first item is fully
        // visible.
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Reaching the top loads the next (older) page of messages
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                    // loadingOlderPage is set while a page request is in flight and is cleared only when a
                    // non-empty chat:get arrives, so reaching the top again does not send
                    // duplicate requests. page > 1 holds only after the first page came back full.
                    if (!loadingOlderPage && page > 1) {
                        loadingOlderPage = true;
                        // The page number sent here is the one computed by the last chat:get
                        // reply.
                        socketCommands = new SocketCommands(MyApp.unique, MyApp.userID, String.valueOf(page), chatID);
                        webSocketSample.getWebSocket().send(socketCommands.getChat());
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // With any text, even spaces only, the send button shows. With empty text the voice button
        // shows instead, so the two never appear together.
        editMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    btnSend.setVisibility(View.VISIBLE);
                    btnAudio.setVisibility(View.GONE);
                } else {
                    btnSend.setVisibility(View.GONE);
                    btnAudio.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        btnAudio.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction())
                {
                    // Returning true on ACTION_DOWN keeps later events for this gesture coming to
                    // this listener, so the release reaches ACTION_UP. Recording lasts exactly as
                    // long as the button is held; a cancelled gesture ends it as a release does.
                    case MotionEvent.ACTION_DOWN:
                        startAudio();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording();
                }
                // Other actions, such as moves, fall through to false. The gesture was already
                // claimed on ACTION_DOWN, so the release still arrives.
                return false;
            }
        });
    }

    private void startAudio() {
        // A new recorder is made on every press. MediaRecorder needs this order: source, then
        // format, then encoder, then output file, then prepare and start.
        recorder=new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        fileName = getFilename();
        recorder.setOutputFile(fileName);

        // If prepare or start fails, the error is only printed and recorder stays set. On release,
        // stopRecording's stop then throws, and the catch releases the recorder without uploading.
        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getFilename(){
        // Recordings go into a folder under the external storage root. The folder is created on
        // first use.
        String filepath = Environment.getExternalStorageDirectory().getPath();
        File file = new File(filepath,"AUDIO_RECORDER_FOLDER");
        if (!file.exists()) {
            file.mkdirs();
        }

        // The name is the current time in milliseconds plus ".3gp", so each press gets a distinct
        // file.
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".3gp";
    }

    private void stopRecording() {
        // A release with no recorder, for example a second ACTION_CANCEL, does nothing.
        if(null != recorder){
            try {
                // stop() throws a RuntimeException when no valid audio was captured, for example
                // after a very short press. The exception is swallowed, the recorder released and
                // nothing is uploaded in that case.
                recorder.stop();
                recorder.reset();
                recorder.release();
                recorder = null;
                File file = new File(fileName);
                if (file.exists()) {
                    // Voice recordings are uploaded with type code "3".
                    upload(file, "3");
                }
            } catch (RuntimeException e) {
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
        }
    }

    @Override
    public void onSocketMessages(final String message) {
        // This may be called off the main thread. All view and list work is therefore posted to
        // the main looper below.
        Log.e("DialogUser", message);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject js = new JSONObject(message);

                    // Replies are dispatched on their "cmd" field. Unknown commands are ignored,
                    // and malformed JSON is only printed.
                    if (js.has("cmd") && js.getString("cmd").equals("chat:get")) {
                        if (page == 1) {
                            // The first page replaces whatever the list held. This happens even
                            // when the reply turns out to be empty.
                            arrListChatDialogs.clear();
                        }

                        // When an older page arrives, this holds the messages already shown, so
                        // they can be appended after the older ones.
                        ArrayList<objectChat> reverseList = new ArrayList<>();
                        JSONArray jsonArray = null;
                        if (js.has("data")) jsonArray = js.getJSONArray("data");
                        // An empty or missing data array changes nothing. If an older page was
                        // being loaded, loadingOlderPage stays true and no more older pages are
                        // requested.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            if (loadingOlderPage && page > 1) {
                                // The list shown so far is set aside and a fresh list is built
                                // from the older page. The saved rows are re-added at the end,
                                // which puts the older messages in front.
                                reverseList = arrListChatDialogs;
                                arrListChatDialogs = new ArrayList<>();
                            }

                            int size = jsonArray.length();
                            // The array is read from last to first, so rows appear in the reverse
                            // of the server's order.
                            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                String type = jsonArray.getJSONObject(i).getString("type");
                                // Text is taken only from rows whose user_id is not null. Other
                                // rows keep an empty message unless their type carries
                                // attachments.
                                String message = "";
                                if (!jsonArray.getJSONObject(i).isNull("user_id"))
                                    message = jsonArray.getJSONObject(i).getString("text");

                                // Types "1" to "4" hold their attachments string in place of text.
                                // These are the same type codes this activity uploads with.
                                if (type.equals("1") || type.equals("2") || type.equals("3") || type.equals("4")) {
                                    message = jsonArray.getJSONObject(i).getString("attachments");
                                }
                                // Optional fields that are null become "". The "write" field is
                                // read without a null check.
                                objectChat = new objectChat(chatID, jsonArray.getJSONObject(i).getString("id"), message, type, chatType,
                                    !jsonArray.getJSONObject(i).isNull("user_id") ? jsonArray.getJSONObject(i).getString("user_id") : "",
                                    !jsonArray.getJSONObject(i).isNull("time") ? jsonArray.getJSONObject(i).getString("time") : "",
                                    jsonArray.getJSONObject(i).getString("write"),
                                    !jsonArray.getJSONObject(i).isNull("user_name") ? jsonArray.getJSONObject(i).getString("user_name") : "",
                                    !jsonArray.getJSONObject(i).isNull("avatar") ? jsonArray.getJSONObject(i).getString("avatar") : "");

                                arrListChatDialogs.add(objectChat);
                            }

                            if (loadingOlderPage) {
                                arrListChatDialogs.addAll(reverseList);
                                // A new adapter is needed because the list reference changed. With
                                // 20 older rows added, scrolling to position 20 brings back the
                                // row that was at the top before.
                                adapter = new AdapterDialogChats(DialogUserActivity.this, arrListChatDialogs);
                                recycleView.setAdapter(adapter);
                                recycleView.scrollToPosition(size);
                                page++;
                                loadingOlderPage = false;
                            } else {
                                // A full first page means older messages may exist
                                if (size == 20 && page == 1) {
                                    page++;
                                }

                                loadingOlderPage = false;

                                // The adapter is rebuilt with the full list and scrolled to its
                                // last row.
                                adapter = new AdapterDialogChats(DialogUserActivity.this, arrListChatDialogs);
                                recycleView.setAdapter(adapter);
                                recycleView.scrollToPosition(adapter.getItemCount() - 1);
                            }
                        }
                    } else if (js.has("cmd") && js.getString("cmd").equals("chat:members")) {
                        // Only a non-empty member list updates the status line, which shows the
                        // number of members.
                        if (js.has("data") && js.getJSONArray("data").length() > 0) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        tvStatus.setText("Участников: " + js.getJSONArray("data").length());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else if (js.has("cmd") && js.getString("cmd").equals("message:create")) {
                        JSONObject jsonObject = js.getJSONObject("data");
                        // Only successful echoes for this chat are shown. A message carries its
                        // content under "text" if that key is present, otherwise under
                        // "attachments".
                        if (jsonObject != null && jsonObject.getString("status").equals("true")) {
                            if (jsonObject.getString("chat_id").equals(chatID)) {
                                Log.e("vv55", jsonObject.getString("type"));
                                objectChat = new objectChat(chatID, jsonObject.getString("message_id"), jsonObject.getString(jsonObject.has("text") ? "text" : "attachments"),
                                        jsonObject.getString("type"), chatType, jsonObject.getString("user_id"), jsonObject.getString("time"), jsonObject.getString("write"), jsonObject.getString("user_name"),
                                        jsonObject.getString("avatar"));
                                arrListChatDialogs.add(objectChat);
                                // The new row is the last one, so only that position is notified.
                                // The adapter always shares arrListChatDialogs, so this stays in
                                // step even after an older-page rebuild.
                                adapter.notifyItemInserted(adapter.getItemCount() - 1);
                                recycleView.scrollToPosition(adapter.getItemCount() - 1);

                                // For messages from other users, a read receipt is sent back with
                                // the message id.
                                if (!jsonObject.getString("user_id").equals(MyApp.userID)) {
                                    socketCommands = new SocketCommands(MyApp.unique, MyApp.userID, jsonObject.getString("message_id"), chatID);
                                    webSocketSample.getWebSocket().send(socketCommands.messageReaden());
                                }
                            }
                        }
                    } else if (js.has("cmd") && js.getString("cmd").equals("message:write")) {
                        JSONObject jsonObject = js.getJSONObject("data");
                        // Only receipts for the current user's own messages are applied. The loop
                        // runs over the whole list, so every row with a matching id is marked "1".
                        if (jsonObject.getString("owner_id").equals(MyApp.userID)) {
                            for (int i = 0; i < arrListChatDialogs.size(); i++) {
                                if (arrListChatDialogs.get(i).getIdMessage().equals(jsonObject.getString("message_id"))) {
                                    arrListChatDialogs.get(i).setStatus("1");
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning here on cancel or a crop error means the branches below never see a pick
        // without its result. Any request code other than 3 or 4 is treated as a CropImage result.
        if(resultCode != RESULT_OK) {
            return;
        }

        // Video: the DATA column of the picked item gives a file path, and that file is uploaded
        // with type code "4".
        if (requestCode == 3) {
            Uri selectedVideoUri = data.getData();
            String[] projection = { MediaStore.MediaColumns.DATA,
                    MediaStore.Video.Media.MIME_TYPE };
            Cursor cursor = getContentResolver().query(selectedVideoUri, projection, null, null, null);
            cursor.moveToFirst();

            String url = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();

            if(url != null){
                Uri mVideoUri = Uri.parse(url);
                upload(new File(mVideoUri.getPath()), "4");
            }
        } else if(requestCode == 4) {
            // File: getPathMy resolves a path. An empty result is only logged and nothing is
            // uploaded.
            String path = getPathMy(data.getData());
            if(path != null && !path.isEmpty()) {
                Uri mFileUri = Uri.parse(path);
                Log.e("FILES", "YES");
                upload(new File(mFileUri.getPath()), "2");
            } else {
                Log.e("FILES", "NO");
            }
        } else {
            // Crop result: the cropped image is loaded as a bitmap and sent through the Volley
            // image upload.
            Uri resultUri = CropImage.getActivityResult(data).getUri();
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                uploadImage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the DATA column for the uri. If there is no cursor, or the column is null or empty,
     * it falls back to the uri's own path.
     */
    public String getPathMy(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        String path = null;
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            cursor.close();
        }
        if(path == null || path.isEmpty()) {
            path = uri.getPath();
        }
        return path;
    }

    /**
     * Posts the bitmap as a multipart form with type "1". On a reply with status true, it sends a
     * type "1" media message carrying the stored file name and its resized name.
     */
    private void uploadImage(final Bitmap bitmap) {
        String url = "https://media.chat.example/upload";
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(com.android.volley.Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The request queue's cache is cleared on every response, before the body
                        // is parsed.
                        rQueue.getCache().clear();
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            Log.e("Uploaded", jsonObject.toString());
                            // status must be a JSON boolean true. Any other reply sends nothing
                            // and shows no message.
                            if(jsonObject.has("status") && jsonObject.getBoolean("status")) {
                                JSONObject attachment = new JSONObject();
                                attachment.put("filename", jsonObject.getString("file_name")).put("r_filename", jsonObject.getString("resize_file_name"));

                                JSONArray attachments = new JSONArray();
                                attachments.put(attachment);

                                socketCommands = new SocketCommands(MyApp.unique, MyApp.userID, "", chatID, "1", attachments);
                                Log.e("vvv1238", attachments.toString());

                                webSocketSample.getWebSocket().send(socketCommands.messageCreateMedia());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(DialogUserActivity.this, "Ошибка!", Toast.LENGTH_SHORT).show();

                    }
                }) {

            /*
             * Form fields sent along with the image
             * */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form fields that go with the image: the user token, the user id and the image
                // type code "1".
                Map<String, String> params = new HashMap<>();
                params.put("userToken", MyApp.unique);
                params.put("user_id", MyApp.userID);
                params.put("type", "1");

                return params;
            }

            /*
             *pass files using below method
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                // The part name is the current time in milliseconds with a ".jpeg" ending. The
                // bytes are encoded when this method is called.
                long imagename = System.currentTimeMillis();
                params.put("file", new DataPart(imagename + ".jpeg", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };

        // The retry count is zero, so a failed attempt goes straight to the error toast.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0,
                1.0f));

        // The request queue is created by the first image upload and kept for the later ones. Its
        // cache is cleared when a response arrives.
        if (rQueue == null) rQueue = Volley.newRequestQueue(this);
        rQueue.add(volleyMultipartRequest);
    }

    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG quality 10 on the 0–100 scale gives small uploads at the cost of visible loss.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("ERROR", "ERR");
    }

    @Override
    public void onResponse(String response) {
        Log.e("ERROR", response);
    }

    /**
     * Uploads a file over OkHttp to the same endpoint as images, with the given type code. It then
     * sends a media message naming the stored file.
     */
    private void upload(File file, final String type) {
        // The part's media type is taken from the file extension; an extension with no known type
        // is sent as plain bytes.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        MediaType MEDIA_TYPE = MediaType.get(contentType != null ? contentType : "application/octet-stream");
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("user_id", MyApp.userID)
                .addFormDataPart("userToken", MyApp.unique)
                .addFormDataPart("type", type)
                .addFormDataPart("file", file.getName(), RequestBody.create(MEDIA_TYPE, file))
                .build();

        Request request = new Request.Builder().url("https://media.chat.example/upload").post(requestBody).build();

        // A new client is built for each upload.
        OkHttpClient client = new OkHttpClient();

        // enqueue runs the call on OkHttp's own thread. Both callbacks therefore post their UI
        // work to the main looper.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DialogUserActivity.this, "Не удалось загрузить файл!" + e.toString(), Toast.LENGTH_LONG).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                // The body is read here, on OkHttp's thread; the main thread only parses it.
                final String body = response.body().string();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A reply without file_name throws JSONException here. That shows the
                            // failure toast and no message is sent.
                            JSONObject reply = new JSONObject(body);
                            Log.e("vvv123867676", reply.toString());
                            JSONObject attachment = new JSONObject();
                            attachment.put("filename", reply.getString("file_name"));

                            JSONArray attachments = new JSONArray();
                            attachments.put(attachment);

                            // The type code given by the caller passes through to the media
                            // message: "2" for files, "3" for audio, "4" for video.
                            socketCommands = new SocketCommands(MyApp.unique, MyApp.userID, "", chatID, type, attachments);
                            Log.e("vvv1238", attachments.toString());

                            webSocketSample.getWebSocket().send(socketCommands.messageCreateMedia());
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                            Toast.makeText(DialogUserActivity.this, "Не удалось загрузить файл!", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

    }
}
