/*
 * Runs a background thread that connects the service to an activated USB companion's serial port
 * and keeps reading from it. run() repeats a cycle: poll once a second until an activated
 * companion is reported, poll until a permitted USB device maps to an activated companion, open it
 * through connectDevice(), start the service's three relay threads, then read the port in 100 ms
 * slices and put each chunk on service.btReadQueue. write() sends bytes the other way. A receiver
 * registered in the constructor handles attach and detach broadcasts, and a detach of the current
 * companion closes the port and sends run() back to waiting. serialPort and usbConnection are
 * shared by run(), write(), the receiver and cancel(); whenever both static locks are held,
 * connectionLock is taken before serialPortLock.
 */
package com.alnolix.pclservice;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import app.usb.UsbTransport;

import com.alnolix.pclutilities.PclUtilities;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * Thread that waits for the activated USB companion, opens its serial port
 * and forwards the bytes read from it to the service.
 */

class UsbThread extends Thread {
    private final UsbManager usbManager;
    private final BluetoothService service;
    /**
     * Set by connectDevice() to the first activated companion, filled on attach broadcasts only
     * while null, and cleared when that companion's device is detached.
     */
    private PclUtilities.UsbCompanion companion;
    private UsbDeviceConnection usbConnection;
    private UsbTransport serialPort;
    private final Object permissionLock = new Object();
    /**
     * Held while the port is opened, closed or written, so write() never sees a port that is only
     * half opened.
     */
    private static final Object serialPortLock = new Object();
    /**
     * Held by the read loop and by open and close, so the port cannot be closed while a read is in
     * progress; write() does not take it.
     */
    private static final Object connectionLock = new Object();
    
    /**
     * Cleared by cancel(); every loop in run() checks it.
     */
    private boolean running = true;
    
    /**
     * True only after connectDevice() fully succeeds; closeSerialPort() clears it, which ends the
     * read loop.
     */
    private boolean connected = false;

    public UsbThread(BluetoothService service) {
        this.service = service;
        usbConnection = null;
        companion = null;

        // If the USB service is unavailable, no receiver is registered.
        usbManager = (UsbManager) service.getSystemService(service.USB_SERVICE);
        if (usbManager != null) {
            PendingIntent permissionIntent = PendingIntent.getBroadcast(
                    service, 0, new Intent("com.alnolix.pclservice.USB_PERMISSION"), 0);

            // One receiver gets the permission result, the system attach and detach actions and
            // the package's own attach action.
            IntentFilter filter = new IntentFilter("com.alnolix.pclservice.USB_PERMISSION");
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            filter.addAction("com.alnolix.pclservice.ACTION_USB_DEVICE_ATTACHED");
            service.registerReceiver(usbReceiver, filter);
        }
    }

    /**
     * Tries to connect to the plugged device.
     */
    private boolean connectDevice() {
        // Cleared first so that every failure path below returns with connected false.
        connected = false;

        UsbDevice device = null;

        // Only the first activated companion in the list is used.
        for (PclUtilities.UsbCompanion ppusb : service.pclUtilities.getUsbCompanions()) {
            if (ppusb.isActivated()) {
                device = ppusb.getDevice();
                companion = ppusb;
                break;
            }
        }

        if (device != null) {
            PclService.Logger.debug("PCLSERVICELIB_2.10.01", "UsbThread: connect to " + companion.getName());

            if (usbManager.hasPermission(device)) {
                usbConnection = usbManager.openDevice(device);
                if (usbConnection != null) {
                    // Opening happens under both locks, in the same order closeSerialPort() uses,
                    // so a concurrent read or write waits until the port is fully opened.
                    synchronized (connectionLock) {
                        try {
                            synchronized (serialPortLock) {
                                serialPort = service.pclUtilities.getUsbSerialPort(device);
                                if (serialPort != null) {
                                    serialPort.open(usbConnection);
                                } else {
                                    PclService.Logger.error("PCLSERVICELIB_2.10.01", "UsbThread: connect getUsbSerialPort returns null!");
                                    // Returning here releases both locks. The opened usbConnection
                                    // is closed by closeSerialPort() first.
                                    closeSerialPort();
                                    return false;
                                }
                            }
                        } catch (IOException e) {
                            closeSerialPort();
                            return false;
                        }
                    }
                    // Reached only when the serial port exists and opened without an IOException.
                    connected = true;
                    return true;
                } else {
                    PclService.Logger.error("PCLSERVICELIB_2.10.01", "UsbThread: connect openDevice returns null!");
                }
            } else {
                PclService.Logger.error("PCLSERVICELIB_2.10.01", "UsbThread: connect hasPermission returns false!");
            }
        } else {
            PclService.Logger.error("PCLSERVICELIB_2.10.01", "UsbThread: connect device is null!");
        }
        // Each failure path above logs its reason and ends here; none of them throws.
        return false;
    }

    /**
     * Start the threads managing the USB connection
     *
     */
    private void startConnectedThreads() {
        // The latch is released once the 3 threads below have started.

        service.threadsLatch = new CountDownLatch(3);

        // Start the IP connection thread
        service.ipThread = new IpConnectionThread(service);
        service.ipThread.start();

        // Start the send thread
        service.btToIpThread = service.new BtToIpThread(service.btReadQueue);
        // The send thread gets service.btReadQueue, the queue that run() fills with bytes read
        // from the port.
        service.btToIpThread.start();

        // Start the receive thread
        service.ipToBtThread = service.new IpToBtThread(service.ipReadQueue);
        service.ipToBtThread.start();

        try {
            // Blocks until the latch count reaches zero; if interrupted, the trace is printed and
            // the method returns anyway.
            service.threadsLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "UsbThread: manageConnectedSocket Threads running");
    }

    /**
     * Cancel the threads managing the USB connection
     */
    private void stopConnectedThreads() {

        // Stop the send thread
        if (service.btToIpThread != null && service.btToIpThread.isAlive()) {
            // Each thread is cancelled only if it exists and is still alive, so this can be called
            // repeatedly, as run() and the detach handler both do.
            service.btToIpThread.cancel();
        }

        // Stop the receive thread
        if (service.ipToBtThread != null && service.ipToBtThread.isAlive()) {
            service.ipToBtThread.cancel();
        }

        // Stop the IpConnectionThread Thread
        if (service.ipThread != null && service.ipThread.isAlive()) {
            service.ipThread.cancel();
        }
    }

    /**
     * Cancel the USB thread
     */
    void cancel() {
        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "UsbThread: Cancelling...");
        // Set before closing the port, so the read loop sees running false once closeSerialPort()
        // clears connected.
        running = false;

        closeSerialPort();

        // Wakes run() from any sleep; the poll loops then read running as false and break.
        this.interrupt();
    }

    /**
     * Closes the serial port and the USB connection
     */
    void closeSerialPort() {
        PclService.Logger.warn("PCLSERVICELIB_2.10.01", "UsbThread: closeUsbSerialPort");

        // Both locks are taken so neither the read loop nor write() can use the port while it is
        // closed.
        synchronized (connectionLock) {
            synchronized (serialPortLock) {
                if (serialPort != null) {
                    try {
                        serialPort.close();
                    } catch (IOException e) {
                        // Ignore.
                        e.printStackTrace();
                    }
                    // Nulling the field under the locks makes later reads leave recv at -1 and
                    // later writes do nothing.
                    serialPort = null;
                }
            }
        }

        if (usbConnection != null) {
            usbConnection.close();
        }

        // Ending the read loop in run() depends on this flag.
        connected = false;
    }

    /**
     * Write data to the connected device
     *
     * @param buffer The bytes to write
     */
    public void write(byte[] buffer) {
        // If no port is open, the bytes are dropped silently.
        synchronized (serialPortLock) {
            if (serialPort != null) {
                int offset = 0;
                // Loops until the whole buffer is sent. For a 10-byte buffer where the first write
                // takes 6, offset becomes 6 and the next pass sends the 4-byte tail. An empty
                // buffer gets one write of an empty array and then stops.
                do {
                    int written;
                    try {
                        // A fresh copy of the unsent tail is made each pass, because the port's
                        // write takes a whole array and a 100 ms timeout.
                        byte[] remaining = Arrays.copyOfRange(buffer, offset, buffer.length);
                        written = serialPort.write(
                                remaining, 100);
                    } catch (IOException e) {
                        PclService.Logger.warn("PCLSERVICELIB_2.10.01", "UsbThread: write IOException (stream closed)");
                        // On an IOException the rest of the buffer is abandoned without retrying.
                        break;
                    }
                    offset += written;

                } while (offset < buffer.length);
            }
        }
    }

    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alnolix.pclservice.USB_PERMISSION".equals(action)) {
                // Synchronizes on the receiver object, so broadcasts handled here run one at a
                // time.
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        PclService.Logger.info("PCLSERVICELIB_2.10.01", "UsbThread: Permission granted for device\n" + device);
                    } else {
                        PclService.Logger.warn("PCLSERVICELIB_2.10.01", "UsbThread: Permission refused for device\n" + device);
                    }

                    // Wakes any thread waiting on permissionLock, whether permission was granted
                    // or refused.
                    synchronized (permissionLock) {
                        permissionLock.notify();
                    }
                }
            } else if ("com.alnolix.pclservice.ACTION_USB_DEVICE_ATTACHED".equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        PclService.Logger.info("PCLSERVICELIB_2.10.01", "UsbThread: Device attached\n" + device);
                        // An existing companion is kept; the attached device is looked up only
                        // when none is set.
                        if (companion == null) {
                            companion = service.pclUtilities.getUsbCompanion(device);
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        PclService.Logger.info("PCLSERVICELIB_2.10.01", "UsbThread: Device attached\n" + device);
                        if (companion == null) {
                            companion = service.pclUtilities.getUsbCompanion(device);
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        PclService.Logger.warn("PCLSERVICELIB_2.10.01", "UsbThread: Device detached\n" + device);
                        // Detaches of other devices are ignored.
                        if (companion != null && device.equals(companion.getDevice())) {
                            // Closing the port clears connected, which ends the read loop in
                            // run(), and nulling companion lets the next attach set it again.
                            closeSerialPort();
                            stopConnectedThreads();
                            companion = null;
                        }
                    }
                }
            }
        }
    };


    /**
     * Get bytes from connected device
     */
    @Override
    public void run() {
        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "UsbThread: Started");

        // Reused for every read; 8192 bytes is the most a single read can return.
        byte[] buffer = new byte[8192];
        int recv;
        boolean plugged;
        boolean stillRunning;
        String activatedCompanion;

        while (running) {
            // Wait for a companion to be activated
            do {
                // Phase one: poll each second until an activated companion is reported.
                activatedCompanion = service.pclUtilities.getActivatedCompanion();
                if (activatedCompanion == null) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Copied so the loop and the check after it use the same value.
                stillRunning = running;
            } while (stillRunning && activatedCompanion == null);

            if (!stillRunning) {
                break;
            }

            PclService.Logger.info("PCLSERVICELIB_2.10.01", "UsbThread: Activated companion = " + activatedCompanion);

            // Wait for the activated companion to be plugged
            plugged = false;
            // Phase two: scan the attached devices each second; a device counts only if permission
            // is already held and it maps to an activated companion.
            do {
                PclService.Logger.warn("PCLSERVICELIB_2.10.01", "UsbThread: getUsbDevices");
                for (UsbDevice device : service.pclUtilities.getUsbDevices()) {
                    if (usbManager.hasPermission(device)) {
                        PclService.Logger.warn("PCLSERVICELIB_2.10.01", "UsbThread: getUsbCompanion");
                        PclUtilities.Companion usbCompanion = service.pclUtilities.getUsbCompanion(device);
                        if (usbCompanion != null && usbCompanion.isActivated()) {
                            plugged = true;
                        }
                    }
                }

                if (!plugged) {
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                stillRunning = running;
            } while (stillRunning && !plugged);

            if (!stillRunning) {
                break;
            }

            PclService.Logger.warn("PCLSERVICELIB_2.10.01", "UsbThread: Activated companion is plugged!");

            // If connecting fails, the thread sleeps one second and then restarts from phase one.
            if (connectDevice()) {
                if (running) {
                    startConnectedThreads();
                } else {
                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "UsbThread: Cancelled");
                }

                // Phase three: read until cancel(), a detach or a read error closes the port.
                while (running && connected) {
                    Arrays.fill(buffer, (byte) 0);
                    recv = -1;
                    // Reads hold connectionLock so closeSerialPort() waits for the current 100 ms
                    // read to finish.
                    synchronized (connectionLock) {
                        try {
                            if (serialPort != null) {
                                recv = serialPort.read(buffer, 100);
                            }
                        } catch (IOException e) {
                            PclService.Logger.debug("PCLSERVICELIB_2.10.01", "UsbThread: read IOException (serial port closed)");
                            closeSerialPort();
                            stopConnectedThreads();
                        }
                    }

                    // A timeout returning 0, or -1 when no port is open, queues nothing.
                    if (recv > 0) {
                        try {
                            // Only the recv bytes actually read are copied, so each queued array
                            // is its own chunk of exactly that length.
                            byte[] received = Arrays.copyOf(buffer, recv);
                            service.btReadQueue.put(received);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            closeSerialPort();
                            stopConnectedThreads();
                        }
                    }
                }
                PclService.Logger.warn("PCLSERVICELIB_2.10.01", "UsbThread: After Running && Connected");
                // Runs whatever ended the read loop; repeated cancels are skipped because the
                // threads are no longer alive.
                stopConnectedThreads();
            } else {
                PclService.Logger.error("PCLSERVICELIB_2.10.01", "UsbThread: connect failed!");

                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and leaves the outer loop.
                    Thread.currentThread().interrupt();
                    PclService.Logger.debug("PCLSERVICELIB_2.10.01", "UsbThread: Interrupted");
                    break;
                }
            }
        }

        // Cleanup runs on every exit from the outer loop.
        closeSerialPort();
        stopConnectedThreads();
        service.unregisterReceiver(usbReceiver);
        PclService.Logger.debug("PCLSERVICELIB_2.10.01", "UsbThread: Ended");
    }
}
