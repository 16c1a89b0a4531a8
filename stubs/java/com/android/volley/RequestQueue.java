// Stand-in for VolleyPlus's com.android.volley.RequestQueue, written from this app's callers: add()
// sends the request with OkHttp on OkHttp's background threads and delivers the result or the
// error on the main thread; a non-2xx reply is a VolleyError carrying the NetworkResponse.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Unlike Volley's queue, it takes an OkHttpClient and needs no start() call.
 */
public class RequestQueue {
    private final OkHttpClient client;
    private final Cache cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestQueue(OkHttpClient client) {
        this.client = client;
        this.cache = new Cache(client.cache());
    }

    public Cache getCache() {
        return cache;
    }

    /**
     * Each add sends at once, with no cache lookup first as Volley does.
     */
    public <T> Request<T> add(final Request<T> request) {
        client.dispatcher().executorService().execute(() -> perform(request));
        return request;
    }

    private <T> void perform(final Request<T> request) {
        DefaultRetryPolicy policy = request.retryPolicy;
        long timeout = policy.initialTimeoutMs;
        for (int attempt = 0; ; attempt++) {
            try {
                okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.url);
                for (Map.Entry<String, String> h : request.getHeaders().entrySet())
                    builder.header(h.getKey(), h.getValue());
                if (request.method == Request.Method.POST) {
                    byte[] body = request.getBody();
                    builder.post(RequestBody.create(MediaType.parse(request.getBodyContentType()),
                            body != null ? body : new byte[0]));
                }
                OkHttpClient c = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .readTimeout(timeout, TimeUnit.MILLISECONDS).writeTimeout(timeout, TimeUnit.MILLISECONDS).build();
                NetworkResponse response;
                try (okhttp3.Response r = c.newCall(builder.build()).execute()) {
                    Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    for (String name : r.headers().names()) headers.put(name, r.header(name));
                    response = new NetworkResponse(r.code(), r.body().bytes(), headers);
                }
                // Volley would retry a 401 or 403 under the retry policy; this stub fails every
                // non-2xx status at once.
                if (response.statusCode < 200 || response.statusCode > 299) {
                    fail(request, new VolleyError(response));
                    return;
                }
                final Response<T> parsed = request.parseNetworkResponse(response);
                mainHandler.post(() -> request.deliverResponse(parsed.result));
                return;
            } catch (SocketTimeoutException e) {
                if (attempt >= policy.maxNumRetries) {
                    fail(request, new VolleyError(e));
                    return;
                }
                timeout += (long) (timeout * policy.backoffMultiplier);
            } catch (VolleyError e) {
                fail(request, e);
                return;
            } catch (IOException | RuntimeException e) {
                fail(request, new VolleyError(e));
                return;
            }
        }
    }

    private void fail(final Request<?> request, final VolleyError error) {
        mainHandler.post(() -> request.deliverError(error));
    }
}
