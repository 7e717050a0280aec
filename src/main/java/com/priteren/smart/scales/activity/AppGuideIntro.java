/*
 * Shows a three-page intro built from layout resources, in the order the slides are added, with a
 * fade transition between pages.
 */
package com.priteren.smart.scales.activity;

import android.os.Bundle;

import com.priteren.core.utils.ResourceUtils;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.fragment.AppSlideInto;
import com.github.paolorotolo.appintro.AppIntro;

/**
 * app引导activity
 *
 */
public class AppGuideIntro extends AppIntro {

    @Override
    public void init(Bundle savedInstanceState) {
        final AppSlideInto sliderPage1 = AppSlideInto.newInstance(R.layout.layout_app_intro1);
        final AppSlideInto sliderPage2 = AppSlideInto.newInstance(R.layout.layout_app_intro2);
        // Only the last slide is created with the extra true argument.
        final AppSlideInto sliderPage3 = AppSlideInto.newInstance(R.layout.layout_app_intro3, true);

        addSlide(sliderPage1);
        addSlide(sliderPage2);
        addSlide(sliderPage3);

        //设置intro
        setupIntro();
    }

    /**
     * 设置intro
     */
    private void setupIntro() {
        setFadeAnimation();

        // With the skip and progress buttons hidden, the skip and done callbacks below do nothing.
        showSkipButton(false);
        setProgressButtonEnabled(false);

        // Sets the intro's bar color to transparent.
        setBarColor(ResourceUtils.getColor(this, android.R.color.transparent));

    }

    @Override
    public void onSkipPressed() {
    }

    @Override
    public void onDonePressed() {
    }

}
