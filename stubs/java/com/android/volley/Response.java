// Stand-in for VolleyPlus's com.android.volley.Response: listener types and success(), written from
// this app's callers.
package com.android.volley;

import com.android.volley.error.VolleyError;

/**
 * Only success exists here; Volley's Response also has error() and isSuccess().
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry);
    }
}
