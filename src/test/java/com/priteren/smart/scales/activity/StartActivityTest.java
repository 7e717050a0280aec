/*
 * Checks the start screen under the app's own application class. Its two buttons read Log in and
 * Skip. Skip opens the history screen, and Log in opens the login screen with the isFromStart
 * extra set.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.app.RBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void guideShowsBothButtonsAndJumpOpensHistory() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RBApplication);
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        Button go = activity.findViewById(R.id.button_go);
        Button jump = activity.findViewById(R.id.button_jump);
        assertEquals("Log in", go.getText().toString());
        assertEquals("Skip", jump.getText().toString());

        jump.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceHisActivity.class.getName(), next.getComponent().getClassName());
        // The history screen is really started from the recorded intent, so a failure during its
        // setup also fails this test.
        Robolectric.buildActivity(DeviceHisActivity.class, next).setup();

        // The start screen is still used after Skip, so the Log in button is checked on the same
        // activity.
        go.performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromStart", false));
    }
}
