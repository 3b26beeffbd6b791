package com.example.main_app;

import android.app.Activity;
import at.evronix.pos.ecr.zvt.StatusListener;
import at.evronix.pos.ecr.zvt.ZvtStatus;
import io.flutter.plugin.common.MethodChannel;

/**
 * Hands each intermediate status of the ZVT terminal to the Dart side, on the main thread, as the
 * channel method "evronixStatus" with the status text (code, English and German text).
 */
public class EcrStatusListener implements StatusListener {
    private final Activity activity;
    private final MethodChannel channel;

    public EcrStatusListener(Activity activity, MethodChannel channel) {
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public void onStatus(ZvtStatus status) {
        activity.runOnUiThread(() -> channel.invokeMethod("evronixStatus", status.toString()));
    }
}
