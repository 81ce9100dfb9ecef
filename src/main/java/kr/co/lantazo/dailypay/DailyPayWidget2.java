/*
 * Draws the small home-screen widget from the same database figures as the large one, using the
 * small layout's own view ids. Each update loads the figures through DailyPayWidget.loadWidgetData
 * and hands them, with the color saved for that widget id, to DailyPayWidget.drawBudget, which
 * fills the left amount, the percent text and the progress bar.
 */
package kr.co.lantazo.dailypay;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import org.json.JSONObject;

/**
 * The small widget: only what is left and the percent spent, so the today, yesterday and
 * last-cycle sums are not queried.
 */
public class DailyPayWidget2 extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetId);
        }
    }

    static void updateAppWidget(Context context, int appWidgetId) {
        // Quick query 0 is enough here, since only left_amount and percent are drawn.
        updateAppWidgetDraw(context, DailyPayWidget.loadWidgetData(context, 0), appWidgetId);
    }

    static void updateAppWidgetDraw(Context context, JSONObject data, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.dailypay_widget2);
        // A null data object is drawn as an empty one, so the label shows with no figure.
        DailyPayWidget.drawBudget(context, views, data == null ? new JSONObject() : data, AppWidgetConfigureActivity.loadColorPref(context, appWidgetId),
                R.id.widget_left_amount2, R.id.widget_percent2, R.id.widget_pro2);

        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views);
    }
}
