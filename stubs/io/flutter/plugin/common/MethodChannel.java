// Stand-in for the Flutter embedding's io.flutter.plugin.common.MethodChannel with its Result and
// MethodCallHandler. The codec is JSON: a call line from the console is "method {arguments}"; a reply
// goes out as "< method success VALUE", "< method error [code,message,details]" or
// "< method notImplemented", and invokeMethod as "> method ARGUMENTS". As with Flutter's own codec,
// whole JSON numbers that fit an int arrive as Integer, and a value other than null, a string, a
// number, a boolean, a list or a map cannot be sent.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        messenger.send(name, "> " + method + " " + encode(arguments));
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : line -> handle(handler, line.trim()));
    }

    private void handle(MethodCallHandler handler, String line) {
        String method = line.split(" ", 2)[0];
        Result result = new Result() {
            @Override
            public void success(Object value) {
                messenger.send(name, "< " + method + " success " + encode(value));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                messenger.send(name, "< " + method + " error " + encode(Arrays.asList(errorCode, errorMessage, errorDetails)));
            }

            @Override
            public void notImplemented() {
                messenger.send(name, "< " + method + " notImplemented");
            }
        };
        try {
            String arguments = line.substring(method.length()).trim();
            handler.onMethodCall(new MethodCall(method, arguments.isEmpty() ? null : decode(new JSONParser().parse(arguments))), result);
        } catch (ParseException | RuntimeException e) {
            result.error("error", e.toString(), null);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object decode(Object value) {
        if (value instanceof Long && (Long) value == ((Long) value).intValue()) {
            return ((Long) value).intValue();
        }
        if (value instanceof Map) {
            ((Map<Object, Object>) value).replaceAll((key, item) -> decode(item));
        } else if (value instanceof List) {
            ((List<Object>) value).replaceAll(MethodChannel::decode);
        }
        return value;
    }

    private static String encode(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return JSONValue.toJSONString(value);
        }
        if (value instanceof Map) {
            StringJoiner json = new StringJoiner(",", "{", "}");
            ((Map<?, ?>) value).forEach((key, item) -> json.add(JSONValue.toJSONString(String.valueOf(key)) + ":" + encode(item)));
            return json.toString();
        }
        if (value instanceof List) {
            StringJoiner json = new StringJoiner(",", "[", "]");
            ((List<?>) value).forEach(item -> json.add(encode(item)));
            return json.toString();
        }
        throw new IllegalArgumentException("Unsupported value: " + value);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
