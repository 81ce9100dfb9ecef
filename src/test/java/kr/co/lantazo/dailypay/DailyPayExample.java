/*
 * Walks through one run, printing what each step shows. The web app's rows and currency setting
 * come first. Then both widgets are placed and the configure screen is opened while unpaid. Next
 * the plug-in starts and takes calls through Cordova, and last the midnight alarm fires and
 * redraws both widgets. Each step leaves state that the next one reads: database rows,
 * NativeStorage values, placed widget ids and the pending alarm.
 */
package kr.co.lantazo.dailypay;

import static kr.co.lantazo.dailypay.Hosts.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: each host's part in turn, printing what each step shows. Run with
 * mvn test -Dtest=DailyPayExample
 */
@RunWith(RobolectricTestRunner.class)
public class DailyPayExample {

    /**
     * Only direct TextView children of the widget's root view are printed; nested views are
     * skipped.
     */
    private static void printWidget(String name, int appWidgetId) {
        ViewGroup root = (ViewGroup) shadowOf(AppWidgetManager.getInstance(context())).getViewFor(appWidgetId);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                texts.append(" | ").append(((TextView) child).getText());
            }
        }
        System.out.println("  " + name + " widget #" + appWidgetId + texts);
    }

    /**
     * Peeking leaves the alarm scheduled, so it can still be fired later.
     */
    private static ScheduledAlarm nextAlarm() {
        return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    @Test
    public void run() throws Exception {
        System.out.println("Web app: account 1 (budget 50,000 a month from the 1st), payments, currency settings");
        account(1, 50000, 1, "month", "N", null);
        payment(1, 1, 12000, "N", daysAgo(0));
        payment(1, 1, 8000, "N", daysAgo(1));
        // An income of 10000 with budget_yn Y, recorded today.
        payment(1, 2, 10000, "Y", daysAgo(0));
        // Later figures are formatted with this pattern, for example 12,000 KRW.
        nativeStorage("currency_pattern", "#,##0 KRW");

        System.out.println("Home screen: both widgets placed");
        int large = place(DailyPayWidget.class, R.layout.dailypay_widget);
        int small = place(DailyPayWidget2.class, R.layout.dailypay_widget2);
        printWidget("large", large);
        printWidget("small", small);

        System.out.println("Widget host: configure screen for widget #" + large);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, large);
        // No isPayment is stored, so this only shows the toast and cancels.
        Robolectric.buildActivity(AppWidgetConfigureActivity.class, configure).setup();
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());

        // Starting the plug-ins from config.xml schedules the midnight alarm that is printed next.
        Cordova cordova = new Cordova();
        System.out.println("Cordova: plug-in started from config.xml; next alarm " + new Date(nextAlarm().getTriggerAtMs()));
        // With budget_cycle week, the large widget labels these figures as this week and last
        // week.
        String data = "{\"budget_cycle\":\"week\",\"month_amount\":\"9,000 KRW\",\"last_month_amount\":\"7,000 KRW\",\"left_amount\":\"3,000 KRW\",\"percent\":75}";
        // The pushed figures redraw both widgets without reading the database.
        System.out.println("  updateWidgetData " + data + " -> " + cordova.exec("updateWidgetData", "[" + data + "]").getStrMessage());
        printWidget("large", large);
        printWidget("small", small);
        System.out.println("  isEnableScheduleExactAlarm -> " + cordova.exec("isEnableScheduleExactAlarm", "[]").getStrMessage());
        System.out.println("  isIgnoringBatteryOptimizations -> " + cordova.exec("isIgnoringBatteryOptimizations", "[]").getStrMessage());

        System.out.println("AlarmManager: midnight alarm fired");
        // Firing the alarm and idling the looper redraws both widgets from the database again,
        // which replaces the pushed figures.
        nextAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        printWidget("large", large);
        printWidget("small", small);
        System.out.println("  next alarm " + new Date(nextAlarm().getTriggerAtMs()));
    }
}
