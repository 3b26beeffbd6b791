package barcode.maxicode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import java.util.Map;

import com.google.zxing.maxicode.decoder.Decoder;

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

/**
 * This implementation can detect and decode a MaxiCode in an image.
 */
public final class MaxiCodeDecoder implements Reader {

    /**
     * A shared empty array, so results carry no corner points.
     */
    private static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    private final Decoder decoder = new Decoder();

    /**
     * Locates and decodes a MaxiCode in an image.
     *
     * @return the decoded result
     * @throws NotFoundException    if no pure-barcode hint is given or no code is found
     */
    @Override
    public Result decode(BinaryBitmap image) throws ChecksumException, FormatException, NotFoundException {
        return decode(image, null);
    }


    /**
     * Samples the 30x33 module grid of a MaxiCode from a "pure" image -- that is, an image
     * which contains only an unrotated, unskewed code. Odd rows are shifted by half a module.
     */
    private static BitMatrix extractMatrix(BitMatrix image) throws NotFoundException {
        // Bounding box of all set pixels as {left, top, width, height}. It is null when the image
        // has no black pixel.
        int[] enclosingRect = image.getEnclosingRectangle();
        if (enclosingRect == null) {
            throw NotFoundException.getNotFoundInstance();
        }
        int left = enclosingRect[0];
        int top = enclosingRect[1];
        int width = enclosingRect[2];
        int height = enclosingRect[3];
        BitMatrix result = new BitMatrix(30, 33);
        for (int y = 0; y < 33; y++) {
            // Samples the centre of each of 33 row bands. For example, height 330 samples row 0 at
            // top+5 and row 1 at top+15.
            int iy = top + (y * height + height / 2) / 33;
            for (int x = 0; x < 30; x++) {
                // Odd rows add half a module width for the staggered grid. For example, width 300
                // samples column 0 at left+5 on even rows and at left+10 on odd rows.
                int ix = left + (x * width + width / 2 + (y & 0x01) * width / 2) / 30;
                if (image.get(ix, iy)) {
                    result.set(x, y);
                }
            }
        }
        return result;
    }

    @Override
    public Result decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
        throws ChecksumException, FormatException, NotFoundException {
        // Only pure images are handled. Without the PURE_BARCODE hint no search is attempted and
        // NotFoundException is thrown.
        if (hints == null || !hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix bits = extractMatrix(image.getBlackMatrix());
        DecoderResult decoderResult = decoder.decode(bits, hints);
        Result result = new Result(decoderResult.getText(),
            decoderResult.getRawBytes(),
            NO_POINTS,
            BarcodeFormat.MAXICODE);

        // Metadata is added only when the decoder reports an EC level.
        String ecLevel = decoderResult.getECLevel();
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
        // do nothing
    }

}
