/*
 * A single Robolectric test that walks PaysActivity's payment flow from category list to service
 * list to payment form and back, for a StubServer user with a balance of 50000. It checks both
 * amount limits by their toasts and by no new dialog appearing, then pays 1000 through the Screens
 * confirm and result helpers. After that it compares the new balance on the form and on the
 * server. Back on the categories, it counts the observers of the view model's loginResponse
 * LiveData through reflection and opens a utility service whose form fills a spinner.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import androidx.arch.core.internal.SafeIterableMap;
import androidx.lifecycle.LiveData;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Paying a service: categories, services, the service's form and its amount limits. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void payServiceWithinItsLimits() throws Exception {
        TestUtil.server();
        StubServer.User u = TestUtil.newUser("Марат");
        u.balance = 50000;
        TestUtil.signIn(u);
        PaysActivity a = open("pay");
        categoryPaysFR categories = (categoryPaysFR) shown(a);
        TestUtil.waitFor(() -> categories.list.getCount() == 4);
        // Category row 2 lists 2 services, and it is the one opened next.
        assertEquals("2", text(categories.list.getAdapter().getView(2, null, categories.list), R.id.tvCount));
        tapRow(categories.list, 2);
        servicesPaysFR services = (servicesPaysFR) shown(a);
        TestUtil.waitFor(() -> services.list.getCount() == 2);
        assertEquals("Казахтелеком", text(services.list.getAdapter().getView(0, null, services.list), R.id.tvTitle));
        tapRow(services.list, 0);

        itemPaysFR form = (itemPaysFR) shown(a);
        // The form is ready once the service's maximum of 100000 and the balance, shown with two
        // decimals, have loaded.
        TestUtil.waitFor(() -> form.max == 100000 && form.editBalans.getText().toString().equals("50000.00"));
        assertEquals("kaztelecom.png", form.urlPhoto);
        assertEquals("Лицевой счёт", form.tvPlaceholder.getText().toString());
        assertEquals("Комиссия 1.5%", form.tvCommission.getText().toString());
        assertTrue(form.editLogin.isShown());
        form.editLogin.setText("4401234567");
        // The current dialog is kept to prove a refused amount opens no new one.
        AlertDialog before = dialog();
        // One below the minimum and one above the maximum, each paired with its toast.
        String[][] refused = {{"999", "Введите сумму не меньше 1000"}, {"100001", "Введите сумму не больше 100000"}};
        for (String[] amount : refused) {
            form.editSumm.setText(amount[0]);
            click(form.btnPay);
            assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
            assertSame(before, dialog());
        }
        form.editSumm.setText("1000");
        click(form.btnPay);
        assertFalse(form.btnPay.isClickable()); // no second payment while this one is asked and sent
        confirm();

        // 1000 plus the 1.5% commission of 15 is 1015, and 50000 − 1015 = 48985.
        TestUtil.waitFor(() -> form.editBalans.getText().toString().equals("48985.00"));
        assertTrue(form.btnPay.isClickable());
        // A delta of 0 makes the double comparison exact.
        assertEquals(48985, u.balance, 0);
        assertEquals("Платёж на сумму 1015.00 KZT выполнен, комиссия 15.00 KZT", result());
        click(form.imgBack);
        assertTrue(shown(a) instanceof servicesPaysFR);

        click(services.imgBack);
        TestUtil.waitFor(() -> shown(a) == categories && categories.list.getCount() == 4);
        // A count of 1 after leaving and returning shows the re-shown categories screen added no
        // second observer.
        assertEquals(1, observers(categories.viewModel.loginResponse())); // each reply handled once
        tapRow(categories.list, 1);
        servicesPaysFR utilities = (servicesPaysFR) shown(a);
        TestUtil.waitFor(() -> utilities.list.getCount() == 2);
        tapRow(utilities.list, 0);
        itemPaysFR utility = (itemPaysFR) shown(a);
        // The utility form is ready once its parameter spinner holds the three options loaded for
        // the service.
        TestUtil.waitFor(() -> utility.spinParam4.getCount() == 3);
        assertEquals("Услуга", utility.tvParam4.getText().toString());
        assertEquals("Горячая вода", utility.spinParam4.getItemAtPosition(1));
    }

    /**
     * LiveData keeps its observers in the private mObservers map, and the map's size is the number
     * registered.
     */
    private static int observers(LiveData<?> data) throws Exception {
        Field f = LiveData.class.getDeclaredField("mObservers");
        f.setAccessible(true);
        return ((SafeIterableMap<?, ?>) f.get(data)).size();
    }
}
