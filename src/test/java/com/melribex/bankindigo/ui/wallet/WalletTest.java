/*
 * Each test signs in a user with balance 50000 and blocked balance 1000. It starts Main2Activity
 * and waits until its nav host shows WalletFragment with the balance and the RUB rate loaded.
 * Tests then change the server balance and refresh, tap currencies, or open the exchange screen.
 * Holding the stub server's lock in a synchronized block keeps replies back, which lets two tests
 * tap before any data has come.
 */
package com.melribex.bankindigo.ui.wallet;

import static com.melribex.bankindigo.ui.wallet.Screens.click;
import static com.melribex.bankindigo.ui.wallet.Screens.number;
import static com.melribex.bankindigo.ui.wallet.Screens.open;
import static com.melribex.bankindigo.ui.wallet.Screens.shown;
import static com.melribex.bankindigo.ui.wallet.Screens.switchesCurrency;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The wallet tab and the exchange screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    StubServer.User u;
    Main2Activity main;
    WalletFragment wallet;

    @Before
    public void openWallet() {
        TestUtil.server();
        u = TestUtil.newUser("Алия");
        u.balance = 50000;
        u.balanceInBlock = 1000;
        TestUtil.signIn(u);
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // The nav host may show its start fragment only after setup, so the test waits instead of
        // reading it at once.
        TestUtil.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof WalletFragment);
        wallet = (WalletFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // A non-null cursRUB marks that the rates have arrived, not just the balance.
        TestUtil.waitFor(() -> wallet.editBalans.getText().toString().equals("50000.00") && wallet.cursRUB != null);
    }

    @Test
    public void walletShowsBalanceRefreshesAndSwitchesCurrency() throws Exception {
        assertEquals("1000.00", wallet.editBalansBlock.getText().toString());
        // 47050 KZT is exactly 100 at the USD seed rate of 470.50, which switchesCurrency relies
        // on.
        u.balance = 47050;
        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, so it is
        // read by reflection to trigger a refresh without a swipe gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener) listener.get(wallet.swipe);
        refresh.onRefresh();
        TestUtil.waitFor(() -> wallet.editBalans.getText().toString().equals("47050.00"));
        switchesCurrency(wallet.getView(), wallet.editBalans, wallet.editBalansBlock, R.id.frTenge, R.id.frDollar, R.id.frEuro, R.id.frRub);
        // A refresh keeps the currency picked.
        click(wallet.frDollar);
        String dollars = wallet.editBalans.getText().toString();
        // Doubling the balance to 94100 gives 200 USD, so the 200 below proves the dollar view
        // survived the refresh.
        u.balance = 94100;
        refresh.onRefresh();
        // The test waits for the text to change, because the refreshed reply arrives
        // asynchronously.
        TestUtil.waitFor(() -> !wallet.editBalans.getText().toString().equals(dollars));
        assertEquals(200, number(wallet.editBalans), 0.005);
    }

    /** A currency tapped before the balance and the rates have come waits for them. */
    @Test
    public void currencyTappedBeforeTheRepliesWaits() {
        WalletFragment early;
        // The fragment is read at once, with no wait, because no reply can arrive while the lock
        // is held.
        synchronized (StubServer.get()) { // the stand-in answers nothing meanwhile
            Main2Activity m = Robolectric.buildActivity(Main2Activity.class).setup().get();
            early = (WalletFragment) m.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
            click(early.frTenge);
            click(early.frDollar);
            // Only the toast after the last tap is read. It must be the loading message rather
            // than a converted amount.
            assertEquals("Загружается...", ShadowToast.getTextOfLatestToast());
        }
        // The lock is released here, so the pending replies now come in.
        TestUtil.waitFor(() -> early.editBalans.getText().toString().equals("50000.00") && early.cursRUB != null);
        click(early.frDollar);
        // 50000 / 470.50 is about 106.27 USD.
        assertEquals(50000 / 470.50, number(early.editBalans), 0.005);
    }

    @Test
    public void exchangeOpensFromWalletAndConverts() {
        // Set before the exchange screen opens, so that screen loads 47050 and switchesCurrency's
        // expectations hold.
        u.balance = 47050;
        click(main.findViewById(R.id.llExchange));
        // The tap only queues an intent under Robolectric, so the test takes that intent and
        // builds the activity itself with it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaysActivity.class.getName(), next.getComponent().getClassName());
        exchangeFR e;
        synchronized (StubServer.get()) { // a tap before the replies waits for them
            e = (exchangeFR) shown(open(next));
            click(e.tvDollar);
            assertEquals("Загружается...", ShadowToast.getTextOfLatestToast());
        }
        // The exchange fragment keeps its own balance and rates, so it is waited on separately
        // from the wallet.
        TestUtil.waitFor(() -> e.balance != null && e.cursRUB != null);
        switchesCurrency(e.getView(), e.editBalans, e.editBalansBlock, R.id.tvKaz, R.id.tvDollar, R.id.tvEuro, R.id.tvRub);
        assertEquals("Баланс, KZT", e.tvBalans.getText().toString());
        click(e.tvDollar);
        // The dollar tap also relabels the blocked-balance caption to USD.
        assertEquals("Заблокировано, USD", e.tvBalansBlock.getText().toString());
    }
}
