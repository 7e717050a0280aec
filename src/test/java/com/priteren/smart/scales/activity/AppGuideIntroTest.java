/*
 * Checks that the intro has three slides, and that on the last slide the jump button opens
 * DeviceHisActivity and the go button opens LoginActivity.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.priteren.smart.scales.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppGuideIntroTest {

    @Test
    public void threeSlidesAndTheLastOnesButtonsLeaveTheIntro() {
        AppGuideIntro intro = Robolectric.setupActivity(AppGuideIntro.class);
        assertEquals(3, intro.getSlides().size());
        intro.getPager().setCurrentItem(2);
        // Running the main looper lets the pager create the third slide's view before getView is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View last = intro.getSlides().get(2).getView();

        last.findViewById(R.id.button_jump).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next assertion sees the go
        // button's intent.
        assertEquals(DeviceHisActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        last.findViewById(R.id.button_go).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }
}
