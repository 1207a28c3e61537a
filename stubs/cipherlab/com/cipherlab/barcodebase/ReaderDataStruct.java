/*
 * Stand-in for the CipherLab barcode SDK type com.cipherlab.barcodebase.ReaderDataStruct, which is not served by any
 * repository. The app only names it as a type; no member of it is used.
 */
package com.cipherlab.barcodebase;

public class ReaderDataStruct {
}
