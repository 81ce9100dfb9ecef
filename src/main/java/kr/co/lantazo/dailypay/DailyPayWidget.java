package kr.co.lantazo.dailypay;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The large widget: this cycle's and the last cycle's spending, today's and yesterday's, what is
 * left and the percent spent, all in the text color picked for this widget id.
 */
public class DailyPayWidget extends AppWidgetProvider {

    /**
     * Each id is drawn from its own database load, not from one shared load.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetId);
        }
    }

    static void updateAppWidget(Context context, int appWidgetId) {
        // Quick query 1 asks for every figure this layout shows; DailyPayWidget2 passes 0, since
        // it shows only the left amount and percent.
        updateAppWidgetDraw(context, loadWidgetData(context, 1), appWidgetId);
    }

    /**
     * A null data object is drawn as an empty one: each label then shows without its figure.
     */
    static void updateAppWidgetDraw(Context context, JSONObject data, int appWidgetId) {
        if (data == null) {
            data = new JSONObject();
        }
        // Any other cycle, a missing one included, gets the month labels.
        boolean week = "week".equals(data.optString("budget_cycle"));
        // The color is kept per widget id; the tests expect white for an id that never had a color
        // saved.
        int color = AppWidgetConfigureActivity.loadColorPref(context, appWidgetId);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dailypay_widget);
        // The label and a space come first, so a missing figure leaves "This month " with its
        // trailing space, which the tests compare exactly.
        setText(views, R.id.widget_month_amount, context.getString(week ? R.string.text_week : R.string.text_month) + " " + data.optString("month_amount"), color);
        setText(views, R.id.widget_last_month_amount, context.getString(week ? R.string.text_last_week : R.string.text_last_month) + " " + data.optString("last_month_amount"), color);
        setText(views, R.id.widget_today_amount, context.getString(R.string.text_today) + " " + data.optString("today_amount"), color);
        setText(views, R.id.widget_yesterday_amount, context.getString(R.string.text_yesterday) + " " + data.optString("yesterday_amount"), color);
        drawBudget(context, views, data, color, R.id.widget_left_amount, R.id.widget_percent, R.id.widget_pro);

        // This replaces the widget's whole view set, so every view is set on each draw.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }

    /**
     * The figures from the app database, or an empty object when they can't be loaded, as
     * restoreEvent does.
     */
    static JSONObject loadWidgetData(Context context, int quickQuery) {
        HashMap<String, Object> map = DailyPayPlugin.getNativeWidgetData(context, quickQuery);
        // A null map, as for an account that has no row, becomes an empty object, so the labels
        // still draw.
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    /**
     * The left amount, the percent spent and its progress bar, which both widget layouts show.
     */
    static void drawBudget(Context context, RemoteViews views, JSONObject data, int color, int leftId, int percentId, int progressId) {
        setText(views, leftId, context.getString(R.string.amount_left) + " " + data.optString("left_amount"), color);
        // A missing percent shows "%" alone.
        setText(views, percentId, data.optString("percent") + "%", color);
        // optInt gives 0 for a missing or non-numeric percent, so the bar empties; ProgressBar
        // clamps values above 100 to a full bar.
        views.setProgressBar(progressId, 100, data.optInt("percent"), false);
    }

    private static void setText(RemoteViews views, int viewId, String text, int color) {
        views.setTextViewText(viewId, text);
        views.setTextColor(viewId, color);
    }
}
