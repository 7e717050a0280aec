package com.priteren.smart.scales.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.priteren.core.log.Logger;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;
import com.priteren.smart.scales.utils.EmailValidator;
import com.priteren.smart.scales.utils.ToastUtil;
import com.priteren.smart.scales.utils.crypto.CryptoUtils;
import com.priteren.smart.scales.widget.ClearableEditText;

import org.json.JSONObject;

/**
 * 找回密码页: asks the account server to send the password of an email.
 */
public class FindpwdActivity extends BaseActivity implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    @ViewId(value = R.id.toolbar)
    private Toolbar toolbar;
    @ViewId(value = R.id.tv_title)
    private TextView titleText;
    @ViewId(value = R.id.et_account)
    private ClearableEditText accountInput;
    @ViewId(value = R.id.button_find)
    private Button findButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd);
        ViewInjector.with(this).inject();
        setupToolbarWithColor(toolbar, R.string.title_find_pwd, true, titleText, true, R.color.primary_theme_light);
        findButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String userEmail = accountInput.getText().toString();
        if (TextUtils.isEmpty(userEmail)) {
            ToastUtil.show(R.string.toast_email_empty);
        } else if (!EmailValidator.isValidEmail(userEmail)) {
            ToastUtil.show(R.string.toast_email_wrong_patten);
        } else {
            findButton.setEnabled(false);
            Uri.Builder builder = Uri.parse("http://scales.example/apiUsersAction.do?").buildUpon();
            builder.appendQueryParameter("method", "findPwd");
            builder.appendQueryParameter("sid", CryptoUtils.encrypt("userEmail=" + userEmail + "&orgCode=PRITEREN_BALANCE"));
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.toString(), null, this, this);
            request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setTag(tag);
            requestQueue.add(request);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        findButton.setEnabled(true);
        String result = response.optString("result");
        if ("0".equals(result)) {
            ToastUtil.show(R.string.toast_findpwd_sent);
        } else if ("1".equals(result)) {
            ToastUtil.show(R.string.toast_user_name_not_exist);
        } else {
            ToastUtil.show(R.string.toast_server_error);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, String.valueOf(error.getMessage()));
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            ToastUtil.show(R.string.toast_timeout_error);
        }
        findButton.setEnabled(true);
    }
}
