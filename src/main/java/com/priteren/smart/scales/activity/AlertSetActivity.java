/*
 * Lets the user pick two alert ringtones. The activity hosts a PreferenceFragment that loads the
 * preference XML, finds both ringtone preferences by key and registers itself as their change
 * listener. Each summary shows the chosen sound's title, looked up through the content resolver
 * from the saved URI string at start and from the new value on each change. When the lookup fails,
 * it falls back to the localized default ring name.
 */
package com.priteren.smart.scales.activity;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceFragment;
import android.preference.RingtonePreference;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.priteren.core.log.Logger;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.utils.PreferenceUtils;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;
import com.priteren.core.utils.ResourceUtils;

/**
 * 提醒设置activity
 * 
 */
public class AlertSetActivity extends BaseActivity {

    @ViewId(value = R.id.toolbar)
    private Toolbar toolbar;

    @ViewId(value = R.id.tv_title)
    private TextView titleView;

    RingtoneSettingsFragment settingsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_setting);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation; otherwise a second copy would go into the container.
        if (savedInstanceState == null) {
            settingsFragment = new RingtoneSettingsFragment();
            replaceFragment(R.id.settings_container, settingsFragment);
        }

        ViewInjector.with(this).inject();
        setupToolbarWithColor(toolbar, R.string.title_alert_settings, true, titleView, true, R.color.primary_theme_light);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void replaceFragment(int containerId, Fragment newfrag) {
        getFragmentManager().beginTransaction().replace(containerId, newfrag).commit();
    }

    /**
     * 提示音设置fragment<br/>
     * 
     */
    public static class RingtoneSettingsFragment extends PreferenceFragment implements OnPreferenceChangeListener {
        /**
         * Fallback title shared by all instances; updateSummaries overwrites it with the localized
         * default ring name before any lookup uses it.
         */
        public static String defaultRingtone = "default";
        private Context context;
        private RingtonePreference ringTonePref1;
        private RingtonePreference ringTonePref2;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.alert_setting_preferences);

            context = this.getActivity();

            ringTonePref1 = (RingtonePreference) findPreference("ring_tone_pref1");
            ringTonePref2 = (RingtonePreference) findPreference("ring_tone_pref2");

            // Both preferences share this fragment as listener; onPreferenceChange tells them
            // apart by key.
            ringTonePref1.setOnPreferenceChangeListener(this);
            ringTonePref2.setOnPreferenceChangeListener(this);

            // Sets the initial summaries from stored values; later changes are handled in
            // onPreferenceChange.
            updateSummaries();
        }

        /**
         * 更新设置好的提示音名称
         */
        private void updateSummaries() {
            defaultRingtone = ResourceUtils.getString(context, R.string.settings_default_ring);

            // Reads the stored URI string under the preference's own key, using the default name
            // when nothing is stored.
            String value = PreferenceUtils.getString(context, "ring_tone_pref1",
                    defaultRingtone);
            ringTonePref1.setSummary(getRingtoneTitle(value));

            String value2 = PreferenceUtils.getString(context, "ring_tone_pref2",
                    defaultRingtone);
            ringTonePref2.setSummary(getRingtoneTitle(value2));
        }

        /**
         * 根据uri获取ringtone的title，查询失败时返回默认铃声名称
         */
        public String getRingtoneTitle(String uriString) {
            // An empty value, which RingtonePreference stores for the silent choice, gives an
            // empty summary without a query.
            if (uriString.equals("")) {
                return "";
            }

            Cursor cursor = null;
            try {
                Uri uri = Uri.parse(uriString);
                // Asks only for the title column, so column 0 of the first row holds the title.
                cursor = getActivity().getContentResolver().query(
                        uri,
                        new String[]{MediaStore.Audio.Media.TITLE},
                        null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                } else {
                    // No cursor or no row means the URI matched nothing, so the default name is
                    // shown.
                    return defaultRingtone;
                }
            } catch (Exception e) {
                Log.e("AlertSettingsFragment", e.getLocalizedMessage());
                // Any failure from parsing or querying is logged and also falls back to the
                // default name.
                return defaultRingtone;
            } finally {
                // Closes the cursor on every path, including the early returns above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            Logger.log("onPreferenceChange called!");
            final String key = preference.getKey();
            // Preferences without a key are accepted unchanged.
            if (TextUtils.isEmpty(key)) {
                return true;
            }

            switch (key) {
                case "ring_tone_pref1":
                    Logger.log(key);
                    // The listener runs before the new value is saved, so the summary is built
                    // from newValue rather than from the stored preference.
                    preference.setSummary(getRingtoneTitle(newValue.toString()));
                    break;
                case "ring_tone_pref2":
                    Logger.log(key);
                    preference.setSummary(getRingtoneTitle(newValue.toString()));
                    break;

            }
            // Returning true lets the framework save the new value for every key.
            return true;
        }
    }
}
