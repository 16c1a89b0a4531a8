/*
 * Launches SplashActivity under Robolectric with different UserData prefs and checks where it
 * leads. With no session or a refused one it goes to the login screen; otherwise it goes to the
 * PIN gate. storeSession writes the prefs through TestUtil.signIn and then blanks MyApp's statics,
 * so each test shows the launcher restoring them from storage.
 */
package com.melribex.bankindigo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.melribex.bankindigo.login.LoginActivity;
import com.melribex.bankindigo.ui.wallet.pinCodeFR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The launcher and the PIN gate it leads to, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    SharedPreferences prefs;

    @Before
    public void setUp() {
        TestUtil.server();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }

    /** Signs u in as a stored session only: the statics must come back from the prefs. */
    private void storeSession(StubServer.User u) {
        TestUtil.signIn(u);
        // Blanked after signIn set them, so any value seen later was read back from the prefs.
        MyApp.userID = "";
        MyApp.unique = "";
    }

    private SplashActivity startAtPinGate() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestUtil.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.container) instanceof pinCodeFR);
        return a;
    }

    /** Types a PIN into the gate and presses its button. */
    private void enterPin(SplashActivity a, String pin) {
        ((EditText) a.findViewById(R.id.editPin)).setText(pin);
        a.findViewById(R.id.btnPin).performClick();
    }

    private static String started(SplashActivity a) {
        // getNextStartedActivity removes the intent it returns. Waiters use
        // peekNextStartedActivity so the intent is still there for this call.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void freshInstallLandsOnLogin() {
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // No waiting here: the assertion expects the launcher to decide during setup() when no
        // session is stored.
        assertEquals(LoginActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void storedRefusedSessionIsClearedAndLandsOnLogin() {
        storeSession(TestUtil.newUser("Пётр"));
        // commit writes synchronously, so the launcher built on the next line already sees the
        // replaced token.
        prefs.edit().putString("unique", "expired-token").commit();
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestUtil.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(a));
        // A refusal removes id, token and PIN flag together, so the next start needs a full login.
        assertFalse(prefs.contains("id") || prefs.contains("unique") || prefs.contains("pinned"));
        assertEquals("", MyApp.unique);
    }

    @Test
    public void pinIsCreatedFirstThenCheckedOnNextStart() {
        StubServer.User u = TestUtil.newUser("Анна");
        storeSession(u);
        // Without the flag the gate creates a PIN instead of checking one.
        prefs.edit().remove("pinned").commit();

        SplashActivity first = startAtPinGate();
        assertEquals(String.valueOf(u.id), MyApp.userID);
        assertEquals(u.unique, MyApp.unique);
        // Nothing starts before a PIN is entered; null means no intent is queued.
        assertNull(started(first));
        enterPin(first, "1234");
        TestUtil.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
        assertEquals(Main2Activity.class.getName(), started(first));
        assertTrue(prefs.contains("pinned"));

        // The second launch finds the flag the first one stored, so it shows the checking gate.
        SplashActivity second = startAtPinGate();
        enterPin(second, "9999");
        TestUtil.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Неверный PIN-код", ShadowToast.getTextOfLatestToast());
        // A wrong PIN shows the server's message and keeps the gate open for another try.
        assertNull(started(second));
        enterPin(second, "1234");
        TestUtil.waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        assertEquals(Main2Activity.class.getName(), started(second));
    }
}
