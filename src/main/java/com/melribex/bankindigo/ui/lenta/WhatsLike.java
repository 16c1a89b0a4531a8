/*
 * Lists the users who liked an entry. It reads the likers as a JSON array string from the
 * "peopleLikes" argument and an avatar base URL from "avatarUrl", builds one modelWhatsLike per
 * element and shows them in the rvWhatsLike RecyclerView through AdapterlistMyLikes. The parsing
 * runs in a Runnable posted to the main looper, so the view is returned first and the list fills
 * in afterwards.
 */
package com.melribex.bankindigo.ui.lenta;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.AdapterlistMyLikes;
import com.melribex.bankindigo.adapters.modelWhatsLike;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WhatsLike extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_whats_like, container, false);
        Handler mainHandler = new Handler(Looper.getMainLooper());

        // Runs on the main thread after onCreateView has returned; getArguments must still hold
        // both keys at that point.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String peopleLikes = getArguments().getString("peopleLikes");
                ArrayList<modelWhatsLike> list = new ArrayList<modelWhatsLike>();
                String avatarUrl = getArguments().getString("avatarUrl");
                try {
                    JSONArray jsonArray = new JSONArray(peopleLikes);
                    for (int i = 0; i<jsonArray.length(); i++){
                        JSONObject user = jsonArray.getJSONObject(i);
                        // A missing "avatar" or "name" leaves that value null and the row is still
                        // added; otherwise the avatar is the base URL plus the file name, such as
                        // avatarUrl + "u1.png".
                        String ava = null;
                        try {
                            ava = avatarUrl + user.getString("avatar");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String name = null;
                        try {
                            name = user.getString("name");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.add(new modelWhatsLike(name, ava, null));
                    }
                    RecyclerView recyclerView = v.findViewById(R.id.rvWhatsLike);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    adapter = new AdapterlistMyLikes(getContext(), list);
                    recyclerView.setAdapter(adapter);
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
        return v;
    }

    /**
     * Holds the adapter last set on the RecyclerView; it stays null when parsing fails.
     */
    AdapterlistMyLikes adapter;
}
