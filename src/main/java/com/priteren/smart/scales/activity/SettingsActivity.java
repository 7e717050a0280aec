/*
 * Hosts a preference screen that mirrors and drives the device's Bluetooth and GPS state, chooses
 * which language list to show, and shows the titles of the chosen ringtones. The activity inflates
 * the layout and adds the nested fragment on first creation. It also keeps two static values, the
 * Bluetooth adapter and whether the locale is Simplified Chinese, which the static fragment reads
 * when it resumes. The fragment listens for shared-preference changes only between its onResume
 * and onPause, and turns each switch change into a system request. onActivityResult then sets each
 * switch to match what the system actually did.
 */
package com.priteren.smart.scales.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceFragment;
import android.preference.RingtonePreference;
import android.preference.SwitchPreference;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.priteren.core.log.Logger;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;
import com.priteren.smart.scales.util.ActivityNavigator;
import com.priteren.smart.scales.utils.PreferenceUtils;
import com.priteren.smart.scales.constants.AppConstants;

import java.util.Locale;

public class SettingsActivity extends BaseActivity {

    /**
     * Static so the static nested fragment can read it. It is refreshed on every activity resume
     * and read by the fragment's onResume to choose which pair of language arrays to show.
     */
    static boolean chineseLocale;
    @ViewId(id = R.id.toolbar)
    private Toolbar toolbar;
    @ViewId(id = R.id.tv_title)
    private TextView  titleView;
    /**
     * Static so the nested fragment can reach it without an activity reference. Every use in the
     * fragment checks it for null before calling it.
     */
    private static BluetoothAdapter bluetoothAdapter;
    // 定义SettingsFragment对象
    private SettingsFragment settingsFragment;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_setting);
        // On a recreated activity the framework restores the fragment itself, so adding it again
        // would stack a second copy. For the same reason, settingsFragment is only assigned on
        // first creation.
        if (savedInstanceState == null) {
            settingsFragment = new SettingsFragment();
            replaceFragment(R.id.settings_container, settingsFragment);
        }
        ViewInjector.with(this).inject();
        setupToolbar(toolbar, R.string.action_settings, true, titleView);
        // getAdapter() returns null on devices without Bluetooth; the fragment then shows the
        // switch off and leaves it at that.
        bluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void replaceFragment(int containerViewId, Fragment newFragment) {
        FragmentManager fm = getFragmentManager();
        // commit() only schedules the transaction, so the fragment's lifecycle runs after onCreate
        // returns. By then bluetoothAdapter has already been assigned.
        fm.beginTransaction()
                .replace(containerViewId, newFragment)
                .commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Locale currentLocale = getLocale();
        // Matches language and country exactly: zh_CN gives true, while zh_TW or a bare zh gives
        // false.
        chineseLocale = currentLocale.equals(Locale.SIMPLIFIED_CHINESE);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static class SettingsFragment extends PreferenceFragment implements
            OnSharedPreferenceChangeListener, OnPreferenceChangeListener {

        LocationManager locationManager;
        private SwitchPreference bluetoothPref;
        private SwitchPreference gpsPref;
        private ListPreference languagePref;
        private SwitchPreference alertPref;
        private SwitchPreference vibratePref;
        private RingtonePreference ringtonePref1;
        private RingtonePreference ringtonePref2;
        private RingtonePreference ringtonePref3;

        @Override
        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The keys looked up below must be declared in this resource. A missing key makes
            // findPreference return null, and the setOnPreferenceChangeListener calls then throw.
            addPreferencesFromResource(R.xml.setting_preferences);

            bluetoothPref = (SwitchPreference) findPreference("setting_switch_bluetooth");
            gpsPref = (SwitchPreference) findPreference("setting_switch_gps");
            languagePref = (ListPreference) findPreference("setting_switch_language");
            alertPref = (SwitchPreference) findPreference("setting_switch_alert");
            vibratePref = (SwitchPreference) findPreference("setting_switch_vibrate");
            ringtonePref1 = (RingtonePreference) findPreference("ring_tone_pref1");
            ringtonePref2 = (RingtonePreference) findPreference("ring_tone_pref2");
            ringtonePref3 = (RingtonePreference) findPreference("ring_tone_pref3");

            // Only the ringtone preferences use the per-preference callback, which gets the new
            // URI before it is stored. The switches and the language list are handled by the
            // shared-preference listener after their value is saved.
            ringtonePref1.setOnPreferenceChangeListener(this);
            ringtonePref2.setOnPreferenceChangeListener(this);
            ringtonePref3.setOnPreferenceChangeListener(this);
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

        }

        /**
         * Looks up the media title for a ringtone URI string. An empty string gives an empty
         * title. A null cursor, an empty cursor or any exception gives the literal "default".
         * Otherwise the first row's TITLE column is returned, so a URI for a media item titled
         * Chimes yields Chimes.
         */
        public String getRingtoneTitle(String uriString) {
            String tonetitle = "";
            if (uriString.equals("")) {
                return tonetitle;
            }
            try {
                Uri uri = Uri.parse(uriString);
                String[] proj = new String[]{MediaStore.MediaColumns.TITLE};
                Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                if (cursor == null) {
                    return "default";
                }

                // The finally block closes the cursor even when the empty-cursor branch returns
                // early.
                try {
                    if (!cursor.moveToFirst()) {
                        return "default";
                    }
                    tonetitle = cursor.getString(0);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                tonetitle = "default";
            }
            return tonetitle;
        }

        @Override
        public void onResume() {
            super.onResume();
            // Registered here and removed in onPause, so changes are only acted on while the
            // screen is visible. Because the listener is registered first, the setChecked calls
            // below may notify it. They set each switch to the current system state, so the
            // handlers find nothing to change.
            getPreferenceManager().getSharedPreferences()
                    .registerOnSharedPreferenceChangeListener(this);
            // switch of bluetooth
            bluetoothPref.setChecked(bluetoothAdapter != null && bluetoothAdapter.isEnabled());

            gpsPref.setChecked(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));

            // Entries and entry values are replaced as a pair, so each label keeps lining up with
            // its value by index.
            if (chineseLocale) {
                languagePref.setEntries(R.array.languages_list_preference);
                languagePref
                        .setEntryValues(R.array.languagesvalues_list_preference);
            } else {
                languagePref.setEntries(R.array.languages_list_preference2);
                languagePref.setEntryValues(R.array.languagesvalues_list_preference2);
            }
            // Falls back to "chinese" when nothing is stored. A value matching neither language
            // constant leaves the summary unchanged.
            String lanValue = PreferenceUtils.getString(getActivity(), "setting_switch_language", "chinese");
            languagePref.setValue(lanValue);

            String lanData = languagePref.getValue();
            if (lanData.equals(AppConstants.LANGUAGE_OFF)) {
                languagePref.setSummary(getResources().getString(R.string.pref_language_summary_off));
            } else if (lanData.equals(AppConstants.LANGUAGE_ON)) {
                languagePref.setSummary(getResources().getString(R.string.pref_language_summary_on));
            }

            // Summaries are rebuilt from the stored URIs on every resume. A stored URI that no
            // longer resolves to a media row shows "default".
            String ringtoneUri = PreferenceUtils.getString(getActivity(), "ring_tone_pref1", "");
            ringtonePref1.setSummary(getRingtoneTitle(ringtoneUri));
            String ringtoneUri2 = PreferenceUtils.getString(getActivity(), "ring_tone_pref2", "");
            ringtonePref2.setSummary(getRingtoneTitle(ringtoneUri2));
            String ringtoneUri3 = PreferenceUtils.getString(getActivity(), "ring_tone_pref3", "");
            ringtonePref3.setSummary(getRingtoneTitle(ringtoneUri3));

        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences()
                    .unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        // 数据改变监听启用
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            Logger.debug("onSharedPreferenceChanged called!");
            if (!TextUtils.isEmpty(key)) {
                switch (key) {
                    case "setting_switch_bluetooth":// 蓝牙设置
                        Logger.debug("setting_switch_bluetooth");
                        // Turning the switch on goes through the system enable dialog with request
                        // code 1, which onActivityResult handles. Turning it off disables the
                        // adapter directly with no prompt. When the adapter already matches the
                        // switch, or is null, nothing happens.
                        if (bluetoothPref.isChecked()) {
                            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                Intent intent = new Intent(
                                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(intent, 1);
                            }
                        } else {
                            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                                bluetoothAdapter.disable();
                            }
                        }
                        break;
                    case "setting_switch_gps":// GPS设置
                        Logger.debug("setting_switch_gps");
                        // Apps cannot toggle the GPS provider themselves, so both directions open
                        // the location settings screen. Code 2 means the user should turn GPS on
                        // and code 3 means off; onActivityResult checks the provider afterwards.
                        if (gpsPref.isChecked()) {
                            if (!locationManager.isProviderEnabled( //GPS模块不可用
                                    LocationManager.GPS_PROVIDER)) {
                                startActivityForResult(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2);
                            }
                        } else {
                            if (locationManager.isProviderEnabled( //GPS模块可用
                                    LocationManager.GPS_PROVIDER)) {
                                startActivityForResult(new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS), 3);
                            }
                        }
                        break;
                    // Alert and vibrate need no immediate action; only their stored value changes.
                    case "setting_switch_alert":
                        Logger.debug("setting_switch_alert" + alertPref.isChecked());
                        break;
                    case "setting_switch_vibrate":
                        Logger.debug("setting_switch_vibrate" + vibratePref.isChecked());
                        break;
                    case "setting_switch_language":
                        Logger.debug("setting_switch_language--" + languagePref.getValue());
                        String value = languagePref.getValue();

                        if (value.equals(AppConstants.LANGUAGE_OFF)) {
                            languagePref.setSummary(getResources().getString(R.string.pref_language_summary_off));
                        } else if (value.equals(AppConstants.LANGUAGE_ON)) {
                            languagePref.setSummary(getResources().getString(R.string.pref_language_summary_on));
                        }

                        // The value saved is the opposite of the one chosen: LANGUAGE_ON stores
                        // LANGUAGE_OFF, and any other value stores LANGUAGE_ON. It is saved under
                        // "preference_language", a key separate from the list's own.
                        String lanData = value.equals(AppConstants.LANGUAGE_ON) ? AppConstants.LANGUAGE_OFF : AppConstants.LANGUAGE_ON;
                        // 保存语言
                        PreferenceUtils.putString(getActivity(), "preference_language", lanData);
                        // Restarts this activity after the value is saved, so the screen is
                        // rebuilt with the new setting.
                        ActivityNavigator.restart(getActivity(), SettingsActivity.class);
                        break;
                }
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Logger.debug("onPreferenceChange called!");
            String key = preference.getKey();
            if (!TextUtils.isEmpty(key)) {
                switch (key) {
                    case "ring_tone_pref1":
                        Logger.debug(key);
                        // newValue is the picked ringtone URI as a string. Choosing silent gives
                        // an empty string, and so an empty summary.
                        preference.setSummary(getRingtoneTitle(newValue.toString()));
                        break;
                    case "ring_tone_pref2":
                        Logger.debug(key);
                        preference.setSummary(getRingtoneTitle(newValue.toString()));
                        break;
                    case "ring_tone_pref3":
                        Logger.debug(key);
                        preference.setSummary(getRingtoneTitle(newValue.toString()));
                        break;
                }
            }
            // Returning true lets the preference store the new URI. Returning false would keep the
            // old URI while the summary already showed the new title.
            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            Logger.info("onActivityResult");
            switch (requestCode) {
                case 1:// 打开蓝牙设置
                    // Only an explicit cancel unchecks the switch; any other result code leaves it
                    // checked.
                    if (resultCode == Activity.RESULT_OK) {
                        Logger.info("bluetooth opened");
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        Logger.info("bluetooth rejected");
                        bluetoothPref.setChecked(false);
                    }
                    break;
                case 2://打开了GPS模块，返回判断是否打开成功
                    // The result code is ignored here and the provider is queried directly. If the
                    // user came back without turning GPS on, the switch is reset.
                    if (locationManager.isProviderEnabled(//GPS模块可用
                            LocationManager.GPS_PROVIDER)) {
                        Logger.info("gps opened");
                    } else {
                        Logger.info("gps closed");
                        gpsPref.setChecked(false);
                    }
                    break;
                case 3://关闭了GPS模块，返回判断是否关闭成功
                    // Mirrors code 2: if GPS is still on after the user returns, the switch is put
                    // back to checked.
                    if (locationManager.isProviderEnabled( //GPS模块可用
                            LocationManager.GPS_PROVIDER)) {
                        Logger.info("gps opened");
                        gpsPref.setChecked(true);
                    } else {
                        Logger.info("gps closed");
                    }
                    break;
            }
        }

    }
}
