/*
 * Stand-in for the CipherLab barcode SDK type com.cipherlab.barcode.DataFormattingRule, which is not served by any
 * repository. The app only names it as a type; no member of it is used.
 */
package com.cipherlab.barcode;

public class DataFormattingRule {
}
