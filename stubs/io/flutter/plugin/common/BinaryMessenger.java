// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger. Messages are the
// console's text lines rather than encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, String message);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(String message);
    }
}
