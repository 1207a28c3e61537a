/*
 * Checks that a barcode helper built from a segment-tracking configuration turns the scanner
 * broadcasts that the configuration selects into callbacks. Each test builds a bare Robolectric
 * activity and resumes an anonymous helper subclass on it. The subclass's callbacks append
 * "source:code" or "source error:message" to the received list. The test then sends one broadcast
 * from the activity and idles the main looper so it is delivered before the list is compared.
 */
package de.zalteto.procon.mobile.io;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import de.zalteto.procon.mobile.room.entity.SegmentTrackingConfiguration;

@RunWith(RobolectricTestRunner.class)
public class SegmentTrackingBarcodeScanHelperTest {

    /**
     * Filled only by the helper's callbacks; JUnit makes a new test instance for each test, so
     * every test starts with an empty list.
     */
    private final List<String> received = new ArrayList<>();

    private Activity resumedHelper() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The only JSON argument names the scanner type and code type; the tests rely on it to
        // choose the source reported in the callbacks.
        SegmentTrackingConfiguration config = new SegmentTrackingConfiguration(1L, "segments", "id", "status", null, null, "code",
                null, null, null, "{\"type\":\"cipherlab\",\"codeType\":\"barcode\"}", null, null, null);
        new SegmentTrackingBarcodeScanHelper(activity, config) {
            @Override
            public void onReceiverAvailable(StScanSourceType source) {
            }

            @Override
            public void onCodeScanned(Activity a, String code, StScanSourceType source) {
                received.add(source + ":" + code);
            }

            @Override
            public void onErrorWhileScanning(String error, StScanSourceType source) {
                received.add(source + " error:" + error);
            }
        }.handleOnResume();
        return activity;
    }

    @Test
    public void cipherlabScanBroadcastReachesHelperWithoutTrailingNewline() {
        Activity activity = resumedHelper();

        // The decoded data ends in a newline, but the expected entry has none, so "SEG-0001\n"
        // must reach onCodeScanned as "SEG-0001".
        activity.sendBroadcast(new Intent("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP").putExtra("Decoder_Data", "SEG-0001\n"));
        // Under Robolectric, sendBroadcast only queues delivery on the main looper; without idling
        // here, received would still be empty at the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("CIPHERLAB:SEG-0001"), received);
    }

    @Test
    public void cipherlabDecodeErrorReachesHelperAsError() {
        Activity activity = resumedHelper();

        // A decode error must reach onErrorWhileScanning and never onCodeScanned, so the list
        // holds exactly one error entry carrying the message "no read".
        activity.sendBroadcast(new Intent("com.cipherlab.barcodebaseapi.decode_error").putExtra("Decoder_Error", "no read"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("CIPHERLAB error:no read"), received);
    }
}
