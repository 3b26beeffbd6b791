// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor, a BinaryMessenger.
// Its Dart side is a console: dispatch takes one channel call a line ("method {JSON arguments}") and
// every message the app sends back (replies, invokeMethod calls) is printed as one line on standard output.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.LinkedHashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new LinkedHashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, String message) {
        System.out.println(message);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** One console line from the Dart side; it goes to every channel that has a handler. */
    public void dispatch(String line) {
        for (BinaryMessageHandler handler : handlers.values()) {
            handler.onMessage(line);
        }
    }
}
