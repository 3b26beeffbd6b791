package app.usb;

import android.hardware.usb.UsbDeviceConnection;

/**
 * Transport that belongs to a UsbDeviceDriver; getOwner leads back to that driver.
 */
public interface UsbTransport {

	boolean configure(boolean in, boolean discard);

	UsbDeviceDriver getOwner();

	void open(UsbDeviceConnection connection);

	void close();

	int read(byte[] data, int timeout);

	int write(byte[] data, int timeout);
}
