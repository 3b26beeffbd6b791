/*
 * Round-trips text through the QRCodeWriter and QRCodeReader in this package, reading the same
 * image twice: once by normal detection and once with the PURE_BARCODE hint. It also checks how
 * the writer scales and centres the symbol in the requested size, the smallest size it picks when
 * asked for zero, and which inputs it rejects.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

import org.junit.Test;

public class QRCodeRoundTripTest {

    /**
     * Renders set modules as black and others as white in a row-major ARGB array, then binarizes
     * it the way a camera frame would be.
     */
    private static BinaryBitmap bitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
    }

    @Test
    public void textWrittenAsQrCodeReadsBackOnBothReaderPaths() throws Exception {
        String text = "Receipt 4711: 12.50 EUR, tip 1.50";
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);

        assertEquals(text, new QRCodeReader().decode(bitmap(code)).getText());
        // The PURE_BARCODE hint takes the reader's other path, which must give the same text.
        assertEquals(text, new QRCodeReader().decode(bitmap(code),
                Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
    }

    @Test
    public void writerScalesCentresAndRejectsWhatItCannotEncode() throws Exception {
        QRCodeWriter writer = new QRCodeWriter();
        // 21 modules plus a margin of 4 on each side in 200 px: 6 px per module, 37 px padding.
        BitMatrix code = writer.encode("A", BarcodeFormat.QR_CODE, 200, 200);
        assertEquals(200, code.getWidth());
        // Pixel 36 is still in the quiet zone, while 37 starts the top-left finder pattern's dark
        // outer ring.
        assertFalse(code.get(36, 37));
        assertTrue(code.get(37, 37));
        // The finder is 7 modules wide, or 42 px, so pixels 37 through 78 are dark on this row and
        // 79 is the first light one.
        assertTrue(code.get(37 + 6 * 7 - 1, 37));
        assertFalse(code.get(37 + 6 * 7, 37));
        // Zero asks for the smallest size: the code and its margin at one pixel per module.
        assertEquals(21 + 2, writer.encode("A", BarcodeFormat.QR_CODE, 0, 0,
                Map.of(EncodeHintType.MARGIN, 1)).getWidth());

        // Rejected in order: empty contents, a format other than QR_CODE, and a negative width.
        assertThrows(IllegalArgumentException.class, () -> writer.encode("", BarcodeFormat.QR_CODE, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("A", BarcodeFormat.EAN_13, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("A", BarcodeFormat.QR_CODE, -1, 10));
    }
}
