/*
 * Encodes a receipt text as a PDF417 symbol with ZXing's writer and renders it as an ARGB image:
 * black for set modules, white otherwise. It then binarizes the image and checks that the
 * project's detector.Detector finds exactly one symbol whose eight corner points equal those that
 * ZXing's own PDF417 detector finds in the same image.
 */
package detector;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Writer;
import java.util.List;
import org.junit.Test;

public class DetectorTest {

    @Test
    public void findsTheStartAndStopPatternsOfAPdf417Code() throws Exception {
        BitMatrix code = new PDF417Writer().encode("RECEIPT 0001 CHF 12.50", BarcodeFormat.PDF_417, 400, 150);
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Pixels are stored row by row, so (x, y) sits at y * width + x, the layout
                // RGBLuminanceSource reads.
                pixels[y * code.getWidth() + x] = code.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));

        List<ResultPoint[]> patterns = Detector.detect(image, null, false).getPatterns();

        // the same eight corners as the library's PDF417 detector finds
        ResultPoint[] expected = com.google.zxing.pdf417.detector.Detector.detect(image, null, false).getPoints().get(0);
        // Exactly one symbol must be found, and its points must match the library's, element by
        // element and in order.
        assertEquals(1, patterns.size());
        assertArrayEquals(expected, patterns.get(0));
        // The fourth corner must be present, so the match can't be between two results that are
        // both empty at that point.
        assertNotNull(expected[3]);
    }
}
