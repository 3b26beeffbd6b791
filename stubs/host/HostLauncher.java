// Host launcher: stands in for the Android device that starts the app. It starts the programs named
// as arguments (the loopback stand-ins of the terminals) on daemon threads, then boots the activity
// (com.example.main_app.MainActivity, or the class in system property host.activity) under Robolectric,
// run through its JUnit runner outside a test, and keeps the main looper (and Robolectric's clock, in step
// with the real one) turning while the console runs.
// Standard input: one line each, either a channel call for the Flutter stand-in ("method {JSON}") or
//   usb attach VENDOR_ID PRODUCT_NAME   /   usb detach VENDOR_ID PRODUCT_NAME
// which changes Robolectric's USB shadow and sends the attach or detach broadcast. A USB permission
// request is granted at once and answered with the permission broadcast. End of input ends the run.
package host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import io.flutter.embedding.android.FlutterActivity;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = HostLauncher.UsbHost.class)
public class HostLauncher {
    private static volatile boolean inputEnded;
    private static int devices;

    public static void main(String[] args) throws ReflectiveOperationException {
        for (String program : args) {
            Method main = Class.forName(program).getMethod("main", String[].class);
            Thread thread = new Thread(() -> {
                try {
                    main.invoke(null, (Object) new String[0]);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }, program);
            thread.setDaemon(true);
            thread.start();
        }
        org.junit.runner.Result run = new JUnitCore().run(HostLauncher.class);
        run.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String name = System.getProperty("host.activity", "com.example.main_app.MainActivity");
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        FlutterActivity activity = (FlutterActivity) Robolectric.buildActivity(type).setup().get();
        System.out.println("host ready: " + name);
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.err.println("console: " + e);
            }
            inputEnded = true;
        });
        reader.setDaemon(true);
        reader.start();
        long clock = Clock.systemUTC().millis();
        while (!(inputEnded && lines.isEmpty())) {
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line != null) {
                console(activity, line);
            }
            // Robolectric's clock (SystemClock, the app's System.currentTimeMillis, delayed posts) stands still
            // unless moved: here it follows the real one.
            long now = Clock.systemUTC().millis();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
        }
    }

    /** One console line: a USB command or a call on the app's channel. */
    public static void console(FlutterActivity activity, String line) {
        if (line.startsWith("usb ")) {
            usb(activity, line.split(" ", 4));
        } else if (!line.isBlank()) {
            activity.getFlutterEngine().getDartExecutor().dispatch(line);
        }
    }

    private static void usb(Context context, String[] words) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        int vendorId = Integer.parseInt(words[2]);
        String productName = words.length > 3 ? words[3] : null;
        if (words[1].equals("attach")) {
            UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/" + ++devices, vendorId, 0, 0, 0, 0, null,
                    productName, "1.0", new UsbConfiguration[0], null, false, false, false, false, false)
                    .build(new IUsbSerialReader.Default());
            Shadows.shadowOf(usbManager).addOrUpdateUsbDevice(device, false);
            context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
            return;
        }
        for (UsbDevice device : new ArrayList<>(usbManager.getDeviceList().values())) {
            if (device.getVendorId() == vendorId && Objects.equals(device.getProductName(), productName)) {
                Shadows.shadowOf(usbManager).removeUsbDevice(device);
                context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
            }
        }
    }

    /** Robolectric's USB shadow, where the user grants each permission request at once. */
    @Implements(UsbManager.class)
    public static class UsbHost extends ShadowUsbManager {
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pendingIntent) {
            grantPermission(device);
            try {
                pendingIntent.send(RuntimeEnvironment.getApplication(), 0, new Intent()
                        .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
