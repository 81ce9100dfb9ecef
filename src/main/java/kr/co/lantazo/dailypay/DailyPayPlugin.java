/*
 * Bridges the hybrid web app to two home-screen widget classes, battery and exact-alarm settings,
 * and a midnight refresh alarm. JavaScript calls come through execute, which runs each known
 * action on the Cordova thread pool and answers through the callback. getNativeWidgetData reads
 * the selected account's budget and payment totals from the app's SQLite database and returns
 * formatted strings for the widgets. setAlarm and restoreEvent form a daily cycle: each run
 * redraws every widget from native data and re-arms the alarm for the next midnight. Static flags
 * and a script queue hold JavaScript until the web side is ready.
 */
package kr.co.lantazo.dailypay;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state is static, so the static helpers can reach it without a plugin instance and it is
 * shared by every plugin instance in the process.
 */
public class DailyPayPlugin extends CordovaPlugin {

    public static final String TAG = "WidgetPlugin";
    /**
     * Set in initialize; sendJavascript loads scripts into this view once the web side is ready.
     */
    private static CordovaWebView webView = null;

    /**
     * Set on pause and on destroy and cleared on resume or deviceready; nothing in this class
     * reads it.
     */
    private static Boolean isInBackground = true;
    /**
     * While false, sendJavascript queues scripts instead of running them; deviceready sets it and
     * onDestroy clears it.
     */
    private static Boolean deviceready = false;
    /**
     * Holds the scripts sent before the web side was ready, in arrival order; it is only touched
     * inside the synchronized static methods.
     */
    private static final ArrayList<String> eventQueue = new ArrayList<String>();


    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        DailyPayPlugin.webView = super.webView;

        // Calling this again is harmless, because the same PendingIntent identity lets the new
        // alarm replace the existing one.
        setAlarm(cordova.getActivity());

        Log.d(TAG, "DAILY PAY Plugin initialize");
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);
        isInBackground = true;
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        isInBackground = false;

        deviceready();
    }

    @Override
    public void onDestroy() {
        deviceready = false;
        isInBackground = true;
    }

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        Log.d(TAG, "DAILYPAY Plugin Action : " + action);

        if ("updateWidgetData".equals(action)) {
            cordova.getThreadPool().execute (() -> {
                try {
                    // The first argument is the prepared widget data from JavaScript;
                    // optJSONObject gives null instead of throwing when it is missing or not an
                    // object.
                    JSONObject data = args.optJSONObject(0);

                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(cordova.getActivity());
                    // Each widget class has its own provider, so the instance ids are looked up
                    // separately and each instance is redrawn by its own class.
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(cordova.getActivity(), DailyPayWidget.class));
                    int[] appWidgetIds2 = appWidgetManager.getAppWidgetIds(new ComponentName(cordova.getActivity(), DailyPayWidget2.class));

                    for (int appWidgetId : appWidgetIds) {
                        DailyPayWidget.updateAppWidgetDraw(cordova.getActivity().getApplicationContext(), data, appWidgetId);
                    }

                    for (int appWidgetId : appWidgetIds2) {
                        DailyPayWidget2.updateAppWidgetDraw(cordova.getActivity().getApplicationContext(), data, appWidgetId);
                    }

                    callbackContext.success();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    callbackContext.error(e.getMessage());
                }
            });
            return true;
        } else if ("isIgnoringBatteryOptimizations".equals(action)) {
            cordova.getThreadPool().execute(() -> {
                try {
                    PowerManager powerManager = (PowerManager) cordova.getActivity().getSystemService(Context.POWER_SERVICE);
                    // The answer is sent as the string "true" or "false" and not as a JSON
                    // boolean.
                    callbackContext.success(String.valueOf(powerManager.isIgnoringBatteryOptimizations(cordova.getActivity().getPackageName())));
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    callbackContext.error(e.getMessage());
                }
            });
            return true;
        } else if ("actionBatterySettings".equals(action)) {
            cordova.getThreadPool().execute(() -> {
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from this pool thread
                    // through the activity.
                    Intent intent = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    cordova.getActivity().startActivity(intent);
                    callbackContext.success();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    callbackContext.error(e.getMessage());
                }
            });
            return true;
        } else if ("isEnableScheduleExactAlarm".equals(action)) {
            cordova.getThreadPool().execute(() -> {
                try {
                    // canScheduleExactAlarms exists only from API 31, so older versions report
                    // "true" without asking.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        AlarmManager alarmManager = (AlarmManager) cordova.getActivity().getSystemService(Context.ALARM_SERVICE);
                        callbackContext.success(String.valueOf(alarmManager.canScheduleExactAlarms()));
                    } else {
                        callbackContext.success("true");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    callbackContext.error(e.getMessage());
                }
            });
            return true;
        } else if ("actionScheduleExactAlarmSettings".equals(action)) {
            cordova.getThreadPool().execute(() -> {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // The package URI opens the exact-alarm permission page for this app
                        // itself, not the general list.
                        Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + cordova.getActivity().getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        cordova.getActivity().startActivity(intent);
                        callbackContext.success();
                    } else {
                        callbackContext.error("Call requires API level 31");
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage(), e);
                    callbackContext.error(e.getMessage());
                }
            });
            return true;
        } else if ("deviceready".equals(action)) {
            // Replies through no callback; it only marks the page ready and replays queued
            // scripts.
            deviceready();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns null when the selected account row is missing or when any step throws. Otherwise the
     * map holds budget_cycle, month_amount, left_amount and percent, and also today_amount,
     * yesterday_amount and last_month_amount when quickQuery is 1. Every amount except percent is
     * a string made with the user's currency pattern.
     */
    static HashMap<String, Object> getNativeWidgetData(Context context, int quickQuery) {
        DBManager db = new DBManager(context);
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor1 = null;
        Cursor cursor2 = null;
        HashMap<String, Object> data = new HashMap<>();

        try {
            Calendar nowDate = Calendar.getInstance();
            nowDate.setTime(new Date());

            Calendar startDate = new GregorianCalendar();
            Calendar endDate = new GregorianCalendar();

            startDate.setTime(new Date());
            endDate.setTime(new Date());

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            // Reads the app's NativeStorage preferences, whose string values may be wrapped in
            // double quotes; the regex strips one leading and one trailing quote before use.
            SharedPreferences pref = context.getSharedPreferences("NativeStorage", Context.MODE_PRIVATE);

            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            // Only the first character is used as the separator, so an empty stored value throws
            // here and the method returns null.
            symbols.setDecimalSeparator(pref.getString("currency_decimal", ".").replaceAll("^\"|\"$", "").charAt(0));
            symbols.setGroupingSeparator(pref.getString("currency_thousand", ",").replaceAll("^\"|\"$", "").charAt(0));
            DecimalFormat decimalFormat = new DecimalFormat(pref.getString("currency_pattern", "$#,##0.##").replaceAll("^\"|\"$", ""), symbols);

            // All quotes are removed before parsing; the default selects account 1, and a value
            // that is not a number throws and yields null.
            int idx = Integer.parseInt(pref.getString("accountIdx", "1").replaceAll("\"", ""));
            cursor1 = database.rawQuery("SELECT * FROM account WHERE idx = " + idx, null);

            if (cursor1 != null && cursor1.getCount() != 0) {
                cursor1.moveToFirst();

                int budgetAmount = cursor1.getInt(cursor1.getColumnIndexOrThrow("budget"));
                int budgetStartDate = cursor1.getInt(cursor1.getColumnIndexOrThrow("budget_start_day"));
                String budgetCycle = cursor1.getString(cursor1.getColumnIndexOrThrow("budget_cycle"));
                String budgetLeftBool = cursor1.getString(cursor1.getColumnIndexOrThrow("budget_use_left"));
                // Only the exact value "Y" turns on carrying the previous cycle's balance forward.
                boolean budgetUseLeft = budgetLeftBool.equals("Y");
                boolean budgetUseLeftMinus = false;

                // The optional JSON in the data column may allow a negative carried balance; a
                // parse error is logged and the flag stays false.
                String dataText = cursor1.getString(cursor1.getColumnIndexOrThrow("data"));
                if (dataText != null && !dataText.isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(dataText);

                        if (json.has("budgetUseLeftMinus")) {
                            budgetUseLeftMinus = json.getBoolean("budgetUseLeftMinus");
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }

                // Closed early because cursor1 is reused for the totals query below; the finally
                // block closes whatever cursor is left.
                cursor1.close();

                data.put("budget_cycle", budgetCycle);

                Log.d(TAG, "_BUDGET_AMOUNT : " + budgetAmount);
                Log.d(TAG, "_BUDGET_CYCLE : " + budgetCycle);
                Log.d(TAG, "_BUDGET_START_DAY : " + budgetStartDate);
                Log.d(TAG, "_BUDGET_USE_LEFT : " + budgetUseLeft);
                Log.d(TAG, "_BUDGET_USE_LEFT_MINUS : " + budgetUseLeftMinus);

                // 예산 시작일 지정 처리
                if ("week".equals(budgetCycle)) {
                    // Calendar counts weekdays from 1 for Sunday to 7 for Saturday. The cycle
                    // starts on the day after the stored day, and 7 wraps to 1.
                    int tomorow = budgetStartDate + 1;
                    if (tomorow == 8) tomorow = 1;

                    // Example: stored day 1 gives Monday (2). On a Wednesday (4) the start moves
                    // to Monday of the same week, and the end does too until it gets six more days
                    // below. If the target day lies after today within the week, it is moved back
                    // a week, so the start is never in the future.
                    if (tomorow != nowDate.get(Calendar.DAY_OF_WEEK)) {
                        startDate.set(Calendar.DAY_OF_WEEK, tomorow);
                        endDate.set(Calendar.DAY_OF_WEEK, tomorow);

                        if (tomorow > nowDate.get(Calendar.DAY_OF_WEEK)) {
                            startDate.add(Calendar.DATE, -7);
                            endDate.add(Calendar.DATE, -7);
                        }
                    }
                }

                // 가계부 통계 set
                String whereDateSql;
                if ("week".equals(budgetCycle)) {
                    // The week runs from the start day through six days later, both ends included
                    // in BETWEEN.
                    endDate.add(Calendar.DATE, 6);

                    whereDateSql = "strftime('%Y-%m-%d', date) BETWEEN '" + format.format(startDate.getTime()) + "' AND '" + format.format(endDate.getTime()) + "'";
                } else {
                    // Start day 1 uses the plain calendar month and is handled in SQL. Example
                    // with start day 25: on the 10th the range runs from the 25th of last month to
                    // the 24th of this month, and on the 28th from the 25th of this month to the
                    // 24th of next month.
                    if (budgetStartDate != 1) {
                        Calendar fromDate = new GregorianCalendar();
                        Calendar toDate = new GregorianCalendar();
                        fromDate.setTime(new Date());
                        toDate.setTime(new Date());

                        if (budgetStartDate > nowDate.get(Calendar.DATE)) {
                            fromDate.add(Calendar.MONTH, -1);
                        } else {
                            toDate.add(Calendar.MONTH, 1);
                        }

                        fromDate.set(Calendar.DATE, budgetStartDate);
                        toDate.set(Calendar.DATE, budgetStartDate - 1);

                        whereDateSql = "strftime('%Y-%m-%d', date) BETWEEN '" + format.format(fromDate.getTime()) + "' AND '" + format.format(toDate.getTime()) + "'";
                    } else {
                        whereDateSql = "strftime('%Y-%m', date) = strftime('%Y-%m', 'now', 'localtime')";
                    }
                }

                // use_amount counts every expense, add_budget_amount counts income marked as
                // budget, and add_budget_amount_expense counts expenses not marked as budget;
                // IFNULL makes an empty range read 0.
                double paymentAmount = 0;
                double budgetPaymentAmount = 0;
                double notBudgetPaymentAmount = 0;
                String sql = "SELECT "
                        + "(SELECT IFNULL(sum(amount), 0) FROM payment WHERE payment = 1 AND account = " + idx + " AND " + whereDateSql + ") use_amount"
                        + ", (SELECT IFNULL(sum(amount), 0) FROM payment WHERE payment = 2 AND account = " + idx + " AND budget_yn = 'Y' AND " + whereDateSql + ") add_budget_amount"
                        + ", (SELECT IFNULL(sum(amount), 0) FROM payment WHERE payment = 1 AND account = " + idx + " AND budget_yn != 'Y' AND " + whereDateSql + ") add_budget_amount_expense";

                cursor1 = database.rawQuery(sql, null);
                if (cursor1 != null && cursor1.getCount() != 0) {
                    cursor1.moveToFirst();

                    paymentAmount = cursor1.getDouble(cursor1.getColumnIndexOrThrow("use_amount"));
                    budgetPaymentAmount = cursor1.getDouble(cursor1.getColumnIndexOrThrow("add_budget_amount"));
                    notBudgetPaymentAmount = cursor1.getDouble(cursor1.getColumnIndexOrThrow("add_budget_amount_expense"));

                    cursor1.close();
                }

                // The widget shows all expenses of the cycle here, including those marked as
                // budget.
                data.put("month_amount", decimalFormat.format(paymentAmount));

                // Filter Set
                String lastMonthWhereDateSql = "strftime('%Y-%m', date) = strftime('%Y-%m', datetime('now', 'localtime', 'start of month', '-1 month'))";
                if ("week".equals(budgetCycle)) {
                    // This moves startDate itself to the previous week's start and then six days
                    // on to its end; startDate is not needed after this.
                    startDate.add(Calendar.DATE, -7);
                    lastMonthWhereDateSql = "strftime('%Y-%m-%d', date) BETWEEN '" + format.format(startDate.getTime()) + "' AND '";

                    startDate.add(Calendar.DATE, 6);
                    lastMonthWhereDateSql += format.format(startDate.getTime()) + "'";
                } else {
                    if (budgetStartDate != 1) {
                        Calendar fromDate = new GregorianCalendar();
                        Calendar toDate = new GregorianCalendar();
                        fromDate.setTime(new Date());
                        toDate.setTime(new Date());

                        // Shifts the window found above back one cycle. Example with start day 25
                        // on the 10th: the 25th two months ago to the 24th of last month; on the
                        // 28th: the 25th of last month to the 24th of this month.
                        if (budgetStartDate > nowDate.get(Calendar.DATE)) {
                            fromDate.add(Calendar.MONTH, -2);
                            fromDate.set(Calendar.DATE, budgetStartDate);
                            toDate.add(Calendar.MONTH, -1);
                            toDate.set(Calendar.DATE, budgetStartDate - 1);
                        } else {
                            fromDate.add(Calendar.MONTH, -1);
                            fromDate.set(Calendar.DATE, budgetStartDate);
                            toDate.set(Calendar.DATE, budgetStartDate - 1);
                        }

                        lastMonthWhereDateSql = "strftime('%Y-%m-%d', date) BETWEEN '" + format.format(fromDate.getTime()) + "' AND '" + format.format(toDate.getTime()) + "'";
                    }
                }

                // 이전 주기 남은 예산 이월
                double leftAmount = 0;
                // The carried balance is what was left of the previous cycle: budget plus budget
                // income minus expenses not marked as budget.
                if (budgetUseLeft) {
                    String sqlLeftAmountMonth = "SELECT (SELECT IFNULL(sum(amount), 0) FROM payment WHERE payment = 1 AND budget_yn != 'Y' AND account = " + idx + " AND " + lastMonthWhereDateSql + ") expense_amount, (SELECT IFNULL(sum(amount), 0) FROM payment WHERE payment = 2 AND budget_yn = 'Y' AND account = " + idx + " AND " + lastMonthWhereDateSql + ") income_amount";
                    cursor2 = database.rawQuery(sqlLeftAmountMonth, null);

                    double expenseAmount = 0;
                    double incomeAmount = 0;

                    if (cursor2 != null && cursor2.getCount() != 0) {
                        cursor2.moveToFirst();

                        expenseAmount = cursor2.getDouble(cursor2.getColumnIndexOrThrow("expense_amount"));
                        incomeAmount = cursor2.getDouble(cursor2.getColumnIndexOrThrow("income_amount"));

                        cursor2.close();
                    }

                    // A previous cycle with no activity at all carries nothing, not the whole
                    // budget.
                    if (!(expenseAmount == 0 && incomeAmount == 0)) {
                        leftAmount = budgetAmount + incomeAmount - expenseAmount;

                        // Example: budget 500000 with 620000 spent gives -120000, which becomes 0
                        // unless the account allows a negative carry.
                        if (leftAmount < 0 && !budgetUseLeftMinus) {
                            leftAmount = 0;
                        }
                    }
                }
                Log.d(TAG, "_BUDGET_AMOUNT_LEFT " + leftAmount);
                Log.d(TAG, "addBudgetAmount " + budgetPaymentAmount);
                Log.d(TAG, "useCycleAmount " + paymentAmount);
                Log.d(TAG, "withoutBudgetAmount " + notBudgetPaymentAmount);

                // The percent is spent over available. Example: budget 1000, no added income,
                // carry 200, spent 600 gives 600/1200, so 50. With a carry of -200 the debt counts
                // as spent: (600+200)/1000 gives 80. It is 0 when neither budget nor added income
                // is positive.
                double rate = budgetAmount > 0 || budgetPaymentAmount > 0 ? (leftAmount >= 0 ? (notBudgetPaymentAmount / (budgetAmount + budgetPaymentAmount + leftAmount)) : ((notBudgetPaymentAmount + (-1 * leftAmount)) / (budgetAmount + budgetPaymentAmount))) * 100 : 0;
                // Remaining money, rounded down: with the first example 1000+0+200-600 gives 600,
                // and with a carry of -200 it gives 200.
                data.put("left_amount", decimalFormat.format(Math.floor((budgetAmount + budgetPaymentAmount + leftAmount) - (notBudgetPaymentAmount))));
                // Stored as a number, not a formatted string; the cast truncates, so 49.9 becomes
                // 49.
                data.put("percent", (int) rate);

                // The extra totals count every expense for today, for yesterday and for the
                // previous cycle window built above, using the device's local date in SQLite.
                if (quickQuery == 1) {
                    sql = "SELECT (SELECT IFNULL(sum(amount), 0) today_amount FROM payment WHERE payment = 1 AND account = " + idx + " AND strftime('%Y-%m-%d', date) = strftime('%Y-%m-%d', 'now', 'localtime')) today_amount, (SELECT IFNULL(sum(amount), 0) FROM payment WHERE payment = 1 AND account = " + idx + " AND strftime('%Y-%m-%d', date) = strftime('%Y-%m-%d', datetime('now', 'localtime', '-1 day'))) yesterday_amount, (SELECT IFNULL(sum(amount), 0) FROM payment WHERE payment = 1 AND account = " + idx + " AND " + lastMonthWhereDateSql + ") last_cycle_amount";

                    cursor1 = database.rawQuery(sql, null);

                    Double todayAmount = 0d;
                    Double yesterdayAmount = 0d;
                    Double lastCycleAmount = 0d;

                    if (cursor1 != null && cursor1.getCount() != 0) {
                        cursor1.moveToFirst();

                        todayAmount = cursor1.getDouble(cursor1.getColumnIndexOrThrow("today_amount"));
                        yesterdayAmount = cursor1.getDouble(cursor1.getColumnIndexOrThrow("yesterday_amount"));
                        lastCycleAmount = cursor1.getDouble(cursor1.getColumnIndexOrThrow("last_cycle_amount"));

                        cursor1.close();
                    }

                    data.put("today_amount", decimalFormat.format(todayAmount));
                    data.put("yesterday_amount", decimalFormat.format(yesterdayAmount));
                    data.put("last_month_amount", decimalFormat.format(lastCycleAmount));
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            // Reached on both the normal and the error path; it closes any cursor still referenced
            // and the database helper before the result is returned.
            if (cursor1 != null) {
                cursor1.close();
            }

            if (cursor2 != null) {
                cursor2.close();
            }

            db.close();
        }

        return data;
    }

    /**
     * Runs the script in the web view when ready and otherwise queues it for deviceready. The
     * view's post method is looked up by reflection; if that fails, the script is loaded on the
     * activity's UI thread instead.
     */
    private static synchronized void sendJavascript(String js) {
        Log.d(TAG, "device readay : " + deviceready);
        if (!deviceready) {
            eventQueue.add(js);
            return;
        }

        try {
            webView.getClass().getMethod("post", Runnable.class).invoke(webView, (Runnable) () -> webView.loadUrl("javascript:" + js));
        } catch (Exception e) {
            ((Activity) DailyPayPlugin.webView.getContext()).runOnUiThread(() -> DailyPayPlugin.webView.loadUrl("javascript:" + js));
        }
    }

    /**
     * Marks the page ready before replaying, so each queued script runs now instead of going back
     * into the queue. The same thread already holds the class lock, so the nested synchronized
     * call does not block. The queue is cleared only after every script has been sent.
     */
    private static synchronized void deviceready() {
        DailyPayPlugin.isInBackground = false;
        DailyPayPlugin.deviceready = true;

        Log.d(TAG, "eventQueue : " + Arrays.toString(eventQueue.toArray()));
        for (String js : eventQueue) {
            Log.d(TAG, "event : " + js);
            DailyPayPlugin.sendJavascript(js);
        }
        eventQueue.clear();
    }

    /**
     * Arms one alarm that sends a broadcast to AlarmReceiver at the next local midnight; it does
     * not repeat on its own.
     */
    public void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The same request code and intent give the same PendingIntent every time, which is
            // how a new alarm replaces the old one. From API 31 a mutability flag is required, so
            // the immutable flag is used there.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis()); // 현재 시간으로 calendar 초기화
        calendar.set(Calendar.SECOND, 0);      // 초 설정
        calendar.set(Calendar.MINUTE, 0);    // 분 설정
        // With HOUR set to 0 and AM_PM set to AM, the time becomes 00:00 of today; adding one day
        // then gives the coming midnight. Example: a call at 15:42 sets the alarm for 00:00 the
        // next day.
        calendar.set(Calendar.HOUR, 0);      // 시간 설정
        calendar.set(Calendar.AM_PM, Calendar.AM);
        calendar.add(Calendar.DATE, 1);

        //알람 예약 코드
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Without the exact-alarm permission the alarm is still set, but inexact, so the
                // redraw may come some time after midnight.
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                } else {
                    alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                }
            } else {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    /**
     * Runs one cycle of the midnight refresh: it re-arms the alarm for the next day first, then
     * redraws every instance of both widget classes from the database.
     */
    public void restoreEvent(Context context) {
        setAlarm(context);

        // Passing 1 adds the today, yesterday and previous-cycle totals to the map.
        HashMap<String, Object> map = getNativeWidgetData(context, 1);

        JSONObject data;
        if (map == null) {
            // When the data cannot be read, the widgets are still drawn, with an empty object.
            data = new JSONObject();
        } else {
            data = new JSONObject(map);
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DailyPayWidget.class));
        int[] appWidgetIds2 = appWidgetManager.getAppWidgetIds(new ComponentName(context, DailyPayWidget2.class));

        for (int appWidgetId : appWidgetIds) {
            DailyPayWidget.updateAppWidgetDraw(context, data, appWidgetId);
        }

        for (int appWidgetId : appWidgetIds2) {
            DailyPayWidget2.updateAppWidgetDraw(context, data, appWidgetId);
        }
    }
}
