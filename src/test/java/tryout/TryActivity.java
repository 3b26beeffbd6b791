package tryout;

import android.app.PendingIntent;
import android.content.*;
import android.hardware.usb.*;
import android.os.*;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import com.epson.epos2.printer.Printer;
import java.util.*;

public class TryActivity extends FlutterActivity {
    MethodChannel channel;
    UsbManager usb;
    @Override public void configureFlutterEngine(FlutterEngine engine) {
        super.configureFlutterEngine(engine);
        usb = (UsbManager) getSystemService(Context.USB_SERVICE);
        IntentFilter f = new IntentFilter();
        f.addAction("com.example.main_app.USB_PERMISSION");
        f.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        f.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) {
                UsbDevice d = i.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                channel.invokeMethod("usbEvent", Arrays.asList(i.getAction(), d == null ? null : d.getProductName(), i.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false), d == null ? null : usb.hasPermission(d)));
                if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(i.getAction()))
                    usb.requestPermission(d, PendingIntent.getBroadcast(TryActivity.this, 0, new Intent("com.example.main_app.USB_PERMISSION").setPackage(getPackageName()), PendingIntent.FLAG_MUTABLE));
            }
        }, f, Context.RECEIVER_NOT_EXPORTED);
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "posapp.main");
        channel.setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "echo": result.success(call.arguments); break;
                case "later":
                    new Thread(() -> { System.err.println("A " + System.nanoTime()); try { Thread.sleep(200); } catch (Exception e) {System.err.println("slept "+e);} System.err.println("B " + System.nanoTime() + " up " + SystemClock.uptimeMillis());
                        new Handler(Looper.getMainLooper()).post(() -> channel.invokeMethod("genericCallback", Map.of("result", "success", "n", (Integer) call.argument("n") + 1))); System.err.println("C"); }).start();
                    result.success("await"); break;
                case "print": try { Printer p = new Printer(12, 0, this); p.connect("USB:", -2); List<Integer> d = call.argument("data"); byte[] b = new byte[d.size()]; for (int k = 0; k < b.length; k++) b[k] = d.get(k).byteValue(); p.addCommand(b); p.sendData(-2); result.success(getPackageName()); } catch (Exception e) { result.error("E", e.toString(), null); } break;
                case "bad": result.success(new Object()); break;
                default: result.notImplemented();
            }
        });
    }
}
