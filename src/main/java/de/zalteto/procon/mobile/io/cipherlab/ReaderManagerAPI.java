/*
 * Wraps a bound Android barcode-reader service behind one process-wide instance. GetInstance does
 * three things: it records the caller's context, creates the singleton, and, once per lifecycle,
 * starts a HandlerThread on which a broadcast receiver forwards decoded barcode strings to the
 * stored ReaderCallback. bindBReaderService binds the service. When onServiceConnected stores the
 * binder, it wakes a worker thread started by the constructor; that thread waits until the service
 * reports the reader ready and then sends a service-connected broadcast. Most public methods are
 * thin remote calls through mService that turn the service's integer reply into a ClResult by
 * ordinal, or fall back to a default on RemoteException. They need mService, which stays null
 * until the connection arrives, and deinit undoes what GetInstance set up.
 */
package de.zalteto.procon.mobile.io.cipherlab;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.cipherlab.barcode.DataFormattingRule;
import com.cipherlab.barcode.DataFormattingRuleV2;
import com.cipherlab.barcode.decoder.BcReaderType;
import com.cipherlab.barcode.decoder.ClResult;
import com.cipherlab.barcode.decoder.Decoders;
import com.cipherlab.barcode.decoderparams.AustralianPostal;
import com.cipherlab.barcode.decoderparams.Aztec;
import com.cipherlab.barcode.decoderparams.Chinese2Of5;
import com.cipherlab.barcode.decoderparams.Cip39;
import com.cipherlab.barcode.decoderparams.Codabar;
import com.cipherlab.barcode.decoderparams.Code11;
import com.cipherlab.barcode.decoderparams.Code128;
import com.cipherlab.barcode.decoderparams.Code39;
import com.cipherlab.barcode.decoderparams.Code93;
import com.cipherlab.barcode.decoderparams.Composite;
import com.cipherlab.barcode.decoderparams.DataMatrix;
import com.cipherlab.barcode.decoderparams.DotCode;
import com.cipherlab.barcode.decoderparams.DutchPostal;
import com.cipherlab.barcode.decoderparams.Ean13;
import com.cipherlab.barcode.decoderparams.Ean8;
import com.cipherlab.barcode.decoderparams.FrenchPharmacode;
import com.cipherlab.barcode.decoderparams.GS1128;
import com.cipherlab.barcode.decoderparams.GS1DataBar14;
import com.cipherlab.barcode.decoderparams.GS1DataBarExpanded;
import com.cipherlab.barcode.decoderparams.GS1DataBarLimited;
import com.cipherlab.barcode.decoderparams.Hanxin;
import com.cipherlab.barcode.decoderparams.ISBT128;
import com.cipherlab.barcode.decoderparams.Industrial2Of5;
import com.cipherlab.barcode.decoderparams.Interleaved2Of5;
import com.cipherlab.barcode.decoderparams.JapanPostal;
import com.cipherlab.barcode.decoderparams.Korean3Of5;
import com.cipherlab.barcode.decoderparams.Laetus;
import com.cipherlab.barcode.decoderparams.MRZ;
import com.cipherlab.barcode.decoderparams.Matrix2Of5;
import com.cipherlab.barcode.decoderparams.MaxiCode;
import com.cipherlab.barcode.decoderparams.MicroPDF417;
import com.cipherlab.barcode.decoderparams.MicroQR;
import com.cipherlab.barcode.decoderparams.Msi;
import com.cipherlab.barcode.decoderparams.NotificationParams;
import com.cipherlab.barcode.decoderparams.PDF417;
import com.cipherlab.barcode.decoderparams.Plessey;
import com.cipherlab.barcode.decoderparams.QRCode;
import com.cipherlab.barcode.decoderparams.ReaderOutputConfiguration;
import com.cipherlab.barcode.decoderparams.ReaderProfile;
import com.cipherlab.barcode.decoderparams.Telepen;
import com.cipherlab.barcode.decoderparams.TriopticCode39;
import com.cipherlab.barcode.decoderparams.UKPostal;
import com.cipherlab.barcode.decoderparams.UPUFICSPostal;
import com.cipherlab.barcode.decoderparams.USPSPostal;
import com.cipherlab.barcode.decoderparams.USPostal;
import com.cipherlab.barcode.decoderparams.UccCoupon;
import com.cipherlab.barcode.decoderparams.UpcA;
import com.cipherlab.barcode.decoderparams.UpcE;
import com.cipherlab.barcode.decoderparams.UpcE1;
import com.cipherlab.barcode.decoderparams.UserPreference;
import com.cipherlab.barcodebase.IBarcodeReaderServiceInterface;
import com.cipherlab.barcodebase.ReaderCallback;
import com.cipherlab.barcodebase.ReaderDataStruct;

import java.io.IOException;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.List;

public class ReaderManagerAPI extends Application implements Serializable {
	/**
	 * Sent to the service as the caller's version by every SetCallerInformation call, and as the
	 * leading argument of the V3 Code128 profile calls, so changing it changes what the service is
	 * told about this client.
	 */
	public static final String APIVersion = "1.1.56";
	/**
	 * Singleton slot filled by GetInstance and cleared by deinit; GetExistInstance hands it out as
	 * is, so it is null before the first GetInstance and again after deinit.
	 */
	private static ReaderManagerAPI _instance = null;

	protected ReaderDataStruct[] m_rds;
	/**
	 * Turns true only in onServiceConnected and false only in unbindBReaderService; the two bind
	 * methods read it to decide whether to do anything.
	 */
	public boolean bindServiceFlag = false;
	// Reader Service
	IBarcodeReaderServiceInterface mService = null;
	/**
	 * Static and overwritten by every GetInstance call, so package names, bindService and
	 * unbindService all use the context from the most recent call, whichever instance makes the
	 * call.
	 */
	private static Context context = null;
	/**
	 * Remembers the exact context the receiver was registered on, because unregisterReceiver must
	 * go to that same context even if GetInstance was later called with another one; deinit also
	 * uses it as one of its three "receiver registered" checks.
	 */
	private static Context receiverContext = null;
	/**
	 * The thread, its looper and the handler belong together: GetInstance creates all three once,
	 * the receiver's onReceive runs on this handler, and deinit quits and nulls them so the next
	 * GetInstance rebuilds them.
	 */
	private static HandlerThread handlerThread = null;
	private static Looper looper = null;
	private static Handler handler = null;

	/**
	 * Runs the ReaderReadyRunnable started by the constructor; deinit interrupts it to wake it
	 * from its wait and then drops the reference.
	 */
	private Thread mMyThread = null;
	/**
	 * Monitor shared by the service connection and the worker thread:
	 * Intent_ReaderService_Connected calls notify on it and the worker waits on it. Both do so
	 * inside synchronized blocks on this object, as Object.wait and notify require.
	 */
	Object mReaderReadySemaphore = new Object();
	/**
	 * Kept so deinit can clear the runnable's stop flag before it interrupts the thread.
	 */
	private ReaderReadyRunnable mMyReaderReadyRunnable = null; // Runnable
																// reference

	private class ReaderReadyRunnable implements Runnable {
		/**
		 * Cleared by stopThread or right after the ready broadcast. Both loops in run test it, so
		 * once it is false the thread ends as soon as its current wait, sleep or remote check
		 * returns.
		 */
		private boolean isRunning = true;

		@Override
		public void run() {
			// Each pass blocks until a connection notification arrives; a notification that finds
			// mService still null only sends the thread back to waiting.
			while (isRunning) {
				synchronized (mReaderReadySemaphore) {
					try {
						// wait until the service connection notifies
						mReaderReadySemaphore.wait();
					} catch (InterruptedException e) {
						// An interrupt, as sent by deinit, ends the thread here without
						// broadcasting anything.
						e.printStackTrace();
						return;
					}

					if (mService != null) {
						// GetBarcodeServiceVer returns an empty string when the version query
						// throws. compareVersion reads that as 0, which is below the threshold, so
						// the reader is then treated as ready at once.
						String sServiceVer = GetBarcodeServiceVer();
						boolean bReady = false;
						// Polls until the reader reports ready or stopThread clears isRunning;
						// each negative check is followed by one 500 ms sleep.
						while (bReady == false && isRunning) {
							Log.i("ReaderManager",
									"[ReaderReadyRunnable] sServiceVer.compareTo = "
											+ compareVersion(sServiceVer, "1.2.86"));

							// services older than 1.2.86 cannot report readiness
							if ((compareVersion(sServiceVer, "1.2.86") < 0)) {
								// For example, a service reporting 1.2.85 compares as -1 and lands
								// here without calling DetectReaderReady, while 1.2.86 or 1.3
								// compares as 0 or 1 and goes on to poll.
								bReady = true;
							} else {
								try {
									// A RemoteException leaves bReady false, so the loop sleeps
									// and asks again rather than giving up.
									bReady = mService.DetectReaderReady();
								} catch (RemoteException e) {
									e.printStackTrace();
								}
							}

							// notify barcode API by intent
							if (bReady == true) {
								Log.i("ReaderManager",
										"[ReaderReadyRunnable] Broadcast Intent_READERSERVICE_CONNECTED");

								Log.i("ReaderManager",
										"[ReaderReadyRunnable] Package Name = "
												+ context.getPackageName());

								// The broadcast carries this app's package name under PackageName,
								// so a receiver can tell which application's reader connection
								// became ready.
								final Intent intent = new Intent(
										"com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
								intent.setFlags(Intent.FLAG_FROM_BACKGROUND);
								intent.putExtra("PackageName",
										context.getPackageName());
								// Sent with the latest static context; for users of this class
								// this broadcast, not onServiceConnected itself, signals that the
								// reader can be used.
								context.sendBroadcast(intent);
								// Ends the inner and outer loops, so this thread broadcasts at
								// most once; a notification from a later rebind finds no thread
								// waiting on the monitor.
								isRunning = false;
							} else {
								// wait 0.5 sec
								try {
									// Fixed half-second pause between checks. Worked example: if
									// the reader becomes ready 1.2 s after the first check, the
									// checks at 0, 0.5 and 1.0 s fail, and the fourth check, at
									// about 1.5 s, succeeds.
									Thread.sleep(500);
								} catch (InterruptedException e) {
									e.printStackTrace();
									return;
								}
							}
						}
					}
				}
			}
		}

		/**
		 * Only clears the flag; a thread blocked in wait or sleep sees it only after waking, which
		 * is why deinit also interrupts the thread.
		 */
		public void stopThread() {
			Log.d("ReaderManager",
					"[ReaderReadyRunnable] Somebody stop Continuous thread!!");
			isRunning = false;
		}
	}

	/**
	 * Compares dotted version strings field by field as numbers and returns -1, 0 or 1. Missing
	 * fields count as 0, so "1.2" equals "1.2.0". "1.2.86" is greater than "1.2.9" because 86 > 9,
	 * whereas a plain string comparison would order them the other way.
	 */
	private static int compareVersion(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// Keeps only the leading digits of each field: "86b" becomes "86", and a field that
			// starts with a non-digit, such as "rc1", becomes empty.
			String sa = i < a.length ? a[i].replaceAll("\\D.*", "") : "";
			String sb = i < b.length ? b[i].replaceAll("\\D.*", "") : "";
			// Empty fields, whether from stripping or from running past the end of the shorter
			// string, count as 0; Long.parseLong still throws NumberFormatException for a digit
			// run too long for a long.
			long na = sa.isEmpty() ? 0 : Long.parseLong(sa);
			long nb = sb.isEmpty() ? 0 : Long.parseLong(sb);
			// The first differing field decides, so "2.0" beats "1.9.99" at field zero without the
			// later fields being read.
			if (na != nb)
				return na < nb ? -1 : 1;
		}
		return 0;
	}

	/**
	 * Passed to both bindService and unbindService; Android matches an unbind to its bind by this
	 * object, so the same instance must be used for both.
	 */
	public ServiceConnection conn = new ServiceConnection() {
		// Does nothing when the service goes away: mService and bindServiceFlag keep their values.
		// Later calls reach the old binder and end in the RemoteException path of each wrapper,
		// which logs the error and returns that wrapper's default.
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// asInterface wraps the raw binder in the service interface; from here on the wrapper
			// methods of this class can reach the service.
			mService = IBarcodeReaderServiceInterface.Stub.asInterface(service);
			bindServiceFlag = true;
			// Wakes the ReaderReadyRunnable waiting on the monitor, which then checks readiness
			// and sends the connected broadcast.
			Intent_ReaderService_Connected();
			Log.i("ReaderManager", "onServiceConnected()");
		}
	};

	/**
	 * Static, so the last callback set through any instance receives decoded data.
	 * SetReaderCallback writes it on the caller's thread, and onReceive reads it on the handler
	 * thread.
	 */
	static ReaderCallback mReaderCallback;

	// Need (strong) reference to unregisterReceiver(myReceiver)
	private static final BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// Nothing is forwarded until SetReaderCallback has stored a callback. The action is
			// checked again even though the filter admits only this one action.
			if (mReaderCallback != null) {
				if (intent.getAction()
						.equals("sw.reader.barcodebaseapi.CALLBACK")) {
					// If Decoder_Data is absent, getStringExtra yields null, and null is what the
					// callback receives.
					String barcodestr = intent
							.getStringExtra("Decoder_Data");
					try {
						// Runs on the HandlerThread the receiver was registered with, not on the
						// main thread, so a callback that touches UI has to post to the main
						// thread itself.
						mReaderCallback.onDecodeComplete(barcodestr);
					} catch (RemoteException e) {
						e.printStackTrace();
					}

				}
			}
		}
	};

	/**
	 * Records the context and creates the singleton on first use. When no handler exists yet, it
	 * also starts the receiver thread and registers the decode-result receiver. Later calls only
	 * refresh the context and return the same instance.
	 */
	public static ReaderManagerAPI GetInstance(Context context) {
		// Stored before the null check, so even a call that returns the existing instance
		// redirects all later context use to this argument.
		ReaderManagerAPI.context = context;
		if (_instance == null) {
			// Create the manager object and return to caller
			_instance = new ReaderManagerAPI();
		}

		Log.i("ReaderManager", "Version " + APIVersion);
		Log.i("ReaderManager", "_instance(ReaderManagerAPI) hashcode is "
				+ _instance.hashCode() + " handler is " + handler);
		// handler doubles as the "receiver registered" marker: it is null on first use and after
		// deinit, so registration happens once per GetInstance/deinit cycle.
		if (handler == null) {
			Log.i("ReaderManager",
					"_instance(ReaderManagerAPI) create handler");

			// set callback intent receiver
			handlerThread = new HandlerThread("MyNewThread");
			// The thread has to be running before getLooper is called, or there is no looper to
			// return.
			handlerThread.start();
			// HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
			// Handler below is built on a live looper.
			looper = handlerThread.getLooper();
			handler = new Handler(looper);

			// Admits only the decode-callback action that the service sends; every other broadcast
			// bypasses this receiver.
			IntentFilter filterCallback = new IntentFilter();
			filterCallback
					.addAction("sw.reader.barcodebaseapi.CALLBACK");

			// from Android 13 on the receiver is registered as exported
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
				context.registerReceiver(myReceiver, filterCallback, null,
						handler);
			else
				context.registerReceiver(myReceiver, filterCallback, null,
						handler, Context.RECEIVER_EXPORTED);
			// Saved so deinit unregisters from this context even if the static context changes
			// later.
			receiverContext = context;
		}
		return _instance;
	}

	// get exist instance
	public static ReaderManagerAPI GetExistInstance() {
		// Creates nothing and touches no context; returns null until GetInstance has run and again
		// after deinit.
		return _instance;
	}

	/**
	 * Reverses GetInstance in order: it unregisters the receiver, stops the handler thread, stops
	 * the readiness thread and clears the singleton. The service binding is left as it is, so
	 * unbindBReaderService has to be called on its own if the binding should end.
	 */
	public void deinit() throws SecurityException, IOException,
			InvalidParameterException {
		Log.i("ReaderManager", "deinit()");

		// unregister receiver
		if (myReceiver != null && receiverContext != null && handler != null) {
			// Teardown is guarded, so a second deinit, or one with no prior GetInstance, skips it
			// and only clears _instance.
			Log.i("ReaderManager", "unregisterReceiver()");
			receiverContext.unregisterReceiver(myReceiver);
			receiverContext = null;

			// quitSafely lets messages already due, such as a decode broadcast being delivered,
			// finish before the loop stops.
			looper.quitSafely();
			handlerThread.quitSafely();

			// Nulling handler is what lets the next GetInstance create a fresh thread and register
			// the receiver again.
			looper = null;
			handlerThread = null;
			handler = null;

			// The flag goes down before the interrupt. A thread busy in the DetectReaderReady
			// remote call is not ended by the interrupt, so it stops only when its loop next
			// checks the flag.
			if (mMyReaderReadyRunnable != null) {
				mMyReaderReadyRunnable.stopThread();
			}
			if (mMyThread != null) {
				// The interrupt breaks the thread out of wait or sleep, and both handlers in run
				// return at once.
				mMyThread.interrupt();
				mMyThread = null;
			}
		}

		// Cleared whether or not teardown ran, so the next GetInstance builds a new instance,
		// which starts a new readiness thread.
		_instance = null;
	}

	/**
	 * Each new instance starts its own readiness thread, which immediately blocks until the first
	 * connection notification.
	 */
	public ReaderManagerAPI() {
		if (mMyReaderReadyRunnable == null) {
			Log.i("ReaderManager", "Start ReaderReadyRunnable");
			mMyReaderReadyRunnable = new ReaderReadyRunnable();
			mMyThread = new Thread(mMyReaderReadyRunnable);
			mMyThread.start();
		}
	}

	/**
	 * Each non-profile settings wrapper has this shape: tag the call with this app's package name
	 * and APIVersion, invoke the matching Write or Read service method, clear the tag with empty
	 * strings, and map the returned code to ClResult. Until the service connects, mService is
	 * null, so these calls throw NullPointerException, which is not caught.
	 */
	public ClResult SetCode39(Code39 obj) {
		// S_ERR is what the caller gets when the remote call throws RemoteException.
		ClResult res = ClResult.S_ERR;
		try {
			// The package name comes from the static context, so it is the package of whoever
			// called GetInstance last.
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteCode39(obj);
			// Clearing with empty strings right after the single Write call limits the tag to the
			// span of this method.
			mService.SetCallerInformation("", "");
			// The service's integer is used as an index into ClResult.values(), so code k maps to
			// the k-th declared constant; a code outside that range throws
			// ArrayIndexOutOfBoundsException, which is not caught.
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Same bracketing as SetCode39 but with the Read counterpart. This method itself produces only
	 * the status code; obj is passed to the service without being touched here.
	 */
	public ClResult GetCode39(Code39 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadCode39(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Korean3Of5 follows the same tag, call, untag and index steps; only the parameter type and
	 * the service method differ.
	 */
	public ClResult SetKorean3Of5(Korean3Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteKorean3Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetKorean3Of5(Korean3Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadKorean3Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * TriopticCode39 has its own parameter object and its own service call, separate from
	 * SetCode39, even though both names mention Code 39.
	 */
	public ClResult SetTriopticCode39(TriopticCode39 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteTriopticCode39(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetTriopticCode39(TriopticCode39 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadTriopticCode39(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetCode93(Code93 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteCode93(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCode93(Code93 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadCode93(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetCode11(Code11 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteCode11(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCode11(Code11 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadCode11(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Codabar settings use the same status mapping; a RemoteException gives S_ERR, and any other
	 * exception from the service call propagates to the caller.
	 */
	public ClResult SetCodabar(Codabar obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteCodabar(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCodabar(Codabar obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadCodabar(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The non-profile Code128 wrapper uses the plain WriteCode128 call; only the profile variant
	 * further down goes through the V3 method that also receives APIVersion.
	 */
	public ClResult SetCode128(Code128 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteCode128(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCode128(Code128 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadCode128(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetChinese2Of5(Chinese2Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteChinese2Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetChinese2Of5(Chinese2Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadChinese2Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMatrix2Of5(Matrix2Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteMatrix2Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMatrix2Of5(Matrix2Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadMatrix2Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetIndustrial2Of5(Industrial2Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteIndustrial2Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetIndustrial2Of5(Industrial2Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadIndustrial2Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetInterleaved2Of5(Interleaved2Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteInterleaved2Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetInterleaved2Of5(Interleaved2Of5 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadInterleaved2Of5(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Each GS1 DataBar variant (14, Expanded, Limited) has its own object and its own Write/Read
	 * service calls; setting one does not change the others through this class.
	 */
	public ClResult SetGS1DataBar14(GS1DataBar14 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteGS1DataBar14(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetGS1DataBar14(GS1DataBar14 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadGS1DataBar14(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetGS1DataBarExpanded(GS1DataBarExpanded obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteGS1DataBarExpanded(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetGS1DataBarExpanded(GS1DataBarExpanded obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadGS1DataBarExpanded(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetGS1DataBarLimited(GS1DataBarLimited obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteGS1DataBarLimited(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetGS1DataBarLimited(GS1DataBarLimited obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadGS1DataBarLimited(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetGS1128(GS1128 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteGS1128(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetGS1128(GS1128 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadGS1128(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetISBT128(ISBT128 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteISBT128(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetISBT128(ISBT128 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadISBT128(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMsi(Msi obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteMsi(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMsi(Msi obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadMsi(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * EAN-8 and EAN-13 are separate wrappers with separate objects, matching separate service
	 * calls.
	 */
	public ClResult SetEan8(Ean8 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteEan8(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetEan8(Ean8 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadEan8(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetEan13(Ean13 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteEan13(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetEan13(Ean13 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadEan13(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * UpcA, UpcE and UpcE1 each map one-to-one to their own Write and Read service methods.
	 */
	public ClResult SetUpcA(UpcA obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteUpcA(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUpcA(UpcA obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadUpcA(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUpcE(UpcE obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteUpcE(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUpcE(UpcE obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadUpcE(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUpcE1(UpcE1 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteUpcE1(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUpcE1(UpcE1 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadUpcE1(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The public name and the service call differ here: SetSymbologySwitch writes the Decoders
	 * object through WriteDecodersSettings.
	 */
	public ClResult SetSymbologySwitch(Decoders obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteDecodersSettings(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Reads the same Decoders object through ReadDecodersSettings; the returned ClResult is the
	 * status of that read.
	 */
	public ClResult GetSymbologySwitch(Decoders obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadDecodersSettings(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * UserPreference maps to WriteUserPreferenceSettings, keeping the same tag-and-untag
	 * bracketing as the symbology wrappers.
	 */
	public ClResult SetUserPreferences(UserPreference obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteUserPreferenceSettings(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUserPreferences(UserPreference obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadUserPreferenceSettings(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * From here the pairs list Get before Set; only the name decides whether Read or Write is
	 * called, and the order of methods in the class has no effect.
	 */
	public ClResult GetUccCoupon(UccCoupon obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadUccCoupon(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUccCoupon(UccCoupon obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteUccCoupon(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetComposite(Composite obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadComposite(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetComposite(Composite obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteComposite(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Each postal symbology (US, UK, Japan, Australian, Dutch, USPS, UPU FICS) has its own wrapper
	 * pair and service call; none of them shares a settings object with another.
	 */
	public ClResult GetUSPostal(USPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadUSPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUSPostal(USPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteUSPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUKPostal(UKPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadUKPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUKPostal(UKPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteUKPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetJapanPostal(JapanPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadJapanPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetJapanPostal(JapanPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteJapanPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetAustralianPostal(AustralianPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadAustralianPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetAustralianPostal(AustralianPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteAustralianPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetDutchPostal(DutchPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadDutchPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetDutchPostal(DutchPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteDutchPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUSPSPostal(USPSPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadUSPSPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUSPSPostal(USPSPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteUSPSPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUPUFICSPostal(UPUFICSPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadUPUFICSPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUPUFICSPostal(UPUFICSPostal obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteUPUFICSPostal(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * PDF417 and MicroPDF417 below are separate pairs, each with its own object and its own
	 * service call.
	 */
	public ClResult GetPDF417(PDF417 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadPDF417(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetPDF417(PDF417 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WritePDF417(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMicroPDF417(MicroPDF417 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadMicroPDF417(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMicroPDF417(MicroPDF417 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteMicroPDF417(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetDataMatrix(DataMatrix obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadDataMatrix(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetDataMatrix(DataMatrix obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteDataMatrix(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMaxiCode(MaxiCode obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadMaxiCode(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMaxiCode(MaxiCode obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteMaxiCode(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * QRCode and MicroQR likewise stay separate; writing one object does not go through the
	 * other's service method here.
	 */
	public ClResult GetQRCode(QRCode obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadQRCode(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetQRCode(QRCode obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteQRCode(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMicroQR(MicroQR obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadMicroQR(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMicroQR(MicroQR obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteMicroQR(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetAztec(Aztec obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadAztec(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetAztec(Aztec obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteAztec(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetPlessey(Plessey obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadPlessey(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetPlessey(Plessey obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WritePlessey(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetTelepen(Telepen obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadTelepen(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetTelepen(Telepen obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteTelepen(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Same pattern for the pharma symbologies that follow; each returns S_ERR only on
	 * RemoteException.
	 */
	public ClResult GetFrenchPharmacode(FrenchPharmacode obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadFrenchPharmacode(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetFrenchPharmacode(FrenchPharmacode obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteFrenchPharmacode(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCip39(Cip39 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadCip39(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetCip39(Cip39 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteCip39(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetLaetus(Laetus obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadLaetus(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetLaetus(Laetus obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteLaetus(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetHanxin(Hanxin obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadHanxin(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetHanxin(Hanxin obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteHanxin(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * MRZ settings go through the same bracketing as the barcode symbologies.
	 */
	public ClResult GetMRZ(MRZ obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadMRZ(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMRZ(MRZ obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteMRZ(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The DotCode pair is the last of the per-symbology wrappers without a profile argument.
	 */
	public ClResult GetDotCode(DotCode obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadDotCode(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetDotCode(DotCode obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteDotCode(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Stores the callback locally and tells the service whether to send decode broadcasts. A null
	 * argument clears the local callback and switches the service side off. The result is S_OK
	 * once the remote call returns, and S_ERR if it throws.
	 */
	public ClResult SetReaderCallback(ReaderCallback callback) {
		ClResult res = ClResult.S_ERR;
		try {
			if (callback != null) {
				// The local callback is stored before the remote call, so it stays set even if
				// that call throws and the method reports S_ERR.
				mReaderCallback = callback;
				mService.SetReaderCallback(true);
				res = ClResult.S_OK;
			} else {
				mReaderCallback = null;
				// After clearing, onReceive drops any decode broadcast that still arrives, because
				// it finds no callback.
				mService.SetReaderCallback(false);
				res = ClResult.S_OK;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Asks the service directly, without the caller tag; it returns false both when callbacks are
	 * off and when the call throws.
	 */
	public boolean GetReaderCallbackState() {
		boolean res = false;
		try {
			res = mService.GetReaderCallbackState();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Has no parameter object; the service resets the reader in one call bracketed by the caller
	 * tag, and the status is mapped like the setting writes.
	 */
	public ClResult Reset_Reader_To_Default() {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ResetToDefault();
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * NotificationParams goes through WriteNotificationSettings, and its Get counterpart below
	 * through ReadNotificationSettings.
	 */
	public ClResult SetNotificationParams(NotificationParams obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteNotificationSettings(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();

		}
		return res;

	}

	public ClResult GetNotificationParams(NotificationParams obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadNotificationSettings(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();

		}
		return res;

	}

	/**
	 * Sets the reader active/inactive.
	 * 
	 * @param bActive
	 * @return {@link ClResult#S_OK S_OK}
	 */
	public ClResult SetActive(boolean bActive) {
		Log.d("ReaderManager", "SetActive()");

		// The result starts as S_OK and is never changed, so the method reports S_OK whether or
		// not the remote call succeeded; a failure shows only in the log.
		ClResult res = ClResult.S_OK;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			mService.SetReaderActive(bActive);
			mService.SetCallerInformation("", "");
		} catch (RemoteException e) {
			e.printStackTrace();

		}
		return res;
	}

	/**
	 * Returns false both for an inactive reader and for a failed remote call; callers cannot tell
	 * the two apart from the return value.
	 */
	public boolean GetActive() {
		boolean bActive = false;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			bActive = mService.GetReaderActive();
			mService.SetCallerInformation("", "");
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return bActive;
	}

	/**
	 * ReaderOutputConfiguration maps to WriteOutputSettings, bracketed by the caller tag like the
	 * symbology writes.
	 */
	public ClResult SetDataOutputSettings(ReaderOutputConfiguration obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.WriteOutputSettings(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();

		}
		return res;

	}

	public ClResult GetDataOutputSettings(ReaderOutputConfiguration obj) {
		ClResult res = ClResult.S_ERR;
		try {
			mService.SetCallerInformation(context.getPackageName(), APIVersion);
			int iClResult = mService.ReadOutputSettings(obj);
			mService.SetCallerInformation("", "");
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();

		}
		return res;

	}

	/**
	 * Sends no caller tag and returns nothing, so a RemoteException is visible only in the log.
	 */
	public void SetSoftwareTriggerBool(boolean bActive) {
		try {
			mService.SetSoftwareTriggerBool(bActive);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty string when the call throws, the same value the initial default gives.
	 */
	public String GetLastError() {
		String sLastError = "";
		try {
			sLastError = mService.GetLastError();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return sLastError;
	}

	/**
	 * Returns an empty string on RemoteException; no caller tag is sent for this query.
	 */
	public String GetScannerVersion() {
		String sScannerVersion = "";
		try {
			sScannerVersion = mService.GetScannerVersion();

		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return sScannerVersion;
	}

	/**
	 * A failed call leaves the code at 0, so the result is then whatever BcReaderType.valueOf(0)
	 * yields, not a separate error value.
	 */
	public BcReaderType GetReaderTypeFromService() {
		int iScannerType = 0;
		try {
			iScannerType = mService.GetScannerType();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return BcReaderType.valueOf(iScannerType);
	}

	/**
	 * Also used by the readiness thread to pick between DetectReaderReady polling and immediate
	 * readiness; an empty result there counts as an old service.
	 */
	public String GetBarcodeServiceVer() {
		String sSerVer = "";
		try {
			sSerVer = mService.GetServiceVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return sSerVer;
	}

	/**
	 * Skips binding when the flag is already set. The flag turns true only once onServiceConnected
	 * runs, so calls made before the connection arrives each issue bindService again.
	 */
	public void bindBReaderService() {
		if (bindServiceFlag == false) {
			Intent intent = new Intent();
			// An explicit component intent addresses the service by package and class name, which
			// Android requires when binding to a service.
			intent.setComponent(new ComponentName("com.cipherlab.clbarcodeservice",
					"com.cipherlab.clbarcodeservice.MainService"));
			// BIND_AUTO_CREATE starts the service if it is not running; the binder arrives later
			// through conn.onServiceConnected, never within this call.
			context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Does nothing unless the flag is set. mService keeps its old value after the unbind, so
	 * wrapper calls still reach that binder afterwards.
	 */
	public void unbindBReaderService() {
		if (bindServiceFlag == true) {
			context.unbindService(conn);
			bindServiceFlag = false;
			Log.i("ReaderManager", "unbindBReaderService()");
		}
	}

	/**
	 * Public entry point to wake the readiness thread; notify wakes at most one waiter on the
	 * monitor, which here is the single ReaderReadyRunnable.
	 */
	public void Intent_ReaderService_Connected() {
		synchronized (mReaderReadySemaphore) {
			mReaderReadySemaphore.notify();
		}
	}

	/**
	 * The profile wrappers differ from the ones above in two ways. They send no caller tag, and
	 * they pass the profile first and the settings object second to the service, which is the
	 * reverse of their own parameter order. The status is mapped by ordinal in the same way.
	 */
	public ClResult SetCode39(Code39 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			// S_ERR again means only that the remote call threw; any status the service returns
			// comes back through the ordinal lookup.
			int iClResult = mService.WriteCode39_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCode39(Code39 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadCode39_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The Korean3Of5 profile variant uses the _Profile_V2 service call, like most profile wrappers
	 * here.
	 */
	public ClResult SetKorean3Of5(Korean3Of5 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteKorean3Of5_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetKorean3Of5(Korean3Of5 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadKorean3Of5_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetTriopticCode39(TriopticCode39 obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteTriopticCode39_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetTriopticCode39(TriopticCode39 obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadTriopticCode39_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetCode93(Code93 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteCode93_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCode93(Code93 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadCode93_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetCode11(Code11 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteCode11_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCode11(Code11 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadCode11_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetCodabar(Codabar obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteCodabar_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCodabar(Codabar obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadCodabar_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Code128 is the profile wrapper whose service call is the V3 form, which takes APIVersion
	 * ahead of the profile and object.
	 */
	public ClResult SetCode128(Code128 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteCode128_Profile_V3(APIVersion,
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The read side of Code128 also uses V3 with APIVersion, keeping the pair symmetric.
	 */
	public ClResult GetCode128(Code128 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadCode128_Profile_V3(APIVersion,
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetChinese2Of5(Chinese2Of5 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteChinese2Of5_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetChinese2Of5(Chinese2Of5 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadChinese2Of5_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMatrix2Of5(Matrix2Of5 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteMatrix2Of5_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMatrix2Of5(Matrix2Of5 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.ReadMatrix2Of5_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetIndustrial2Of5(Industrial2Of5 obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteIndustrial2Of5_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetIndustrial2Of5(Industrial2Of5 obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadIndustrial2Of5_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetInterleaved2Of5(Interleaved2Of5 obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteInterleaved2Of5_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetInterleaved2Of5(Interleaved2Of5 obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadInterleaved2Of5_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The GS1 DataBar profile pairs reverse the argument order the same way: readerProfile first,
	 * then obj.
	 */
	public ClResult SetGS1DataBar14(GS1DataBar14 obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteGS1DataBar14_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetGS1DataBar14(GS1DataBar14 obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadGS1DataBar14_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetGS1DataBarExpanded(GS1DataBarExpanded obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteGS1DataBarExpanded_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetGS1DataBarExpanded(GS1DataBarExpanded obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadGS1DataBarExpanded_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetGS1DataBarLimited(GS1DataBarLimited obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteGS1DataBarLimited_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetGS1DataBarLimited(GS1DataBarLimited obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadGS1DataBarLimited_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;

	}

	public ClResult SetGS1128(GS1128 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteGS1128_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetGS1128(GS1128 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadGS1128_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetISBT128(ISBT128 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteISBT128_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetISBT128(ISBT128 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadISBT128_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMsi(Msi obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteMsi_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMsi(Msi obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadMsi_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetEan8(Ean8 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteEan8_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetEan8(Ean8 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadEan8_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetEan13(Ean13 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteEan13_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetEan13(Ean13 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadEan13_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUpcA(UpcA obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteUpcA_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUpcA(UpcA obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadUpcA_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUpcE(UpcE obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteUpcE_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUpcE(UpcE obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadUpcE_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUpcE1(UpcE1 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteUpcE1_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUpcE1(UpcE1 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadUpcE1_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The profile form of the symbology switch calls WriteDecodersSettings_Profile_V2, mirroring
	 * the mismatch between the non-profile public name and its service call.
	 */
	public ClResult SetSymbologySwitch(Decoders obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteDecodersSettings_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetSymbologySwitch(Decoders obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.ReadDecodersSettings_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The UccCoupon profile pair lists Get before Set like its non-profile counterpart; the
	 * service calls are ReadUccCoupon_Profile_V2 and WriteUccCoupon_Profile_V2.
	 */
	public ClResult GetUccCoupon(UccCoupon obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.ReadUccCoupon_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUccCoupon(UccCoupon obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteUccCoupon_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetComposite(Composite obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadComposite_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetComposite(Composite obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteComposite_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The postal profile wrappers each call their own _Profile_V2 method; a RemoteException gives
	 * S_ERR.
	 */
	public ClResult GetUSPostal(USPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadUSPostal_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUSPostal(USPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteUSPostal_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUKPostal(UKPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadUKPostal_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUKPostal(UKPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteUKPostal_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetJapanPostal(JapanPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadJapanPostal_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetJapanPostal(JapanPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteJapanPostal_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetAustralianPostal(AustralianPostal obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadAustralianPostal_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetAustralianPostal(AustralianPostal obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteAustralianPostal_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetDutchPostal(DutchPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadDutchPostal_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetDutchPostal(DutchPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteDutchPostal_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUSPSPostal(USPSPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadUSPSPostal_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUSPSPostal(USPSPostal obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteUSPSPostal_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUPUFICSPostal(UPUFICSPostal obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadUPUFICSPostal_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetUPUFICSPostal(UPUFICSPostal obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteUPUFICSPostal_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The 2D-symbology profile wrappers from here follow the same shape with no caller tag.
	 */
	public ClResult GetPDF417(PDF417 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadPDF417_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetPDF417(PDF417 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WritePDF417_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMicroPDF417(MicroPDF417 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadMicroPDF417_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMicroPDF417(MicroPDF417 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteMicroPDF417_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetDataMatrix(DataMatrix obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadDataMatrix_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetDataMatrix(DataMatrix obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteDataMatrix_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMaxiCode(MaxiCode obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadMaxiCode_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMaxiCode(MaxiCode obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteMaxiCode_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetQRCode(QRCode obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadQRCode_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetQRCode(QRCode obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteQRCode_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMicroQR(MicroQR obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadMicroQR_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMicroQR(MicroQR obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteMicroQR_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetAztec(Aztec obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadAztec_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetAztec(Aztec obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteAztec_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetPlessey(Plessey obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadPlessey_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetPlessey(Plessey obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WritePlessey_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetTelepen(Telepen obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadTelepen_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetTelepen(Telepen obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteTelepen_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetFrenchPharmacode(FrenchPharmacode obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadFrenchPharmacode_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetFrenchPharmacode(FrenchPharmacode obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteFrenchPharmacode_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetCip39(Cip39 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadCip39_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetCip39(Cip39 obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteCip39_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetLaetus(Laetus obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadLaetus_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetLaetus(Laetus obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteLaetus_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetHanxin(Hanxin obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadHanxin_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetHanxin(Hanxin obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteHanxin_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetMRZ(MRZ obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadMRZ_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetMRZ(MRZ obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteMRZ_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetDotCode(DotCode obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadDotCode_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult SetDotCode(DotCode obj, ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteDotCode_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * UserPreference on a profile goes through WriteUserPreferenceSettings_Profile_V2.
	 */
	public ClResult SetUserPreferences(UserPreference obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService
					.WriteUserPreferenceSettings_Profile_V2(readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult GetUserPreferences(UserPreference obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadUserPreferenceSettings_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Notification settings on a profile map to WriteNotificationSettings_Profile_V2.
	 */
	public ClResult SetNotificationParams(NotificationParams obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteNotificationSettings_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();

		}
		return res;
	}

	public ClResult GetNotificationParams(NotificationParams obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadNotificationSettings_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Output settings on a profile map to WriteOutputSettings_Profile_V2; the non-profile version
	 * above brackets its call with the caller tag, and this one does not.
	 */
	public ClResult SetDataOutputSettings(ReaderOutputConfiguration obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.WriteOutputSettings_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();

		}
		return res;
	}

	public ClResult GetDataOutputSettings(ReaderOutputConfiguration obj,
			ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ReadOutputSettings_Profile_V2(readerProfile,
					obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();

		}
		return res;
	}

	/**
	 * Sets the reader active/inactive for the given profile.
	 * 
	 * @param bActive
	 * @return {@link ClResult#S_OK S_OK}
	 */
	public ClResult SetActive(boolean bActive, ReaderProfile readerProfile) {
		Log.d("ReaderManager", "SetActive()");

		// As with the non-profile SetActive, the result is S_OK no matter what the remote call
		// does; failures appear only in the log.
		ClResult res = ClResult.S_OK;
		try {
			mService.SetReaderActive_Profile(bActive, readerProfile);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Returns false when the call throws, the same value as an inactive profile.
	 */
	public boolean GetActive(ReaderProfile readerProfile) {
		try {
			return mService.GetReaderActive_Profile(readerProfile);
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Resets only the given profile, through ResetToDefault_Profile; unlike the non-profile reset,
	 * no caller tag is sent.
	 */
	public ClResult Reset_Reader_To_Default(ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.ResetToDefault_Profile(readerProfile);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Creates the profile through the service's CreateProfileEx call; the status is mapped by
	 * ordinal like the other writes.
	 */
	public ClResult CreateProfile(ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.CreateProfileEx(readerProfile);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * UpdateProfile hands the whole ReaderProfile to the service and reports only its status code.
	 */
	public ClResult UpdateProfile(ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.UpdateProfile(readerProfile);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Returns null, not an empty list, when the call throws, so callers must handle null.
	 */
	public List<ReaderProfile> GetProfileList() {
		try {
			return mService.GetProfileList();
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Removes the given profile through the service; S_ERR only on RemoteException.
	 */
	public ClResult RemoveProfile(ReaderProfile readerProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.RemoveProfile(readerProfile);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Argument order matters: the first profile is the source and the second the destination,
	 * passed to the service in that order.
	 */
	public ClResult CopyProfile(ReaderProfile srcReaderProfile,
			ReaderProfile destReaderProfile) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.CopyProfile(srcReaderProfile,
					destReaderProfile);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * The data formatting rule wrappers take the profile first, unlike the symbology profile
	 * wrappers, and pass the arguments through in the same order.
	 */
	public ClResult AddDataFormattingRule(ReaderProfile readerProfile,
			DataFormattingRule obj) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.AddDataFormattingRule_Profile(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Rules are removed by name, not by object, so the string must match the name the rule was
	 * added under.
	 */
	public ClResult RemoveDataFormattingRule(ReaderProfile readerProfile,
			String dataFormattingRuleName) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.RemoveDataFormattingRule_Profile(
					readerProfile, dataFormattingRuleName);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult UpdateDataFormattingRule(ReaderProfile readerProfile,
			DataFormattingRule obj) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.UpdateDataFormattingRule_Profile(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Returns null on RemoteException, as GetProfileList does.
	 */
	public List<DataFormattingRule> GetDataFormattingRuleList(
			ReaderProfile readerProfile) {
		try {
			return mService.GetDataFormattingRuleList_Profile(readerProfile);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The V2 rule family calls the _V2 service methods with DataFormattingRuleV2 objects; it has
	 * the same add, remove, update and list shape as the V1 family above.
	 */
	public ClResult AddDataFormattingRuleV2(ReaderProfile readerProfile,
											DataFormattingRuleV2 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.AddDataFormattingRule_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Removes a V2 rule by name through RemoveDataFormattingRule_Profile_V2.
	 */
	public ClResult RemoveDataFormattingRuleV2(ReaderProfile readerProfile,
											   String dataFormattingRuleName) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.RemoveDataFormattingRule_Profile_V2(
					readerProfile, dataFormattingRuleName);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	public ClResult UpdateDataFormattingRuleV2(ReaderProfile readerProfile,
											   DataFormattingRuleV2 obj) {
		ClResult res = ClResult.S_ERR;
		try {
			int iClResult = mService.UpdateDataFormattingRule_Profile_V2(
					readerProfile, obj);
			res = ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Like the V1 list, returns null when the remote call throws.
	 */
	public List<DataFormattingRuleV2> GetDataFormattingRuleListV2(
			ReaderProfile readerProfile) {
		try {
			return mService.GetDataFormattingRuleList_Profile_V2(readerProfile);
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Unlike the settings wrappers, this and the following imaging calls return null rather than
	 * S_ERR when the remote call throws, so callers must check for null before comparing the
	 * result.
	 */
	public ClResult TakePicture(String FileName, boolean bEnableIllumination,
			boolean bEnableAimingPattern) {
		try {
			int iClResult = mService.TakePicture(FileName, bEnableIllumination,
					bEnableAimingPattern);
			return ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Passes the path and both flags straight to the service; the status is mapped by ordinal, and
	 * null means the remote call threw.
	 */
	public ClResult FirmwareUpdate(String FilePath, boolean forceDownload,
			boolean IgnoreSignature) {
		try {
			int iClResult = mService.FirmwareUpdate(FilePath, forceDownload,
					IgnoreSignature);
			return ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * All five arguments go to the service unchanged; this class does not check the power levels
	 * against any range.
	 */
	public ClResult EnableVideoMode(boolean bEnable,
			boolean bEnableIllumination, boolean bEnableAimingPattern,
			int iIlluminationPowerLevel, int iAimingPatternPowerLevel) {
		try {
			int iClResult = mService.EnableVideoMode(bEnable,
					bEnableIllumination, bEnableAimingPattern,
					iIlluminationPowerLevel, iAimingPatternPowerLevel);
			return ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The caller supplies the byte buffer; this method produces only the status, or null when the
	 * remote call throws.
	 */
	public ClResult GetVideoFrame(byte[] data) {
		try {
			int iClResult = mService.GetVideoFrame(data);
			return ClResult.values()[iClResult];
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Forwards the flag and the text line unchanged; a RemoteException is only logged, since the
	 * method returns nothing.
	 */
	public void SetPresentationModeUerInterface(boolean bEnable, String line1) {
		try {
			mService.SetPresentationModeUerInterface(bEnable, line1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false both when the interface is off and when the remote call throws.
	 */
	public boolean GetPresentationModeUerInterface() {
		try {
			return mService.GetPresentationModeUerInterface();
		} catch (RemoteException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Queries one item of system information from the reader service.
	 * 
	 * @param iItemIndex
	 * @param VerifyCode
	 * @return the requested information, or an empty string on error
	 */
	public String GetSystemInformation(int iItemIndex, String VerifyCode) {
		// Starts empty, so an empty string is returned whenever the remote call throws.
		String SysInfo = "";
		try {
			SysInfo = mService.GetSystemInformation(iItemIndex, VerifyCode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return SysInfo;
	}

}
