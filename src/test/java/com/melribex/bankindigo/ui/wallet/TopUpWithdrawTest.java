/*
 * Each test signs in a new user holding 50000 and opens PaysActivity on the top-up or the
 * withdrawal screen. It waits for the commission texts, which arrive asynchronously. It then
 * checks that an amount just below the minimum and one just above the maximum each give a toast
 * and leave the form shown. The boundary amount is then sent, and the test expects webViewFR to
 * load the payment page.
 */
package com.melribex.bankindigo.ui.wallet;

import static com.melribex.bankindigo.ui.wallet.Screens.click;
import static com.melribex.bankindigo.ui.wallet.Screens.open;
import static com.melribex.bankindigo.ui.wallet.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Top-up and withdrawal: commissions, the amount rules, the returned page in webViewFR. */
@RunWith(RobolectricTestRunner.class)
public class TopUpWithdrawTest {
    StubServer.User u;
    PaysActivity a;

    @Before
    public void signIn() {
        TestUtil.server();
        u = TestUtil.newUser("Нурлан");
        u.balance = 50000;
        TestUtil.signIn(u);
    }

    @Test
    public void topUp() {
        a = open("addBalans");
        AddBalansFR f = (AddBalansFR) shown(a);
        // The commission text is the sign that the screen's data has arrived.
        TestUtil.waitFor(() -> f.tvComis.getText().toString().equals("Комиссия: 1.5%"));
        assertEquals("Мин.комиссия: 200 KZT", f.tvMinComis.getText().toString());
        // 999 is one below the 1000 minimum and 486001 one above the 486000 maximum.
        refused(f, f.editSumm, f.btnAdd, "999", "Введиту сумму пополнения не меньше 1000 KZT");
        refused(f, f.editSumm, f.btnAdd, "486001", "Введиту сумму пополнения не больше 486000 KZT");
        // Exactly the maximum must pass.
        f.editSumm.setText("486000");
        click(f.btnAdd);
        paymentPageOpens();
    }

    @Test
    public void withdraw() {
        a = open("getBalans");
        GetBalansFR f = (GetBalansFR) shown(a);
        TestUtil.waitFor(() -> f.tvComis.getText().toString().equals("Комиссия: 2%"));
        assertEquals("Мин.комиссия: 300 KZT", f.tvMinComis.getText().toString());
        refused(f, f.editSumm, f.btnGet, "999", "Введиту сумму снятия не меньше 1000 KZT");
        refused(f, f.editSumm, f.btnGet, "1000001", "Введиту сумму пополнения не больше 1 000 000 KZT");
        // Exactly the minimum must pass.
        f.editSumm.setText("1000");
        click(f.btnGet);
        paymentPageOpens();
    }

    /** The amount is refused with its message and the form stays. */
    private void refused(Fragment form, EditText amount, TextView button, String text, String message) {
        amount.setText(text);
        click(button);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // The same fragment instance is still shown, so a refused amount never leaves the form.
        assertSame(form, shown(a));
    }

    private void paymentPageOpens() {
        TestUtil.waitFor(() -> shown(a) instanceof webViewFR);
        WebView web = shown(a).getView().findViewById(R.id.web);
        // Trailing digits are cut off before comparing, so only the page prefix is checked:
        // ".../pay/12345" becomes ".../pay/".
        assertEquals("https://pay.payhub.example/pay/", shadowOf(web).getLastLoadedUrl().replaceAll("\\d+$", ""));
    }
}
