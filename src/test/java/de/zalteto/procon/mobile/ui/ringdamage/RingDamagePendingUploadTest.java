/*
 * Checks that a marker moved while the server is down is queued and uploaded later. The test drags
 * the marker in row 1 of the ring view and expects one pending item. It then restarts the server
 * on the same port and calls onAvailable on every network callback the app registered. This stands
 * in for the network coming back. The queue must then empty, and the server must hold the new
 * position.
 */
package de.zalteto.procon.mobile.ui.ringdamage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.MotionEvent;

import de.zalteto.procon.mobile.ui.components.canvas.CirclesDrawingView;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;

public class RingDamagePendingUploadTest extends RingDamageTestBase {

    /** A marker moved while the server cannot be reached stays pending and is uploaded when the network returns. */
    @Test
    public void pendingChangeIsUploadedWhenNetworkReturns() throws Exception {
        openRingList("anna", "anna123");
        openRing(0);
        server.stop();
        CirclesDrawingView ring3 = ringImage(1);
        // The drag runs from (60,40) to (100,50) in the 200-wide image coordinates; touch scales
        // these to the view's width.
        touch(ring3, MotionEvent.ACTION_DOWN, 60, 40);
        touch(ring3, MotionEvent.ACTION_MOVE, 100, 50);
        touch(ring3, MotionEvent.ACTION_UP, 100, 50);
        // The three-second settle gives the failed upload time to run before the pending count is
        // read.
        settle();
        assertEquals(1, pendingItems());

        // The port is taken from url, so the address the app has configured reaches the restarted
        // server.
        server.start(Uri.parse(url).getPort());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered callback is notified, so whichever one the app uses to retry is
        // reached.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        waitFor(() -> pendingItems() == 0);
        // The server receives the drop point in image coordinates, 100 and 50, not the scaled
        // screen pixels.
        assertEquals(100, serverDamages().getJSONObject(0).getInt("damage_pos_x"));
        assertEquals(50, serverDamages().getJSONObject(0).getInt("damage_pos_y"));
    }
}
