/*
 * Matches attached USB devices to driver classes and builds a driver object for each match. The
 * finder reads the device list from the UsbManager and looks up each device's vendor and product
 * id in a DriverTable. When a class is found, the finder instantiates it by reflection.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UsbDriverFinder {

	public UsbDriverFinder(DriverTable table) {
		this.table = table;
	}

	/**
	 * Registers the four wrapper classes in this order.
	 */
	public static DriverTable createTable() {
		DriverTable table = new DriverTable();

		table.add(PlainUsbDevice.class);
		table.add(PclUsbDevice.class);
		table.add(ChannelUsbDevice.class);
		table.add(BufferedUsbDevice.class);

		return table;
	}

	public static UsbDriverFinder create() {
		return new UsbDriverFinder(createTable());
	}

	/**
	 * The result is empty when no device is attached or none has a driver class.
	 */
	public List<UsbDeviceDriver> findDevices(UsbManager manager) {
		// Iterate existing devices and create drivers
		List<UsbDeviceDriver> drivers = new ArrayList<UsbDeviceDriver>();

		Map<String, UsbDevice> list = manager.getDeviceList();

		for (UsbDevice device : list.values()) {
			UsbDeviceDriver driver = createDriver(device);

			if (driver != null)
				drivers.add(driver);
		}

		return drivers;
	}

	/**
	 * Returns null when the table gives no class for this vendor and product id pair.
	 */
	public UsbDeviceDriver createDriver(UsbDevice device) {
		int vid = device.getVendorId();
		int pid = device.getProductId();
		Class<?> driverClass = table.findDriver(vid, pid);

		Constructor<?> ctor;

		if (driverClass != null) {
			try {
				// getConstructor finds only public constructors, so every registered class needs a
				// public constructor that takes a UsbDevice.
				ctor = driverClass.getConstructor(UsbDevice.class);

			} catch (NoSuchMethodException e) {
				throw new RuntimeException(e);
			}

			try {
				return (UsbDeviceDriver) ctor.newInstance(device);

			} catch (IllegalArgumentException e) {
				throw new RuntimeException(e);

			} catch (InstantiationException e) {
				throw new RuntimeException(e);

			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);

			} catch (InvocationTargetException e) {
				// This wraps any exception thrown inside the driver's own constructor.
				throw new RuntimeException(e);
			}
		}

		return null;
	}

	// ---------------------------- private -------------------------------------

	private final DriverTable table;
}
