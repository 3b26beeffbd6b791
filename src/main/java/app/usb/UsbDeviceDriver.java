/*
 * Pairs an Android UsbDevice with the UsbTransport list it exposes.
 */
package app.usb;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbDeviceDriver {

	UsbDevice getDevice();

	List<UsbTransport> getInterfaces();
}
