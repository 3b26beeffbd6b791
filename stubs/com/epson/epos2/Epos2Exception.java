// Stand-in for Epson's ePOS2 SDK class com.epson.epos2.Epos2Exception (the SDK is not served by a
// registry): the error an ePOS2 call throws, with its status code.
package com.epson.epos2;

public class Epos2Exception extends Exception {
    private final int errorStatus;

    public Epos2Exception(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
