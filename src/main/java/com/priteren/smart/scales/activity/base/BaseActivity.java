/*
 * Base activity that sets up per-activity logging, a Volley request queue and the app locale when
 * created, keeps shake-to-feedback registered only while resumed, and releases the database
 * helper, sound pool and request queue when destroyed. Subclasses get a lazily opened database
 * helper, a preference-driven alert notification and toolbar plus status bar setup helpers. The
 * language read in onCreate is compared with the stored preference on every resume, so changing it
 * elsewhere restarts the activity. The back key and the toolbar home button both go to
 * onBackPressed, and the menu key is consumed.
 */
package com.priteren.smart.scales.activity.base;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.priteren.core.utils.ResourceUtils;
import com.priteren.core.log.Logger;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.DeviceInfoActivity;
import com.priteren.smart.scales.util.ActivityNavigator;
import com.priteren.smart.scales.utils.LocaleUtils;
import com.priteren.smart.scales.utils.PreferenceUtils;
import com.priteren.smart.scales.utils.StatusBarUtils;
import com.priteren.smart.scales.constants.AppConstants;
import com.priteren.smart.scales.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.pgyersdk.activity.FeedbackActivity;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Simple name of the runtime subclass, used both as the log tag and as the cancel tag in
	 * onDestroy, so subclass requests are cancelled only if they carry this same tag.
	 */
	protected final String tag = this.getClass().getSimpleName();
	protected Context context;
	protected RequestQueue requestQueue;
	/**
	 * Stays null until getDatabaseHelper is first called; onDestroy releases it only when
	 * non-null, which keeps each getHelper paired with one releaseHelper.
	 */
	protected DatabaseHelper databaseHelper = null;
	protected SoundPool soundPool;
	/**
	 * Set by applyLocale during onCreate and compared on each resume with the stored preference to
	 * detect a language change.
	 */
	protected String language;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		Logger.init(tag);
		Logger.info(tag, "creating " + this.getClass() + " at " + System.currentTimeMillis());
		// Each activity gets its own queue, which onDestroy stops, so it must not be used after
		// destroy.
		requestQueue = Volley.newRequestQueue(this);
		// Besides setting the locale, this records language, which the resume check depends on.
		applyLocale();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(tag, "onResume called! ");
		refreshFeedbackShake();
	}

	private void refreshFeedbackShake() {
		String storedLanguage = PreferenceUtils.getString(context, "preference_language", AppConstants.LANGUAGE_CHINESE);
		// the language setting changed while this activity was in the background
		if (!TextUtils.isEmpty(language) && !language.equals(storedLanguage)) {
			// Restarts this same activity class so the new language is applied; the shake
			// registration below still runs afterwards.
			ActivityNavigator.restart(context, context.getClass());
		}
		PgyFeedbackShakeManager.setShakingThreshold(1000);
		FeedbackActivity.setBarImmersive(true);
		PgyFeedbackShakeManager.register(context, false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.info(tag, "onPause called! ");
		// Pairs with the register call in onResume, so shake feedback is active only while the
		// activity is in the foreground.
		PgyFeedbackShakeManager.unregister();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info(tag, "onDestroy called! ");
		if (databaseHelper != null) {
			// Balances the getHelper call in getDatabaseHelper; clearing the field afterwards
			// prevents a second release.
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
		}
		if (soundPool != null) {
			// This class never creates the pool; a subclass that assigns it gets it released here.
			soundPool.release();
		}
		// Cancels the requests tagged with this activity's tag, then stops the queue's threads.
		requestQueue.cancelAll(tag);
		requestQueue.stop();
	}

	public DatabaseHelper getDatabaseHelper() {
		if (databaseHelper == null) {
			// OpenHelperManager hands out a shared, reference-counted helper, which is why
			// onDestroy must release it exactly once.
			databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
		}
		return databaseHelper;
	}

	@SuppressLint("NewApi")
	protected void showAlertNotification(AppConstants.ALERT_TYPE alert_type) {
		// When the alert switch preference is off the method does nothing; each switch falls back
		// to its bool resource default.
		if (PreferenceUtils.getBoolean(context, ResourceUtils.getString(this, R.string.setting_switch_alert),
				ResourceUtils.getBoolean(this, R.bool.default_set_alert))) {
			boolean isVibrate = PreferenceUtils.getBoolean(context, ResourceUtils.getString(this, R.string.setting_switch_vibrate),
					ResourceUtils.getBoolean(this, R.bool.default_set_vibrate));
			boolean isRing = PreferenceUtils.getBoolean(context, ResourceUtils.getString(this, R.string.setting_switch_rings),
					ResourceUtils.getBoolean(this, R.bool.default_set_rings));

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			Intent intent = new Intent(this, DeviceInfoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			// The request code and the notification id are both R.string.app_name, so a new alert
			// replaces the previous one instead of stacking.
			PendingIntent mPendingIntent = PendingIntent.getActivity(this, R.string.app_name, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			Notification.Builder builder = new Notification.Builder(this);
			builder.setContentIntent(mPendingIntent).setSmallIcon(R.drawable.ic_alert).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_alert)).setWhen(System.currentTimeMillis())
					.setAutoCancel(false);// 设置不自动清除

			// Alert types without a case below keep these literal texts; for example TYPE_2 is
			// shown as "TickerText", "title", "content".
			String tickerText = "TickerText", contentTitle = "title", contentText = "content";
			switch (alert_type) {
				case TYPE_CHARGE: {
					tickerText = ResourceUtils.getString(this, R.string.tip_warning_news);
					contentTitle = ResourceUtils.getString(this, R.string.tip_warning_charge);
					contentText = ResourceUtils.getString(this, R.string.tip_warning_charge_complete);
					break;
				}
				case TYPE_RECOVER: {
					tickerText = ResourceUtils.getString(this, R.string.tip_warning_news);
					contentTitle = ResourceUtils.getString(this, R.string.tip_warning_recover);
					contentText = ResourceUtils.getString(this, R.string.tip_warning_recover_complete);
					break;
				}
				default:
					break;
			}
			builder.setTicker(tickerText).setContentTitle(contentTitle).setContentText(contentText);
			Notification notification;
			// Builder.build() exists from API 16; older versions use the older getNotification().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				notification = builder.build();
			} else {
				notification = builder.getNotification();
			}

			if (isRing) {
				switch (alert_type) {
					case TYPE_CHARGE:
						// An empty stored path means no ring tone was chosen, so a bundled raw
						// resource addressed by numeric id in an android.resource URI is used
						// instead.
						String ring_path1 = PreferenceUtils.getString(context, "ring_tone_pref1", "");
						if (!"".equals(ring_path1)) {
							notification.sound = Uri.parse(ring_path1);
						} else {
							notification.sound = Uri.parse("android.resource://" + this.getPackageName() + "/2131230723");
						}
						break;
					case TYPE_RECOVER:
						String ring_path2 = PreferenceUtils.getString(context, "ring_tone_pref2", "");
						if (!"".equals(ring_path2)) {
							notification.sound = Uri.parse(ring_path2);
						} else {
							notification.sound = Uri.parse("android.resource://" + this.getPackageName() + "/2131230722");
						}
						break;
					// TYPE_2 has its own ring-tone preference even though the text switch above
					// has no case for it.
					case TYPE_2:
						String ring_path3 = PreferenceUtils.getString(context, "ring_tone_pref3", "");
						if (!"".equals(ring_path3)) {
							notification.sound = Uri.parse(ring_path3);
						} else {
							notification.sound = Uri.parse("android.resource://" + this.getPackageName() + "/2131230723");
						}
						break;
					default:
						break;
				}
			}
			if (isVibrate) {
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				// Android reads the pattern as off/on pairs: wait 0 ms, vibrate 100 ms, pause 200
				// ms, vibrate 300 ms.
				notification.vibrate = new long[]{0, 100, 200, 300};
			}

			// These flags are set on the built notification. FLAG_INSISTENT repeats the sound
			// until the notification is handled, and FLAG_AUTO_CANCEL removes it when tapped.
			notification.flags |= Notification.FLAG_INSISTENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			mNotificationManager.notify(R.string.app_name, notification);
		}
	}

	/**
	 * Removes every notification this app has posted, including alerts from showAlertNotification.
	 */
	protected void cancelNotifications() {
		NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (mNM != null) {
			mNM.cancelAll();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		switch (item.getItemId()) {
			// The toolbar's up arrow behaves exactly like the back key.
			case android.R.id.home: {
				onBackPressed();
				flag = true;
				break;
			}
			default: {
				flag = super.onOptionsItemSelected(item);
				break;
			}
		}
		return flag;
	}

	/**
	 * Only a device locale whose country matches SIMPLIFIED_CHINESE can get Chinese, and only when
	 * the preference equals AppConstants.LANGUAGE_CHINESE; everything else ends up in US English.
	 */
	private void applyLocale() {
		// Example: device locale en_GB has country "GB", which is not the Chinese country code, so
		// the target stays US even when the preference is Chinese.
		language = PreferenceUtils.getString(context, "preference_language", AppConstants.LANGUAGE_CHINESE);
		Locale current = getLocale();
		Locale target = Locale.US;

		if (current.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
			if (language.equals(AppConstants.LANGUAGE_CHINESE)) {
				target = Locale.SIMPLIFIED_CHINESE;
			} else {
				target = Locale.US;
			}
		}
		LocaleUtils.setLocale(this, target);
	}

	public Locale getLocale() {
		Locale locale = Locale.getDefault();
		// Falls back to English when no default locale is available.
		locale = locale == null ? Locale.ENGLISH : locale;
		return locale;
	}

	protected void setupToolbar(Toolbar toolbar, int toolbarTitle, boolean showBackIcon, TextView toolbarTitleText) {
		setupToolbarWithTheme(toolbar, toolbarTitle, showBackIcon, toolbarTitleText, false);
	}

	protected void setupToolbarWithTheme(Toolbar toolbar, int toolbarTitle, boolean showBackIcon, TextView toolbarTitleText, boolean dark) {
		setupToolbarWithColor(toolbar, toolbarTitle, showBackIcon, toolbarTitleText, dark, 0);
	}

	/**
	 * The toolbar title is cleared so the title shows either in the custom TextView or through
	 * actionBar.setTitle, never both; a null toolbar is logged and then throws.
	 */
	protected void setupToolbarWithColor(Toolbar toolbar, int toolbarTitle, boolean showBackIcon, TextView toolbarTitleText, boolean dark, int primaryDarkResId) {
		if (toolbar == null) {
			Logger.error("toolbar is null");
			throw new NullPointerException();
		}
		toolbar.setTitle("");
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (showBackIcon) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				if (dark) {
					actionBar.setHomeAsUpIndicator(R.drawable.selector_leftback_black);
				} else {
					actionBar.setHomeAsUpIndicator(R.drawable.selector_leftback_white);
				}
			}
			if (toolbarTitleText != null) {
				toolbarTitleText.setText(toolbarTitle);
				if (dark) {
					toolbarTitleText.setTextColor(ResourceUtils.getColor(this, R.color.font_black_content));
				} else {
					toolbarTitleText.setTextColor(ResourceUtils.getColor(this, R.color.white));
				}
			} else {
				actionBar.setTitle(toolbarTitle);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				actionBar.setElevation(0);
			}
			// 0 means use the default; setupToolbar and setupToolbarWithTheme pass 0, so they get
			// R.color.primary_theme_dark.
			int primaryDarkColor = primaryDarkResId == 0 ? R.color.primary_theme_dark : primaryDarkResId;
			// The status bar tint uses the same color resource as the toolbar background below, so
			// the two bars match from KitKat onward.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				//状态栏设置
				StatusBarUtils statusBarUtils = new StatusBarUtils(this);
				statusBarUtils.setStatusBarTintEnabled(true);
				statusBarUtils.setStatusBarTintResource(primaryDarkColor);
				statusBarUtils.setNavigationBarTintResource(0);
				statusBarUtils.setNavigationBarTintEnabled(true);
			}
			// This runs only when an action bar exists, like all of the styling above.
			toolbar.setBackgroundResource(primaryDarkColor);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				flag = true;
				break;
			// The menu key is consumed with no action, so the hardware key never opens an options
			// menu.
			case KeyEvent.KEYCODE_MENU:
				flag = true;
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
				break;
		}
		return flag;
	}
}
