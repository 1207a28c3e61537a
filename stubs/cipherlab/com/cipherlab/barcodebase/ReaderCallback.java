/*
 * Stand-in for the CipherLab barcode SDK type com.cipherlab.barcodebase.ReaderCallback, which is not served by any
 * repository. Callback for decoded data.
 */
package com.cipherlab.barcodebase;

import android.os.IInterface;
import android.os.RemoteException;

public interface ReaderCallback extends IInterface {

    void onDecodeComplete(String res) throws RemoteException;
}
