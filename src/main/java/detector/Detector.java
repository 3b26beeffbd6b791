/*
 * Locates start and stop pattern corners in a binarized image. detect takes the black matrix, and
 * collectPatterns calls findPatterns repeatedly. findPatterns runs findPatternPair once per
 * pattern and merges the corners into eight slots. findPatternPair scans rows with findGuardRange
 * until a row matches, then follows the match down to find the top and bottom corners.
 * findGuardRange measures runs of alternating pixels and scores them with patternError. If the
 * upright image yields nothing, detect retries on a copy rotated 180 degrees.
 */
package detector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class Detector {

  // Where the corners of the start and the stop pattern go among the eight result points, and the
  // bar and space widths of the PDF417 start and stop patterns.
  private static final int[] firstIndices = {0, 4, 1, 5};
  /**
   * In the result, the first pattern's top start, bottom start, top end and bottom end go to slots
   * 0, 1, 4 and 5, and the second pattern's go to slots 6, 7, 2 and 3. So slot 4 is where the
   * first pattern ends on its top row.
   */
  private static final int[] secondIndices = {6, 2, 7, 3};
  /**
   * Each array is passed as the pattern to findPatternPair, which sizes its run counters from its
   * length: eight runs for the first pattern and nine for the second.
   */
  private static final int[] firstOffsets = {8, 1, 1, 1, 1, 1, 1, 3};
  private static final int[] secondOffsets = {7, 1, 1, 3, 1, 1, 1, 2, 1};

  /**
   * Scatters from[i] into to[indices[i]], so from must hold at least indices.length entries.
   */
  private static void copyByIndex(ResultPoint[] to, ResultPoint[] from, int[] indices){
    for (int i = 0; i < indices.length; i++) {
      to[indices[i]] = from[i];
    }
  }

  /**
   * Scans top to bottom and collects one eight-slot array per hit. Without tryHarder, it stops at
   * the first hit. With tryHarder, it resumes to the right of the last hit. After a miss that
   * follows a hit, it restarts from the left edge below the lowest corner found so far. A miss
   * with no hit just before it ends the scan.
   */
  private static List<ResultPoint[]> collectPatterns(boolean tryHarder, BitMatrix image) {
    List<ResultPoint[]> patterns = new ArrayList<>();
    boolean foundInRow = false;
    for (int y = 0, x = 0, max = image.getHeight(); y < max;) {
      ResultPoint[] pattern = findPatterns(image, y, x);
      // A hit needs at least one pattern: slot 0 is filled only by the first search and slot 3
      // only by the second.
      if (pattern[0] != null || pattern[3] != null) {
        patterns.add(pattern);
        if (!tryHarder) {
          break;
        }
        foundInRow = true;
        if (pattern[2] != null) {
          // Resume from the second pattern's top end, or from the first pattern's top end when the
          // second is missing, so the next search looks for further patterns beside this one.
          x = (int) pattern[2].getX();
          y = (int) pattern[2].getY();
        } else {
          x = (int) pattern[4].getX();
          y = (int) pattern[4].getY();
        }
      } else if (foundInRow) {
        foundInRow = false;
        // continue below the lowest point found so far
        for (ResultPoint[] p : patterns) {
          if (p[1] != null) y = (int) Math.max(y, p[1].getY());
          if (p[3] != null) y = Math.max(y, (int) p[3].getY());
        }
        // Starting five rows below every recorded bottom corner keeps the next scan from finding
        // the same patterns again.
        y += 5;
        x = 0;
      } else {
        // Nothing was found here and nothing just before, so the scan stops even if rows remain
        // below.
        break;
      }
    }
    return patterns;
  }

  /**
   * NotFoundException can come from getBlackMatrix. An empty search does not throw; it returns the
   * rotated matrix with an empty list.
   */
  public static DetectorResult detect(BinaryBitmap image, Map<DecodeHintType, ?> hints, boolean tryHarder)
      throws NotFoundException {
    BitMatrix image2 = image.getBlackMatrix();
    List<ResultPoint[]> patterns = collectPatterns(tryHarder, image2);
    if (patterns.isEmpty()) {
      // rotate180 works in place, so the clone leaves the bitmap's own matrix unchanged.
      image2 = image2.clone();
      image2.rotate180();
      patterns = collectPatterns(tryHarder, image2);
    }
    return new DetectorResult(image2, patterns);
  }

  /**
   * Walks one row from start, counting runs of alternating color into offsets, which is
   * caller-owned scratch space. It returns {pattern start x, end x} for the first window of runs
   * that scores below 0.42, or null. With isWhite false, the first run counted is black, because
   * get(x,row) XOR isWhite2 is true while the pixel matches the current run's color.
   */
  private static int[] findGuardRange(BitMatrix image, int start, int row, int width, boolean isWhite, int[] guards, int[] offsets) {
    Arrays.fill(offsets, 0, offsets.length, 0);
    int offset = start;
    int counterPosition = 0;
    // step back over at most three set pixels before the start
    for (int i = 0; i < 3 && image.get(offset, row) && offset > 0; i++) {
      offset--;
    }
    int patternStart = offset;
    boolean isWhite2 = isWhite;
    for (int x = offset, guardLen = guards.length; x < width; x++) {
      if (image.get(x, row) ^ isWhite2) {
        offsets[counterPosition]++;
      } else {
        // When all runs are filled and the score misses, the first two runs (one of each color)
        // are dropped and the rest shift left. The window thus slides by one pair, and the color
        // alternation stays aligned.
        if (counterPosition == guardLen - 1) {
          float score = patternError(offsets, guards, 0.8f);
          if (score < 0.42f) {
            return new int[] { patternStart, x };
          }
          patternStart += offsets[0] + offsets[1];
          System.arraycopy(offsets, 2, offsets, 0, counterPosition - 1);
          offsets[counterPosition - 1] = 0;
          offsets[counterPosition] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        // The pixel that ended the previous run starts the next one, so its count begins at one.
        offsets[counterPosition] = 1;
        isWhite2 = !isWhite2;
      }
    }
    // A pattern that reaches the right edge ends without a closing color change, so the full
    // window is scored once more here.
    if (counterPosition == guards.length - 1) {
      if (patternError(offsets, guards, 0.8f) < 0.42f) {
        return new int[] { patternStart, width - 1 };
      }
    }
    return null;
  }

  /**
   * Returns four corners: the top start and end in slots 0 and 1, and the bottom start and end in
   * slots 2 and 3. A row is accepted downward only when both ends stay within five pixels of the
   * last accepted row. Up to 26 consecutive failing rows are tolerated before tracking stops.
   */
  private static ResultPoint[] findPatternPair(BitMatrix image, int height, int width, int y, int x, int[] offsets) {
    ResultPoint[] points = new ResultPoint[4];
    boolean fnd1 = false;
    int[] counters = new int[offsets.length];
    while (y < height) {
      int[] guard2 = findGuardRange(image, x, y, width, false, offsets, counters);
      if (guard2 != null) {
        // move up as long as the pattern is still found
        while (y > 0) {
          int[] guard3 = findGuardRange(image, x, y - 1, width, false, offsets, counters);
          if (guard3 != null) {
            guard2 = guard3;
            y--;
          } else {
            break;
          }
        }
        points[0] = new ResultPoint(guard2[0], y);
        points[1] = new ResultPoint(guard2[1], y);
        fnd1 = true;
        break;
      }
      // Until the first match, rows are probed in strides of five, and climbing back up then
      // recovers the exact top row.
      y += 5;
    }
    int branch = y + 1;
    if (fnd1) {
      int[] guard = {(int) points[0].getX(), (int) points[1].getX()};
      int skipped = 0;
      for (; branch < height; branch++) {
        int[] guard2 = findGuardRange(image, guard[0], branch, width, false, offsets, counters);
        if (guard2 != null && Math.abs(guard[0] - guard2[0]) < 5 && Math.abs(guard[1] - guard2[1]) < 5) {
          guard = guard2;
          skipped = 0;
        } else {
          if (skipped > 25) {
            break;
          } else {
            skipped++;
          }
        }
      }
      // This backs branch up to the last accepted row: after 26 misses it stands 27 rows past that
      // row.
      branch -= skipped + 1;
      points[2] = new ResultPoint(guard[0], branch);
      points[3] = new ResultPoint(guard[1], branch);
    }
    // A pattern spanning fewer than ten rows is dropped, for example one first matched at row 40
    // and last accepted at row 45. When no top was found, branch - y is 1, so four nulls come
    // back.
    if (branch - y < 10) {
      Arrays.fill(points, null);
    }
    return points;
  }

  private static ResultPoint[] findPatterns(BitMatrix image, int y, int x) {
    int height = image.getHeight(), width = image.getWidth();
    ResultPoint[] points = new ResultPoint[8];
    copyByIndex(points, findPatternPair(image, height, width, y, x, firstOffsets), firstIndices);
    // The second search starts from the first pattern's top-right corner when one was found,
    // otherwise from the same point.
    if (points[4] != null) {
      x = (int) points[4].getX();
      y = (int) points[4].getY();
    }
    copyByIndex(points, findPatternPair(image, height, width, y, x, secondOffsets), secondIndices);
    return points;
  }

  /**
   * Scales the pattern to the measured total and returns the summed absolute deviation per
   * measured pixel. It returns infinity when fewer pixels than pattern units were counted, or when
   * any single run deviates by more than maxIndividualVariance unit widths. For example, counters
   * {16,2,2,2,2,2,2,6} against {8,1,1,1,1,1,1,3} give a unit width of 34/17 = 2, every scaled
   * width matches, and the error is 0.
   */
  private static float patternError(int[] counters, int[] pattern, float maxIndividualVariance) {
    var total1 = 0;
    var total2 = 0;
    var length = counters.length;
    for (var i = 0; i < length; i++) {
      total1 += counters[i];
      total2 += pattern[i];
    }
    if (total1 < total2) {
      return Float.POSITIVE_INFINITY;
    }
    var unitBarWidth = (float) total1 / total2;
    var maxVariance = maxIndividualVariance * unitBarWidth;
    float totalVariance = 0.0f;
    for (var i = 0; i < length; i++) {
      float counter = counters[i];
      var scaled = pattern[i] * unitBarWidth;
      float variance = counter > scaled ? counter - scaled : scaled - counter;
      if (variance > maxVariance) {
        return Float.POSITIVE_INFINITY;
      }
      totalVariance += variance;
    }
    return totalVariance / total1;
  }

}
