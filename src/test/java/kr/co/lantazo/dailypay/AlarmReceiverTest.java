/*
 * Checks the midnight redraw. DailyPayPlugin.setAlarm must schedule an alarm at the next local
 * midnight that targets AlarmReceiver. Firing that alarm must redraw the placed widgets from the
 * database and schedule the following midnight. nextAlarm is shared with DailyPayPluginTest, which
 * uses it to check the alarm set when the plug-in starts.
 */
package kr.co.lantazo.dailypay;

import static kr.co.lantazo.dailypay.Hosts.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    /** The next local midnight, as a whole second. */
    static long nextMidnight() {
        // daysAgo(-1) is tomorrow, so clearing the time fields gives the coming midnight.
        Calendar midnight = daysAgo(-1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return midnight.getTimeInMillis();
    }

    static ScheduledAlarm nextAlarm() {
        ScheduledAlarm alarm = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The trigger time is cut to whole seconds, so sub-second drift in the scheduled time does
        // not fail the comparison.
        assertEquals(nextMidnight(), alarm.getTriggerAtMs() / 1000 * 1000);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void midnightAlarmRedrawsWidgetsAndSchedulesTheNextOne() throws Exception {
        int id = place(DailyPayWidget.class, R.layout.dailypay_widget);
        assertEquals("Left ", text(id, R.id.widget_left_amount));
        account(1, 3000, 1, "month", "N", null);
        payment(1, 1, 1000, "N", daysAgo(0));
        new DailyPayPlugin().setAlarm(context());

        // Sending the pending intent queues the broadcast, and idling the main looper then lets
        // AlarmReceiver run.
        nextAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The budget of 3000 less today's 1000 expense gives 2000.
        assertEquals("Left $2,000", text(id, R.id.widget_left_amount));
        assertEquals("Today $1,000", text(id, R.id.widget_today_amount));
        // The receiver must have scheduled the next midnight, which nextAlarm checks again.
        nextAlarm();
    }
}
