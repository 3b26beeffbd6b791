package app.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.qrcode.encoder.ByteMatrix;

import org.junit.Test;

public class QrMaskPenaltyTest {

    private static ByteMatrix matrix(String... rows) {
        ByteMatrix matrix = new ByteMatrix(rows[0].length(), rows.length);
        for (int y = 0; y < rows.length; y++) {
            for (int x = 0; x < rows[y].length(); x++) {
                matrix.set(x, y, rows[y].charAt(x) - '0');
            }
        }
        return matrix;
    }

    @Test
    public void penaltyRulesScoreRunsBlocksFinderPatternsAndBalance() {
        // A run of 7 scores 3 + 2; the one-cell columns score nothing.
        assertEquals(5, QrMaskPenalty.totalPenalty(matrix("0000000")));
        // Runs of 4 score nothing, whichever way.
        assertEquals(0, QrMaskPenalty.totalPenalty(matrix("0000", "1111")));
        // A 3x3 area of one value holds four overlapping 2x2 blocks.
        assertEquals(12, QrMaskPenalty.adjacentBlockPenalty(matrix("111", "111", "111")));
        // 1011101 needs four light cells on one side of it.
        assertEquals(40, QrMaskPenalty.finderPatternPenalty(matrix("000010111010001")));
        assertEquals(0, QrMaskPenalty.finderPatternPenalty(matrix("100010111010001")));
        // Half dark scores 0; 3 dark of 4 is five 5-point steps away from half.
        assertEquals(0, QrMaskPenalty.balancePenalty(matrix("10", "01")));
        assertEquals(50, QrMaskPenalty.balancePenalty(matrix("11", "10")));
        // Pattern 1 masks the even columns; only patterns 0 to 7 exist.
        assertTrue(QrMaskPenalty.isMaskedCell(1, 5, 0));
        assertFalse(QrMaskPenalty.isMaskedCell(1, 5, 1));
        assertThrows(IllegalArgumentException.class, () -> QrMaskPenalty.isMaskedCell(8, 0, 0));
    }
}
