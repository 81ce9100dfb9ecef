package kr.co.lantazo.dailypay;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;

/**
 * The configuration screen for the app widgets: lets the user pick the text color.
 */
public class AppWidgetConfigureActivity extends Activity {

    private static final String PREFS_NAME = "kr.co.lantazo.dailypay.AppWidget";
    private static final String PREF_PREFIX_KEY = "appwidget_";

    private int textColor = Color.WHITE;

    int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public AppWidgetConfigureActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the result to CANCELED. This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.app_widget_configure);

        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // The widget is only available when the stored isPayment flag is not "false"
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("NativeStorage", Context.MODE_PRIVATE);
        // Stored values may carry JSON quotes, so quotes are stripped first; a missing key counts
        // as "false".
        String isPayment = sharedPreferences.getString("isPayment", "false").replaceAll("\"", "");

        if ("false".equals(isPayment)) {
            Toast.makeText(this, R.string.widget_message, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        showColorPickDialogue(this);
    }

    /**
     * Colors are stored per widget id under "appwidget_<id>"; apply writes asynchronously.
     */
    static void saveColorPref(Context context, int appWidgetId, int color) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.putInt(PREF_PREFIX_KEY + appWidgetId, color);
        prefs.apply();
    }

    /**
     * The color saved for this widget id, white when none was saved.
     */
    static int loadColorPref(Context context, int appWidgetId) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
        return prefs.getInt(PREF_PREFIX_KEY + appWidgetId, Color.WHITE);
    }

    static void deleteColorPref(Context context, int appWidgetId) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, 0).edit();
        prefs.remove(PREF_PREFIX_KEY + appWidgetId);
        prefs.apply();
    }

    public void showColorPickDialogue(Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.color_pick_dialog, null);
        dialogBuilder.setView(dialogView);

        ColorPicker cp = dialogView.findViewById(R.id.picker);
        SVBar svBar = dialogView.findViewById(R.id.svbar);
        OpacityBar opacityBar = dialogView.findViewById(R.id.opacitybar);
        cp.addSVBar(svBar);
        cp.addOpacityBar(opacityBar);
        cp.setColor(Color.WHITE);
        cp.setShowOldCenterColor(false);
        // textColor keeps white unless the user moves the picker, matching the picker's initial
        // color.
        cp.setOnColorChangedListener((value) -> {
            textColor = value;
        });

        Button btn = dialogView.findViewById(R.id.button1);
        // The dialog is shown before the click listener is attached, so the listener can dismiss
        // this exact dialog.
        AlertDialog dialog = dialogBuilder.show();
        btn.setOnClickListener((v) -> {
            dialog.dismiss();

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            // The color must be stored before the update call, since the widget update is expected
            // to read it back by widget id.
            saveColorPref(context, mAppWidgetId, textColor);

            // Update the widget type that matches the provider class
            String providerClassName = appWidgetManager.getAppWidgetInfo(mAppWidgetId)
                    .provider.getClassName().toLowerCase();
            try {
                // The provider class name was lowercased, so it is compared against an
                // all-lowercase name; any other provider, including one with a different name, is
                // updated as DailyPayWidget2.
                if (providerClassName.equals("kr.co.lantazo.dailypay.dailypaywidget")) {
                    DailyPayWidget.updateAppWidget(context, mAppWidgetId);
                } else {
                    DailyPayWidget2.updateAppWidget(context, mAppWidgetId);
                }
            } catch (Exception e) {
                // On failure the saved color is removed and the activity stays open with the
                // CANCELED result, so the widget is not placed.
                Log.e(DailyPayPlugin.TAG, e.getMessage(), e);
                deleteColorPref(context, mAppWidgetId);
                return;
            }

            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            // The host expects the same widget id back with RESULT_OK to confirm placement.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_OK, resultValue);
            finish();
        });
    }
}
