package detector;

import java.util.List;

import h8.b_2;
import z7.s_2;

public final class DetectorResult {

  private final b_2 bits;
  private final List<s_2[]> patterns;

  public DetectorResult(b_2 bits, List<s_2[]> patterns) {
    this.bits = bits;
    this.patterns = patterns;
  }

  public b_2 getBits() {
    return bits;
  }

  public List<s_2[]> getPatterns() {
    return patterns;
  }

}
