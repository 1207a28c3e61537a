package de.zalteto.procon.mobile.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.cipherlab.barcodebase.ReaderCallback;

import de.zalteto.procon.mobile.io.cipherlab.ReaderManager;

/**
 * Class for any kind of information passed to Cipherlab receiver
 */
public abstract class CipherlabReceiver extends BroadcastReceiver implements ReaderCallback {

    private ReaderManager mReaderManager;

    /**
     * Set the reader manager.
     *
     * @param manager cipherlab reader manager
     */
    public void setReaderManager(ReaderManager manager) {
        mReaderManager = manager;
    }

    /**
     * Method called when this receiver gets information.
     *
     * @param context context of callback
     * @param intent  intent of callback
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ProconLogger.logDebug("Cipherlab receiver reads action: " + intent.getAction(), this.getClass().getName());
        Log.d("CipherlabReceiver", "Cipherlab receiver reads action: " + intent.getAction());

        // Actions are matched exactly. Any other action is logged above and otherwise ignored.
        if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")) {
            onReceiverAvailable();
        } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SOFTTRIGGER_DATA") ||
                intent.getAction().equals("com.cipherlab.barcodebaseapi.PASS_DATA_2_APP")) {
            // Soft-trigger and pass-through broadcasts both carry the decoded text in the
            // Decoder_Data extra. The value is null when the extra is absent.
            onCodeScanned(intent.getStringExtra("Decoder_Data"));
        } else if (intent.getAction().equals("com.cipherlab.barcodebaseapi.decode_error")) {
            // Decode errors carry their text in the Decoder_Error extra instead of Decoder_Data.
            onErrorWhileScanning(intent.getStringExtra("Decoder_Error"));
        }
    }

    /**
     * Method called when the receiver is available and the cipherlab framework is connected and ready to go.
     */
    public abstract void onReceiverAvailable();

    /**
     * Method called, when the code was scanned successfully.
     *
     * @param codeValue decoded code value
     */
    public abstract void onCodeScanned(String codeValue);

    /**
     * Method called when an error occurred trying to parse the code.
     *
     * @param error error message
     */
    public abstract void onErrorWhileScanning(String error);

    /**
     * This callback only logs the value. Scanned codes reach subclasses through onReceive and
     * onCodeScanned.
     */
    @Override
    public void onDecodeComplete(String res) throws RemoteException {
        ProconLogger.logDebug("Cipherlab receiver:  Decoded value " + res, this.getClass().getName());
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
