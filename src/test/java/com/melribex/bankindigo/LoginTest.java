/*
 * Drives LoginActivity under Robolectric against StubServer. setUp makes a fresh user and types
 * the phone formatted. Each test then types a password, presses the login button and waits on the
 * main looper for the outcome. The outcome is read from the UserData prefs, MyApp's static session
 * fields, toasts and the fragment in R.id.container.
 */
package com.melribex.bankindigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.melribex.bankindigo.login.LoginActivity;
import com.melribex.bankindigo.ui.wallet.pinCodeFR;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    SharedPreferences prefs;
    StubServer.User u;
    LoginActivity a;

    @Before
    public void setUp() {
        TestUtil.server();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        u = TestUtil.newUser("Иван");
        // setup() takes the activity through create, start and resume, so its views exist before
        // fields are filled. For phone 77770000001 the field gets "+7 777-0000001".
        a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Typed the way a user types it: "+7 701-…"; the screen must strip it back to digits.
        ((EditText) a.findViewById(R.id.editPhone)).setText("+" + u.phone.charAt(0) + " " + u.phone.substring(1, 4) + "-" + u.phone.substring(4));
    }

    private void login(String password) {
        ((EditText) a.findViewById(R.id.editPass)).setText(password);
        a.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void successStoresSessionAndShowsPinGate() {
        login("secret1");
        TestUtil.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof pinCodeFR);
        // Reread from the server after login because the stored token must equal the one the
        // server holds now, which the object from setUp may not.
        StubServer.User now = StubServer.get().user(u.id);
        assertEquals(String.valueOf(u.id), prefs.getString("id", null));
        assertEquals(now.unique, prefs.getString("unique", null));
        assertEquals(u.phone, prefs.getString("phone", null));
        assertEquals("Иван", prefs.getString("name", null));
        assertEquals(String.valueOf(u.id), MyApp.userID);
        assertEquals(now.unique, MyApp.unique);
        // No PIN on this device yet: the gate creates one.
        assertEquals("Придумайте PIN-код", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        login("wrong-pass");
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Неверный номер телефона или пароль", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("id"));
        // A refused login leaves the container empty; the PIN gate appears only after success.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.container));
    }

    @Test
    public void emptyPasswordSendsNothing() throws InterruptedException {
        // A lone space already triggers the empty-field toast, so blank input counts as empty.
        login(" ");
        assertEquals("Заполните поле Пароль", ShadowToast.getTextOfLatestToast());
        // A request would end in a progress dialog and a reply toast; give it time to show up.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Exactly one toast means only the validation toast showed, and no reply arrived during
        // about a second of looper time.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(prefs.contains("id"));
    }

    @Test
    public void forgotPasswordShowsRestoreReply() {
        a.findViewById(R.id.tvForget).performClick();
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The message carries the plain digits, so the typed formatting was stripped before the
        // restore request.
        assertEquals("Новый пароль отправлен в SMS на номер +" + u.phone, ShadowToast.getTextOfLatestToast());
    }
}
