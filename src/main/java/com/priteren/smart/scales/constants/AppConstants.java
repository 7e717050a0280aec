package com.priteren.smart.scales.constants;

/**
 * Values shared by the screens. "preference_language" holds LANGUAGE_CHINESE or LANGUAGE_ENGLISH;
 * the language switch and list store LANGUAGE_ON for English and LANGUAGE_OFF for Chinese.
 */
public final class AppConstants {

    public static final String LANGUAGE_ON = "1";
    public static final String LANGUAGE_OFF = "0";
    public static final String LANGUAGE_ENGLISH = LANGUAGE_ON;
    public static final String LANGUAGE_CHINESE = LANGUAGE_OFF;

    private AppConstants() {
    }

    public enum ALERT_TYPE {
        TYPE_CHARGE,
        TYPE_RECOVER,
        TYPE_2
    }
}
