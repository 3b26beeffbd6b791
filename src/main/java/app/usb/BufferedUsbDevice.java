/*
 * Wraps one UsbDevice as a UsbDeviceDriver that exposes a single BulkTransport, which is built in
 * the constructor with this wrapper passed in.
 */
package app.usb;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.List;

public class BufferedUsbDevice implements UsbDeviceDriver {

	public BufferedUsbDevice(UsbDevice device) {
		this.device = device;
		this.transport = new BulkTransport(this);
	}

	// ----------------------- interface UsbDeviceDriver -----------------------

	@Override
	public UsbDevice getDevice() {
		return device;
	}

	@Override
	public List<UsbTransport> getInterfaces() {
		// singletonList returns an unmodifiable list that holds exactly this one transport.
		return Collections.singletonList(transport);
	}

	// ----------------------------- private -----------------------------------
	
	private UsbDevice device;
	private UsbTransport transport;
}
