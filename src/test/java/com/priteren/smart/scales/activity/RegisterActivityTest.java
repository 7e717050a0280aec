/*
 * Tests the register screen against stub servers that are started before each test. One test walks
 * each local input check on a single activity and expects a re-enabled button and no overlay after
 * each. The other registers from the login screen and hands the result back, so the login fields
 * come back filled in. It then shows the same email being refused on a second attempt.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.support.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void startServers() throws Exception {
        StubServers.start();
    }

    /**
     * Fills email, password and confirmation, presses register and returns the text Await.submit
     * yields.
     */
    private static String register(RegisterActivity activity, String email, String pwd, String confirm) {
        return Await.submit(activity, R.id.button_register, R.id.et_account, email, R.id.et_pwd, pwd, R.id.et_confirm_pwd, confirm);
    }

    @Test
    public void eachCheckToastsAndSendsNothing() {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        // Each row breaks one field and keeps the others valid; for example, abc has 3 characters,
        // below the 6 to 16 range, and abc124 differs from abc123 only in its last digit.
        String[][] cases = {
                {"", "abc123", "abc123", "Enter your email"},
                {"a@b.com", "", "abc123", "Enter your password"},
                {"a@b.com", "abc123", "", "Confirm your password"},
                {"a@b", "abc123", "abc123", "This is not an email address"},
                {"a@b.com", "abc", "abc", "The password must be 6 to 16 letters or digits"},
                {"a@b.com", "abc123", "abc124", "The two passwords differ"},
        };
        for (String[] c : cases) {
            assertEquals(c[3], register(activity, c[0], c[1], c[2]));
            assertTrue(activity.findViewById(R.id.button_register).isEnabled());
            assertEquals(0, Await.overlays(activity));
        }
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void registeringReturnsToLoginFilledInAndTheSameEmailIsTaken() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.tv_go_register).performClick();
        // Register is opened from login for a result, and the recorded intent is reused below so
        // that receiveResult matches that request.
        Intent open = shadowOf(login.get()).getNextStartedActivityForResult().intent;
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();

        assertEquals("Registered", register(activity, "reg@scales.example", "secret12", "secret12"));
        assertTrue(activity.isFinishing());
        shadowOf(login.get()).receiveResult(open, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // The login fields are read only after a pause and resume of the login screen that follows
        // the delivered result.
        login.pause().resume();
        assertEquals("reg@scales.example", ((EditText) login.get().findViewById(R.id.et_account)).getText().toString());
        assertEquals("secret12", ((EditText) login.get().findViewById(R.id.et_pwd)).getText().toString());

        RegisterActivity again = Robolectric.setupActivity(RegisterActivity.class);
        // The server refuses a second registration of the same email even with a different
        // password, and the screen stays open with no overlay.
        assertEquals("This email is registered already", register(again, "reg@scales.example", "other123", "other123"));
        assertEquals(0, Await.overlays(again));
        assertTrue(!again.isFinishing());
    }
}
