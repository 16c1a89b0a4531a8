package com.melribex.bankindigo.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Registration (job 3), then the first login of the new user, through to the balance the server keeps. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void registerThenLogInAndSeeBalance() {
        StubServer server = TestUtil.server();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View root = reg.getWindow().getDecorView();
        TestUtil.waitFor(() -> reg.spinCountries.getAdapter() != null);
        String digits = "701" + (1000000 + (int) (Math.random() * 8999999));
        type(root, R.id.editPhone, digits);
        assertEquals("+7-" + digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6, 8) + "-" + digits.substring(8),
                reg.editPhone.getText().toString());

        root.findViewById(R.id.btnNext).performClick();
        TestUtil.waitFor(() -> reg.llCodeSMS.getVisibility() == View.VISIBLE);
        type(root, R.id.editSms, server.smsCode("7" + digits));
        root.findViewById(R.id.btnNext).performClick();
        TestUtil.waitFor(() -> reg.llRegData.getVisibility() == View.VISIBLE);
        type(root, R.id.editName, "Алия");
        type(root, R.id.editMail, "aliya@mail.kz");
        type(root, R.id.editPass, "secret1");
        type(root, R.id.editRePass, "secret1");
        root.findViewById(R.id.btnNext).performClick();
        TestUtil.waitFor(reg::isFinishing);
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        StubServer.User u = server.user("7" + digits);
        assertEquals("Алия", u.name);
        u.balance = 12500;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login.getWindow().getDecorView(), R.id.editPhone, reg.editPhone.getText().toString());
        type(login.getWindow().getDecorView(), R.id.editPass, "secret1");
        login.findViewById(R.id.btnLogin).performClick();
        TestUtil.waitFor(() -> login.findViewById(R.id.editPin) != null);
        type(login.getWindow().getDecorView(), R.id.editPin, "2580");
        login.findViewById(R.id.btnPin).performClick();
        TestUtil.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        EditText balance = main.findViewById(R.id.editBalans);
        TestUtil.waitFor(() -> balance.getText().toString().startsWith("12500"));
        assertEquals("2580", u.pin);
    }
}
