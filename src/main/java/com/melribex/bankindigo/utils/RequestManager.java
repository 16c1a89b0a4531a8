/*
 * Creates one Volley RequestQueue lazily and returns that same queue to every caller.
 */
package com.melribex.bankindigo.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley queue of the app.
 */
public class RequestManager {

    private static RequestQueue requestQueue;

    public static synchronized RequestQueue getInstance(Context context) {
        if (requestQueue == null) {
            // Built on the application context, so the static queue does not hold on to an
            // activity passed in. The synchronized method keeps two first callers from creating
            // two queues.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }
}
