/*
 * Exercises the plug-in's actions through a Cordova web view built from config.xml. Starting it
 * schedules the midnight alarm. updateWidgetData redraws both widget kinds from a pushed JSON
 * object. The battery and exact-alarm checks answer "true" or "false" and open their settings
 * screens. An unknown action gets INVALID_ACTION.
 */
package kr.co.lantazo.dailypay;

import static kr.co.lantazo.dailypay.Hosts.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DailyPayPluginTest {

    private static void assertOk(String message, PluginResult result) {
        // PluginResult reports its status as an int, so the expected status is compared by its
        // ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals(message, result.getStrMessage());
    }

    @Test
    public void startSchedulesTheMidnightAlarm() {
        // Building the Cordova host alone must set the alarm; nextAlarm asserts its midnight time
        // and receiver.
        new Cordova();
        AlarmReceiverTest.nextAlarm();
    }

    @Test
    public void updateWidgetDataRedrawsBothKindsOfWidget() throws Exception {
        int large = place(DailyPayWidget.class, R.layout.dailypay_widget);
        int small = place(DailyPayWidget2.class, R.layout.dailypay_widget2);

        // The arguments are a JSON array whose first element is the figures object.
        PluginResult result = new Cordova().exec("updateWidgetData",
                "[{\"budget_cycle\":\"week\",\"month_amount\":\"$30\",\"left_amount\":\"$70\",\"percent\":30}]");

        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        assertEquals("This week $30", text(large, R.id.widget_month_amount));
        assertEquals("Left $70", text(large, R.id.widget_left_amount));
        assertEquals("Left $70", text(small, R.id.widget_left_amount2));
        assertEquals("30%", text(small, R.id.widget_percent2));
    }

    @Test
    public void batteryOptimisationIsAskedAndItsSettingsOpened() throws Exception {
        Cordova cordova = new Cordova();
        // Robolectric's PowerManager reports false until the package is marked as ignoring
        // optimizations.
        assertOk("false", cordova.exec("isIgnoringBatteryOptimizations", "[]"));
        shadowOf((PowerManager) context().getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(context().getPackageName(), true);
        assertOk("true", cordova.exec("isIgnoringBatteryOptimizations", "[]"));

        cordova.exec("actionBatterySettings", "[]");
        // The settings screen is started from the host activity, so it is read back from that
        // activity.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(cordova.activity).getNextStartedActivity().getAction());
    }

    @Test
    public void exactAlarmsAreAskedAndTheirSettingsOpened() throws Exception {
        Cordova cordova = new Cordova();
        // Robolectric reports false for exact alarms until setCanScheduleExactAlarms turns them
        // on.
        assertOk("false", cordova.exec("isEnableScheduleExactAlarm", "[]"));
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        assertOk("true", cordova.exec("isEnableScheduleExactAlarm", "[]"));

        cordova.exec("actionScheduleExactAlarmSettings", "[]");
        Intent started = shadowOf(cordova.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, started.getAction());
        // The request names the app's own package as a package: URI.
        assertEquals("package:kr.co.lantazo.dailypay", started.getDataString());
    }

    @Test
    public void unknownActionIsRefused() throws Exception {
        assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), new Cordova().exec("noSuchAction", "[]").getStatus());
    }
}
