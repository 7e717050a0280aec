/*
 * Shows and changes the device's Bluetooth and location state, the app language and the cache
 * size, and opens the alert settings screen. Every onResume calls refreshSettings, which reads the
 * real Bluetooth, location, locale and stored language state into the switches, so changes made in
 * system screens show up on return. User taps go to onClick, which either acts directly or starts
 * a system activity with request code 1, 2 or 3. onActivityResult then corrects the switch when
 * the system state did not follow. The static bluetoothAdapter and isChineseLocale are set in
 * initViews and refreshSettings and read later by onClick.
 */
package com.priteren.smart.scales.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.core.log.Logger;
import com.priteren.core.utils.ResourceUtils;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.constants.AppConstants;
import com.priteren.smart.scales.util.ActivityNavigator;
import com.priteren.smart.scales.utils.CacheUtils;
import com.priteren.smart.scales.utils.DialogUtil;
import com.priteren.smart.scales.utils.PreferenceUtils;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;

import java.util.Locale;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @ViewId(value = R.id.toolbar)
    private Toolbar toolbar;
    @ViewId(value = R.id.tv_title)
    private TextView titleText;

    @ViewId(value = R.id.sc_bt)
    private SwitchCompat btSwitch;
    @ViewId(value = R.id.sc_gps)
    private SwitchCompat gpsSwitch;
    @ViewId(value = R.id.sc_lang)
    private SwitchCompat langSwitch;
    @ViewId(value = R.id.rl_alert_set)
    private RelativeLayout alertSetLayout;

    @ViewId(value = R.id.rl_clear_cache)
    private RelativeLayout clearCacheLayout;
    @ViewId(value = R.id.textView_cache_size)
    private TextView cacheSizeText;

    /**
     * Static, so the adapter and the locale flag persist across instances. initViews must set the
     * adapter before refreshSettings or onClick use it.
     */
    private static BluetoothAdapter bluetoothAdapter;
    private static boolean isChineseLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);
        ViewInjector.with(this).inject();
        setupToolbarWithColor(toolbar, R.string.title_system_settings, true, titleText, true, R.color.primary_theme_light);
        initViews();
    }

    private void initViews() {
        // On API 18 and above the adapter comes from BluetoothManager. A device without one gets a
        // toast, and the screen closes before any listener is attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(this, R.string.error_bluetooth_not_supported, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // Actions hang on click listeners because the setChecked calls in refreshSettings and
        // onActivityResult do not fire them; the checked-change listener only logs.
        btSwitch.setOnClickListener(this);
        btSwitch.setOnCheckedChangeListener(this);
        gpsSwitch.setOnClickListener(this);
        langSwitch.setOnClickListener(this);
        langSwitch.setOnCheckedChangeListener(this);
        alertSetLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSettings();
    }

    /**
     * Reads the system state every time rather than trusting the switches, since Bluetooth and
     * location may have changed in system screens while this activity was paused.
     */
    private void refreshSettings() {
        // 蓝牙开启开关
        btSwitch.setChecked(bluetoothAdapter.isEnabled());
        // gps开启开关
        gpsSwitch.setChecked(isLocationEnabled(this));

        // 判断当前Locale的国家是否为CHINA
        Locale locale = getLocale();
        String country = locale.getCountry();
        String chinaCountry = Locale.SIMPLIFIED_CHINESE.getCountry();
        // Locale.SIMPLIFIED_CHINESE has the country "CN", so only a CN-country locale counts; a zh
        // locale with another country or none does not.
        isChineseLocale = country.equals(chinaCountry);

        // 中英文转换开关
        language = PreferenceUtils.getString(context, "preference_language", AppConstants.LANGUAGE_CHINESE);

        // The switch shows English when checked. A CN locale with stored Chinese gives unchecked,
        // CN with stored English gives checked, and any other country gives checked and, below,
        // disabled.
        boolean isChineseSwitchOn = false;
        if (isChineseLocale && language.equals(AppConstants.LANGUAGE_CHINESE)) {
            isChineseSwitchOn = true;
        }
        langSwitch.setChecked(!isChineseSwitchOn);
        // 当前Locale的国家不是中国时，不可以中英文转换
        langSwitch.setEnabled(isChineseLocale);
        // 缓存大小
        refreshCacheSize();
    }

    private void refreshCacheSize() {
        cacheSizeText.setText("\u6b63\u5728\u8ba1\u7b97...");
        // Called from onResume on the UI thread, so runOnUiThread runs the task at once and the
        // size is computed synchronously. On an exception the placeholder stays and the error is
        // logged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String cacheSizeStr = CacheUtils.getTotalCacheSize(context);
                    cacheSizeText.setText(cacheSizeStr);
                } catch (Exception e) {
                    Log.e(tag, e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult");
        // The codes match the startActivityForResult calls in onClick: 1 is the Bluetooth enable
        // request, 2 asked for location on, and 3 asked for location off.
        switch (requestCode) {
            case 1://系统蓝牙开启请求
                // A declined enable request unchecks the switch that the tap had already turned
                // on.
                if (resultCode == RESULT_OK) {
                    Logger.debug("bluetooth opened");
                } else if (resultCode == RESULT_CANCELED) {
                    Logger.debug("bluetooth rejected");
                    btSwitch.setChecked(false);
                }
                break;
            case 2: //系统跳转到GPS设置界面请求
                // The location state is re-read here instead of using resultCode. If location is
                // still off, the switch goes back off.
                if (isLocationEnabled(this)) {
                    Logger.debug("gps opened");
                } else {
                    Logger.debug("gps closed");
                    gpsSwitch.setChecked(false);
                }
                break;
            case 3: //系统跳转到GPS设置界面请求
                // The user had unchecked the switch to turn location off. If location is still on,
                // the switch is checked again.
                if (isLocationEnabled(this)) {
                    Logger.debug("gps opened");
                    gpsSwitch.setChecked(true);
                } else {
                    Logger.debug("gps closed");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Logger.log("onClick called");
        switch (v.getId()) {
            case R.id.sc_bt:
                Logger.log("setting_switch_bluetooth");
                // The switch has already toggled when onClick fires, so isChecked is the state the
                // user wants. On asks the system to enable Bluetooth, and off calls disable
                // directly.
                if (this.btSwitch.isChecked()) {
                    if (!bluetoothAdapter.isEnabled()) {
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 1);
                    }
                } else {
                    if (bluetoothAdapter.isEnabled()) {
                        bluetoothAdapter.disable();
                    }
                }
                break;
            case R.id.sc_gps:
                // Location is not switched from here, so both directions open the system settings.
                // Codes 2 and 3 tell onActivityResult which outcome was wanted.
                if (this.gpsSwitch.isChecked()) {
                    if (!isLocationEnabled(this)) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 2);
                    }
                } else {
                    if (isLocationEnabled(this)) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 3);
                    }
                }
                break;
            case R.id.sc_lang:
                // A non-CN locale leaves the switch disabled in refreshSettings; if this branch is
                // still reached, it only shows a notice.
                if (isChineseLocale) {
                    String msg = language.equals(AppConstants.LANGUAGE_CHINESE)
                            ? ResourceUtils.getString(context, R.string.tip_switch_current_chinese)
                            : ResourceUtils.getString(context, R.string.tip_switch_current_english);

                    // The dialog only asks, and the tap has already toggled the switch. Cancel
                    // flips the switch back, while confirm stores the opposite language before
                    // ActivityNavigator.restart is called, so the next refreshSettings reads the
                    // new value.
                    DialogUtil.show(context, msg, new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            String theLanguage = language.equals(AppConstants.LANGUAGE_CHINESE) ? AppConstants.LANGUAGE_ENGLISH : AppConstants.LANGUAGE_CHINESE;

                            // 重启SettingActivity
                            PreferenceUtils.putString(context, "preference_language", theLanguage);
                            ActivityNavigator.restart(context, SettingActivity.class);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // 恢复原来状态
                            langSwitch.setChecked(!langSwitch.isChecked());
                            dialog.dismiss();
                        }
                    });
                } else {
                    // 禁止选择中英文转换
                    DialogUtil.show(context, "Current Locale is English,can't switch to other languages!", new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                        }
                    });
                }
                break;
            case R.id.rl_alert_set:
                ActivityNavigator.open(context, AlertSetActivity.class);
                break;
            case R.id.rl_clear_cache:
                clearCache();
                break;
        }
    }

    private void clearCache() {
        // Runs immediately, since onClick is already on the UI thread. The size is recomputed
        // after clearing so the label shows what remains, and on an exception the old label stays.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheUtils.clearAllCache(context);
                    String cacheSizeStr = CacheUtils.getTotalCacheSize(context);
                    cacheSizeText.setText(cacheSizeStr);
                } catch (Exception e) {
                    Log.e(tag, e.getLocalizedMessage());
                }

            }
        });
    }

    /**
     * The parameter shadows the inherited context field; callers pass this activity.
     */
    private boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        // Before KitKat the allowed-providers list is searched for "gps". For example,
        // "network,gps" counts and "network" alone does not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

            return !TextUtils.isEmpty(locationProviders) && locationProviders.contains(LocationManager.GPS_PROVIDER);

        } else {
            try {
                // If the setting is missing, locationMode stays 0, which is LOCATION_MODE_OFF and
                // falls through to false.
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }

            // 只有使用GPS的模式才算开启
            switch (locationMode) {
                case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                    return true;
                // Battery-saving and off modes land here, so network-only location reads as
                // disabled.
                default:
                    return false;
            }
        }
    }

    /**
     * Performs no setting change; every switch action is driven from onClick.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.log("onCheckedChanged called");
        buttonView.getId();
    }
}
