/*
 * Walks RegisterActivity through its three stages against StubServer: phone number, SMS code, then
 * name, mail and password. The same btnNext button moves through each stage, and the test waits
 * for the next view to become visible. It ends when the activity finishes and starts
 * LoginActivity, and then reads the new user back from the server.
 */
package com.melribex.bankindigo.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Registration: country and mask, SMS code, the new user's data, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenLandOnLogin() {
        StubServer server = TestUtil.server();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View root = reg.getWindow().getDecorView();
        // The country list arrives asynchronously, so the phone is typed only once the spinner has
        // its adapter.
        TestUtil.waitFor(() -> reg.spinCountries.getAdapter() != null);
        // Ten digits: "701" followed by a number from 1000000 to 9999998. For 7011234567 the field
        // must show +7-701-123-45-67.
        String digits = "701" + (1000000 + (int) (Math.random() * 8999999));
        type(root, R.id.editPhone, digits);
        assertEquals("+7-" + digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6, 8) + "-" + digits.substring(8),
                reg.editPhone.getText().toString());

        root.findViewById(R.id.btnNext).performClick();
        TestUtil.waitFor(() -> reg.llCodeSMS.getVisibility() == View.VISIBLE);
        // The server keys the code by the full number: the country's 7 followed by the ten digits.
        type(root, R.id.editSms, server.smsCode("7" + digits));
        root.findViewById(R.id.btnNext).performClick();
        TestUtil.waitFor(() -> reg.llRegData.getVisibility() == View.VISIBLE);
        type(root, R.id.editName, "Алия");
        type(root, R.id.editMail, "aliya@Post.mail-1.kz");
        type(root, R.id.editPass, "secret1");
        type(root, R.id.editRePass, "secret1");
        root.findViewById(R.id.btnNext).performClick();
        TestUtil.waitFor(reg::isFinishing);
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The mail is stored with its mixed case, exactly as typed.
        assertEquals("Алия", server.user("7" + digits).name);
        assertEquals("aliya@Post.mail-1.kz", server.user("7" + digits).email);
    }
}
