/*
 * Robolectric tests of the profile tab in Main2Activity, each signing in a fresh StubServer user
 * who has an email set. open() builds the activity, selects the profile item of the bottom
 * navigation, drains the main looper and keeps the ProfileFragment2 found in the nav host. click()
 * taps a view and drains the looper again. Tests read and change the fragment's fields, the
 * UserData preferences and MyApp's static avatar and unique, and check toasts, dialogs and started
 * activities as Robolectric records them. The avatar tests go through pickAvatar, which answers
 * the crop activity with a chosen result code.
 */
package com.melribex.bankindigo.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;
import com.melribex.bankindigo.login.LoginActivity;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Profile tab of the main screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    StubServer.User u;
    SharedPreferences prefs;
    Main2Activity main;
    ProfileFragment2 profile;

    @Before
    public void setUp() {
        u = TestUtil.newUser("Айгерим");
        u.email = "aigerim@mail.kz";
        TestUtil.signIn(u);
        // UserData is where the assertions look for the avatar, id, unique and pinned keys.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserData", Context.MODE_PRIVATE);
    }

    private void open() {
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_profile);
        // Selecting the item only queues the navigation. Idling the looper lets the fragment be
        // created before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws ClassCastException if the nav host shows some other fragment.
        profile = (ProfileFragment2) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        // Idling after the click runs posted work, such as showing a dialog, before the caller's
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsOnOpenAndRefreshes() {
        open();
        TestUtil.waitFor(() -> profile.editName.getText().toString().equals("Айгерим"));
        assertEquals("aigerim@mail.kz", profile.editMail.getText().toString());
        assertEquals(u.phone, profile.editPhone.getText().toString());
        // Loading the profile also stores the user's avatar name in the static MyApp.avatar.
        assertEquals(u.avatar, MyApp.avatar);

        // A name changed on the server's user shows only after a fresh load.
        u.name = "Айгерим Н.";
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling it
        // directly runs the same refresh a swipe would.
        SwipeRefreshLayout.OnRefreshListener refresh = ReflectionHelpers.getField(profile.swipe, "mListener");
        refresh.onRefresh();
        TestUtil.waitFor(() -> profile.editName.getText().toString().equals("Айгерим Н."));
    }

    @Test
    public void editSavesName() {
        open();
        TestUtil.waitFor(() -> profile.editName.getText().length() > 0);
        // The fields start read-only. The first btnEdit tap enables them, and the second saves and
        // locks them again.
        assertFalse(profile.editName.isEnabled());
        click(R.id.btnEdit);
        assertTrue(profile.editName.isEnabled());
        profile.editName.setText("Айгерим Смагулова");
        click(R.id.btnEdit);
        // The wait reads the server's user record, so it passes only once the save request has
        // been handled.
        TestUtil.waitFor(() -> "Айгерим Смагулова".equals(u.name));
        assertFalse(profile.editName.isEnabled());
    }

    /** Opens the profile, taps the avatar and returns the cropper's result: the logo as the picked image. */
    private void pickAvatar(int resultCode) throws Exception {
        // An activity the caller already opened is reused, as refusedAvatarUploadStopsSpinner does
        // after changing unique.
        if (main == null) open();
        TestUtil.waitFor(() -> profile.editName.getText().length() > 0);
        click(R.id.imgAvatar);
        // The avatar tap must start the crop activity. Its intent is then used to route the result
        // back.
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals("com.theartofdev.edmodo.cropper.CropImageActivity", pick.getComponent().getClassName());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // The content resolver serves the app's logo bytes for this URI, so reading the picked
        // image yields real PNG data.
        shadowOf(main.getContentResolver()).registerInputStream(image,
                new ByteArrayInputStream(Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/logo.png"))));
        // Only RESULT_OK carries the image URI; any other code returns an empty intent.
        shadowOf(main).receiveResult(pick, resultCode, resultCode == Activity.RESULT_OK ? new Intent().setData(image) : new Intent());
    }

    @Test
    public void pickedAvatarIsUploadedAndComesBackInProfile() throws Exception {
        pickAvatar(Activity.RESULT_OK);
        TestUtil.waitFor(() -> prefs.contains("avatar"));
        // The preference and the server's user must agree on the new avatar name.
        assertEquals(u.avatar, prefs.getString("avatar", null));
        TestUtil.waitFor(() -> u.avatar.equals(MyApp.avatar));
        // The refresh spinner must be off once the upload has completed.
        assertFalse(profile.swipe.isRefreshing());
    }

    @Test
    public void refusedAvatarUploadStopsSpinner() throws Exception {
        open();
        profile.unique = "expired"; // the session ended meanwhile
        pickAvatar(Activity.RESULT_OK);
        // The refused upload is reported by this toast, and the spinner must still stop.
        TestUtil.waitFor(() -> "Сессия истекла. Войдите заново".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.swipe.isRefreshing());
    }

    @Test
    public void cropErrorLeavesAvatar() throws Exception {
        pickAvatar(204); // the cropper's error result code
        // With no upload, neither the preference nor the server's avatar moves from its start
        // value.
        assertFalse(prefs.contains("avatar"));
        assertEquals("noAvatar.png", u.avatar);
    }

    @Test
    public void leavingTabDuringUploadIsSafe() throws Exception {
        pickAvatar(Activity.RESULT_OK);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_wallet);
        TestUtil.waitFor(() -> !"noAvatar.png".equals(u.avatar));
        // Once the server holds the new avatar, one more second of looping gives the reply time to
        // arrive with the profile tab left. The activity must not have finished meanwhile.
        long end = System.currentTimeMillis() + 1000;
        TestUtil.waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(main.isFinishing());
    }

    @Test
    public void supportLinkOpensPage() {
        open();
        click(R.id.btnTech);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The support button must start an ACTION_VIEW intent for the fixed contacts page.
        assertEquals("https://service.example/contacts.html", view.getDataString());
    }

    @Test
    public void logoutAsksFirst() {
        open();
        click(R.id.btnExit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog without signing out, so id stays stored.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prefs.contains("id"));

        click(R.id.btnExit);
        // Confirming must clear id, unique and pinned, empty MyApp.unique and start LoginActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.contains("id") || prefs.contains("unique") || prefs.contains("pinned"));
        assertEquals("", MyApp.unique);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionSignsOut() {
        // commit() writes synchronously, so the token is stored before the activity opens. The
        // static copy is given the same token.
        prefs.edit().putString("unique", "expired").commit();
        MyApp.unique = "expired";
        open();
        // The wait ends only when the activity finishes itself after the profile load is refused.
        TestUtil.waitFor(main::isFinishing);
        assertFalse(prefs.contains("unique"));
        assertEquals("Вам необходимо пройти авторизацию заново!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
