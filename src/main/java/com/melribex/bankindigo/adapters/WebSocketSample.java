package com.melribex.bankindigo.adapters;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.utils.SocketCommands;
import com.melribex.bankindigo.utils.Urls;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One chat socket per screen. It connects on creation and sends init for the session first.
 * OkHttp queues whatever is sent before the handshake completes, so callers may send right after
 * construction. Every text message reaches the listener on the main thread. A listener that is a
 * screen gets its socket closed when the screen is destroyed.
 */
public class WebSocketSample {
    private static final OkHttpClient client = new OkHttpClient();
    private final WebSocket webSocket;

    public WebSocketSample(final MessageListeners listener) {
        webSocket = client.newWebSocket(new Request.Builder().url(Urls.SOCKET_URL).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, final String text) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSocketMessages(text);
                    }
                });
            }
        });
        webSocket.send(new SocketCommands(MyApp.unique, MyApp.userID).init());
        if (listener instanceof LifecycleOwner) {
            ((LifecycleOwner) listener).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) webSocket.close(1000, null);
            });
        }
    }

    public WebSocket getWebSocket() {
        return webSocket;
    }

    public interface MessageListeners {
        void onSocketMessages(String message);
    }
}
