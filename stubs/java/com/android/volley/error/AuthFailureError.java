// Stand-in for VolleyPlus's com.android.volley.error.AuthFailureError, written from this app's
// callers (they only declare it on getParams/getHeaders/getBody).
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
}
