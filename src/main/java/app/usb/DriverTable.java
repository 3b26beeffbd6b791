package app.usb;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Driver classes by USB vendor and product id. A class lists its ids in a static
 * getSupportedDevices() returning vendor id to product ids; a class without one adds none. When
 * two classes claim the same id, the one added first keeps it.
 */
public class DriverTable {

	public void add(Class<?> driverClass) {
		Map<?, ?> devices;
		try {
			Method method = driverClass.getMethod("getSupportedDevices");
			devices = (Map<?, ?>) method.invoke(null);
		} catch (NoSuchMethodException e) {
			return;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		for (Map.Entry<?, ?> entry : devices.entrySet()) {
			int vendorId = (Integer) entry.getKey();
			for (int productId : (int[]) entry.getValue()) {
				drivers.putIfAbsent(List.of(vendorId, productId), driverClass);
			}
		}
	}

	public Class<?> findDriver(int vendorId, int productId) {
		return drivers.get(List.of(vendorId, productId));
	}

	// ---------------------------- private -------------------------------------

	private final Map<List<Integer>, Class<?>> drivers = new LinkedHashMap<>();
}
