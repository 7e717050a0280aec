/*
 * Drives the alert notifications of BaseActivity through an AboutActivity and reads back what the
 * shadow NotificationManager holds. Each alert is checked for its title, text, ticker, sound,
 * vibration and flags, and stored preferences decide whether sound, vibration and the alert itself
 * are used. A separate test counts the screen's Volley threads before it is built and after it is
 * destroyed.
 */
package com.priteren.smart.scales.activity.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.priteren.smart.scales.activity.AboutActivity;
import com.priteren.smart.scales.constants.AppConstants;
import com.priteren.smart.scales.support.Await;
import com.priteren.smart.scales.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AlertNotificationTest {

    private BaseActivity activity;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        // setupActivity takes the screen through create, start and resume, so its methods can be
        // called at once.
        activity = Robolectric.setupActivity(AboutActivity.class);
        notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private Notification alert(AppConstants.ALERT_TYPE type) {
        activity.showAlertNotification(type);
        // The charge alert is not cancelled before the recover alert, so this check also shows
        // that a new alert takes the place of the shown one instead of adding a second.
        assertEquals(1, notifications.size());
        return notifications.getAllNotifications().get(0);
    }

    /**
     * The default sounds are resource URIs whose last segment is a numeric resource id; parsing it
     * and looking up the entry name lets the test compare against raw file names such as
     * alert_charge.
     */
    private String rawName(Uri sound) {
        return activity.getResources().getResourceEntryName(Integer.parseInt(sound.getLastPathSegment()));
    }

    /**
     * Counts live threads whose class is in the Volley package, which covers the dispatcher
     * threads a request queue starts.
     */
    private static long requestThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.isAlive() && t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void aClosedScreenStopsTheThreadsOfItsRequestQueue() {
        // A baseline, because threads from screens built earlier in the run may still be alive.
        long before = requestThreads();
        ActivityController<AboutActivity> screen = Robolectric.buildActivity(AboutActivity.class).setup();
        assertTrue(requestThreads() > before);
        screen.pause().stop().destroy();
        // The threads end some time after the queue is stopped, so poll while idling the main
        // looper, failing after the timeout in Await.until.
        Await.until(() -> requestThreads() <= before);
    }

    @Test
    public void chargeAndRecoverPostTheirTextsWithTheDefaultSoundsAndVibration() {
        Notification charge = alert(AppConstants.ALERT_TYPE.TYPE_CHARGE);
        assertEquals("Charging", charge.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The set charge weight is reached", charge.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Scale alert", String.valueOf(charge.tickerText));
        assertEquals("alert_charge", rawName(charge.sound));
        // Android's vibrate pattern alternates off and on: no delay, buzz 100 ms, pause 200 ms,
        // buzz 300 ms.
        assertArrayEquals(new long[]{0, 100, 200, 300}, charge.vibrate);
        // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or opened.
        assertTrue((charge.flags & Notification.FLAG_INSISTENT) != 0);

        Notification recover = alert(AppConstants.ALERT_TYPE.TYPE_RECOVER);
        assertEquals("Recovering", recover.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The set recovery weight is reached", recover.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("alert_recover", rawName(recover.sound));

        activity.cancelNotifications();
        assertEquals(0, notifications.size());
    }

    @Test
    public void theChosenSoundAndTheSwitchesAreHonoured() {
        // A ringtone URI stored under this key replaces the raw default sound.
        PreferenceUtils.putString(activity, "ring_tone_pref1", "content://media/internal/audio/media/7");
        assertEquals("content://media/internal/audio/media/7", String.valueOf(alert(AppConstants.ALERT_TYPE.TYPE_CHARGE).sound));

        PreferenceUtils.putBoolean(activity, "setting_switch_rings", false);
        PreferenceUtils.putBoolean(activity, "setting_switch_vibrate", false);
        // With both switches off the alert is still posted, since alert() demands one
        // notification, but it carries neither sound nor vibration.
        Notification quiet = alert(AppConstants.ALERT_TYPE.TYPE_RECOVER);
        assertNull(quiet.sound);
        assertNull(quiet.vibrate);

        // Cleared first so that the zero below reflects only the call made with the master switch
        // off.
        activity.cancelNotifications();
        PreferenceUtils.putBoolean(activity, "setting_switch_alert", false);
        // Called directly, not through alert(), because alert() would fail on finding no
        // notification.
        activity.showAlertNotification(AppConstants.ALERT_TYPE.TYPE_CHARGE);
        assertEquals(0, notifications.size());
    }
}
