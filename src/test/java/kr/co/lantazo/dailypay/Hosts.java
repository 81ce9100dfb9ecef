/*
 * Shared helpers that play the other parties for the tests and the example. They write account and
 * payment rows through DBManager as the web app would, store NativeStorage values, place widgets
 * and read their views through Robolectric's AppWidgetManager shadow. Cordova starts the plug-ins
 * from config.xml on a web view and collects each reply.
 */
package kr.co.lantazo.dailypay;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The hosts' part, shared by the tests and the example: the web app's writes to the app database
 * and NativeStorage, the home screen's widgets, and Cordova's start of the plug-in.
 */
final class Hosts {

    private Hosts() {}

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * data is the account's JSON text, or null for none.
     */
    static void account(int idx, int budget, int startDay, String cycle, String useLeft, String data) {
        ContentValues row = new ContentValues();
        row.put("idx", idx);
        row.put("budget", budget);
        row.put("budget_start_day", startDay);
        row.put("budget_cycle", cycle);
        row.put("budget_use_left", useLeft);
        row.put("data", data);
        insert("account", row);
    }

    /** A payment (1 expense, 2 income) on the given day, at noon. */
    static void payment(int account, int payment, double amount, String budgetYn, Calendar day) {
        ContentValues row = new ContentValues();
        row.put("account", account);
        row.put("payment", payment);
        row.put("amount", amount);
        row.put("budget_yn", budgetYn);
        // The time is literal text in the pattern, so every payment is stamped at noon, well away
        // from any midnight cycle boundary. Locale.US keeps the digits ASCII.
        row.put("date", new SimpleDateFormat("yyyy-MM-dd 12:00:00", Locale.US).format(day.getTime()));
        insert("payment", row);
    }

    private static void insert(String table, ContentValues row) {
        // Each insert opens and closes its own connection, and DBManager.onCreate creates both
        // tables on first open. insertOrThrow makes a failed insert fail the test.
        try (SQLiteDatabase db = new DBManager(context()).getWritableDatabase()) {
            db.insertOrThrow(table, null, row);
        }
    }

    /** Today moved back by the given number of days. */
    static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // A negative count moves forward: daysAgo(-1) is tomorrow.
        day.add(Calendar.DATE, -days);
        return day;
    }

    static Calendar firstOfLastMonth() {
        Calendar day = daysAgo(0);
        // The month is moved back before the day is set to 1, so the result is always the 1st of
        // the previous calendar month.
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DATE, 1);
        return day;
    }

    /** A NativeStorage value, stored JSON-encoded as the web app does. */
    static void nativeStorage(String key, String value) {
        // The value is wrapped in quotes as a JSON string. commit() writes it before returning, so
        // the next read sees it.
        context().getSharedPreferences("NativeStorage", Context.MODE_PRIVATE).edit().putString(key, "\"" + value + "\"").commit();
    }

    static int place(Class<? extends AppWidgetProvider> provider, int layout) {
        // Robolectric draws the new widget at once through its provider's onUpdate, so its text
        // can be read right after.
        return shadowOf(AppWidgetManager.getInstance(context())).createWidget(provider, layout);
    }

    static TextView view(int appWidgetId, int viewId) {
        return shadowOf(AppWidgetManager.getInstance(context())).getViewFor(appWidgetId).findViewById(viewId);
    }

    static String text(int appWidgetId, int viewId) {
        return view(appWidgetId, viewId).getText().toString();
    }

    /** What CordovaActivity does inside: config.xml's plug-ins started on a web view of this activity. */
    static final class Cordova {
        final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        /**
         * Filled by the overridden sendPluginResult below and drained by exec.
         */
        private final LinkedBlockingQueue<PluginResult> results = new LinkedBlockingQueue<>();
        private final CordovaWebViewImpl webView;
        private int callbackId;

        Cordova() {
            ConfigXmlParser parser = new ConfigXmlParser();
            parser.parse(activity.getResources().getXml(R.xml.config));
            CordovaPreferences prefs = parser.getPreferences();
            prefs.set("ResolveServiceWorkerRequests", false);
            // Replies are queued here instead of being sent on to the web view.
            webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(activity, prefs)) {
                @Override
                public void sendPluginResult(PluginResult result, String callbackId) {
                    results.add(result);
                }
            };
            // init starts the plug-in entries parsed from config.xml.
            webView.init(new CordovaInterfaceImpl(activity), parser.getPluginEntries(), prefs);
        }

        /** The JS call cordova.exec(ok, err, "DailyPay", action, args), waited for. */
        PluginResult exec(String action, String args) throws InterruptedException {
            // Each call gets a new callback id, DailyPay1, DailyPay2 and so on.
            webView.getPluginManager().exec("DailyPay", action, "DailyPay" + ++callbackId, args);
            // Waits up to ten seconds for the reply and returns null if none arrives.
            return results.poll(10, TimeUnit.SECONDS);
        }
    }
}
