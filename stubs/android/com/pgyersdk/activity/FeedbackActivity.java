/*
 * Stand-in for the Pgyer SDK's feedback screen, a service that can't be had here: the bar
 * setting is accepted and changes nothing.
 */
package com.pgyersdk.activity;

public final class FeedbackActivity {

    private FeedbackActivity() {
    }

    public static void setBarImmersive(boolean immersive) {
    }
}
