/*
 * Stand-in for the AppCompat library's AppCompatActivity. Its only use here is as the return type of
 * Cordova's CordovaInterface.getActivity(); the real library's AAR tree and themes would outgrow that
 * one use, so a plain Activity takes its place.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Unlike the library's class, which extends FragmentActivity, this one adds nothing to Activity.
 */
public class AppCompatActivity extends Activity {}
