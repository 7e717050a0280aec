/*
 * Shows the user's login state and routes to the settings, update check, about, contact and login
 * screens. Login state lives in two stored preferences, a success flag and the last login name.
 * refreshLoginState reads them on every resume, after a confirmed logout and after a successful
 * return from login. Tapping the user row opens login for a result only when not logged in, and
 * onActivityResult matches that request code 0. The update check registers with the update manager
 * and, when an update is offered, shows its release note and starts the download on confirmation.
 */
package com.priteren.smart.scales.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;
import com.priteren.smart.scales.util.ActivityNavigator;
import com.priteren.smart.scales.utils.DialogUtil;
import com.priteren.smart.scales.utils.PreferenceUtils;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户中心页
 */
public class UserCenterActivity extends BaseActivity implements View.OnClickListener {

    @ViewId(id = R.id.toolbar)
    private Toolbar toolbar;
    @ViewId(id = R.id.tv_title)
    private TextView  titleView;
    @ViewId(id = R.id.rl_syssetting)
    private RelativeLayout settingsLayout;
    @ViewId(id = R.id.rl_checkupdate)
    private RelativeLayout  checkUpdateLayout;
    @ViewId(id = R.id.rl_about)
    private RelativeLayout  aboutLayout;
    @ViewId(id = R.id.rl_contactus)
    private RelativeLayout  contactLayout;
    @ViewId(id = R.id.button_loggot)
    private Button logoutButton;
    @ViewId(id = R.id.rl_user)
    private RelativeLayout  userLayout;
    @ViewId(id = R.id.ic_avatar)
    private ImageView avatarView;
    @ViewId(id = R.id.tv_username)
    private TextView  usernameView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenter);
        // Must run after setContentView and before initListeners, which dereferences the injected
        // views.
        ViewInjector.with(this).inject();
        setupToolbarWithColor(toolbar, R.string.title_user_center, true, titleView, false, R.color.primary_theme_color);
        initListeners();
    }

    private void initListeners() {
        settingsLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        userLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.rl_user:
                // A logged-in user gets no action from this row. Otherwise login opens for a
                // result with request code 0, the code onActivityResult checks.
                if (!PreferenceUtils.getBoolean(context, "preference_success_login", false)) {
                    final Map<String, Object> extras = new HashMap<>();
                    extras.put("isFromUserCenter", true);
                    ActivityNavigator.openForResult(this, LoginActivity.class, extras, true, 0);
                }

                break;
            case R.id.rl_syssetting:
                ActivityNavigator.open(this, SettingActivity.class);
                break;
            case R.id.rl_checkupdate:
                checkUpdate();
                break;
            case R.id.rl_about:
                ActivityNavigator.open(this, AboutActivity.class);
                break;
            case R.id.rl_contactus:
                ActivityNavigator.open(this, ContactUsActivity.class);
                break;
            case R.id.button_loggot:
                final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.title(R.string.label_tips)
                        .content(R.string.label_confirm_logout)
                        .positiveText(R.string.menu_sure)
                        .negativeText(R.string.label_cancel)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(@NonNull final MaterialDialog dialog) {
                                // Logout only clears the success flag and keeps the stored login
                                // name. refreshLoginState still shows the logged-out view, because
                                // the flag is now false.
                                PreferenceUtils.putBoolean(context, "preference_success_login", false);
                                refreshLoginState();
                            }

                            @Override
                            public void onNegative(@NonNull final MaterialDialog dialog) {
                                dialog.dismiss();
                            }
                        });
                builder.build().show();
                break;
        }
    }

    // 检查更新
    private void checkUpdate() {
        // onUpdateAvailable receives the update as JSON, which is turned into an AppBean for its
        // release note and download URL. The download starts only from the dialog's positive
        // button.
        PgyUpdateManager.register(this, getString(R.string.file_provider), new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String json) {
                final AppBean appBean = getAppBeanFromString(json);
                DialogUtil.showUpdateDialog(context, appBean.getReleaseNote(), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(@NonNull final MaterialDialog dialog) {
                        super.onPositive(dialog);
                        UpdateManagerListener.startDownloadTask(((Activity) context), appBean.getDownloadURL());
                    }
                });
            }

            @Override
            public void onNoUpdateAvailable() {
                // When no update is available, the user only sees a short toast.
                Toast.makeText(context, R.string.toast_no_update, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume keeps the header right after returning from any of the
        // screens opened here.
        refreshLoginState();
    }

    private void refreshLoginState() {
        // Both conditions are needed for the logged-in view. A true flag with the name "user01"
        // shows user01, the logout button and a selected avatar. A true flag with an empty name,
        // or a false flag, shows the login/register label, hides the button and clears the
        // avatar's selection.
        final String username = PreferenceUtils.getString(context, "preference_last_loginname", "");
        if (PreferenceUtils.getBoolean(context, "preference_success_login", false) && !TextUtils.isEmpty(username)) {
            usernameView.setText(username);
            logoutButton.setVisibility(View.VISIBLE);
            avatarView.setSelected(true);
        } else {
            usernameView.setText(R.string.label_login_register);
            logoutButton.setVisibility(View.GONE);
            avatarView.setSelected(false);
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 0 with the toLogin extra set triggers a refresh here;
        // onResume refreshes the view on return as well.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            final Bundle bundle = data.getExtras();
            if (bundle != null && bundle.getBoolean("toLogin", false)) {
                refreshLoginState();
            }
        }
    }
}
