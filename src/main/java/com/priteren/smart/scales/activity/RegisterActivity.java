/*
 * Creates an account from an email, a password and its confirmation, then hands the email and
 * password back to the caller. register validates locally and sends a "registered" request through
 * a Volley GET on the inherited requestQueue. Its encrypted "sid" has the same layout as login's.
 * The email and password fields keep the submitted values until onResponse, which on success
 * returns them in a RESULT_OK intent under "userEmail" and "pwd" and closes the screen.
 * onErrorResponse only reports the error and restores the button.
 */
package com.priteren.smart.scales.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.priteren.smart.scales.utils.EmailValidator;
import com.priteren.smart.scales.utils.LoadingUtils;
import com.priteren.smart.scales.utils.ToastUtil;
import com.priteren.smart.scales.utils.crypto.CryptoUtils;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;
import com.priteren.smart.scales.widget.ClearableEditText;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    @ViewId(value = R.id.toolbar)
    private Toolbar toolbar;
    @ViewId(value = R.id.tv_title)
    private TextView titleText;
    @ViewId(value = R.id.button_register)
    private Button registerButton;
    @ViewId(value = R.id.et_account)
    private ClearableEditText accountInput;
    @ViewId(value = R.id.et_pwd)
    private ClearableEditText pwdInput;
    @ViewId(value = R.id.et_confirm_pwd)
    private ClearableEditText confirmPwdInput;

    /**
     * Kept from the last submission so onResponse can return them; a later submit overwrites both.
     */
    private String email;
    private String password;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ViewInjector.with(this).inject();
        setupToolbarWithColor(toolbar, R.string.title_register, true, titleText, true, R.color.primary_theme_light);
        // Only the register button has a listener, so onClick handles just that id.
        registerButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_register:
                register(accountInput.getText().toString(), pwdInput.getText().toString(), confirmPwdInput.getText().toString());
                break;
        }
    }

    private void register(String userEmail, String pwd, String conPwd) {
        // Disabled to stop repeat submits. Rejecting branches re-enable it, and a sent request
        // waits for a callback to do so.
        registerButton.setEnabled(false);
        // 匹配输入的用户名、密码、确认密码是否符合规则
        if (TextUtils.isEmpty(userEmail)) {
            // All three emptiness checks come before the format and match checks, and only the
            // first failure is reported. For example, email "a@b" with both passwords blank
            // reports the empty password.
            ToastUtil.show(R.string.toast_email_empty);
            registerButton.setEnabled(true);
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(R.string.toast_pwd_empty);
            registerButton.setEnabled(true);
        } else if (TextUtils.isEmpty(conPwd)) {
            ToastUtil.show(R.string.toast_con_pwd_empty);
            registerButton.setEnabled(true);
        } else if (!EmailValidator.isValidEmail(userEmail)) {
            ToastUtil.show(R.string.toast_email_wrong_patten);
            registerButton.setEnabled(true);
        } else if (!EmailValidator.isValidPassword(pwd)) {
            ToastUtil.show(R.string.toast_pwd_wrong_patten);
            registerButton.setEnabled(true);
        } else if (!conPwd.equals(pwd)) {
            ToastUtil.show(R.string.toast_con_pwd_diff);
            registerButton.setEnabled(true);
        } else {
            Uri.Builder builder = Uri.parse("http://scales.example/apiUsersAction.do?").buildUpon();
            builder.appendQueryParameter("method", "registered");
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

            // Zero retries means a timed-out registration is not sent a second time. The timeout
            // and backoff are Volley's defaults.
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setTag(tag);
            requestQueue.add(request);
            // Set after queueing. Volley calls onResponse later on the main thread, so it reads
            // these values.
            this.email = userEmail;
            this.password = pwd;
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // The loading view and button are restored before parsing, so every response path,
        // including the exception and the early returns, leaves the screen usable.
        LoadingUtils.hide(this);
        registerButton.setEnabled(true);
        try {
            Logger.debug("Success onResponse");
            // A missing "result" key throws and ends in the catch with the failure toast.
            String result = response.getString("result");
            if (TextUtils.isEmpty(result)) {
                ToastUtil.show(R.string.toast_server_error);
                return;
            }
            // On "0" the values go back to the caller, and empty values are left out of the
            // intent. For LoginActivity this is the request-code-0 result it reads into its
            // inputs.
            if (result.equals("0")) {
                ToastUtil.show(R.string.toast_user_register_success);

                Intent intent = new Intent();
                if (!TextUtils.isEmpty(email)) {
                    intent.putExtra("userEmail", email);
                }
                if (!TextUtils.isEmpty(password)) {
                    intent.putExtra("pwd", password);
                }
                setResult(RESULT_OK, intent);
                finish();
            } else if (result.equals("1")) {
                ToastUtil.show(R.string.toast_user_email_exist);
                return;
            } else if (result.equals("3")) {
                ToastUtil.show(R.string.toast_user_register_fail);
                return;
            } else if (result.equals("error")) {
                ToastUtil.show(R.string.toast_user_register_fail);
                return;
            }
        } catch (Exception e) {
            Logger.error(e, e.getMessage());
            ToastUtil.show(R.string.toast_user_register_fail);
        }
        Log.i(tag, "onResponse ended!");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.debug("onErrorResponse called");
        // NoConnectionError precedes NetworkError because Volley derives it from NetworkError.
        // Only it and TimeoutError show a toast.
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
        // Undoes the loading view and the disabled button from register on every error.
        LoadingUtils.hide(this);
        registerButton.setEnabled(true);
    }
}
