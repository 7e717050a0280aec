/*
 * Entry screen with two buttons. One opens the login screen with an isFromStart extra set to true;
 * the other goes straight to the device history screen.
 */
package com.priteren.smart.scales.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;
import com.priteren.smart.scales.util.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 引导页
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {
    @ViewId(id = R.id.button_go)
    private AppCompatButton goButton;
    @ViewId(id = R.id.button_jump)
    private AppCompatButton jumpButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        // Runs after setContentView and before initListeners, which dereferences the injected
        // buttons.
        ViewInjector.with(this).inject();
        initListeners();
    }

    private void initListeners() {
        goButton.setOnClickListener(this);
        jumpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.button_go:
                // Unlike the open call below, launchWithExtras carries this map of extras to the
                // launched screen.
                Map<String, Object> extras = new HashMap<>();
                extras.put("isFromStart", true);
                ActivityNavigator.launchWithExtras(this, LoginActivity.class, extras);
                break;

            case R.id.button_jump:
                ActivityNavigator.open(this, DeviceHisActivity.class);
                break;
        }
    }
}
