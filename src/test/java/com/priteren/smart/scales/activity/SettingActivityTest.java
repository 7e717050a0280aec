/*
 * Covers the system settings screen, which is built from SwitchCompat rows and material dialogs.
 * The Bluetooth and GPS switches start from the shadowed device state; turning them on asks the
 * system through activities started for a result, and a cancelled result leaves the switch off.
 * Under the default English locale the language switch is disabled and only explains itself. Under
 * a Simplified Chinese locale it asks in a dialog, stores English and restarts the screen. The
 * last test fills the cache directory and checks the size label, clearing the cache and the alert
 * settings row.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SwitchCompat switchOf(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static MaterialDialog dialog() {
        // Returns the most recently shown dialog, so each lookup must come after the click that
        // opens it.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void bluetoothSwitchAsksToEnableAndDisables() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        SwitchCompat bt = switchOf(activity, R.id.sc_bt);
        assertFalse(bt.isChecked());

        bt.performClick();
        // Turning the switch on while the adapter is off starts the system enable request for a
        // result rather than enabling the adapter directly.
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertFalse(bt.isChecked());

        shadowOf(adapter).setEnabled(true);
        // With the adapter now on, a pause and resume makes the switch read the device state
        // again; clicking it off then disables the adapter itself.
        controller.pause().resume();
        assertTrue(bt.isChecked());
        bt.performClick();
        assertFalse(adapter.isEnabled());
    }

    @Test
    public void gpsSwitchOpensLocationSettingsAndRevertsWhenNothingChanged() {
        // With location mode off, the GPS switch starts unchecked.
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        SwitchCompat gps = switchOf(activity, R.id.sc_gps);
        assertFalse(gps.isChecked());
        gps.performClick();
        // The switch turns on at once, and only the cancelled result from location settings, with
        // location still off, turns it back.
        assertTrue(gps.isChecked());
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, open.intent.getAction());
        shadowOf(activity).receiveResult(open.intent, Activity.RESULT_CANCELED, null);
        assertFalse(gps.isChecked());
    }

    @Test
    public void outsideChinaTheLanguageSwitchOnlyExplains() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Although the switch is disabled, a click still shows the explanation dialog. Confirming
        // it leaves the language preference either unset or Chinese.
        assertFalse(switchOf(activity, R.id.sc_lang).isEnabled());
        switchOf(activity, R.id.sc_lang).performClick();
        assertEquals("Current Locale is English,can't switch to other languages!", dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(AppConstants.LANGUAGE_CHINESE, PreferenceUtils.getString(activity, "preference_language", AppConstants.LANGUAGE_CHINESE));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChinaTheLanguageSwitchAsksFlipsTheLanguageAndRestarts() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // The Chinese title confirms that the zh-rCN qualifier is in effect before the switch is
        // used.
        assertEquals("系统设置", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        SwitchCompat lang = switchOf(activity, R.id.sc_lang);
        assertFalse(lang.isChecked());

        lang.performClick();
        assertEquals("当前为中文，切换到英文？", dialog().getContentView().getText().toString());
        // Declining the dialog keeps the switch off and the screen open, so the switch can be
        // clicked again below.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(lang.isChecked());
        assertFalse(activity.isFinishing());

        lang.performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(AppConstants.LANGUAGE_ENGLISH, PreferenceUtils.getString(activity, "preference_language", ""));
        assertTrue(activity.isFinishing());
        // A new screen is built from the restart intent and now reads the stored English setting,
        // giving an English title and a checked language switch.
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        SettingActivity english = Robolectric.buildActivity(SettingActivity.class, restarted).setup().get();
        assertEquals("System settings", ((TextView) english.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(switchOf(english, R.id.sc_lang).isChecked());
    }

    @Test
    public void alertSettingsOpenAndTheCacheSizeShowsAndClears() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes show as 2.00KB, that is 2048 / 1024 with two decimals. After clearing,
            // the label reads 0B and the file is gone.
            out.write(new byte[2048]);
        }
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        TextView size = activity.findViewById(R.id.textView_cache_size);
        assertEquals("2.00KB", size.getText().toString());
        activity.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());

        activity.findViewById(R.id.rl_alert_set).performClick();
        assertEquals(AlertSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
