/*
 * Stand-in for the CipherLab barcode SDK type com.cipherlab.barcode.decoder.ClResult, which is not served by any
 * repository. Result of a reader call; the service reports it as the ordinal.
 */
package com.cipherlab.barcode.decoder;

public enum ClResult {
    S_OK,
    S_ERR
}
