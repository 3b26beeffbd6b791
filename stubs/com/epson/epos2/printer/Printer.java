// Stand-in for Epson's ePOS2 SDK class com.epson.epos2.printer.Printer (the SDK is not served by a
// registry), with the members the app calls. No device is driven: connect, disconnect and what sendData
// sends are printed on standard output, one line each ("printer SERIES sent N bytes: HEX").
// getStatus reports nothing here.
package com.epson.epos2.printer;

import android.content.Context;
import com.epson.epos2.Epos2Exception;
import java.io.ByteArrayOutputStream;

public class Printer {
    private final int series;
    private final ByteArrayOutputStream commandBuffer = new ByteArrayOutputStream();

    public Printer(int printerSeries, int lang, Context context) throws Epos2Exception {
        this.series = printerSeries;
    }

    public void connect(String target, int timeout) throws Epos2Exception {
        System.out.println("printer " + series + " connected to " + target);
    }

    public void disconnect() throws Epos2Exception {
        System.out.println("printer " + series + " disconnected");
    }

    public void beginTransaction() throws Epos2Exception {
    }

    public void endTransaction() throws Epos2Exception {
    }

    public void clearCommandBuffer() {
        commandBuffer.reset();
    }

    public void addCommand(byte[] data) throws Epos2Exception {
        commandBuffer.write(data, 0, data.length);
    }

    public void sendData(int timeout) throws Epos2Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : commandBuffer.toByteArray()) {
            hex.append(String.format("%02x", b));
        }
        System.out.println("printer " + series + " sent " + commandBuffer.size() + " bytes: " + hex);
    }

    public void getStatus() {
    }
}
