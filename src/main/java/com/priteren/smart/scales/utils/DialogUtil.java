/*
 * Builds and shows material dialogs: show and showUpdateDialog differ only in their title resource
 * and both go through confirm, which adds fixed OK and cancel labels, while showInputDialog takes
 * every label and input setting from the caller. Each method returns the dialog already shown, and
 * the ButtonCallback receives the button presses.
 */
package com.priteren.smart.scales.utils;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.smart.scales.R;

/**
 * The app's material dialogs: a confirmation, an update offer and a text input.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * The message is shown under the generic tips title.
     */
    public static MaterialDialog show(Context context, String message, MaterialDialog.ButtonCallback callback) {
        return confirm(context, R.string.label_tips, message, callback);
    }

    public static MaterialDialog showUpdateDialog(Context context, String releaseNote, MaterialDialog.ButtonCallback callback) {
        return confirm(context, R.string.title_check_update, releaseNote, callback);
    }

    /**
     * Title is a string resource id while content is ready text, so callers pass a message they
     * have built at run time.
     */
    private static MaterialDialog confirm(Context context, int title, String content, MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(R.string.menu_sure)
                .negativeText(R.string.label_cancel)
                .callback(callback)
                .show();
    }

    /**
     * inputRange bounds the length of the typed text between minLength and maxLength; hint and
     * prefill set the empty-field hint and the starting text, and inputCallback receives the text,
     * while callback still receives the button presses.
     */
    public static MaterialDialog showInputDialog(Context context, int title, int content, int positiveText,
                                                 int negativeText, int minLength, int maxLength, int inputType,
                                                 String hint, String prefill, MaterialDialog.InputCallback inputCallback,
                                                 MaterialDialog.ButtonCallback callback) {
        return new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .positiveText(positiveText)
                .negativeText(negativeText)
                .inputType(inputType)
                .inputRange(minLength, maxLength)
                .input(hint, prefill, inputCallback)
                .callback(callback)
                .show();
    }
}
