package com.melribex.bankindigo.ui.lenta;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;
import com.melribex.bankindigo.utils.Urls;

import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** The feed as a user reaches it (Main2Activity, Feed tab), and what other phones do meanwhile. */
final class FeedScreen {
    private FeedScreen() {
    }

    /** Main screen with the Feed tab open and its first page of `tapes` rows shown. */
    static ActivityController<Main2Activity> open(int tapes) {
        ActivityController<Main2Activity> c = Robolectric.buildActivity(Main2Activity.class).setup();
        ((BottomNavigationView) c.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_lenta);
        TestUtil.waitFor(() -> list(c.get()) != null && list(c.get()).getAdapter().getItemCount() == tapes);
        return c;
    }

    static RecyclerView list(Main2Activity a) {
        return a.findViewById(R.id.rv_home);
    }

    /** The row at position, scrolled into view. */
    static View row(Main2Activity a, int position) {
        list(a).scrollToPosition(position);
        TestUtil.waitFor(() -> list(a).findViewHolderForAdapterPosition(position) != null);
        return list(a).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's title, as a user opens a tape, and waits for its getTape reply. */
    static SampleLenta openTape(Main2Activity a, int position) {
        row(a, position).findViewById(R.id.tvTitle).performClick();
        TestUtil.waitFor(() -> shown(a) instanceof SampleLenta && ((SampleLenta) shown(a)).peopleLikes != null);
        return (SampleLenta) shown(a);
    }

    static Fragment shown(Main2Activity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** What the screen asked Glide to show in the view `id` (a URL or a drawable id). */
    static Object picture(View root, int id) {
        try {
            Object request = root.findViewById(id).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            Field model = request.getClass().getDeclaredField("model");
            model.setAccessible(true);
            return model.get(request);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Object drawable(View v, String name) {
        return v.getResources().getIdentifier(name, "drawable", v.getContext().getPackageName());
    }

    static String avatar(StubServer.User u) {
        return Urls.baseAVATAR + u.avatar;
    }

    static boolean isImage(View root) {
        return root.findViewById(R.id.img).getVisibility() == View.VISIBLE && root.findViewById(R.id.frVideo).getVisibility() == View.GONE;
    }

    static boolean isVideo(View root) {
        return root.findViewById(R.id.img).getVisibility() == View.GONE && root.findViewById(R.id.frVideo).getVisibility() == View.VISIBLE;
    }

    /** Another phone (or this user's own session) calling the API directly: v2.1/op with the session fields. */
    static JSONObject api(String op, StubServer.User u, String... fields) {
        FormBody.Builder form = new FormBody.Builder().add("unique", u.unique).add("customerID", String.valueOf(u.id));
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(Urls.BASE_URL + "v2.1/" + op).post(form.build()).build()).execute()) {
            return new JSONObject(r.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The tape as the server has it for u. */
    static JSONObject tape(StubServer.User u, int id) {
        try {
            return api("get/tape", u, "tapeID", String.valueOf(id)).getJSONObject("result");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets two seconds pass, so requests that should not change anything get their replies. */
    static void settle() {
        long end = System.currentTimeMillis() + 2000;
        TestUtil.waitFor(() -> System.currentTimeMillis() > end);
    }
}
