package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.support.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class FindpwdActivityTest {

    private static String find(FindpwdActivity activity, String email) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(email);
        ShadowToast.reset();
        activity.findViewById(R.id.button_find).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksThenTheServersAnswers() throws Exception {
        StubServers.start();
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.et_account)).setText("find@scales.example");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("secret12");
        ((EditText) register.findViewById(R.id.et_confirm_pwd)).setText("secret12");
        register.findViewById(R.id.button_register).performClick();
        Await.until(() -> ShadowToast.getLatestToast() != null);

        FindpwdActivity activity = Robolectric.setupActivity(FindpwdActivity.class);
        assertEquals("Enter your email", find(activity, ""));
        assertEquals("This is not an email address", find(activity, "find@"));
        assertEquals("The password was sent to your email", find(activity, "find@scales.example"));
        assertEquals("No such user", find(activity, "lost@scales.example"));
        assertTrue(activity.findViewById(R.id.button_find).isEnabled());
    }
}
