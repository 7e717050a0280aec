/*
 * Stand-in for the Pgyer SDK's update listener: the answers of the check, the release read from
 * its JSON and the download, which opens the url in a viewer.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    public abstract void onUpdateAvailable(String json);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return new AppBean(object.getInt("versionCode"), object.optString("releaseNote"),
                    object.optString("downloadURL"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a release: " + json, e);
        }
    }

    public static void startDownloadTask(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
