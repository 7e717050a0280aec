/*
 * Checks that each settings observer, when told of a change, reads its setting and sends the given
 * Handler a message whose what names the observer and whose obj holds the value. The Handler
 * records "what=obj", and change() calls onChange directly and then runs the main looper so the
 * message is delivered. Observers of a setting that is not there either send nothing or send
 * false.
 */
package com.priteren.smart.scales.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObserversTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    private final List<String> received = new ArrayList<>();
    /**
     * Bound to the main looper, so messages arrive only when the test idles that looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(msg.what + "=" + msg.obj);
        }
    };

    private String change(android.database.ContentObserver observer) {
        // Cleared so only the message from this change is counted.
        received.clear();
        observer.onChange(false);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first message is returned; "none" means the observer posted nothing.
        return received.isEmpty() ? "none" : received.get(0);
    }

    @Test
    public void eachObserverPostsItsWhatAndValue() {
        Settings.Global.putInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 1);
        assertEquals("1=1", change(new AirplaneModeObserver(context, handler)));
        Settings.Global.putInt(resolver, Settings.Global.BLUETOOTH_ON, 0);
        assertEquals("2=0", change(new BluetoothObserver(context, handler)));
        // No setting is written for this observer here; it reports what 3 with the value 0.
        assertEquals("3=0", change(new SettingChangeObserver(context, handler)));

        LocationModeObserver location = new LocationModeObserver(context, handler);
        // Pairs of mode and expected flag: off and battery saving give false, sensors only and
        // high accuracy give true, and the unknown 99 gives false.
        int[][] modes = {{Settings.Secure.LOCATION_MODE_OFF, 0}, {Settings.Secure.LOCATION_MODE_BATTERY_SAVING, 0},
                {Settings.Secure.LOCATION_MODE_SENSORS_ONLY, 1}, {Settings.Secure.LOCATION_MODE_HIGH_ACCURACY, 1}, {99, 0}};
        for (int[] mode : modes) {
            Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, mode[0]);
            assertEquals("mode " + mode[0], "4=" + (mode[1] == 1), change(location));
        }
    }

    @Test
    public void aSettingThatIsNotThereIsReportedOrSkippedAsTheCodeSays() {
        Settings.Global.putString(resolver, Settings.Global.AIRPLANE_MODE_ON, null);
        Settings.Global.putString(resolver, Settings.Global.BLUETOOTH_ON, null);
        // Writing null removes the value, so each observer's read finds nothing.
        Settings.Secure.putString(resolver, Settings.Secure.LOCATION_MODE, null);
        assertEquals("none", change(new AirplaneModeObserver(context, handler)));
        assertEquals("none", change(new BluetoothObserver(context, handler)));
        // The location observer still posts false where the other two post nothing.
        assertEquals("4=false", change(new LocationModeObserver(context, handler)));
    }
}
