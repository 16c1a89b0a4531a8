/*
 * Robolectric tests of the three history tabs in PaysActivity, fed by records created through
 * Screens.post before the screen opens. Each tab test opens the history screen and switches tab
 * through showTab, which checks that the historiesFR's child container holds the expected
 * fragment. pagesOf20 then checks the first 20 rows and that scrolling reveals btnMore. It also
 * checks that one tap fetches the rest, that scrolling then no longer reveals the button and that
 * no log message contains an amount field. Each test finally taps row 0 and reads the fields of
 * the detail dialog.
 */
package com.melribex.bankindigo.ui.wallet;

import static com.melribex.bankindigo.ui.wallet.Screens.click;
import static com.melribex.bankindigo.ui.wallet.Screens.dialog;
import static com.melribex.bankindigo.ui.wallet.Screens.open;
import static com.melribex.bankindigo.ui.wallet.Screens.post;
import static com.melribex.bankindigo.ui.wallet.Screens.shown;
import static com.melribex.bankindigo.ui.wallet.Screens.tapRow;
import static com.melribex.bankindigo.ui.wallet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;
import com.melribex.bankindigo.utils.Urls;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** The histories: three tabs, each paged by 20 with "more", paging stops after a short page, row details. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    StubServer.User u;
    PaysActivity a;

    @Before
    public void signIn() {
        // The call is made only for its effect before users are created; its return value is not
        // used.
        TestUtil.server();
        u = TestUtil.newUser("Дана");
        // A balance of 100000 is enough for the transfers and payments the tests post.
        u.balance = 100000;
        TestUtil.signIn(u);
    }

    @Test
    public void transfers() throws Exception {
        StubServer.User r = TestUtil.newUser("Ерлан");
        // Amounts 1 to 25 are sent in order, so the newest, 25, is row 0 and its dialog shows
        // 25.00.
        for (int i = 1; i <= 25; i++) post("check/send/money", "unique", u.unique, "customerID", "" + u.id, "amount", "" + i, "toID", "" + r.id);
        a = open("history");
        Fragment page = showTab(R.id.tabTrans, historyTransFR.class);
        // 25 records make one full page of 20 and a second page of 5.
        ListView list = pagesOf20(page, 25);
        // The list row identifies the recipient by phone, while the dialog shows the name.
        assertEquals(r.phone, text(list.getAdapter().getView(0, null, list), R.id.tvName2));
        tapRow(list, 0);
        assertEquals("25.00", text(dialog().getWindow().getDecorView(), R.id.tvSumm));
        assertEquals("Ерлан", text(dialog().getWindow().getDecorView(), R.id.tvGetter));
        click(dialog().findViewById(R.id.imgShare));
        // The share tap starts a chooser, and the shared text sits in the intent wrapped under
        // EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Dots in the base URL are escaped so they match literally. The text must be that base
        // followed by T-, digits and .pdf.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches(Urls.basePDF.replace(".", "\\.") + "T-\\d+\\.pdf"));
        click(a.findViewById(R.id.imgBack));
        assertTrue(a.isFinishing());
    }

    @Test
    public void payments() throws Exception {
        for (int i = 1; i <= 25; i++) {
            // Accounts run 101 to 125, so the newest, 125, is the row opened below.
            post("service/pay", "unique", u.unique, "customerID", "" + u.id, "amount", "1000", "serviceID", "32", "account", "" + (100 + i));
        }
        a = open("history");
        ListView list = pagesOf20(showTab(R.id.tabPays, historyPaymentsFR.class), 25);
        tapRow(list, 0);
        assertEquals("1000.00", text(dialog().getWindow().getDecorView(), R.id.tvSumm));
        assertEquals("125", text(dialog().getWindow().getDecorView(), R.id.tvLogin));
        assertEquals("Alma TV", text(dialog().getWindow().getDecorView(), R.id.tvService));
    }

    @Test
    public void balance() throws Exception {
        // 21 top-ups give a full page plus a page of one. Amounts 1001 to 1021 put 1021 at row 0.
        for (int i = 1; i <= 21; i++) post("pay/in", "unique", u.unique, "amount", "" + (1000 + i), "customerID", "" + u.id, "_token", "t");
        a = open("history");
        ListView list = pagesOf20(showTab(R.id.tabBalance, historyBalancesFR.class), 21);
        tapRow(list, 0);
        assertEquals("1021.00", text(dialog().getWindow().getDecorView(), R.id.tvSumm));
        assertEquals("Пополнение баланса", text(dialog().getWindow().getDecorView(), R.id.tvService));
    }

    /** "More" is offered when a fling lands straight on the last row. */
    @Test
    public void moreAtTheVeryEnd() throws Exception {
        for (int i = 1; i <= 20; i++) {
            post("service/pay", "unique", u.unique, "customerID", "" + u.id, "amount", "1000", "serviceID", "32", "account", "" + (100 + i));
        }
        a = open("history");
        View page = showTab(R.id.tabPays, historyPaymentsFR.class).getView();
        ListView list = page.findViewById(R.id.list);
        TestUtil.waitFor(() -> list.getCount() == 20);
        // This jumps straight to index 19, the last row, instead of stepping row by row as
        // scrollingShows does.
        list.setSelection(19);
        // 50 ms of looper time lets delayed scroll handling run before the button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(page.findViewById(R.id.btnMore).isShown());
    }

    private Fragment showTab(int tab, Class<? extends Fragment> expected) {
        click(a.findViewById(tab));
        // The tab's page lives in the child fragment manager of the shown historiesFR, not in the
        // activity's manager.
        Fragment page = ((historiesFR) shown(a)).getChildFragmentManager().findFragmentById(R.id.historyContainer);
        assertTrue(expected.isInstance(page));
        return page;
    }

    /** 20 rows, "more" offered at the end of the list, the rest, and then no more "more". */
    private static ListView pagesOf20(Fragment page, int rows) {
        ListView list = page.getView().findViewById(R.id.list);
        View more = page.getView().findViewById(R.id.btnMore);
        // The first page must hold exactly 20 rows before "more" is checked.
        TestUtil.waitFor(() -> list.getCount() == 20);
        assertTrue(scrollingShows(list, more));
        synchronized (StubServer.get()) { // no reply meanwhile: the same page is asked for once
            click(more);
            // The button must hide as soon as it is tapped, before any reply.
            assertFalse(more.isShown());
        }
        TestUtil.waitFor(() -> list.getCount() == rows);
        // After the short second page, scrolling to the end must no longer reveal "more".
        assertFalse(scrollingShows(list, more));
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) assertFalse(l.msg, l.msg.contains("\"amount\"")); // rows stay out of the log
        return list;
    }

    /** Scrolls down row by row; true once the "more" button shows. */
    private static boolean scrollingShows(ListView list, View more) {
        // The loop stops once the button is visible or after every row has been selected. Each
        // selection gets 50 ms of looper time so scroll callbacks run.
        for (int i = 0; i < list.getCount() && more.getVisibility() != View.VISIBLE; i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return more.getVisibility() == View.VISIBLE;
    }
}
