/*
 * Checks the preference-fragment screens. The alert settings and settings screens read ringtone
 * URIs from stored preferences, and Bluetooth and GPS state from the shadowed device, then show
 * them as summaries and switch states. Choosing from the language list stores a language constant,
 * updates the summary and restarts the settings screen. Every lookup goes through the fragment in
 * settings_container, so both screens must host their PreferenceFragment there.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.constants.AppConstants;
import com.priteren.smart.scales.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class PreferenceScreensTest {

    /**
     * The tests treat this media URI as matching no ringtone, and expect the screens to show a
     * fallback name for it.
     */
    private static final String UNKNOWN_URI = "content://media/internal/audio/media/999";

    private static PreferenceFragment fragment(Activity activity) {
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_container);
    }

    private static String summary(Activity activity, String key) {
        // String.valueOf turns a null summary into the text null, so an empty string in the
        // assertions means the summary was set to empty, not left unset.
        return String.valueOf(fragment(activity).findPreference(key).getSummary());
    }

    @Test
    public void alertSettingsShowTheRingtoneNames() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty stored URI gives the second ringtone an empty summary, while the first, with
        // nothing stored, shows Default.
        PreferenceUtils.putString(context, "ring_tone_pref2", "");
        AlertSetActivity activity = Robolectric.setupActivity(AlertSetActivity.class);
        assertEquals("Default", summary(activity, "ring_tone_pref1"));
        assertEquals("", summary(activity, "ring_tone_pref2"));
        // Calling the change listener directly, as a pick in the dialog would, shows that an
        // unrecognised URI also falls back to Default.
        fragment(activity).findPreference("ring_tone_pref2").getOnPreferenceChangeListener()
                .onPreferenceChange(fragment(activity).findPreference("ring_tone_pref2"), UNKNOWN_URI);
        assertEquals("Default", summary(activity, "ring_tone_pref2"));
    }

    @Test
    public void settingsFollowTheDeviceAndShowTheRingtoneNames() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(context, "ring_tone_pref3", UNKNOWN_URI);
        // The switches must mirror this shadowed device state: Bluetooth enabled, GPS provider
        // off.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertTrue(((SwitchPreference) fragment(activity).findPreference("setting_switch_bluetooth")).isChecked());
        assertFalse(((SwitchPreference) fragment(activity).findPreference("setting_switch_gps")).isChecked());
        // On this screen an unset first ringtone shows an empty summary and the unknown URI shows
        // a lower-case default, unlike on the alert screen.
        assertEquals("", summary(activity, "ring_tone_pref1"));
        assertEquals("default", summary(activity, "ring_tone_pref3"));
    }

    @Test
    public void withoutBluetoothTheSettingsShowItsSwitchOff() {
        // Without Bluetooth support the switch starts off, yet checking it still writes true to
        // the preference under the same key.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        SwitchPreference bluetooth = (SwitchPreference) fragment(activity).findPreference("setting_switch_bluetooth");
        assertFalse(bluetooth.isChecked());
        bluetooth.setChecked(true);
        assertTrue(PreferenceUtils.getBoolean(activity, "setting_switch_bluetooth", false));
    }

    @Test
    public void theLanguageListStoresTheLanguageItGivesAndRestarts() {
        // The first visit stores the list's default, which keeps the app in Chinese; its restart
        // closes that screen, whose list would otherwise answer the change below as well.
        Robolectric.buildActivity(SettingsActivity.class).setup().pause().stop().destroy();
        assertEquals(AppConstants.LANGUAGE_CHINESE, PreferenceUtils.getString(RuntimeEnvironment.getApplication(), "preference_language", ""));

        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // This second visit keeps the already stored language, so it does not restart at setup.
        assertFalse(activity.isFinishing());
        ListPreference language = (ListPreference) fragment(activity).findPreference("setting_switch_language");
        // Choosing the list value whose entry reads English stores LANGUAGE_ENGLISH under
        // preference_language, shows English as the summary and restarts the screen.
        language.setValue(AppConstants.LANGUAGE_ON);
        assertEquals("English", String.valueOf(language.getEntries()[language.findIndexOfValue(AppConstants.LANGUAGE_ON)]));
        assertEquals(AppConstants.LANGUAGE_ENGLISH, PreferenceUtils.getString(activity, "preference_language", ""));
        assertEquals("English", String.valueOf(language.getSummary()));
        assertTrue(activity.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The list on the finished screen still handles a later change: LANGUAGE_OFF stores
        // LANGUAGE_CHINESE again and the summary reads Chinese.
        language.setValue(AppConstants.LANGUAGE_OFF);
        assertEquals(AppConstants.LANGUAGE_CHINESE, PreferenceUtils.getString(activity, "preference_language", ""));
        assertEquals("Chinese", String.valueOf(language.getSummary()));
    }
}
