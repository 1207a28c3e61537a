/*
 * Stand-in for the CipherLab barcode SDK's ReaderManager, the reader façade the app keeps in this
 * package beside ReaderManagerAPI; the SDK is not served by any repository. Only the members the
 * app calls. No reader service is behind it, so nothing connects and the soft trigger reaches no
 * reader. Codes reach the app as the device sends them: the broadcast
 * com.cipherlab.barcodebaseapi.PASS_DATA_2_APP with the extra Decoder_Data, which
 * CipherlabReceiver handles.
 */
package de.zalteto.procon.mobile.io.cipherlab;

import android.content.Context;

import com.cipherlab.barcode.decoder.ClResult;

public class ReaderManager {
	private static ReaderManager _instance = null;

	public static ReaderManager InitInstance(Context context) {
		if (_instance == null) {
			_instance = new ReaderManager();
		}
		return _instance;
	}

	/**
	 * Starts a software-triggered scan on the reader.
	 *
	 * @return {@link ClResult#S_ERR S_ERR}, as there is no reader to trigger
	 */
	public ClResult SoftScanTrigger() {
		return ClResult.S_ERR;
	}
}
