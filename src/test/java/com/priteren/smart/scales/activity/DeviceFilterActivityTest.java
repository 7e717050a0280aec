/*
 * Drives DeviceFilterActivity against the stub servers: the "selected_index" extra picks which tab
 * opens, lists load from the stub servers, and the sure menu item finishes with the choices as
 * result extras. Loading is asynchronous, so list contents are awaited before they are read. The
 * last test stops the servers and checks the timeout path.
 */
package com.priteren.smart.scales.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.priteren.smart.scales.R;
import com.priteren.smart.scales.support.Await;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StubServers;

@RunWith(RobolectricTestRunner.class)
public class DeviceFilterActivityTest {

    private DeviceFilterActivity activity;

    @Before
    public void startServers() throws Exception {
        // Servers run before each test so the lists have data to load.
        StubServers.start();
    }

    @After
    public void restartServers() throws Exception {
        // Starting again after each test brings the servers back when a test stopped them, so the
        // next test finds them running.
        StubServers.start();
    }

    private void open(String tab) {
        // The index is passed as text: "0" opens the device name and type picker, "1" the
        // refrigerant list, as the visibility checks in the tests show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceFilterActivity.class).putExtra("selected_index", tab);
        activity = Robolectric.buildActivity(DeviceFilterActivity.class, intent).setup().get();
    }

    private ListView list(int id) {
        return activity.findViewById(id);
    }

    /**
     * Reads the value text inside a DropdownButton, the part that shows the chosen value.
     */
    private String value(int dropdownId) {
        return ((TextView) activity.findViewById(dropdownId).findViewById(R.id.tv_dropdown_value)).getText().toString();
    }

    /**
     * The latest dialog is the one the last action opened, such as the recommendation or an input
     * dialog.
     */
    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Pressing sure must finish the activity; the returned intent carries the chosen extras.
     */
    private Intent sure() {
        shadowOf(activity).clickMenuItem(R.id.sure);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getResultIntent();
    }

    @Test
    public void pickingNameAndTypeRecommendsTheRefrigerantAndReturnsTheChoices() {
        open("0");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_choose_rv_name).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_choose_rf_type).getVisibility());
        // Names come from the stub server, so the list is awaited until it holds its three
        // entries.
        Await.until(() -> list(R.id.rv_name).getCount() == 3);
        assertEquals("Gree", list(R.id.rv_name).getItemAtPosition(0));
        // The refrigerant list already holds three entries by the time the names have loaded.
        assertEquals(3, list(R.id.rf_type).getCount());

        // Choosing the first name, "Gree", loads that maker's two models.
        list(R.id.rv_name).performItemClick(null, 0, 0);
        Await.until(() -> list(R.id.rv_type).getCount() == 2);
        assertEquals("KFR-72LW", list(R.id.rv_type).getItemAtPosition(1));

        // Choosing a model sets the type and opens a dialog that recommends a refrigerant;
        // accepting it marks that refrigerant as recommended in the dropdown.
        list(R.id.rv_type).performItemClick(null, 1, 1);
        assertEquals("KFR-72LW", value(R.id.db_dev_type));
        Await.until(() -> dialog() != null && dialog().isShowing());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("R410A(推荐)", value(R.id.db_rf_type));

        Intent result = sure();
        assertEquals("Gree", result.getStringExtra("mSelectedDevName"));
        assertEquals("KFR-72LW", result.getStringExtra("mSelectedDevType"));
        assertEquals("R410A", result.getStringExtra("mSelectedRfType"));
        // The weight extra comes with the accepted recommendation, 2300 for this model.
        assertEquals("2300", result.getStringExtra("mSelectedRfWeight"));
    }

    @Test
    public void refrigerantTabPicksFromItsListAndTheAddDialogsKeepWhatIsTyped() {
        open("1");
        assertEquals(View.GONE, activity.findViewById(R.id.rl_choose_rv_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_choose_rf_type).getVisibility());
        Await.until(() -> list(R.id.rf_type).getCount() == 3);
        // On the refrigerant tab a tap picks straight from the list; position 2 is "R22".
        list(R.id.rf_type).performItemClick(null, 2, 2);
        assertEquals("R22", value(R.id.db_rf_type));

        // The add rows open input dialogs; the typed name lands in its own text view and the typed
        // model in the type dropdown.
        activity.findViewById(R.id.ll_add_name).performClick();
        dialog().getInputEditText().setText("York");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("York", ((TextView) activity.findViewById(R.id.tv_add_manual_name)).getText().toString());
        activity.findViewById(R.id.ll_add_type).performClick();
        dialog().getInputEditText().setText("YK-100");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("YK-100", value(R.id.db_dev_type));

        Intent result = sure();
        assertEquals("York", result.getStringExtra("mSelectedDevName"));
        assertEquals("YK-100", result.getStringExtra("mSelectedDevType"));
        assertEquals("R22", result.getStringExtra("mSelectedRfType"));
        // No recommendation was accepted here, so the result carries no weight extra.
        assertFalse(result.hasExtra("mSelectedRfWeight"));
    }

    @Test
    public void withTheServerStoppedTheTimeoutToastsAndTheSpinnerGoes() throws Exception {
        StubServers.stop();
        // Clearing earlier toasts makes the wait below see only the toast from this open.
        ShadowToast.reset();
        open("0");
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("The server does not answer, try again later", ShadowToast.getTextOfLatestToast());
        // On timeout the toast text is shown, the spinner is gone and the name list stays empty.
        assertEquals(View.GONE, activity.findViewById(R.id.aviv_progress).getVisibility());
        assertEquals(0, list(R.id.rv_name).getCount());
    }
}
