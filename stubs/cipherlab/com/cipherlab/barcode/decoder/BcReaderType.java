/*
 * Stand-in for the CipherLab barcode SDK type com.cipherlab.barcode.decoder.BcReaderType, which is not served by any
 * repository. Type of the reader engine as reported by the reader service.
 */
package com.cipherlab.barcode.decoder;

public class BcReaderType {

    private final int type;

    private BcReaderType(int type) {
        this.type = type;
    }

    /**
     * Wraps the scanner type number reported by the reader service.
     */
    public static BcReaderType valueOf(int type) {
        return new BcReaderType(type);
    }
}
