/*
 * Wraps one UsbDevice as a UsbDeviceDriver. The constructor creates its single BulkTransport with
 * this wrapper as the argument, so the driver and its transport are made together and stay paired
 * for the object's life.
 */
package app.usb;

import android.hardware.usb.UsbDevice;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PclUsbDevice implements UsbDeviceDriver {

	public PclUsbDevice(UsbDevice device) {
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
		// Returns an unmodifiable list that holds only the transport built in the constructor.
		return Collections.singletonList(transport);
	}
	
	// ---------------------------- private ------------------------------------
	
	private static final String TAG = "PCLUTIL_"
			+ PclUsbDevice.class.getSimpleName();
	
	private static Map<Integer,int[]> cache = new LinkedHashMap<Integer,int[]>();
	
	private UsbDevice device;
	private UsbTransport transport;
}
