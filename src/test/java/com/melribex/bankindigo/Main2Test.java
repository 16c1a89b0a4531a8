/*
 * Starts Main2Activity with a stored session and walks its bottom navigation through every tab.
 * After each selection it checks which fragment the nav host holds. The main looper is idled after
 * each step so pending fragment transactions run before the check.
 */
package com.melribex.bankindigo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melribex.bankindigo.ui.chat.ChatsFragment;
import com.melribex.bankindigo.ui.lenta.LentaFragment2;
import com.melribex.bankindigo.ui.profile.ProfileFragment2;
import com.melribex.bankindigo.ui.wallet.WalletFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
public class Main2Test {

    @Test
    public void bottomNavigationSwapsTabsInNavHost() {
        TestUtil.server();
        TestUtil.signIn(TestUtil.newUser("Иван"));
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Idling runs the pending transaction that puts the start destination into the nav host.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof WalletFragment);
        BottomNavigationView nav = a.findViewById(R.id.nav_view);
        // The walk ends on the wallet tab, which is also where it started, so going back to a
        // visited tab is checked too. tabs and shown must stay the same length and in the same
        // order.
        int[] tabs = {R.id.navigation_lenta, R.id.navigation_chats, R.id.navigation_profile, R.id.navigation_wallet};
        Class<?>[] shown = {LentaFragment2.class, ChatsFragment.class, ProfileFragment2.class, WalletFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown[i].getSimpleName(), shown[i].isInstance(a.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)));
            // The profile's own load (not the view model's) must land before its tab is left.
            if (tabs[i] == R.id.navigation_profile) TestUtil.waitFor(() -> ((EditText) a.findViewById(R.id.editName)).length() > 0);
        }
    }
}
