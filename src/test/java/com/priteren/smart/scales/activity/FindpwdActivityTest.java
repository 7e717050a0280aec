/*
 * Drives the find-password screen against the stub servers. A user is first registered through the
 * register screen. The find form on one activity is then submitted with an empty, a malformed, a
 * registered and an unknown email, and each returned message is checked in turn. The find button
 * must be enabled again at the end.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.support.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class FindpwdActivityTest {

    /**
     * Fills the account field, presses the find button and returns the text Await.submit yields,
     * which is compared with the expected message.
     */
    private static String find(FindpwdActivity activity, String email) {
        return Await.submit(activity, R.id.button_find, R.id.et_account, email);
    }

    @Test
    public void checksThenTheServersAnswers() throws Exception {
        StubServers.start();
        Await.submit(Robolectric.setupActivity(RegisterActivity.class), R.id.button_register,
                R.id.et_account, "find@scales.example", R.id.et_pwd, "secret12", R.id.et_confirm_pwd, "secret12");

        FindpwdActivity activity = Robolectric.setupActivity(FindpwdActivity.class);
        assertEquals("Enter your email", find(activity, ""));
        assertEquals("This is not an email address", find(activity, "find@"));
        assertEquals("The password was sent to your email", find(activity, "find@scales.example"));
        assertEquals("No such user", find(activity, "lost@scales.example"));
        assertTrue(activity.findViewById(R.id.button_find).isEnabled());
    }
}
