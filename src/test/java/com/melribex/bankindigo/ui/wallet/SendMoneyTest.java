/*
 * Each test signs in a new stub-server user holding 50000 and opens PaysActivity on the "money"
 * screen, whose fragment is sendFriendFR. It waits until that balance is shown, because the
 * balance arrives asynchronously. One test types the recipient's phone, transfers 1500 and checks
 * both balances. The same test then checks each user's newest history row, signing in as the
 * recipient for the second. The other test installs a fake contacts provider and checks that
 * picking its only contact fills the phone field and resolves the name.
 */
package com.melribex.bankindigo.ui.wallet;

import static com.melribex.bankindigo.ui.wallet.Screens.click;
import static com.melribex.bankindigo.ui.wallet.Screens.confirm;
import static com.melribex.bankindigo.ui.wallet.Screens.dialog;
import static com.melribex.bankindigo.ui.wallet.Screens.open;
import static com.melribex.bankindigo.ui.wallet.Screens.result;
import static com.melribex.bankindigo.ui.wallet.Screens.shown;
import static com.melribex.bankindigo.ui.wallet.Screens.tapRow;
import static com.melribex.bankindigo.ui.wallet.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.ListView;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Sending money: the recipient by a typed phone or from the contacts, the transfer, both histories. */
@RunWith(RobolectricTestRunner.class)
public class SendMoneyTest {
    /**
     * The sender; its balance field is set on the server side before sign-in.
     */
    StubServer.User u;
    sendFriendFR screen;

    @Before
    public void openSendMoney() {
        TestUtil.server();
        u = TestUtil.newUser("Сауле");
        u.balance = 50000;
        TestUtil.signIn(u);
        // The fragment in R.id.container is cast directly, so a different screen for "money" fails
        // here with a ClassCastException.
        screen = (sendFriendFR) shown(open("money"));
        TestUtil.waitFor(() -> screen.editBalans.getText().toString().equals("50000.00"));
    }

    @Test
    public void sendMoneyToTypedPhone() {
        StubServer.User r = TestUtil.newUser("Борис");
        String p = r.phone;
        // Focus moves into the phone field and then to the amount field before the name is
        // awaited, as a user would tab between them.
        screen.editLogin.requestFocus();
        // Builds the masked form of the phone: for a phone 77011234567 the text is "+7 (701)
        // 123-4567".
        screen.editLogin.setText("+" + p.charAt(0) + " (" + p.substring(1, 4) + ") " + p.substring(4, 7) + "-" + p.substring(7));
        screen.editSumm.requestFocus();
        TestUtil.waitFor(() -> screen.tvName.getText().toString().equals("Борис"));
        screen.editSumm.setText("1500");
        click(screen.btnPay);
        confirm();
        // 50000 minus 1500 gives the awaited 48500.00, so this also waits for the transfer to
        // finish.
        TestUtil.waitFor(() -> screen.editBalans.getText().toString().equals("48500.00"));
        assertEquals("Перевод на сумму 1500.00 KZT выполнен", result());
        // Reads the recipient's balance straight from the stub server and expects exactly the
        // amount sent.
        assertEquals(1500, r.balance, 0);
        // A number typed after the transfer is not sent to the last recipient.
        screen.editLogin.requestFocus();
        screen.editLogin.setText(TestUtil.newUser("Ирина").phone);
        screen.editSumm.setText("100");
        // Keeps the dialog from the first transfer so the next assert can tell whether the tap
        // asked anything new.
        AlertDialog before = dialog();
        click(screen.btnPay);
        // The same dialog object is still the latest, so this tap opened no new confirmation.
        assertSame(before, dialog());

        // The sender's row shows the amount with a Unicode minus sign, U+2212, not an ASCII
        // hyphen.
        assertEquals("\u22121500.00 KZT", lastTransfer());
        TestUtil.signIn(r);
        assertEquals("+1500.00 KZT", lastTransfer());
    }

    /** The row on top of the signed-in user's transfer history. */
    private static String lastTransfer() {
        // Opens a fresh PaysActivity on "history" for whichever user is signed in at the moment of
        // the call.
        historiesFR histories = (historiesFR) shown(open("history"));
        Screens.idle();
        // The list sits in a child fragment under R.id.historyContainer, not in the history
        // fragment's own view.
        ListView list = histories.getChildFragmentManager().findFragmentById(R.id.historyContainer).getView().findViewById(R.id.list);
        // Each user in this test has exactly one transfer, so a count of 1 means the history has
        // loaded.
        TestUtil.waitFor(() -> list.getCount() == 1);
        return text(list.getAdapter().getView(0, null, list), R.id.tvSumm);
    }

    /** A contact's number "8 (7xx) …" is looked up as "7…" and put into the phone field. */
    @Test
    public void recipientFromContacts() {
        StubServer.User r = TestUtil.newUser("Гульнара");
        String p = r.phone;
        // The contact's number uses the "8" trunk form with dashes: for a phone 77011234567 it is
        // "8 (701) 123-45-67".
        Contacts.number = "8 (" + p.substring(1, 4) + ") " + p.substring(4, 7) + "-" + p.substring(7, 9) + "-" + p.substring(9);
        // Registered under ContactsContract.AUTHORITY, so the app's contact queries reach
        // Contacts. It must come after number is set and before the tap.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(screen.tvContacts);
        ListView contacts = dialog().findViewById(R.id.list);
        assertEquals("Гульнара", text(contacts.getAdapter().getView(0, null, contacts), R.id.tvName));
        tapRow(contacts, 0);
        TestUtil.waitFor(() -> screen.tvName.getText().toString().equals("Гульнара"));
        // The field must hold the bare phone p, not the contact's formatted "8 (…)" text.
        assertEquals(p, screen.editLogin.getText().toString());
    }

    /** The phone's contacts: one person with one number. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; every query reads
         * it.
         */
        static String number;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection and order are ignored, so every query returns this
            // one row.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            cursor.addRow(new Object[]{"Гульнара", number});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes store nothing; insert gives null and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
