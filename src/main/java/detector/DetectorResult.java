/*
 * Pairs the matrix that Detector.detect actually searched, possibly a rotated copy, with the
 * eight-slot point arrays found in it. Both are stored and returned as given, with no copy.
 */
package detector;

import java.util.List;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

public final class DetectorResult {

  private final BitMatrix bits;
  private final List<ResultPoint[]> patterns;

  public DetectorResult(BitMatrix bits, List<ResultPoint[]> patterns) {
    this.bits = bits;
    this.patterns = patterns;
  }

  public BitMatrix getBits() {
    return bits;
  }

  public List<ResultPoint[]> getPatterns() {
    return patterns;
  }

}
