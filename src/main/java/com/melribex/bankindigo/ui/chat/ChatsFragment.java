/*
 * Chat list screen that works over a WebSocket rather than the REST view model. onCreateView
 * creates a WebSocketSample with this fragment as its listener, and onResume sends the list
 * request. onSocketMessages rebuilds the rows from the reply. The socket is closed in
 * onDestroyView, so each new view gets its own.
 */
package com.melribex.bankindigo.ui.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.AdapterListChats;
import com.melribex.bankindigo.adapters.WebSocketSample;
import com.melribex.bankindigo.adapters.objectChat;
import com.melribex.bankindigo.utils.SocketCommands;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chats tab: the user's chats from chats:get (page 1), reloaded on every resume. A row opens
 * DialogUserActivity.
 */
public class ChatsFragment extends Fragment implements WebSocketSample.MessageListeners {

    WebSocketSample webSocketSample;
    /**
     * The adapter holds this same list object, so it is refilled in place rather than replaced.
     * Because it is a fragment field, it outlives view recreation, and the old rows show until a
     * new reply arrives.
     */
    ArrayList<objectChat> arrayList = new ArrayList<>();
    AdapterListChats adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view is the RecyclerView itself, hence the cast.
        RecyclerView rvChats = (RecyclerView) inflater.inflate(R.layout.fragment_chats, container, false);
        rvChats.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AdapterListChats(getActivity(), arrayList);
        rvChats.setAdapter(adapter);
        webSocketSample = new WebSocketSample(this);
        return rvChats;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session values come from MyApp, as set at login.
        webSocketSample.getWebSocket().send(new SocketCommands(MyApp.unique, MyApp.userID, "1").getChatsList());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 1000 is the WebSocket normal-closure code.
        webSocketSample.getWebSocket().close(1000, null);
    }

    @Override
    public void onSocketMessages(String message) {
        try {
            JSONObject js = new JSONObject(message);
            // Replies to other commands on the same socket are ignored.
            if (!js.getString("cmd").equals("chats:get")) return;
            JSONArray data = js.getJSONArray("data");
            // Rows are parsed into a separate list first, so a JSONException on any item leaves
            // the shown list untouched.
            ArrayList<objectChat> chats = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                objectChat chat = new objectChat();
                chat.setIdChat(item.getString("chat_id"));
                chat.setName(item.getString("name"));
                chat.setLastMsg(item.getString("last_message"));
                chat.setDate(item.getString("time"));
                chat.setAvatar(item.getString("avatar"));
                chat.setCountUnRead(item.getString("unread"));
                chat.setTypeChat(item.getString("type"));
                chats.add(chat);
            }
            arrayList.clear();
            arrayList.addAll(chats);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
