package app.usb;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;

/**
 * Transport over the first interface of the owner's device that has a bulk IN and a bulk OUT
 * endpoint.
 */
class BulkTransport implements UsbTransport {

	BulkTransport(UsbDeviceDriver owner) {
		this.owner = owner;
	}

	/**
	 * A bulk interface keeps no buffers of its own to purge, so this reports false.
	 */
	@Override
	public boolean configure(boolean in, boolean discard) {
		return false;
	}

	@Override
	public UsbDeviceDriver getOwner() {
		return owner;
	}

	@Override
	public void open(UsbDeviceConnection connection) throws IOException {
		UsbDevice device = owner.getDevice();
		for (int i = 0; i < device.getInterfaceCount(); i++) {
			UsbInterface candidate = device.getInterface(i);
			UsbEndpoint bulkIn = null;
			UsbEndpoint bulkOut = null;
			for (int e = 0; e < candidate.getEndpointCount(); e++) {
				UsbEndpoint endpoint = candidate.getEndpoint(e);
				if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
					if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
						bulkIn = endpoint;
					} else {
						bulkOut = endpoint;
					}
				}
			}
			if (bulkIn != null && bulkOut != null) {
				if (!connection.claimInterface(candidate, true)) {
					throw new IOException("Cannot claim interface " + i + " of " + device.getDeviceName());
				}
				this.connection = connection;
				this.usbInterface = candidate;
				this.in = bulkIn;
				this.out = bulkOut;
				return;
			}
		}
		throw new IOException("No bulk interface on " + device.getDeviceName());
	}

	/**
	 * Releases the interface; the connection itself stays with the caller that opened it.
	 */
	@Override
	public void close() throws IOException {
		if (connection == null) {
			throw new IOException("Not open");
		}
		connection.releaseInterface(usbInterface);
		connection = null;
	}

	/**
	 * Returns 0 when nothing arrived within the timeout.
	 */
	@Override
	public int read(byte[] data, int timeout) throws IOException {
		if (connection == null) {
			throw new IOException("Not open");
		}
		return Math.max(connection.bulkTransfer(in, data, data.length, timeout), 0);
	}

	@Override
	public int write(byte[] data, int timeout) throws IOException {
		if (connection == null) {
			throw new IOException("Not open");
		}
		int written = connection.bulkTransfer(out, data, data.length, timeout);
		if (written <= 0) {
			throw new IOException("Write failed on " + owner.getDevice().getDeviceName());
		}
		return written;
	}

	// ----------------------------- private -----------------------------------

	private final UsbDeviceDriver owner;
	private UsbDeviceConnection connection;
	private UsbInterface usbInterface;
	private UsbEndpoint in;
	private UsbEndpoint out;
}
