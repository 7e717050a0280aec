/*
 * Tests the user center and the two info screens it opens. The user row switches between a login
 * prompt and the stored account name, driven by the login preferences and the login screen's
 * result. Logout asks in a dialog before it clears the login. The update check reads a stored
 * release from the update library's shared preferences. It either toasts that the app is current
 * or shows the release note in a dialog whose positive button opens the download link.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pgyersdk.update.PgyUpdateManager;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the class name of the activity it started; if nothing was
     * started, the null intent makes it throw.
     */
    private static String opened(Activity activity, int clicked) {
        activity.findViewById(clicked).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutTheUserRowLogsInAndShowsTheNameThenLogoutAsksAndClears() {
        ActivityController<UserCenterActivity> controller = Robolectric.buildActivity(UserCenterActivity.class).setup();
        UserCenterActivity activity = controller.get();
        assertEquals("Log in / Register", text(activity, R.id.tv_username));
        // While logged out, the logout button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.button_loggot).getVisibility());

        activity.findViewById(R.id.rl_user).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen is opened with isFromUserCenter, so on success it returns a result here
        // instead of opening history.
        assertTrue(login.intent.getBooleanExtra("isFromUserCenter", false));

        Context context = RuntimeEnvironment.getApplication();
        // The login state is stored before the result is delivered, as a real login would do, and
        // the name shown afterwards is this stored one.
        PreferenceUtils.putString(context, "preference_last_loginname", "me@scales.example");
        PreferenceUtils.putBoolean(context, "preference_success_login", true);
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent().putExtra("toLogin", true));
        assertEquals("me@scales.example", text(activity, R.id.tv_username));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_loggot).getVisibility());
        activity.findViewById(R.id.rl_user).performClick();
        // Once logged in, the user row no longer opens the login screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.button_loggot).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Declining keeps the login; only the positive button below clears it and restores the
        // login prompt.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(PreferenceUtils.getBoolean(context, "preference_success_login", false));
        activity.findViewById(R.id.button_loggot).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(PreferenceUtils.getBoolean(context, "preference_success_login", false));
        assertEquals("Log in / Register", text(activity, R.id.tv_username));
    }

    @Test
    public void checkUpdateToastsOrOffersTheNewerRelease() {
        UserCenterActivity activity = Robolectric.setupActivity(UserCenterActivity.class);
        activity.findViewById(R.id.rl_checkupdate).performClick();
        // With no stored release, the check reports that the app is current.
        assertEquals("This is the newest version", ShadowToast.getTextOfLatestToast());

        activity.getSharedPreferences(PgyUpdateManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PgyUpdateManager.KEY_RELEASE, "{\"versionCode\":1,\"releaseNote\":\"same\",\"downloadURL\":\"http://x\"}").commit();
        // Clearing the toast shadow makes the next assertion read a new toast rather than the one
        // left by the first click.
        ShadowToast.reset();
        activity.findViewById(R.id.rl_checkupdate).performClick();
        assertEquals("This is the newest version", ShadowToast.getTextOfLatestToast());

        activity.getSharedPreferences(PgyUpdateManager.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(PgyUpdateManager.KEY_RELEASE, "{\"versionCode\":2,\"releaseNote\":\"Faster sync\","
                        + "\"downloadURL\":\"http://downloads.scales.example/app.apk\"}").commit();
        activity.findViewById(R.id.rl_checkupdate).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster sync", dialog.getContentView().getText().toString());
        // The positive button opens the release's download URL with an ACTION_VIEW intent.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://downloads.scales.example/app.apk", download.getDataString());
    }

    @Test
    public void settingsAboutAndContactOpen() {
        UserCenterActivity activity = Robolectric.setupActivity(UserCenterActivity.class);
        assertEquals(SettingActivity.class.getName(), opened(activity, R.id.rl_syssetting));
        assertEquals(AboutActivity.class.getName(), opened(activity, R.id.rl_about));
        assertEquals(ContactUsActivity.class.getName(), opened(activity, R.id.rl_contactus));
    }

    @Test
    public void aboutShowsTheVersionAndCopyrightAndContactItsTitle() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Version 1.0", text(about, R.id.tv_version));
        assertEquals("Copyright © Priteren", text(about, R.id.tv_copyright));
        assertEquals("Contact us", text(Robolectric.setupActivity(ContactUsActivity.class), R.id.tv_title));
    }
}
