/*
 * Shows details of a chat opened from an Intent. The avatar and name come from extras, and for
 * group chats it requests the member list over a WebSocket and fills a list from the reply.
 * onCreate must run first: it reads chat_id and chat_type, builds the socket wrapper with this
 * activity as its MessageListeners, and creates arrayList and adapter, which onSocketMessages
 * later appends to and refreshes. Clicking the back image closes the screen.
 */
package com.melribex.bankindigo.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.AdapterDetailsMembers;
import com.melribex.bankindigo.adapters.NonScrollListView;
import com.melribex.bankindigo.adapters.WebSocketSample;
import com.melribex.bankindigo.adapters.objectChat;
import com.melribex.bankindigo.utils.SocketCommands;
import com.melribex.bankindigo.utils.Urls;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailsActiivity extends AppCompatActivity implements WebSocketSample.MessageListeners {

    @BindView(R.id.list)
    NonScrollListView list;

    @BindView(R.id.imgAva)
    ImageView imgAva;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.tvStatus)
    TextView tvStatus;

    @BindView(R.id.llData)
    LinearLayout llData;

    /**
     * chatID and chatType stay null when either extra is missing, and a null chatType keeps the
     * member section hidden.
     */
    String chatID, chatType;
    WebSocketSample webSocketSample;
    SocketCommands socketCommands;
    /**
     * arrayList and adapter are created only for group chats and are shared between onCreate and
     * onSocketMessages; the adapter renders arrayList directly, so appending to it and notifying
     * refreshes the list.
     */
    ArrayList<objectChat> arrayList;
    AdapterDetailsMembers adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);


        // Both extras must be present; with only one, nothing is read and the header keeps its
        // layout defaults.
        if (getIntent().hasExtra("chat_id") && getIntent().hasExtra("chat_type")) {

            chatID = getIntent().getStringExtra("chat_id");
            chatType = getIntent().getStringExtra("chat_type");

            // The avatar URL is Urls.baseAVATAR followed by the chat_avatar extra; logo_grey shows
            // while loading and when loading fails.
            Glide.with(this).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.drawable.logo_grey)
                    .error(R.drawable.logo_grey)).load(Urls.baseAVATAR + getIntent().getStringExtra("chat_avatar")).into(imgAva);

            tvName.setText(getIntent().getStringExtra("chat_name"));

        }

        webSocketSample = new WebSocketSample(this);

        // Member list is only shown for group chats (type "1")
        if ("1".equals(chatType)) {
            llData.setVisibility(View.VISIBLE);
            arrayList = new ArrayList<>();
            // The members request is sent at once, and its reply is handled in onSocketMessages.
            socketCommands = new SocketCommands(MyApp.unique, MyApp.userID, chatID);
            webSocketSample.getWebSocket().send(socketCommands.getChatMembers());
            tvStatus.setVisibility(View.VISIBLE);
            adapter = new AdapterDetailsMembers(this, arrayList);
            list.setAdapter(adapter);
        }
    }


    @OnClick(R.id.imgBack)
    void onSaveClick(View v) {
        if (v.getId() == R.id.imgBack) {
            finish();
        }
    }

    /**
     * Parses each incoming message and reacts only to cmd "chat:members" with a non-empty data
     * array; other commands and empty arrays are ignored.
     */
    @Override
    public void onSocketMessages(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            Log.e("DetailsActivity", jsonObject.toString());

            if (jsonObject.has("cmd") && jsonObject.getString("cmd").equals("chat:members")) {
                if (jsonObject.has("data") && jsonObject.getJSONArray("data").length() > 0) {
                    JSONArray jsData = jsonObject.getJSONArray("data");
                    // The status text change is posted to the main looper so the TextView is
                    // updated on the UI thread.
                    Handler mainHandler = new Handler(Looper.getMainLooper());

                    Runnable myRunnable = new Runnable() {
                        @Override
                        public void run() {
                            tvStatus.setText("Участников: " + jsData.length());
                        }
                    };
                    mainHandler.post(myRunnable);


                    // Example: a data array of three members sets the status to a count of 3 and
                    // appends three objectChat items; a member whose user_name is empty is shown
                    // as "name".
                    for (int i = 0; i < jsData.length(); i++) {
                        objectChat item = new objectChat(jsData.getJSONObject(i).getString("user_id"),
                                jsData.getJSONObject(i).getString("avatar"),
                                jsData.getJSONObject(i).getString("user_name").isEmpty() ? "name"
                                        : jsData.getJSONObject(i).getString("user_name"),
                                jsData.getJSONObject(i).getString("online"), jsData.getJSONObject(i).getString("role"));
                        // Items are appended, not replaced, so a second chat:members reply adds
                        // its members after the earlier ones.
                        arrayList.add(item);
                    }

                    adapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
