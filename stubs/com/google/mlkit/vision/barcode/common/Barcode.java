// Stand-in for the barcode-scanning SDK's Barcode result class (not served here): scan.ScanResult
// returns its nested value types and calls none of their members.
package com.google.mlkit.vision.barcode.common;

public class Barcode {

    public static class CalendarEvent {
    }

    public static class ContactInfo {
    }

    public static class DriverLicense {
    }

    public static class Email {
    }

    public static class GeoPoint {
    }

    public static class Phone {
    }

    public static class Sms {
    }

    public static class UrlBookmark {
    }

    public static class WiFi {
    }
}
