package com.melribex.bankindigo.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.utils.Urls;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** What the wallet tests do on screen: open PaysActivity on a screen, read it, tap rows. */
final class Screens {

    private Screens() {
    }

    static PaysActivity open(Intent intent) {
        return Robolectric.buildActivity(PaysActivity.class, intent).setup().get();
    }

    static PaysActivity open(String title) {
        return open(new Intent(RuntimeEnvironment.getApplication(), PaysActivity.class).putExtra("title", title));
    }

    static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The amount in a field, whichever decimal separator the locale gives. */
    static double number(TextView v) {
        return Double.parseDouble(v.getText().toString().replace(',', '.'));
    }

    static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Confirms the question the screen asked last. */
    static void confirm() {
        click(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The text of the payment / transfer result dialog, or null while none is shown. */
    static String result() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.tvStatus) != null) return text(d.getWindow().getDecorView(), R.id.tvStatus);
        }
        return null;
    }

    /** Taps each currency and checks balance and blocked balance divided by its rate (seed rates). */
    static void switchesCurrency(View root, TextView balance, TextView blocked, int... kztUsdEurRub) {
        double[] rates = {1, 470.50, 510.20, 5.10};
        for (int i = 3; i >= 0; i--) {
            click(root.findViewById(kztUsdEurRub[i]));
            assertEquals(47050 / rates[i], number(balance), 0.005);
            assertEquals(1000 / rates[i], number(blocked), 0.005);
        }
    }

    /** A request to the backend as another client of it would send it; the reply must be a success. */
    static void post(String op, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpsURLConnection c = (HttpsURLConnection) new URL(Urls.BASE_URL + "v2.1/" + op).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            String reply = in.useDelimiter("\\A").next();
            assertTrue(reply, reply.contains("\"success\":true"));
        }
    }
}
