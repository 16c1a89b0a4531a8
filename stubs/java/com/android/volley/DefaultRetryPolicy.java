// Stand-in for VolleyPlus's com.android.volley.DefaultRetryPolicy, written from this app's callers:
// the timeout of each attempt (0 = none), the retries after a timeout, and the timeout growth.
package com.android.volley;

public class DefaultRetryPolicy {
    final int initialTimeoutMs;
    final int maxNumRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy() {
        this(2500, 1, 1f);
    }

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
