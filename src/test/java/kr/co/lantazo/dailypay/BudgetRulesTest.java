/*
 * Each test writes account and payment rows relative to today, then reads the figures either from
 * the drawn widget or straight from DailyPayPlugin.getNativeWidgetData. Expected amounts are
 * formatted with the default currency pattern.
 */
package kr.co.lantazo.dailypay;

import static kr.co.lantazo.dailypay.Hosts.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The budget-cycle rules behind the widgets' figures; dates are relative to today. */
@RunWith(RobolectricTestRunner.class)
public class BudgetRulesTest {

    @Test
    public void weekCycleCountsItsSevenDaysUnderWeekLabels() {
        // budget_start_day is the day before the cycle's first weekday (7 wraps to Sunday): start yesterday
        int yesterday = daysAgo(1).get(Calendar.DAY_OF_WEEK);
        // Example: if yesterday was a Wednesday (4), the start day is 3. If yesterday was a Sunday
        // (1), it wraps to 7.
        account(1, 10000, yesterday == 1 ? 7 : yesterday - 1, "week", "N", null);
        int[] amounts = {100, 200, 400, 800, 1600};
        // The cycle began yesterday, so days 0 and 1 give this week 100 + 200 = 300. Days 2 and 8
        // fall in last week, giving 400 + 800 = 1200. Day 9 lies before both cycles.
        int[] days = {0, 1, 2, 8, 9};
        for (int i = 0; i < days.length; i++) {
            payment(1, 1, amounts[i], "N", daysAgo(days[i]));
        }

        int id = place(DailyPayWidget.class, R.layout.dailypay_widget);

        assertEquals("This week $300", text(id, R.id.widget_month_amount));
        assertEquals("Last week $1,200", text(id, R.id.widget_last_month_amount));
    }

    @Test
    public void monthCycleRunsFromItsStartDay() {
        // Moves start to the latest 15th on or before today.
        Calendar start = daysAgo(0);
        if (start.get(Calendar.DATE) < 15) {
            start.add(Calendar.MONTH, -1);
        }
        start.set(Calendar.DATE, 15);
        account(1, 10000, 15, "month", "N", null);
        payment(1, 1, 100, "N", daysAgo(0));
        // Today's 100 and the 15th's 800 give this cycle 900.
        payment(1, 1, 800, "N", start);
        start.add(Calendar.DATE, -1);
        // The 14th closes the last cycle, so it holds only 200.
        payment(1, 1, 200, "N", start);
        start.add(Calendar.MONTH, -1);
        // The 14th of the month before falls before the last cycle began on the 15th, so it is in
        // neither sum.
        payment(1, 1, 400, "N", start);

        HashMap<String, Object> data = DailyPayPlugin.getNativeWidgetData(context(), 1);

        assertEquals("$900", data.get("month_amount"));
        assertEquals("$200", data.get("last_month_amount"));
    }

    @Test
    public void lastCyclesLeftoverIsCarriedOver() {
        account(1, 10000, 1, "month", "Y", null);
        Calendar lastMonth = firstOfLastMonth();
        payment(1, 1, 3000, "N", lastMonth);
        payment(1, 2, 500, "Y", lastMonth);
        payment(1, 1, 2000, "N", daysAgo(0));

        HashMap<String, Object> data = DailyPayPlugin.getNativeWidgetData(context(), 0);

        // The leftover of 10000 - 3000 + 500 = 7500 is added to the 10000 budget. That gives 17500
        // - 2000 = 15500 left, and 2000 / 17500 is about 11%.
        assertEquals("$15,500", data.get("left_amount"));
        assertEquals(11, data.get("percent"));
    }

    @Test
    public void negativeCarryOverCountsOnlyWithBudgetUseLeftMinus() {
        account(1, 10000, 1, "month", "Y", null);
        account(2, 10000, 1, "month", "Y", "{\"budgetUseLeftMinus\":true}");
        Calendar lastMonth = firstOfLastMonth();
        for (int account = 1; account <= 2; account++) {
            payment(account, 1, 12000, "N", lastMonth);
            payment(account, 1, 2000, "N", daysAgo(0));
        }

        HashMap<String, Object> clamped = DailyPayPlugin.getNativeWidgetData(context(), 0);
        nativeStorage("accountIdx", "2");
        // Switching accountIdx to 2 reads the account whose data sets budgetUseLeftMinus.
        HashMap<String, Object> negative = DailyPayPlugin.getNativeWidgetData(context(), 0);

        // Account 1's overspent 2000 is dropped, so 10000 - 2000 = 8000 is left at 20%.
        assertEquals("$8,000", clamped.get("left_amount"));
        assertEquals(20, clamped.get("percent"));
        // Account 2 counts the 2000 overspend: 10000 - 2000 - 2000 = 6000 is left, and 4000 of
        // 10000 is 40%.
        assertEquals("$6,000", negative.get("left_amount"));
        assertEquals(40, negative.get("percent"));
    }

    @Test
    public void missingAccountDrawsEmptyFigures() {
        // No account with idx 3 exists, so the figures come back null.
        nativeStorage("accountIdx", "3");
        account(1, 10000, 1, "month", "N", null);
        assertNull(DailyPayPlugin.getNativeWidgetData(context(), 1));

        int id = place(DailyPayWidget.class, R.layout.dailypay_widget);

        // The null figures are drawn as an empty object, so each label shows with nothing after
        // it.
        assertEquals("This month ", text(id, R.id.widget_month_amount));
        assertEquals("Left ", text(id, R.id.widget_left_amount));
        assertEquals("%", text(id, R.id.widget_percent));
    }
}
