package com.priteren.smart.scales.constants;

/**
 * Values shared by the screens. "preference_language" holds LANGUAGE_CHINESE or LANGUAGE_ENGLISH.
 * SettingsActivity's language list stores its value inverted: LANGUAGE_ON gives LANGUAGE_OFF, which
 * is English, and any other value, such as its default "chinese", gives Chinese.
 */
public final class AppConstants {

    public static final String LANGUAGE_ON = "1";
    public static final String LANGUAGE_OFF = "0";
    public static final String LANGUAGE_CHINESE = LANGUAGE_ON;
    public static final String LANGUAGE_ENGLISH = LANGUAGE_OFF;

    private AppConstants() {
    }

    public enum ALERT_TYPE {
        TYPE_CHARGE,
        TYPE_RECOVER,
        TYPE_2
    }
}
