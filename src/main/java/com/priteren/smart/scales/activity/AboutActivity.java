package com.priteren.smart.scales.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.priteren.core.utils.ResourceUtils;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.activity.base.BaseActivity;
import com.priteren.smart.scales.util.AppInfo;
import com.priteren.smart.scales.util.inject.ViewId;
import com.priteren.smart.scales.util.inject.ViewInjector;

/**
 * 关于activity
 * 
 */
public class AboutActivity extends BaseActivity {

    @ViewId(value = R.id.toolbar)
    private Toolbar toolbar;

    @ViewId(value = R.id.tv_title)
    private TextView titleView;

    @ViewId(value = R.id.tv_version)
    private TextView versionView;

    @ViewId(value = R.id.tv_copyright)
    private TextView copyrightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Runs after setContentView and before setupToolbarWithColor, which uses the annotated
        // toolbar and title fields.
        ViewInjector.with(this).inject();
        setupToolbarWithColor(toolbar, R.string.title_about, true, titleView, true, R.color.primary_theme_light);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String version = ResourceUtils.getString(context, R.string.about_cur_version);
        // String.format puts the version name into the template, so a template like "Version %s"
        // with version name 1.2 gives "Version 1.2".
        versionView.setText(String.format(version, AppInfo.getVersionName(context)));

        String copyright = ResourceUtils.getString(context, R.string.about_copyright);
        String company = ResourceUtils.getString(context, R.string.about_co);
        copyrightView.setText(String.format(copyright, company));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
