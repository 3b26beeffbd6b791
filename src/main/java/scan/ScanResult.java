package scan;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Accessor-only contract for one scan result; nothing here limits nulls or the ranges of the
 * returned values.
 */
public interface ScanResult {
    r7.a_2.i_2 getSource();

    r7.a_2.e_2 getTimestamp();

    r7.a_2.f_2 getColor();

    String getDisplayName();

    byte[] getRawBytes();

    String getText();

    Point[] getPoints();

    r7.a_2.c_2 getErrorCorrection();

    r7.a_2.k_2 getOrientation();

    r7.a_2.j_2 getPreview();

    r7.a_2.d_2 getSize();

    r7.a_2.g_2 getMeta();

    r7.a_2.l_2 getDetails();

    Rect getBounds();

    int getRotation();

    int getQuality();
}
