/*
 * Handles each broadcast it receives by passing the context to restoreEvent on a new
 * DailyPayPlugin.
 */
package kr.co.lantazo.dailypay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The intent is not read, so every broadcast delivered here leads to the same call.
        new DailyPayPlugin().restoreEvent(context);
    }
}
