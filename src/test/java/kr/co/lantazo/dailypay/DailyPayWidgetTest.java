/*
 * Checks what each widget draws from the database: the amounts, their currency format and the
 * saved text color. The large widget's month figures depend on whether yesterday falls in this
 * month, so each expected value has two forms.
 */
package kr.co.lantazo.dailypay;

import static kr.co.lantazo.dailypay.Hosts.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.Color;
import android.widget.ProgressBar;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyPayWidgetTest {

    @Test
    public void largeWidgetShowsThisCyclesFiguresInTheSavedColor() {
        // With the decimal mark ',' and the thousands mark '.', the pattern formats 4000 as
        // 4.000,00 W.
        nativeStorage("currency_decimal", ",");
        nativeStorage("currency_thousand", ".");
        nativeStorage("currency_pattern", "#,##0.00 W");
        // Selects account 2, so its rows are the ones read.
        nativeStorage("accountIdx", "2");
        account(2, 10000, 1, "month", "N", null);
        payment(2, 1, 1500, "N", daysAgo(0));
        payment(2, 1, 2500, "N", daysAgo(1));
        Calendar lastMonth = firstOfLastMonth();
        payment(2, 1, 7000, "N", lastMonth);
        // on the 1st, yesterday belongs to last month
        boolean yesterdayThisMonth = daysAgo(1).get(Calendar.MONTH) == daysAgo(0).get(Calendar.MONTH);

        int id = place(DailyPayWidget.class, R.layout.dailypay_widget);
        // The widget was drawn when placed, before this color existed, so onUpdate is called again
        // to redraw it in red.
        AppWidgetConfigureActivity.saveColorPref(context(), id, Color.RED);
        AppWidgetManager manager = AppWidgetManager.getInstance(context());
        shadowOf(manager).getAppWidgetProviderFor(id).onUpdate(context(), manager, new int[] {id});

        // If yesterday is in this month, this month is 1500 + 2500 = 4000 and last month is 7000.
        // On the 1st, this month is 1500 and last month is 7000 + 2500 = 9500.
        assertEquals(yesterdayThisMonth ? "This month 4.000,00 W" : "This month 1.500,00 W", text(id, R.id.widget_month_amount));
        assertEquals(yesterdayThisMonth ? "Last month 7.000,00 W" : "Last month 9.500,00 W", text(id, R.id.widget_last_month_amount));
        assertEquals("Today 1.500,00 W", text(id, R.id.widget_today_amount));
        assertEquals("Yesterday 2.500,00 W", text(id, R.id.widget_yesterday_amount));
        // 10000 - 4000 leaves 6000 at 40%, or 10000 - 1500 leaves 8500 at 15%.
        assertEquals(yesterdayThisMonth ? "Left 6.000,00 W" : "Left 8.500,00 W", text(id, R.id.widget_left_amount));
        assertEquals(yesterdayThisMonth ? "40%" : "15%", text(id, R.id.widget_percent));
        assertEquals(Color.RED, view(id, R.id.widget_month_amount).getCurrentTextColor());
        assertEquals(Color.RED, view(id, R.id.widget_percent).getCurrentTextColor());
    }

    @Test
    public void smallWidgetShowsLeftAmountAndPercent() {
        account(1, 2000, 1, "month", "N", null);
        payment(1, 1, 500, "N", daysAgo(0));

        int id = place(DailyPayWidget2.class, R.layout.dailypay_widget2);

        // 2000 - 500 leaves 1500, and 500 of 2000 is 25%.
        assertEquals("Left $1,500", text(id, R.id.widget_left_amount2));
        assertEquals("25%", text(id, R.id.widget_percent2));
        ProgressBar progress = shadowOf(AppWidgetManager.getInstance(context())).getViewFor(id).findViewById(R.id.widget_pro2);
        assertEquals(25, progress.getProgress());
        // No color is saved for this id, so the text is white.
        assertEquals(Color.WHITE, view(id, R.id.widget_left_amount2).getCurrentTextColor());
    }
}
