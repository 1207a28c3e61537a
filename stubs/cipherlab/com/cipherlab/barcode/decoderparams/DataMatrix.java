/*
 * Stand-in for the CipherLab barcode SDK type com.cipherlab.barcode.decoderparams.DataMatrix, which is not served by any
 * repository. The app only names it as a type; no member of it is used.
 */
package com.cipherlab.barcode.decoderparams;

public class DataMatrix {
}
