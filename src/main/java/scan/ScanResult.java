/*
 * Declares only getters for one scan result: its text, raw bytes, corner points, bounds, rotation,
 * quality and display name, plus one accessor for each ML Kit Barcode structured type.
 */
package scan;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.mlkit.vision.barcode.common.Barcode;

public interface ScanResult {
    Barcode.Phone getSource();

    Barcode.DriverLicense getTimestamp();

    Barcode.Email getColor();

    String getDisplayName();

    byte[] getRawBytes();

    String getText();

    Point[] getPoints();

    Barcode.CalendarEvent getErrorCorrection();

    Barcode.UrlBookmark getOrientation();

    Barcode.Sms getPreview();

    Barcode.ContactInfo getSize();

    Barcode.GeoPoint getMeta();

    Barcode.WiFi getDetails();

    Rect getBounds();

    int getRotation();

    int getQuality();
}
