/*
 * Stand-in for the Pgyer SDK's shake-to-feedback, a service that can't be had here: the calls
 * are accepted and nothing is sent.
 */
package com.pgyersdk.feedback;

import android.content.Context;

public final class PgyFeedbackShakeManager {

    private PgyFeedbackShakeManager() {
    }

    public static void setShakingThreshold(int threshold) {
    }

    public static void register(Context context, boolean showDialog) {
    }

    public static void unregister() {
    }
}
