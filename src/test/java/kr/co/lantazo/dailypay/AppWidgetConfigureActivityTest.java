/*
 * Drives the widget configure screen with an intent carrying a widget id. With isPayment stored as
 * true, a color dialog opens. Picking a color saves it for that id, redraws the widget and
 * finishes with RESULT_OK. Without isPayment, the screen shows widget_message as a toast and
 * finishes canceled. With no widget id, it finishes without opening the dialog.
 */
package kr.co.lantazo.dailypay;

import static kr.co.lantazo.dailypay.Hosts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetConfigureActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so the dialog or toast already
     * exists on return.
     */
    private static Activity open(int appWidgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        return Robolectric.buildActivity(AppWidgetConfigureActivity.class, intent).setup().get();
    }

    @Test
    public void paidPickSavesTheColorAndRedrawsTheWidget() {
        // NativeStorage values are read as JSON, so this stores the JSON string "true".
        nativeStorage("isPayment", "true");
        int id = place(DailyPayWidget.class, R.layout.dailypay_widget);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(context(), DailyPayWidget.class);
        // Binding the id to DailyPayWidget's provider info lets the manager report which provider
        // owns the widget.
        shadowOf(AppWidgetManager.getInstance(context())).addBoundWidget(id, info);

        Activity activity = open(id);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ColorPicker) dialog.findViewById(R.id.picker)).setNewCenterColor(Color.YELLOW);
        // Clicking button1 saves the picker's center color and redraws the widget.
        dialog.findViewById(R.id.button1).performClick();

        assertEquals(Color.YELLOW, AppWidgetConfigureActivity.loadColorPref(context(), id));
        // The redraw must use the newly saved color, not the default.
        assertEquals(Color.YELLOW, view(id, R.id.widget_month_amount).getCurrentTextColor());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void unpaidShowsTheMessageAndCancels() {
        // No isPayment value is stored here, so the screen takes the unpaid path.
        Activity activity = open(place(DailyPayWidget.class, R.layout.dailypay_widget));

        assertEquals(context().getString(R.string.widget_message), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void noWidgetIdFinishes() {
        nativeStorage("isPayment", "true");
        // The activity is built with no intent extras, so there is no widget id.
        Activity activity = Robolectric.buildActivity(AppWidgetConfigureActivity.class).setup().get();

        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
