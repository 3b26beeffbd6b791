/*
 * Keeps the registration config byte as six static flags shared by the whole process; bits 0 and 6
 * are never represented. setFromHex or setFromByte overwrite the flags, and toHexString, which
 * buildRegistration calls, rebuilds the byte from them.
 */
package at.evronix.pos.ecr.zvt;

import java.util.BitSet;

import logging.Logger2;
import logging.LoggerFactory;

/**
 * Holds the config byte sent to the ZVT terminal at registration.
 */
public class ConfigByte {
    private static Logger2 logger = LoggerFactory.getLogger();

    private static boolean bit1 = true;
    private static boolean bit2 = false;
    private static boolean bit3 = true;
    private static boolean bit4 = true;
    private static boolean bit5 = true;
    private static boolean bit7 = true;

    /**
     * Adds 2^n for each set bit n. The defaults give 2+8+16+32+128 = 186, printed "BA".
     */
    public static String toHexString() {
        int ret = 0;
        if (bit1) {
            ret += 2;
        } else {
            ret += 0;
        }
        if (bit2) {
            ret += 4;
        } else {
            ret += 0;
        }
        if (bit3) {
            ret += 8;
        } else {
            ret += 0;
        }
        if (bit4) {
            ret += 16;
        } else {
            ret += 0;
        }
        if (bit5) {
            ret += 32;
        } else {
            ret += 0;
        }
        if (bit7) {
            ret += 128;
        } else {
            ret += 0;
        }
        return String.format("%02X", ret);
    }

    /**
     * Sets bits 1 to 5 and 7 from the given byte value.
     *
     * @param bt config byte value
     */
    public static void setFromByte(final int bt) {
        // BitSet index 0 is the least significant bit, so get(n) matches the weight 2^n used in
        // toHexString. The cast keeps only the low eight bits of bt.
        final BitSet b = BitSet.valueOf(new byte[]{(byte) bt});
        bit1 = b.get(1);
        bit2 = b.get(2);
        bit3 = b.get(3);
        bit4 = b.get(4);
        bit5 = b.get(5);
        bit7 = b.get(7);
    }

    /**
     * @param bt hex string like "a0"
     */
    public static void setFromHex(final String bt) {
        try {
            // For example "a0" parses to 160, which sets bits 5 and 7 only. On a parse failure the
            // flags keep their previous values.
            final int bt1 = Integer.parseInt(bt, 16);
            setFromByte(bt1);
        } catch (final NumberFormatException e) {
            logger.warn("Can't set ConfigByte with value: " + bt);
        }
    }

}
