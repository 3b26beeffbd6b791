/*
 * Shared helpers for the ZVT package: converting cent strings and doubles to and from amounts,
 * bytes to and from hex strings, and receipt byte lines to text in CP437 or ISO-8859-1.
 * decodeResponse ties receipt decoding to the static ZvtApduParser.compactPrint flag, which also
 * picks the charset.
 */
package at.evronix.pos.ecr.zvt;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

import logging.Logger2;
import logging.LoggerFactory;

/**
 * Utilities for the ZVT package
 */
public class ZvtUtil {
    private static Logger2 logger = LoggerFactory.getLogger();

    public static Double parseAmount(String amount) {
        if (amount.length() < 2) {
            amount = "0" + amount;
        }
        // The point goes before the last two digits: "1250" becomes "12.50", and "5" is padded to
        // "05", which gives ".05" and parses as 0.05.
        return Double.parseDouble(new StringBuilder(amount).insert(amount.length() - 2, ".").toString());
    }

    public static Double parseAmountValue(String amount) {
        if (amount.length() < 2) {
            amount = "0" + amount;
        }
        // Same steps as parseAmount.
        return Double.parseDouble(new StringBuilder(amount).insert(amount.length() - 2, ".").toString());
    }

    protected static String decodeCp437(final byte[] bytes) {
        try {
            return new String(bytes, "CP437");
        } catch (final UnsupportedEncodingException e) {
            logger.error(e.getMessage());
        }
        return "";
    }

    protected static String toHexString(final byte[] bytes) {
        final StringBuilder hexString = new StringBuilder();
        for (final byte aByte : bytes) {
            // Masking with 0xFF prints a negative byte such as -1 as "ff" before upper-casing.
            hexString.append(String.format("%02x", aByte & 0xFF));
        }
        return hexString.toString().toUpperCase();
    }

    protected static byte[] toByteArray(final List<Byte> byteList) {
        final byte[] ret = new byte[byteList.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = byteList.get(i);
        }
        return ret;
    }

    /**
     * Receipt decoding; a line holding "HÄNDLERBELEG" in ISO-8859-1 turns compact print off
     */
    protected static String decodeResponse(List<byte[]> lines) {
        // "HÄNDLERBELEG" in ISO-8859-1
        final byte test[] = {0x48, (byte) 0xC4, 0x4E, 0x44, 0x4C, 0x45, 0x52, 0x42, 0x45, 0x4C, 0x45, 0x47};
        for (byte[] line : lines) {
            if (containsSequence(line, test)) {
                // This method only clears the flag. Once it is cleared, decodeLines gets false and
                // reads ISO-8859-1.
                ZvtApduParser.compactPrint = false;
                break;
            }
        }
        return ZvtUtil.decodeLines(lines, ZvtApduParser.compactPrint);
    }

    /**
     * Receipt decoding
     *
     * @param isCP437 whether the lines are CP437, else ISO-8859-1
     */
    protected static String decodeLines(List<byte[]> lines, final boolean isCP437) {
        final String format = isCP437 ? "CP437" : "ISO-8859-1";
        String receiptLine = "";
        for (byte[] line : lines) {
            try {
                receiptLine = receiptLine + new String(line, format) + System.lineSeparator();
            } catch (UnsupportedEncodingException e) {
                logger.error(e.getMessage());
                // One failing line discards all lines decoded so far.
                return "";
            }
        }
        return receiptLine;
    }

    private static boolean containsSequence(byte[] ba, byte[] needle) {
        int k;
        // Stops where the needle would run past the end. A needle longer than ba makes no
        // iteration and returns false.
        for (int x = 0; x < ba.length - needle.length + 1; x++) {
            if (ba[x] != needle[0]) continue;
            for (k = needle.length - 1; k >= 1; k--) {
                if (ba[x + k] != needle[k]) break;
            }
            // k reaches 0 only when every byte from the end back to index 1 matched; the first
            // byte was checked above.
            if (k == 0) return true;
        }
        return false;
    }


    protected static String formatAmount(double amount) {
        // 12.5 becomes 1250.0 and prints as "000000001250"; fractions of a cent round half-even,
        // DecimalFormat's default.
        BigDecimal bigAmount = BigDecimal.valueOf(amount * 100);
        DecimalFormat df = new DecimalFormat("#000000000000");
        df.setDecimalSeparatorAlwaysShown(false);
        return df.format(bigAmount);
    }

    protected static int toUnsigned(byte b) {
        return b & 0xff;
    }

    protected static byte[] hexToBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // An odd-length string drops its last character; non-hex pairs throw
            // NumberFormatException.
            bytes[i] = (byte) (Integer.parseInt(str.substring(2 * i, 2 * i + 2), 16) & 0xFF);
        }
        return bytes;
    }

    protected static String hexToAscii(final String s) {
        StringBuilder output = new StringBuilder();
        for (int i = 0; i < s.length(); i += 2) {
            String str = s.substring(i, i + 2);
            output.append((char) Integer.parseInt(str, 16));
        }
        return output.toString();
    }
}
