// Stand-in for VolleyPlus's com.android.volley.toolbox.Volley, written from this app's callers: a
// queue over one OkHttp client per cache directory (HTTP cache in <cacheDir>/volley).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

public class Volley {
    private static final Map<File, OkHttpClient> clients = new HashMap<>();

    public static synchronized RequestQueue newRequestQueue(Context context) {
        File dir = new File(context.getCacheDir(), "volley");
        OkHttpClient client = clients.get(dir);
        if (client == null) {
            client = new OkHttpClient.Builder().cache(new okhttp3.Cache(dir, 5 * 1024 * 1024)).build();
            clients.put(dir, client);
        }
        return new RequestQueue(client);
    }
}
