package com.alnolix.pclservice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Handler;
import android.os.Looper;

import com.alnolix.pclutilities.PclUtilities;

import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Bridges the activated terminal, reached over Bluetooth (BluetoothConnectionThread) or USB
 * (UsbThread), to the local socket of IpConnectionThread. The device threads queue what the
 * terminal sends in btReadQueue; IpConnectionThread queues what the local client sends in
 * ipReadQueue. Both device threads run while the service lives; only the one whose terminal is
 * connected sends and receives.
 */
public class BluetoothService extends PclService {

    /** Serial Port Profile. */
    static final UUID RFCOMM_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    volatile boolean connected;
    volatile CountDownLatch threadsLatch;
    IpConnectionThread ipThread;
    BtToIpThread btToIpThread;
    IpToBtThread ipToBtThread;
    final BlockingQueue<byte[]> btReadQueue = new LinkedBlockingQueue<>();
    final BlockingQueue<byte[]> ipReadQueue = new LinkedBlockingQueue<>();
    BluetoothAdapter bluetoothAdapter;
    String deviceAddress;
    /** IpConnectionThread hands it message 4920 when the local client's stream ends. */
    Handler handler;
    PclUtilities pclUtilities;

    private BluetoothConnectionThread bluetoothThread;
    private UsbThread usbThread;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        pclUtilities = new PclUtilities(this);
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (bluetoothAdapter != null) {
            bluetoothThread = new BluetoothConnectionThread(this);
            bluetoothThread.start();
        }
        usbThread = new UsbThread(this);
        usbThread.start();
    }

    @Override
    public void onDestroy() {
        if (bluetoothThread != null) {
            bluetoothThread.cancel();
        }
        usbThread.cancel();
        super.onDestroy();
    }

    /**
     * The Bluetooth address of the activated companion, or null when none is activated or the
     * activated one is not a Bluetooth device.
     */
    String getDeviceAddress() {
        String companion = pclUtilities.getActivatedCompanion();
        return companion != null && BluetoothAdapter.checkBluetoothAddress(companion) ? companion : null;
    }

    /**
     * Takes queued data off a queue until cancelled and passes each piece on.
     */
    private abstract class ForwardThread extends Thread {
        private final BlockingQueue<byte[]> queue;
        private volatile boolean running = true;

        ForwardThread(BlockingQueue<byte[]> queue) {
            this.queue = queue;
        }

        abstract void forward(byte[] data);

        void cancel() {
            running = false;
            interrupt();
        }

        @Override
        public void run() {
            threadsLatch.countDown();
            while (running) {
                try {
                    forward(queue.take());
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Sends what the terminal sent to the local client. */
    class BtToIpThread extends ForwardThread {
        BtToIpThread(BlockingQueue<byte[]> queue) {
            super(queue);
        }

        @Override
        void forward(byte[] data) {
            ipThread.write(data);
        }
    }

    /** Sends what the local client sent to the terminal, over whichever link is open. */
    class IpToBtThread extends ForwardThread {
        IpToBtThread(BlockingQueue<byte[]> queue) {
            super(queue);
        }

        @Override
        void forward(byte[] data) {
            if (bluetoothThread != null) {
                bluetoothThread.write(data);
            }
            usbThread.write(data);
        }
    }
}
