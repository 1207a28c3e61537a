/*
 * Lets a screen trigger a barcode or QR scan through one of three sources: a Zebra DataWedge
 * scanner, a Cipherlab reader, or the phone camera through ML Kit's code scanner. The constructor
 * reads the source and code type from the tracking configuration's JSON and builds one broadcast
 * receiver per hardware source. init, or later handleOnResume, registers the receiver for the
 * configured hardware, and that receiver calls onReceiverAvailable once the device answers.
 * initiateScan then uses the hardware if its availability flag is set and falls back to the camera
 * otherwise. Every result or error reaches the subclass through onCodeScanned or
 * onErrorWhileScanning, tagged with its source.
 */
package de.zalteto.procon.mobile.io;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import de.zalteto.procon.mobile.MainActivity;
import de.zalteto.procon.mobile.R;
import de.zalteto.procon.mobile.io.cipherlab.ReaderManager;
import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;
import de.zalteto.procon.mobile.util.DataWedgeUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the three abstract callbacks; the hardware and camera paths all end in
 * onCodeScanned or onErrorWhileScanning with a StScanSourceType, so one subclass can handle every
 * source the same way.
 */
public abstract class SegmentTrackingBarcodeScanHelper {
    public static final int QR_CODE_REQUEST = 47051;
    public static final int BARCODE_REQUEST = 47052;

    /**
     * Stays null until init fetches it from the host activity for a Cipherlab source, and while
     * null initiateScan keeps to the camera path.
     */
    private ReaderManager cipherlabReaderManager = null;
    private CipherlabReceiver cipherlabDataReceiver;
    private BroadcastReceiver zebraBroadcastReceiver;
    /**
     * Both flags become true only after the device has answered (DataWedge version reply or the
     * Cipherlab receiver's availability callback), and unregisterReceivers sets them back to
     * false.
     */
    private boolean isDataWedgeAvailable = false;
    private boolean isCipherlabAvailable = false;

    private Activity myActivity;

    private int cameraRequestCode;
    private SegmentTrackingConfiguration trackingConfig;

    /**
     * Derived from the config's codeType; it stays true when codeType is missing or empty.
     */
    private boolean isBarcodeScan = true;
    /**
     * Stays CAMERA when the config is null, empty or unparsable, or has no type or an unknown one.
     */
    private StScanSourceType sourceType = StScanSourceType.CAMERA;

    /**
     * Chooses the source in order Zebra, Cipherlab, camera; a hardware source counts only when it
     * is configured and has signalled it is ready, so for example a Zebra config whose DataWedge
     * never replied opens the camera instead.
     */
    public void initiateScan() {
        ProconLogger.logDebug("Initiating scan for source " + sourceType.toString() + ", " + (this.cipherlabReaderManager != null) + ", " + isCipherlabAvailable, this.getClass().getName());
        if(sourceType == StScanSourceType.ZEBRA && isDataWedgeAvailable) {
            ProconLogger.logDebug("Initiate scan for Zebra", this.getClass().getName());
            DataWedgeUtil.toggleSoftScanTrigger(myActivity);
        } else if(sourceType == StScanSourceType.CIPHERLAB && cipherlabReaderManager != null && isCipherlabAvailable) {
            ProconLogger.logDebug("Initiate scan for cipherlab", this.getClass().getName());
            // An AssertionError from the Cipherlab soft trigger sends the scan to the camera
            // rather than letting the error escape.
            try {
                if (cipherlabReaderManager != null)
                    cipherlabReaderManager.SoftScanTrigger();
                else
                    Toast.makeText(myActivity.getBaseContext(), "No barcode reader detected!", Toast.LENGTH_LONG).show();
            } catch (AssertionError assertionError) {
                scanCodeUsingCamera();
            }
        } else {
            // Reached for a CAMERA source and also for any hardware source that is not ready yet.
            scanCodeUsingCamera();
        }
    }

    private void scanCodeUsingCamera() {
        // Only these eight formats are recognised; a code in any other symbology is not returned
        // by the camera scanner.
        GmsBarcodeScannerOptions options =
                new GmsBarcodeScannerOptions.Builder()
                        .setBarcodeFormats(
                                Barcode.FORMAT_QR_CODE,
                                Barcode.FORMAT_AZTEC,
                                Barcode.FORMAT_DATA_MATRIX,
                                Barcode.FORMAT_CODE_128,
                                Barcode.FORMAT_CODE_93,
                                Barcode.FORMAT_CODE_39,
                                Barcode.FORMAT_EAN_8,
                                Barcode.FORMAT_EAN_13
                        )
                        .build();

        // The scan runs asynchronously; success passes the raw value through
        // onCodeScannedPreparation, while cancelling does nothing, so the subclass gets no
        // callback at all when the user backs out.
        GmsBarcodeScanning.getClient(myActivity,options)
                .startScan()
                .addOnSuccessListener(
                        barcode -> onCodeScannedPreparation(barcode.getRawValue(), StScanSourceType.CAMERA))
                .addOnCanceledListener(
                        () -> {
                            // Task canceled.

                        })
                .addOnFailureListener(e -> {
                    // Failures are mapped to a readable message before the subclass sees them.
                    onErrorWhileScanning(getErrorMessage(e), StScanSourceType.CAMERA);
                });
    }

    /**
     * Maps the two ML Kit error codes for a missing camera permission and an unavailable app name
     * to localized strings, prefixes any other ML Kit error with a default text, and returns a non
     * ML Kit exception's own message, which may be null.
     */
    private String getErrorMessage(Exception e){
        if (e instanceof MlKitException) {
            switch (((MlKitException) e).getErrorCode()) {
                case MlKitException.CODE_SCANNER_CAMERA_PERMISSION_NOT_GRANTED:
                    return myActivity.getString(R.string.error_camera_permission_not_granted);
                case MlKitException.CODE_SCANNER_APP_NAME_UNAVAILABLE:
                    return myActivity.getString(R.string.error_app_name_unavailable);
                default:
                    return myActivity.getString(R.string.barcode_camera_error_default_message) + " " + e.getMessage();
            }
        }
        return e.getMessage();
    }

    //#region constructor

    public SegmentTrackingBarcodeScanHelper(Activity myActivity, SegmentTrackingConfiguration trackingConfig) {
        this.myActivity = myActivity;
        this.trackingConfig = trackingConfig;
        cameraRequestCode  = new Random().nextInt();

        // The whole config block is skipped for a null config or a null or empty JSON string,
        // leaving the defaults.
        if(trackingConfig != null && trackingConfig.getBarcodeConfigAsJson() != null && !"".equals(trackingConfig.getBarcodeConfigAsJson())){
            JSONObject jconfig;
            try {
                // A JSONException here is only logged, so fields not yet parsed keep their
                // defaults and the receivers below are still built.
                jconfig = new JSONObject(trackingConfig.getBarcodeConfigAsJson());
                String source = null;
                String codeType = null;
                if(jconfig.has("type") && !jconfig.isNull("type")){
                    source = jconfig.getString("type");
                }
                if(source != null && !"".equals(source)) {
                    // Example: {"type":"zebra","codeType":"qr"} gives sourceType ZEBRA and, at the
                    // codeType step, isBarcodeScan false; the match is case sensitive, so "Zebra"
                    // falls to CAMERA.
                    switch (source) {
                        case "cipherlab":
                            sourceType = StScanSourceType.CIPHERLAB;
                            break;
                        case "zebra":
                            sourceType = StScanSourceType.ZEBRA;
                            break;
                        default:
                            sourceType = StScanSourceType.CAMERA;
                            break;
                    }
                }

                if(jconfig.has("codeType") && !jconfig.isNull("codeType")){
                    codeType = jconfig.getString("codeType");
                }
                if(codeType != null && !"".equals(codeType)) {
                    // Any non-empty codeType other than exactly "barcode" switches to QR mode.
                    isBarcodeScan = codeType.equals("barcode");
                }
            } catch (JSONException e) {
                ProconLogger.logError(e, this.getClass().getName());
            }
        }


        // Adapts the Cipherlab receiver's callbacks to this helper's callbacks, tagging each with
        // CIPHERLAB.
        cipherlabDataReceiver = new CipherlabReceiver() {
            @Override
            public void onReceiverAvailable() {
                // The flag is set before the subclass is told, so a subclass that calls
                // initiateScan from onReceiverAvailable already reaches the Cipherlab path.
                SegmentTrackingBarcodeScanHelper.this.isCipherlabAvailable = true;
                SegmentTrackingBarcodeScanHelper.this.onReceiverAvailable(StScanSourceType.CIPHERLAB);
            }

            @Override
            public void onCodeScanned(String message) {
                SegmentTrackingBarcodeScanHelper.this.onCodeScannedPreparation(message, StScanSourceType.CIPHERLAB);
            }

            @Override
            public void onErrorWhileScanning(String message) {
                SegmentTrackingBarcodeScanHelper.this.onErrorWhileScanning(message, StScanSourceType.CIPHERLAB);
            }
        };

        // One receiver handles the DataWedge version reply, scanned data and command results; the
        // version check is separate from the action checks, so it is tested on every intent.
        zebraBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Bundle bundle = intent.getExtras();

                // A version reply is taken as proof that DataWedge is installed, whichever form
                // the version value has.
                if(intent.hasExtra("com.symbol.datawedge.api.RESULT_GET_VERSION_INFO")) {
                    String verLabel = null;
                    try {
                        Bundle version_info = intent.getBundleExtra("com.symbol.datawedge.api.RESULT_GET_VERSION_INFO");
                        verLabel = version_info.getString("DATAWEDGE");
                    } catch (Exception e) {
                        Log.e("ERROR", "Could not find bundle of data wedge version", e);
                    }
                    if(verLabel == null) {
                        try {
                            String versionInfo = intent.getStringExtra("com.symbol.datawedge.api.RESULT_GET_VERSION_INFO");
                        } catch (Exception e) {
                            Log.e("ERROR", "Could not find string of data wedge version", e);
                        }
                    }

                    isDataWedgeAvailable = true;

                    // Asks DataWedge to send scanner status notifications for this package.
                    Bundle b = new Bundle();
                    b.putString("com.symbol.datawedge.api.APPLICATION_NAME", myActivity.getPackageName());
                    b.putString("com.symbol.datawedge.api.NOTIFICATION_TYPE", "SCANNER_STATUS");
                    DataWedgeUtil.sendDataWedgeIntentWithExtra(
                            myActivity, "com.symbol.datawedge.api.ACTION", "com.symbol.datawedge.api.REGISTER_FOR_NOTIFICATION", b, true);


                    // A DataWedge profile with the configured decoders is created only when the
                    // configuration provides a decoder map.
                    Map<String, Boolean> _zebraDecoderMap = trackingConfig.getZebraDecoderMap();
                    if(_zebraDecoderMap != null){
                        DataWedgeUtil.createProfile(myActivity, _zebraDecoderMap);
                    }
                    // Called only after the flag is set and the profile request sent, so a scan
                    // started from this callback uses the Zebra path.
                    onReceiverAvailable(StScanSourceType.ZEBRA);
                }

                // Scan output arrives under this application-specific action with the decoded text
                // in the data_string extra; a failure while handling it is logged and not reported
                // to the subclass.
                if (action.equals("de.zalteto.procon.mobile.ACTION")) {
                    //  Received a barcode scan
                    try {
                        String decodedSource = intent.getStringExtra("com.symbol.datawedge.data_string");
                        onCodeScannedPreparation(decodedSource, StScanSourceType.ZEBRA);
                    } catch (Exception e) {
                        ProconLogger.logError(e, this.getClass().getName());
                    }
                } else if (action.equals("com.symbol.datawedge.api.RESULT_ACTION")) {
                   // Command results are examined only when both RESULT and COMMAND are present.
                   if (intent.hasExtra("RESULT") && intent.hasExtra("COMMAND")) {
                        String command = intent.getStringExtra("COMMAND");
                        String result = intent.getStringExtra("RESULT");

                        String resultInfoKey = "";
                        String resultInfoValue = "";
                        String resultInfoDetails = "";
                       if (intent.hasExtra("RESULT_INFO")) {
                            Bundle resultInfo = intent.getBundleExtra("RESULT_INFO");
                            Set<String> keySet = resultInfo.keySet();
                            Iterator<String> iterator = keySet.iterator();
                            // Flattens the result info into lines: a String value gives one line,
                            // a String array gives one line per element, and other value types are
                            // skipped; e.g. {"CODE":["A","B"]} gives "CODE: A\nCODE: B\n".
                            while (iterator.hasNext()) {
                                resultInfoKey = iterator.next();
                                Object infoValue = resultInfo.get(resultInfoKey);
                                if (infoValue instanceof String) {
                                    resultInfoValue = (String) infoValue;
                                    resultInfoDetails += resultInfoKey + ": " + resultInfoValue + "\n";
                                } else if (infoValue instanceof String[]) {
                                    String[] resultInfoValueList = (String[]) infoValue;
                                    for (String value : resultInfoValueList) {
                                        resultInfoDetails += resultInfoKey + ": " + value + "\n";
                                    }
                                }
                            }

                            // Only results that carry RESULT_INFO are forwarded, always as an
                            // error whatever RESULT says; results without it are dropped silently.
                            String errorMessage = "Error Resulted. Command:" + command + "\nResult: " + result + "\nResult Info: " + resultInfoDetails;
                            onErrorWhileScanning(errorMessage, StScanSourceType.ZEBRA);
                        }
                    }
                }
            }
        };
    }

    //#endregion

    public void init(){
        // Must run before scanning from hardware: for Zebra it registers the receiver and then
        // asks for the version, whose reply drives the rest of the setup.
        if (sourceType == StScanSourceType.ZEBRA) {
            DataWedgeUtil.registerReceivers(myActivity, zebraBroadcastReceiver);
            DataWedgeUtil.sendDataWedgeIntentWithExtra(
                    myActivity, "com.symbol.datawedge.api.ACTION", "com.symbol.datawedge.api.GET_VERSION_INFO", "", true);

        } else if (sourceType == StScanSourceType.CIPHERLAB) {
            if(cipherlabReaderManager == null){
                // The host activity must be a MainActivity, otherwise the cast throws; the manager
                // is fetched only once and reused afterwards.
                cipherlabReaderManager = ((MainActivity)myActivity).getCipherlabReaderManager();
            }
            cipherlabDataReceiver.setReaderManager(cipherlabReaderManager);

            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
            filter.addAction("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA");
            filter.addAction("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP");
            filter.addAction("com.cipherlab.barcodebaseapi.decode_error");

            // From Android 13 an export flag is given explicitly, and EXPORTED lets broadcasts
            // from the separate Cipherlab service reach this receiver.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                myActivity.registerReceiver(cipherlabDataReceiver, filter);
            } else {
                myActivity.registerReceiver(cipherlabDataReceiver, filter, Context.RECEIVER_EXPORTED);
            }
            // SERVICE_CONNECTED is one of the filtered actions, so this broadcast can reach the
            // receiver that was just registered.
            Intent intent = new Intent("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
            myActivity.sendBroadcast(intent);
        }
    }

    public abstract void onReceiverAvailable(StScanSourceType source);
    /**
     * Removes a single trailing newline before handing the code on: "4711\n" becomes "4711",
     * "4711\n\n" becomes "4711\n", and null is passed through unchanged.
     */
    public void onCodeScannedPreparation(String code, StScanSourceType source){
        if(code != null && code.endsWith("\n"))
            code = code.substring(0, code.length()-1);

        onCodeScanned(myActivity, code, source);
    }
    public abstract void onCodeScanned(Activity activity, String code, StScanSourceType source);
    public abstract void onErrorWhileScanning(String error, StScanSourceType source);

    public boolean isBarcodeScan() {
        return isBarcodeScan;
    }

    /**
     * Pause and destroy both unregister; because the IllegalArgumentException is swallowed,
     * unregistering twice in a row does no harm.
     */
    public void handleOnDestroy(){
        unregisterReceivers();
    }

    public void handleOnPause(){
        unregisterReceivers();
    }

    /**
     * Registers again after a pause; availability is set again only once the device answers.
     */
    public void handleOnResume(){
        registerReceivers();
    }

    /**
     * Repeats init's registration but does not fetch the Cipherlab reader manager, so for
     * Cipherlab it relies on init having run earlier; IllegalArgumentException from registration
     * is ignored.
     */
    private void registerReceivers(){
        try {
            if (sourceType == StScanSourceType.ZEBRA) {
                DataWedgeUtil.registerReceivers(myActivity, zebraBroadcastReceiver);
                DataWedgeUtil.sendDataWedgeIntentWithExtra(
                        myActivity, "com.symbol.datawedge.api.ACTION", "com.symbol.datawedge.api.GET_VERSION_INFO", "", true);

            } else if (sourceType == StScanSourceType.CIPHERLAB) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
                filter.addAction("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA");
                filter.addAction("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP");
                filter.addAction("com.cipherlab.barcodebaseapi.decode_error");

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    myActivity.registerReceiver(cipherlabDataReceiver, filter);
                } else {
                    myActivity.registerReceiver(cipherlabDataReceiver, filter, Context.RECEIVER_EXPORTED);
                }
                Intent intent = new Intent("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
                myActivity.sendBroadcast(intent);
            }
        } catch (IllegalArgumentException ignored){
        }
    }

    /**
     * Android throws IllegalArgumentException when asked to unregister a receiver that is not
     * registered, which is swallowed here; a CAMERA source has nothing to unregister.
     */
    public void unregisterReceivers(){
        try {
            if(sourceType == StScanSourceType.ZEBRA){
                // The flag is cleared first, so scans started after a pause go to the camera until
                // DataWedge answers again.
                isDataWedgeAvailable = false;
                myActivity.unregisterReceiver(zebraBroadcastReceiver);
                DataWedgeUtil.unRegisterScannerStatus(myActivity);
            } else if(sourceType == StScanSourceType.CIPHERLAB){
                isCipherlabAvailable = false;
                myActivity.unregisterReceiver(cipherlabDataReceiver);
            }
        } catch (IllegalArgumentException ignored) {}
    }

    /**
     * Tags each result and error with the source that produced it, and also serves as the
     * configured source.
     */
    public enum StScanSourceType {
        CAMERA,
        ZEBRA,
        CIPHERLAB
    }
}
