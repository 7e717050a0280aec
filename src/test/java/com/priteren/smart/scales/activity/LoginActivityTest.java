/*
 * Exercises the login screen against the stub servers, with a user registered through the register
 * screen before each test. A successful login finishes the screen, stores the login preferences
 * and opens the history screen. Opened from the user center, the screen instead returns a result
 * to its caller. Local input checks and server refusals must each leave the screen usable.
 * Auto-login takes effect at resume, and a stopped server leads to a timeout message.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.support.Await;
import com.priteren.smart.scales.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Shared by every test; the registration before each test makes it a known account whose
     * password is secret12.
     */
    private static final String EMAIL = "login@scales.example";

    @Before
    public void registerUser() throws Exception {
        StubServers.start();
        // A second registration of the same email is refused, which leaves the account as it is.
        Await.submit(Robolectric.setupActivity(RegisterActivity.class), R.id.button_register,
                R.id.et_account, EMAIL, R.id.et_pwd, "secret12", R.id.et_confirm_pwd, "secret12");
    }

    @After
    public void restartServers() throws Exception {
        // Starting the servers again after each test brings them back after the timeout test has
        // stopped them, so the next test's registration still reaches them.
        StubServers.start();
    }

    /**
     * Fills account and password, presses login and returns the text Await.submit yields, for
     * comparison with the expected message.
     */
    private static String login(Activity activity, String email, String pwd) {
        return Await.submit(activity, R.id.button_login, R.id.et_account, email, R.id.et_pwd, pwd);
    }

    @Test
    public void successStoresTheLoginAndOpensHistory() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        login(activity, EMAIL, "secret12");
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceHisActivity.class.getName(), next.getComponent().getClassName());
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PreferenceUtils.getBoolean(context, "preference_success_login", false));
        assertEquals(EMAIL, PreferenceUtils.getString(context, "preference_last_loginname", ""));
        // Only the account name is remembered after this login; the password preference must stay
        // empty.
        assertEquals("", PreferenceUtils.getString(context, "preference_last_pwd", ""));
    }

    @Test
    public void fromUserCenterSuccessReturnsThere() {
        // The isFromUserCenter extra changes what success does: it sets a result for the caller
        // instead of opening the history screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("isFromUserCenter", true);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login(activity, EMAIL, "secret12");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("toLogin", false));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void checksAndServerRefusalsToast() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Rows are email, password and expected message. The first four are caught by local
        // checks, for example a two-character password against the 6 to 16 rule. The last two are
        // refused by the server: an unknown account, and a wrong password for the registered one.
        String[][] cases = {
                {"", "secret12", "Enter your email"},
                {EMAIL, "", "Enter your password"},
                {"login@", "secret12", "This is not an email address"},
                {EMAIL, "12", "The password must be 6 to 16 letters or digits"},
                {"nobody@scales.example", "secret12", "No such user"},
                {EMAIL, "wrong123", "Wrong password"},
        };
        for (String[] c : cases) {
            assertEquals(c[2], login(activity, c[0], c[1]));
            // After every refusal the button must be enabled again and no overlay left showing,
            // because the next row is submitted on the same activity.
            assertTrue(activity.findViewById(R.id.button_login).isEnabled());
            assertEquals(0, Await.overlays(activity));
        }
        assertFalse(activity.isFinishing());
        assertFalse(PreferenceUtils.getBoolean(activity, "preference_success_login", false));
    }

    @Test
    public void autoLoginGoesStraightOnAtResume() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(context, "preference_last_loginname", EMAIL);
        PreferenceUtils.putBoolean(context, "preference_success_login", true);
        // A remembered successful login alone is not enough; with auto-login off the screen stays
        // open.
        LoginActivity without = Robolectric.setupActivity(LoginActivity.class);
        assertFalse(without.isFinishing());

        // Clicking the checkbox stores preference_is_auto_login. The next LoginActivity then
        // finishes at setup and opens history without any input.
        without.findViewById(R.id.acb_auto_login).performClick();
        assertTrue(PreferenceUtils.getBoolean(context, "preference_is_auto_login", false));
        LoginActivity with = Robolectric.setupActivity(LoginActivity.class);
        assertTrue(with.isFinishing());
        assertEquals(DeviceHisActivity.class.getName(), shadowOf(with).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withTheServerStoppedTheTimeoutToastsAndTheButtonComesBack() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // The servers are stopped only after the screen is built, so the login request goes
        // unanswered until the timeout message appears.
        StubServers.stop();
        assertEquals("The server does not answer, try again later", login(activity, EMAIL, "secret12"));
        assertTrue(activity.findViewById(R.id.button_login).isEnabled());
        assertEquals(0, Await.overlays(activity));
    }
}
