// Stand-in for VolleyPlus's com.android.volley.Cache, written from this app's callers: the queue's
// HTTP response cache (OkHttp's disk cache under the app's cache dir), which clear() empties.
package com.android.volley;

import java.io.IOException;

public class Cache {

    /** Only named by Response.success; the app's requests pass null. */
    public static class Entry {
    }

    private final okhttp3.Cache disk;

    Cache(okhttp3.Cache disk) {
        this.disk = disk;
    }

    public void clear() {
        try {
            if (disk != null) disk.evictAll();
        } catch (IOException ignored) {
            // nothing cached could be read back either
        }
    }
}
