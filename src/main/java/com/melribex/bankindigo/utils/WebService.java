/*
 * Uploads a file as a multipart POST, together with the current user's token, user id and a
 * caller-supplied type, through one lazily created shared instance. Each call takes the request
 * queue from RequestManager and enqueues the request, so it returns at once. Volley later delivers
 * the server's string response or an error to the listeners the caller passed in.
 */
package com.melribex.bankindigo.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.request.SimpleMultiPartRequest;
import com.melribex.bankindigo.MyApp;

import java.io.File;

public class WebService {
    private static WebService instance;
    private RequestQueue mRequestQueue;

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static WebService getInstance() {
        if (instance == null) {
            instance = new WebService();
        }
        return instance;
    }

    public void loadChatMedia(final Context context, final String type, final String url, final File file, final Response.Listener<String> response_listener, final Response.ErrorListener error_listener) {

        SimpleMultiPartRequest smpr = new SimpleMultiPartRequest(Request.Method.POST, url, response_listener, error_listener);

        // The queue is fetched again on every call and overwrites the field.
        mRequestQueue = RequestManager.getInstance(context);
        smpr.addMultipartParam("Content-Type", "text", "multipart/form-data;boundary=--dio-boundary-1592290697465");
        // MyApp.unique and MyApp.userID are read when the call is made, so their values at that
        // moment are what gets sent.
        smpr.addMultipartParam("userToken", "text", MyApp.unique);
        smpr.addMultipartParam("user_id", "text", MyApp.userID);
        smpr.addMultipartParam("type", "text", type);
        smpr.addFile("file", file.getPath());
        smpr.setFixedStreamingMode(true);
        // This only queues the request; the outcome reaches the listeners asynchronously.
        mRequestQueue.add(smpr);
    }
}
