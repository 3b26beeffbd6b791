/*
 * Maps text labels to DeviceType values with a pair of static tables, one for each direction,
 * filled once in the static initializer. fromName reads only the label-to-type table.
 */
package app.terminal.codes;

import app.domain.DeviceType;
import java.util.HashMap;
import java.util.Map;

public final class DeviceTypeMapper {

    /**
     * The forward table; its ten pairs must mirror keyByLabel so that the two directions agree.
     */
    private static final Map<DeviceType, String> labelByKey = new HashMap<>();
    private static final Map<String, DeviceType> keyByLabel;

    static {
        labelByKey.put(DeviceType.TERMINAL, "Terminal");
        labelByKey.put(DeviceType.EFT_APPLICATION, "EftApplication");
        labelByKey.put(DeviceType.PIN_PAD, "PinPad");
        labelByKey.put(DeviceType.CONTACT_READER, "ContactReader");
        labelByKey.put(DeviceType.CONTACTLESS_READER, "ContactlessReader");
        labelByKey.put(DeviceType.MAG_STRIPE_READER, "MagStripeReader");
        labelByKey.put(DeviceType.WIFI_ADAPTER, "WifiAdapter");
        labelByKey.put(DeviceType.LAN_ADAPTER, "LanAdapter");
        labelByKey.put(DeviceType.BLUETOOTH_ADAPTER, "BluetoothAdapter");
        labelByKey.put(DeviceType.MOBILE_ADAPTER, "MobileAdapter");

        // Labels are the constant names in upper camel case, so MAG_STRIPE_READER becomes
        // "MagStripeReader"; a new DeviceType needs an entry here and one in labelByKey.
        keyByLabel = new HashMap<>();
        keyByLabel.put("Terminal", DeviceType.TERMINAL);
        keyByLabel.put("EftApplication", DeviceType.EFT_APPLICATION);
        keyByLabel.put("PinPad", DeviceType.PIN_PAD);
        keyByLabel.put("ContactReader", DeviceType.CONTACT_READER);
        keyByLabel.put("ContactlessReader", DeviceType.CONTACTLESS_READER);
        keyByLabel.put("MagStripeReader", DeviceType.MAG_STRIPE_READER);
        keyByLabel.put("WifiAdapter", DeviceType.WIFI_ADAPTER);
        keyByLabel.put("LanAdapter", DeviceType.LAN_ADAPTER);
        keyByLabel.put("BluetoothAdapter", DeviceType.BLUETOOTH_ADAPTER);
        keyByLabel.put("MobileAdapter", DeviceType.MOBILE_ADAPTER);
    }

    /**
     * Returns null for any label not listed, including one in a different case such as "pinpad",
     * or null.
     */
    public static DeviceType fromName(String name) {
        return keyByLabel.get(name);
    }
}
