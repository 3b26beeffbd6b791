/*
 * Encodes text as a QR code and scales it into a BitMatrix. encode checks its arguments and reads
 * the error-correction and margin hints, Encoder builds the module grid, and renderBitmap enlarges
 * each dark module into a square block centred in the output.
 */
package qrcode;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import com.google.zxing.common.BitMatrix;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

public final class QRCodeWriter implements Writer {

    /**
     * Example: a 21-module grid with margin 4 needs 29 pixels. A 200x200 request gives scale 200 /
     * 29 = 6 and padding (200 - 126) / 2 = 37 per side. A 0x0 request gives a 29x29 output, scale
     * 1 and padding 4.
     */
    private static BitMatrix renderBitmap(QRCode qrCodeFillled, int reqWidth, int reqHeight, int margin) {
        ByteMatrix byteMatrix = qrCodeFillled.getMatrix();
        if (byteMatrix == null) {
            throw new IllegalStateException();
        }
        int matrixWidth = byteMatrix.getWidth();
        int matrixHeight = byteMatrix.getHeight();
        int qrWidth = matrixWidth + (margin << 1);
        int qrHeight = matrixHeight + (margin << 1);
        // The output never shrinks below the grid plus margin, so a small request is enlarged
        // rather than cropped.
        int outputWidth = Math.max(reqWidth, qrWidth);
        int outputHeight = Math.max(reqHeight, qrHeight);

        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding is taken from the grid size, not the grid plus margin, so spare pixels left by
        // integer scaling join the quiet zone.
        int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
        int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {

            for (int inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
                if (byteMatrix.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
            throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents,
                            BarcodeFormat format,
                            int width,
                            int height,
                            Map<EncodeHintType, ?> hints) throws WriterException {
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        // Zero is accepted, and renderBitmap then uses the minimum size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException(
                    "Requested dimensions are too small: " + width + 'x' + height);
        }
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;
        int quietZone = 4;
        if (hints != null) {
            if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // The hint value goes through toString and Enum.valueOf, so either the enum or its
                // name works, and an unknown name throws IllegalArgumentException.
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
            }
            if (hints.containsKey(EncodeHintType.MARGIN)) {
                // A non-numeric margin throws NumberFormatException from parseInt.
                quietZone = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
            }
        }

        QRCode octetQrCode = Encoder.encode(contents, errorCorrectionLevel, hints);
        return renderBitmap(octetQrCode, width, height, quietZone);
    }

}
