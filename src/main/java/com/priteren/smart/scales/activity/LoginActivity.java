/*
 * Signs a user in by email and password and decides where the app goes next. login checks the
 * input locally, then encrypts the whole credential string into one "sid" query parameter of a
 * Volley GET queued on the inherited requestQueue. onResponse and onErrorResponse, both registered
 * as this activity's listeners, restore the button and the loading view. The email and password
 * fields carry the submitted values, or those handed back by RegisterActivity through
 * onActivityResult, into onResume and onResponse. Saved preferences let onResume skip the form,
 * and fromUserCenter chooses between returning a result and opening DeviceHisActivity.
 */
package com.priteren.smart.scales.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.priteren.core.log.Logger;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.util.ActivityNavigator;
import com.priteren.smart.scales.utils.EmailValidator;
import com.priteren.smart.scales.utils.LoadingUtils;
import com.priteren.smart.scales.utils.PreferenceUtils;
import com.priteren.smart.scales.utils.ToastUtil;
import com.priteren.smart.scales.utils.crypto.CryptoUtils;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;
import com.priteren.smart.scales.widget.ClearableEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    @ViewId(value = R.id.toolbar)
    private Toolbar toolbar;
    @ViewId(value = R.id.tv_title)
    private TextView titleText;
    @ViewId(value = R.id.button_login)
    private Button loginButton;
    @ViewId(value = R.id.et_account)
    private ClearableEditText accountInput;
    @ViewId(value = R.id.et_pwd)
    private ClearableEditText pwdInput;
    @ViewId(value = R.id.tv_go_register)
    private TextView registerText;
    @ViewId(value = R.id.tv_forget_pwd)
    private TextView forgetPwdText;
    @ViewId(value = R.id.acb_auto_login)
    private AppCompatCheckBox autoLoginBox;
    /**
     * Values of the last submission or of a finished registration. onResume puts them in the
     * inputs ahead of the stored name, and onResponse saves email as the last login name.
     */
    private String email;
    private String password;
    /**
     * Read from the launch extras. When true, a successful login and the back key close this
     * screen instead of opening DeviceHisActivity.
     */
    boolean fromUserCenter = false;
    boolean fromStart = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ViewInjector.with(this).inject();
        setupToolbarWithColor(toolbar, R.string.title_login, true, titleText, true, R.color.primary_theme_light);
        initViews();
    }

    private void initViews() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        autoLoginBox.setOnClickListener(this);

        // Extras may be absent, and then both flags stay false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            fromUserCenter = bundle.getBoolean("isFromUserCenter", false);
            fromStart = bundle.getBoolean("isFromStart", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化共享信息
        String userName = PreferenceUtils.getString(context, "preference_last_loginname", "");
        accountInput.setText(userName);
        String userPwd = PreferenceUtils.getString(context, "preference_last_pwd", "");

        if (!TextUtils.isEmpty(userName)) {
            accountInput.setText(userName);
            pwdInput.setText(userPwd);
        }
        // These are set after a registration result or an earlier submit, so they override the
        // stored name. Android calls onActivityResult before onResume, which lets a freshly
        // registered email and password appear here.
        if (!TextUtils.isEmpty(email)) {
            accountInput.setText(email);
            pwdInput.setText(password);
        }
        boolean autoLogin = PreferenceUtils.getBoolean(context, "preference_is_auto_login", false);
        autoLoginBox.setChecked(autoLogin);

        boolean successLogin = PreferenceUtils.getBoolean(context, "preference_success_login", false);

        if (!TextUtils.isEmpty(userName) && autoLogin && successLogin) {
            ActivityNavigator.openAndFinish(this, DeviceHisActivity.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_login:
                login(accountInput.getText().toString(), pwdInput.getText().toString());
                break;
            case R.id.tv_go_register:
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("isFromLogin", true);
                // Request code 0 is the one onActivityResult checks to pick up the registered
                // email and password.
                ActivityNavigator.openForResult(this, RegisterActivity.class, data, true, 0);
                break;
            case R.id.tv_forget_pwd:
                ActivityNavigator.open(this, FindpwdActivity.class);
                break;
            case R.id.acb_auto_login:
                // The checkbox has already toggled when the click arrives, so its new state is
                // saved as the preference at once, before any login.
                boolean isAutoLogin = autoLoginBox.isChecked();
                PreferenceUtils.putBoolean(context, "preference_is_auto_login", isAutoLogin);
                break;
        }
    }

    private void login(String userEmail, String pwd) {
        // Disabled first so repeated taps cannot queue duplicate requests. Each rejecting branch
        // below re-enables it, and a sent request leaves it disabled until a response or error
        // callback runs.
        loginButton.setEnabled(false);
        // 匹配输入的用户名、密码是否符合规则
        if (TextUtils.isEmpty(userEmail)) {
            // Checks run in order and only the first failure is shown. For example, an empty
            // password together with a badly formed email reports only the empty password.
            ToastUtil.show(R.string.toast_email_empty);
            loginButton.setEnabled(true);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(R.string.toast_pwd_empty);
            loginButton.setEnabled(true);
        } else if (!EmailValidator.isValidEmail(userEmail)) {
            ToastUtil.show(R.string.toast_email_wrong_patten);
            loginButton.setEnabled(true);
        } else if (!EmailValidator.isValidPassword(pwd)) {
            ToastUtil.show(R.string.toast_pwd_wrong_patten);
            loginButton.setEnabled(true);
        } else {
            Uri.Builder builder = Uri.parse("http://scales.example/apiUsersAction.do?").buildUpon();
            builder.appendQueryParameter("method", "login");
            StringBuilder sb = new StringBuilder();
            sb.append("userName=" + userEmail);
            sb.append("&userEmail=" + userEmail);
            sb.append("&password=" + pwd);
            sb.append("&orgCode=PRITEREN_BALANCE");
            String secValue = CryptoUtils.encrypt(sb.toString());
            builder.appendQueryParameter("sid", secValue);
            // 只记录路径，不记录含凭据的sid
            Logger.debug(builder.build().getPath());
            LoadingUtils.show(this);

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                    builder.toString(), null, this, this);

            // Volley's default timeout, retry count and backoff apply here, so a slow login GET
            // may be sent again; RegisterActivity sets zero retries instead.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setTag(tag);
            requestQueue.add(request);

            // Stored after queueing. Volley delivers the callbacks later on the main thread, so
            // onResponse still sees these values.
            this.email = userEmail;
            this.password = pwd;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.i(tag, "Success onResponse");
            // getString throws if the key is missing, which lands in the catch and shows the
            // generic failure toast.
            String result = response.getString("result");
            if (TextUtils.isEmpty(result)) {
                ToastUtil.show(R.string.toast_server_error);
                return;
            }

            // Code "0" means success, and "1", "2", "3" and "error" each map to a toast. Any other
            // value shows nothing, while the finally block still restores the screen.
            if (result.equals("0")) {
                PreferenceUtils.putString(context, "preference_last_loginname", email);
                // The password is not kept on the device; auto-login needs only the name and the flag.
                PreferenceUtils.putString(context, "preference_last_pwd", "");
                // This flag, together with the saved name and the auto-login preference, is what
                // onResume tests to skip this screen.
                PreferenceUtils.putBoolean(context, "preference_success_login", true);

                // A caller from the user center receives RESULT_OK with "toLogin" set, and this
                // screen closes. Otherwise the app moves on to DeviceHisActivity.
                if (fromUserCenter) {
                    Intent data = new Intent();
                    data.putExtra("toLogin", true);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    ActivityNavigator.openAndFinish(this, DeviceHisActivity.class);
                }

            } else if (result.equals("1")) {
                ToastUtil.show(R.string.toast_user_name_not_exist);
            } else if (result.equals("2")) {
                ToastUtil.show(R.string.toast_user_pwd_error);
            } else if (result.equals("3")) {
                ToastUtil.show(R.string.toast_user_login_fail);
            } else if (result.equals("error")) {
                ToastUtil.show(R.string.toast_user_login_fail);
            }
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
            ToastUtil.show(R.string.toast_user_login_fail);
        } finally {
            // Runs on every path, including the early return for an empty result, so the loading
            // view is hidden and the button is usable again after any response.
            LoadingUtils.hide(this);
            loginButton.setEnabled(true);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("onErrorResponse called");
        // NoConnectionError is tested before NetworkError because Volley makes it a subclass of
        // NetworkError. Only it and TimeoutError show a toast; the other types are only logged.
        if (error instanceof NoConnectionError) {
            Logger.debug("NoConnectionError called");
            ToastUtil.show(R.string.toast_timeout_error);
        } else if (error instanceof NetworkError) {
            Logger.debug("NetworkError called");
        } else if (error instanceof ClientError) {
            Logger.debug("ClientError called");
        } else if (error instanceof ServerError) {
            Logger.debug("ServerError called");
        } else if (error instanceof AuthFailureError) {
            Logger.debug("AuthFailureError called");
        } else if (error instanceof ParseError) {
            Logger.debug("ParseError called");
        } else if (error instanceof TimeoutError) {
            Logger.debug("TimeoutError called");
            ToastUtil.show(R.string.toast_timeout_error);
        }
        Logger.error(error, error.getMessage(), error.getLocalizedMessage());
        // Every error path ends here, undoing the disabled button and the loading view that login
        // set up.
        LoadingUtils.hide(this);
        loginButton.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The base call runs first. Then a caller from the user center just closes, while any
        // other entry goes to DeviceHisActivity.
        super.onBackPressed();
        if (fromUserCenter) {
            finish();
        } else {
            ActivityNavigator.openAndFinish(this, DeviceHisActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 0 is the RegisterActivity launch. Its extras use the "userEmail" and "pwd"
            // keys, and a key left out there reads as "" here.
            if (requestCode == 0) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    email = bundle.getString("userEmail", "");
                    password = bundle.getString("pwd", "");
                }
            }
        }
    }

}
