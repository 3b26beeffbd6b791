/*
 * Scores a QR module matrix, where 1 is dark and 0 is light, for choosing a data mask: long runs,
 * 2x2 uniform blocks, finder-like 1:1:3:1:1 patterns and dark/light imbalance each add points.
 * isMaskedCell gives the eight mask conditions. Every method is static and only reads
 * matrix.getArray(), so callers combine the scores themselves.
 */
package app.qr;

import com.google.zxing.qrcode.encoder.ByteMatrix;

final class QrMaskPenalty {

    // Runs of five or more equal cells, counted over rows and over columns.
    static int totalPenalty(ByteMatrix matrix) {
        // A run is scored once in its row pass and again in its column pass; a row of 21 equal
        // cells gives 3 + 16 = 19 from the row pass alone.
        return linePenalty(matrix, true) + linePenalty(matrix, false);
    }

    private static int linePenalty(ByteMatrix matrix, boolean byRows) {
        int outerSize = byRows ? matrix.getHeight() : matrix.getWidth();
        int innerSize = byRows ? matrix.getWidth() : matrix.getHeight();
        byte[][] values = matrix.getArray();
        int score = 0;

        for (int outer = 0; outer < outerSize; outer++) {
            int repeated = 0;
            // -1 differs from both 0 and 1, so on a matrix of those values the first cell of each
            // line opens a new run.
            byte last = -1;
            for (int inner = 0; inner < innerSize; inner++) {
                byte value = byRows ? values[outer][inner] : values[inner][outer];
                if (value == last) {
                    repeated++;
                    continue;
                }
                if (repeated >= 5) {
                    // A run of 5 scores 3 and each extra cell adds 1, so a run of 7 scores 5; runs
                    // of 4 or fewer score nothing.
                    score += 3 + (repeated - 5);
                }
                repeated = 1;
                last = value;
            }
            // A run reaching the end of the line has no differing cell to close it, so it is
            // scored here.
            if (repeated >= 5) {
                score += 3 + (repeated - 5);
            }
        }
        return score;
    }

    // 2x2 blocks of equal cells.
    static int adjacentBlockPenalty(ByteMatrix matrix) {
        byte[][] values = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int blocks = 0;

        // Stops one short in each direction so y + 1 and x + 1 stay in range; blocks overlap, so a
        // uniform 3x3 area counts 4 blocks and scores 12.
        for (int y = 0; y < height - 1; y++) {
            byte[] row = values[y];
            for (int x = 0; x < width - 1; x++) {
                byte value = row[x];
                if (value == row[x + 1] && value == values[y + 1][x] && value == values[y + 1][x + 1]) {
                    blocks++;
                }
            }
        }

        return 3 * blocks;
    }

    // 1:1:3:1:1 dark/light patterns with four light cells on either side, horizontally and vertically.
    static int finderPatternPenalty(ByteMatrix matrix) {
        byte[][] values = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int matches = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = values[y];
                // x + 6 < width is tested first to keep the reads in range. isWhiteRange clamps
                // the margin, so cells outside the matrix count as light, and a pattern at x = 0
                // always qualifies.
                if (x + 6 < width
                        && row[x] == 1
                        && row[x + 1] == 0
                        && row[x + 2] == 1
                        && row[x + 3] == 1
                        && row[x + 4] == 1
                        && row[x + 5] == 0
                        && row[x + 6] == 1
                        && (isWhiteRange(row, x - 4, x) || isWhiteRange(row, x + 7, x + 11))) {
                    matches++;
                }

                // The column test is independent of the row test, so one position can add two
                // matches.
                if (y + 6 < height
                        && values[y][x] == 1
                        && values[y + 1][x] == 0
                        && values[y + 2][x] == 1
                        && values[y + 3][x] == 1
                        && values[y + 4][x] == 1
                        && values[y + 5][x] == 0
                        && values[y + 6][x] == 1
                        && (isWhiteColumnRange(values, x, y - 4, y) || isWhiteColumnRange(values, x, y + 7, y + 11))) {
                    matches++;
                }
            }
        }

        return matches * 40;
    }

    // Deviation of the share of dark cells from one half, in steps of 10.
    static int balancePenalty(ByteMatrix matrix) {
        byte[][] values = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int darkCount = 0;

        for (int y = 0; y < height; y++) {
            byte[] row = values[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == 1) {
                    darkCount++;
                }
            }
        }

        // A matrix with no cells makes this zero, and the division below throws
        // ArithmeticException.
        int totalCount = matrix.getHeight() * matrix.getWidth();
        int deviation = Math.abs(2 * darkCount - totalCount);
        // Integer division truncates to whole 5% steps away from half dark: 265 dark of 441 cells
        // gives |530 - 441| = 89, 890 / 441 = 2, so 20.
        return (deviation * 10) / totalCount * 10;
    }

    // Whether the given mask pattern applies to the cell at (x, y).
    static boolean isMaskedCell(int maskPattern, int y, int x) {
        // Arguments come as row, then column; masks 1, 2 and 4 are not symmetric in x and y, so
        // swapping them changes the result.
        int result;
        switch (maskPattern) {
            case 0:
                result = (x + y) % 2;
                break;
            case 1:
                result = x % 2;
                break;
            case 2:
                result = y % 3;
                break;
            case 3:
                result = (x + y) % 3;
                break;
            case 4:
                result = (x / 2 + y / 3) % 2;
                break;
            case 5:
                // Both terms are non-negative for non-negative coordinates, so the sum is zero
                // only when x * y is a multiple of 6.
                result = (x * y & 1) + x * y % 3;
                break;
            case 6:
                result = (x * y % 2 + x * y % 3) % 2;
                break;
            case 7:
                result = ((x + y) % 2 + x * y % 3) % 2;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return result == 0;
    }

    /**
     * End is exclusive and both ends are clamped to the row, so a range wholly outside it is empty
     * and returns true.
     */
    private static boolean isWhiteRange(byte[] bits, int start, int end) {
        int safeStart = Math.max(start, 0);
        int safeEnd = Math.min(end, bits.length);
        for (int i = safeStart; i < safeEnd; i++) {
            if (bits[i] == 1) {
                return false;
            }
        }
        return true;
    }

    private static boolean isWhiteColumnRange(byte[][] values, int x, int start, int end) {
        int safeStart = Math.max(start, 0);
        int safeEnd = Math.min(end, values.length);
        for (int i = safeStart; i < safeEnd; i++) {
            if (values[i][x] == 1) {
                return false;
            }
        }
        return true;
    }
}
