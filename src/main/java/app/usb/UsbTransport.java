package app.usb;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * Transport that belongs to a UsbDeviceDriver; getOwner leads back to that driver.
 */
public interface UsbTransport {

	boolean configure(boolean in, boolean discard);

	UsbDeviceDriver getOwner();

	void open(UsbDeviceConnection connection) throws IOException;

	void close() throws IOException;

	int read(byte[] data, int timeout) throws IOException;

	int write(byte[] data, int timeout) throws IOException;
}
