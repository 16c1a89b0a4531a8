package com.melribex.bankindigo.ui.wallet;

import static com.melribex.bankindigo.ui.wallet.Screens.click;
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

import stubserver.StubServer;

/** The wallet tab (job 6) and the exchange screen it opens (job 10). */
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
        TestUtil.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof WalletFragment);
        wallet = (WalletFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        TestUtil.waitFor(() -> wallet.editBalans.getText().toString().equals("50000.00") && wallet.cursRUB != null);
    }

    @Test
    public void walletShowsBalanceRefreshesAndSwitchesCurrency() throws Exception {
        assertEquals("1000.00", wallet.editBalansBlock.getText().toString());
        u.balance = 47050;
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(wallet.swipe)).onRefresh();
        TestUtil.waitFor(() -> wallet.editBalans.getText().toString().equals("47050.00"));
        switchesCurrency(wallet.getView(), wallet.editBalans, wallet.editBalansBlock, R.id.frTenge, R.id.frDollar, R.id.frEuro, R.id.frRub);
    }

    @Test
    public void exchangeOpensFromWalletAndConverts() {
        u.balance = 47050;
        click(main.findViewById(R.id.llExchange));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PaysActivity.class.getName(), next.getComponent().getClassName());
        exchangeFR e = (exchangeFR) shown(open(next));
        TestUtil.waitFor(() -> e.balance != null && e.cursRUB != null);
        switchesCurrency(e.getView(), e.editBalans, e.editBalansBlock, R.id.tvKaz, R.id.tvDollar, R.id.tvEuro, R.id.tvRub);
        assertEquals("Баланс, KZT", e.tvBalans.getText().toString());
        click(e.tvDollar);
        assertEquals("Заблокировано, USD", e.tvBalansBlock.getText().toString());
    }
}
