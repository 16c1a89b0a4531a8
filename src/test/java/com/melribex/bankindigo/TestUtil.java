package com.melribex.bankindigo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;

import stubserver.StubServer;

/** What the phone and its user do around the app in the tests: the backend, the clock, a signed-in session. */
public final class TestUtil {

    private static final AtomicLong phones = new AtomicLong(770000000L + System.nanoTime() % 10000000L);

    static {
        // On a phone Retrofit hands enqueue() callbacks to the main thread; it picks that platform
        // only when the VM says Dalvik, so the host JVM says so while Retrofit looks.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    private TestUtil() {
    }

    public static StubServer server() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.melribex.bankindigo.com.squareup.picasso");
        return StubServer.get();
    }

    /** Runs the main looper until the condition holds; replies come from other threads, so real time passes too. */
    public static void waitFor(BooleanSupplier condition) {
        long end = java.time.Instant.now().toEpochMilli() + 15000;
        while (!condition.getAsBoolean()) {
            if (java.time.Instant.now().toEpochMilli() > end) fail("condition not met in 15 s");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static StubServer.User newUser(String name) {
        return server().createUser("77" + phones.incrementAndGet(), "secret1", name);
    }

    /** Stores the session the way login does, PIN already set on this device. */
    public static void signIn(StubServer.User u) {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("UserData", Context.MODE_PRIVATE).edit()
                .putString("id", String.valueOf(u.id))
                .putString("unique", u.unique)
                .putString("phone", u.phone)
                .putString("name", u.name)
                .putString("pinned", "1")
                .commit();
        if (u.pin == null) u.pin = "1234";
        MyApp.userID = String.valueOf(u.id);
        MyApp.unique = u.unique;
        MyApp.userName = u.name;
    }
}
