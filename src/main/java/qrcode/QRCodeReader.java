/*
 * Decodes a QR code from a binarized image in one of two ways. If the PURE_BARCODE hint key is
 * present, sampleGrid reads the module grid straight off the black-pixel bounds, using
 * computeModuleSize for the module pitch. Otherwise the zxing Detector finds the code and returns
 * the grid plus its corner points. Either grid goes to the shared Decoder, and the text, raw
 * bytes, points and any optional metadata are packed into a Result. The one-argument decode passes
 * null hints, so it always takes the detector path.
 */
package qrcode;

import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.decoder.QRCodeDecoderMetaData;

import com.google.zxing.qrcode.detector.Detector;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;

import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;

public class QRCodeReader implements Reader {

  private static final ResultPoint[] EMPTY_POINTS = new ResultPoint[0];

  private final Decoder decoder = new Decoder();

  @Override
  public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
    return decode(image, null);
  }

  @Override
  public final Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
      throws ChecksumException, FormatException, NotFoundException {

    DecoderResult decoderResult;
    ResultPoint[] points;
    // Only the presence of the key matters and its value is never read, so even a false value
    // selects the pure path.
    if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
      BitMatrix bits = sampleGrid(image.getBlackMatrix());
      decoderResult = decoder.decode(bits, hints);
      points = EMPTY_POINTS;
    } else {
      DetectorResult detectorResult = new Detector(image.getBlackMatrix()).detect(hints);
      decoderResult = decoder.decode(detectorResult.getBits(), hints);
      points = detectorResult.getPoints();
    }
    // On the pure path this receives the empty array, so only detector points can be changed here.
    if (decoderResult.getOther() instanceof QRCodeDecoderMetaData) {
      ((QRCodeDecoderMetaData) decoderResult.getOther()).applyMirroredCorrection(points);
    }

    Result result = new Result(decoderResult.getText(), decoderResult.getRawBytes(), points,
            BarcodeFormat.QR_CODE);
    // Each metadata entry is added only when the decoder supplied it, so callers must treat a
    // missing key as absent data.
    List<byte[]> byteSegments = decoderResult.getByteSegments();
    if (byteSegments != null) {
      result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
    }
    String ecLevel = decoderResult.getECLevel();
    if (ecLevel != null) {
      result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
    }
    if (decoderResult.hasStructuredAppend()) {
      result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_SEQUENCE,
              decoderResult.getStructuredAppendSequenceNumber());
      result.putMetadata(ResultMetadataType.STRUCTURED_APPEND_PARITY,
              decoderResult.getStructuredAppendParity());
    }
    return result;
  }

  /**
   * Nothing to clear: decode writes no fields of this class between calls.
   */
  @Override
  public void reset() {

  }

  /**
   * Assumes the image holds only the code. The first and last black pixels bound it, and one pixel
   * near each module centre is read.
   */
  private static BitMatrix sampleGrid(BitMatrix image) throws NotFoundException {

    int[] topLeftOnBit = image.getTopLeftOnBit();
    int[] bottomRightOnBit = image.getBottomRightOnBit();
    if (topLeftOnBit == null || bottomRightOnBit == null) {
      throw NotFoundException.getNotFoundInstance();
    }

    float moduleSize = computeModuleSize(topLeftOnBit, image);

    int top = topLeftOnBit[1];
    int bottom = bottomRightOnBit[1];
    int left = topLeftOnBit[0];
    int right = bottomRightOnBit[0];
    if (left >= right || top >= bottom) {
      throw NotFoundException.getNotFoundInstance();
    }
    // A non-square box is made square by trusting the height and moving the right edge, which must
    // still fall inside the image.
    if (bottom - top != right - left) {

      right = left + (bottom - top);
      if (right >= image.getWidth()) {
        throw NotFoundException.getNotFoundInstance();
      }
    }

    int matrixWidth = Math.round((right - left + 1) / moduleSize);
    int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
    if (matrixWidth <= 0 || matrixHeight <= 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    // Rounding can still give different counts per axis, and only square grids are read.
    if (matrixHeight != matrixWidth) {

      throw NotFoundException.getNotFoundInstance();
    }

    // Shifts the first sample half a module inward so reads land near module centres; with module
    // size 5.0 the nudge is 2.
    int nudge = (int) (moduleSize / 2.0f);
    top += nudge;
    left += nudge;

    // But careful that this does not sample off the edge
    // "right" is the farthest-right valid pixel location -- right+1 is not necessarily
    // This is positive by how much the inner x loop below would be too large
    int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
    // Example: left 12 and 21 modules of 5.0 reach 12 + 100 = 112, within right 114, giving -2, so
    // nothing moves. An overshoot is pulled back only if it is no larger than the nudge.
    if (nudgedTooFarRight > 0) {
      if (nudgedTooFarRight > nudge) {
        // Neither way fits; abort
        throw NotFoundException.getNotFoundInstance();
      }
      left -= nudgedTooFarRight;
    }
    // See logic above
    int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
    if (nudgedTooFarDown > 0) {
      if (nudgedTooFarDown > nudge) {
        // Neither way fits; abort
        throw NotFoundException.getNotFoundInstance();
      }
      top -= nudgedTooFarDown;
    }

    // Now just read off the bits
    BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
    for (int y = 0; y < matrixHeight; y++) {
      // Each offset is truncated from y * moduleSize on its own, so rounding error stays under one
      // pixel and does not build up across rows.
      int iOffset = top + (int) (y * moduleSize);
      for (int x = 0; x < matrixWidth; x++) {
        if (image.get(left + (int) (x * moduleSize), iOffset)) {
          bits.set(x, y);
        }
      }
    }
    return bits;
  }

  /**
   * Walks the diagonal from the top-left black pixel, counting colour changes, and treats the
   * distance walked by the fifth change as seven modules. Example: a walk from x 10 stopping at x
   * 45 gives 35 / 7 = 5.0.
   */
  private static float computeModuleSize(int[] topLeftOnBit, BitMatrix image)
      throws NotFoundException {
    int height = image.getHeight();
    int width = image.getWidth();

    int x = topLeftOnBit[0];
    int y = topLeftOnBit[1];
    boolean inBlack = true;
    int transitions = 0;
    while (x < width && y < height) {
      if (inBlack != image.get(x, y)) {
        if (++transitions == 5) {
          break;
        }
        inBlack = !inBlack;
      }
      x++;
      y++;
    }
    // Reaching an image edge means the fifth change was never seen, so no module size can be
    // derived.
    if (x == width || y == height) {
      throw NotFoundException.getNotFoundInstance();
    }

    return (x - topLeftOnBit[0]) / 7.0f;
  }

}
