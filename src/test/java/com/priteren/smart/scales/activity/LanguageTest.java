/*
 * Checks that screen titles follow the stored language preference while the device locale is
 * Simplified Chinese, which the class-level qualifier sets for every test. Each listed screen is
 * built and torn down in turn so its title can be read. Titles must first contain a CJK character,
 * then consist only of printable ASCII once the preference is set to English. A second test shows
 * a paused screen finishing and starting itself again when the preference changed while it was in
 * the background.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.constants.AppConstants;
import com.priteren.smart.scales.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LanguageTest {

    /**
     * Every class listed here must be an activity with a TextView of id tv_title, since title()
     * casts both without checks.
     */
    private static final Class<?>[] SCREENS = {LoginActivity.class, RegisterActivity.class, FindpwdActivity.class,
            DeviceHisActivity.class, DeviceInfoActivity.class, DeviceFilterActivity.class, UserCenterActivity.class,
            SettingActivity.class, SettingsActivity.class, AlertSetActivity.class, AboutActivity.class, ContactUsActivity.class};

    @SuppressWarnings("unchecked")
    private static String title(Class<?> screen) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen).setup();
        String title = ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString();
        // The full pause, stop and destroy sequence ends each screen before the loop builds the
        // next one, so live activities do not pile up.
        controller.pause().stop().destroy();
        return title;
    }

    @Test
    public void everyScreenFollowsTheLanguageSettingOnAChineseDevice() {
        Context context = RuntimeEnvironment.getApplication();
        for (Class<?> screen : SCREENS) {
            assertTrue(screen.getSimpleName(), title(screen).matches(".*[\\u4e00-\\u9fa5].*"));
        }
        PreferenceUtils.putString(context, "preference_language", AppConstants.LANGUAGE_ENGLISH);
        for (Class<?> screen : SCREENS) {
            // The class [ -~] is printable ASCII from space to tilde, so any Chinese character
            // left in a title fails the English check.
            assertTrue(screen.getSimpleName(), title(screen).matches("[ -~]+"));
        }
        assertEquals("Log in", ((TextView) Robolectric.setupActivity(StartActivity.class).findViewById(R.id.button_go)).getText().toString());
    }

    @Test
    public void aScreenInTheBackgroundRestartsWhenTheLanguageChanged() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        // A pause and resume with no preference change must not restart the screen; only the
        // change made between the pause and resume below does.
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());
        controller.pause();
        PreferenceUtils.putString(controller.get(), "preference_language", AppConstants.LANGUAGE_ENGLISH);
        controller.resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(AboutActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
