/*
 * Displays the contact-us screen from a static layout; onCreate inflates it and sets up the themed
 * toolbar and title, while onResume and onDestroy only call through to the base class.
 */
package com.priteren.smart.scales.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;

/**
 * 联系我们activity
 * 
 */
public class ContactUsActivity extends BaseActivity {

    @ViewId(value = R.id.toolbar)
    private Toolbar toolbar;

    @ViewId(value = R.id.tv_title)
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        // Must follow setContentView and come before the toolbar setup that uses the annotated
        // fields.
        ViewInjector.with(this).inject();
        setupToolbarWithColor(toolbar, R.string.title_contact_us, true, titleView, true, R.color.primary_theme_light);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
