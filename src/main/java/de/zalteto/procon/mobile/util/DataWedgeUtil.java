/*
 * Builds DataWedge command intents, broadcasts them from an Activity, and registers one receiver
 * for the intents that come back. createProfile sends three SET_CONFIG commands in a row, one each
 * for the BARCODE, INTENT and KEYSTROKE plugins. Each is built by setPluginConfig and goes through
 * the Bundle overload of sendDataWedgeIntentWithExtra to send. No state is kept between calls.
 * ACTION_SCAN is both the action in the receiver's filter and the intent_action written into the
 * INTENT plugin, so changing it keeps profile and receiver matched.
 */
package de.zalteto.procon.mobile.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.Map;

/**
 * Intents of the Zebra DataWedge API: commands go out as broadcast of
 * com.symbol.datawedge.api.ACTION, command results come back as
 * com.symbol.datawedge.api.RESULT_ACTION and scans as de.zalteto.procon.mobile.ACTION.
 */
public class DataWedgeUtil {

    private static final String ACTION_DATAWEDGE = "com.symbol.datawedge.api.ACTION";
    private static final String ACTION_SCAN = "de.zalteto.procon.mobile.ACTION";

    public static void toggleSoftScanTrigger(Activity activity) {
        // The command value travels as a plain string extra, and no result is requested, so no
        // RESULT_ACTION reply is asked for.
        sendDataWedgeIntentWithExtra(activity, ACTION_DATAWEDGE, "com.symbol.datawedge.api.SOFT_SCAN_TRIGGER", "TOGGLE_SCANNING", false);
    }

    public static void sendDataWedgeIntentWithExtra(Activity activity, String action, String extraKey, String extraValue, boolean sendResult) {
        Intent intent = new Intent(action);
        intent.putExtra(extraKey, extraValue);
        // Both overloads differ only in the type passed to putExtra and both end in send, so the
        // SEND_RESULT handling is the same for string and Bundle commands.
        send(activity, intent, sendResult);
    }

    public static void sendDataWedgeIntentWithExtra(Activity activity, String action, String extraKey, Bundle extraValue, boolean sendResult) {
        Intent intent = new Intent(action);
        intent.putExtra(extraKey, extraValue);
        send(activity, intent, sendResult);
    }

    private static void send(Activity activity, Intent intent, boolean sendResult) {
        if (sendResult) {
            // The flag is the string "true", not a boolean. With sendResult false the extra is
            // left out entirely, and a replying command arrives on the RESULT_ACTION that
            // registerReceivers listens for.
            intent.putExtra("SEND_RESULT", "true");
        }
        activity.sendBroadcast(intent);
    }

    /**
     * Registers the receiver for scans and command results. DataWedge is another app, so the
     * receiver is exported.
     */
    public static void registerReceivers(Activity activity, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SCAN);
        filter.addAction("com.symbol.datawedge.api.RESULT_ACTION");

        // From Android 13 the export flag is passed explicitly. Older versions use the
        // two-argument call, which has no such flag.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, filter);
        } else {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
    }

    /**
     * Creates the DataWedge profile of this app (if missing) and sets it up: scanner input with the
     * given decoders switched on or off, scans delivered as broadcast of
     * de.zalteto.procon.mobile.ACTION and no keystroke output.
     */
    public static void createProfile(Activity activity, Map<String, Boolean> decoders) {
        // The profile is named after the package, so repeated calls configure the same profile
        // rather than creating new ones.
        String profileName = activity.getPackageName();

        Bundle barcodeParams = new Bundle();
        barcodeParams.putString("scanner_input_enabled", "true");
        // Each decoder value is written as "true" or "false" through String.valueOf, e.g.
        // {"decoder_qrcode": true} becomes "true"; a null Boolean would be written as "null". An
        // empty map leaves only scanner_input_enabled set.
        for (Map.Entry<String, Boolean> decoder : decoders.entrySet()) {
            barcodeParams.putString(decoder.getKey(), String.valueOf(decoder.getValue()));
        }
        // Only this first command carries the APP_LIST that associates the profile with this
        // package; the INTENT and KEYSTROKE commands name the same profile without it.
        setPluginConfig(activity, profileName, "BARCODE", barcodeParams, true);

        Bundle intentParams = new Bundle();
        intentParams.putString("intent_output_enabled", "true");
        intentParams.putString("intent_action", ACTION_SCAN);
        intentParams.putString("intent_delivery", "2");
        setPluginConfig(activity, profileName, "INTENT", intentParams, false);

        Bundle keystrokeParams = new Bundle();
        keystrokeParams.putString("keystroke_output_enabled", "false");
        setPluginConfig(activity, profileName, "KEYSTROKE", keystrokeParams, false);
    }

    private static void setPluginConfig(Activity activity, String profileName, String pluginName, Bundle params, boolean withAppList) {
        Bundle pluginConfig = new Bundle();
        pluginConfig.putString("PLUGIN_NAME", pluginName);
        pluginConfig.putString("RESET_CONFIG", "true");
        pluginConfig.putBundle("PARAM_LIST", params);

        Bundle profileConfig = new Bundle();
        profileConfig.putString("PROFILE_NAME", profileName);
        profileConfig.putString("PROFILE_ENABLED", "true");
        profileConfig.putString("CONFIG_MODE", "CREATE_IF_NOT_EXIST");
        profileConfig.putBundle("PLUGIN_CONFIG", pluginConfig);

        if (withAppList) {
            Bundle app = new Bundle();
            app.putString("PACKAGE_NAME", activity.getPackageName());
            app.putStringArray("ACTIVITY_LIST", new String[]{"*"});
            // APP_LIST is stored as a Parcelable array because it holds one Bundle per associated
            // app, here just this package with the "*" activity list.
            profileConfig.putParcelableArray("APP_LIST", new Bundle[]{app});
        }

        // No result is requested for configuration commands, so failures of a SET_CONFIG do not
        // show up on the receiver.
        sendDataWedgeIntentWithExtra(activity, ACTION_DATAWEDGE, "com.symbol.datawedge.api.SET_CONFIG", profileConfig, false);
    }

    /**
     * Sends UNREGISTER_FOR_NOTIFICATION for SCANNER_STATUS under this package's name, with no
     * result requested.
     */
    public static void unRegisterScannerStatus(Activity activity) {
        Bundle notification = new Bundle();
        notification.putString("com.symbol.datawedge.api.APPLICATION_NAME", activity.getPackageName());
        notification.putString("com.symbol.datawedge.api.NOTIFICATION_TYPE", "SCANNER_STATUS");
        sendDataWedgeIntentWithExtra(activity, ACTION_DATAWEDGE, "com.symbol.datawedge.api.UNREGISTER_FOR_NOTIFICATION", notification, false);
    }
}
