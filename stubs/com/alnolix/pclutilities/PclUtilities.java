// Stand-in for the pclutilities library (not in the tree, not served), which keeps the payment
// terminals ("companions") paired with this device and the one the user activated. Called members
// only. The activated companion is the value stored under "ActivatedCompanion" in the
// "com.alnolix.pclutilities" preferences (a Bluetooth address or a USB device name); a companion's
// USB port is the transport of the project's own app.usb.PclUsbDevice driver.
package com.alnolix.pclutilities;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.usb.PclUsbDevice;
import app.usb.UsbTransport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class PclUtilities {

    private final Context context;

    public PclUtilities(Context context) {
        this.context = context;
    }

    public String getActivatedCompanion() {
        return context.getSharedPreferences("com.alnolix.pclutilities", Context.MODE_PRIVATE)
                .getString("ActivatedCompanion", null);
    }

    public Collection<UsbDevice> getUsbDevices() {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return manager == null ? Collections.emptyList() : manager.getDeviceList().values();
    }

    public UsbCompanion getUsbCompanion(UsbDevice device) {
        return new UsbCompanion(device, device.getDeviceName().equals(getActivatedCompanion()));
    }

    public List<UsbCompanion> getUsbCompanions() {
        List<UsbCompanion> companions = new ArrayList<>();
        for (UsbDevice device : getUsbDevices()) {
            companions.add(getUsbCompanion(device));
        }
        return companions;
    }

    public UsbTransport getUsbSerialPort(UsbDevice device) {
        return new PclUsbDevice(device).getInterfaces().get(0);
    }

    public static class Companion {
        private final String name;
        private final boolean activated;

        Companion(String name, boolean activated) {
            this.name = name;
            this.activated = activated;
        }

        public String getName() {
            return name;
        }

        public boolean isActivated() {
            return activated;
        }
    }

    public static class UsbCompanion extends Companion {
        private final UsbDevice device;

        UsbCompanion(UsbDevice device, boolean activated) {
            super(device.getDeviceName(), activated);
            this.device = device;
        }

        public UsbDevice getDevice() {
            return device;
        }
    }
}
