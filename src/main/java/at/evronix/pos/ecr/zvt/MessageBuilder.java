/*
 * Builds ZVT request messages as uppercase hex strings laid out as command code, one length field
 * and the data. Each builder first assembles the data, then prefixes CommandCode.toString() and
 * encodeLength of that data.
 */
package at.evronix.pos.ecr.zvt;

import java.io.UnsupportedEncodingException;

import logging.Logger2;
import logging.LoggerFactory;
import text.TextFormat;

class MessageBuilder {
    private static Logger2 logger = LoggerFactory.getLogger();

    // Length of the hex data in bytes, as two hex digits
    private static String encodeLength(final String hex) {
        // Two hex characters make one byte, so 20 characters give "0A". Past 255 bytes the result
        // grows beyond two digits.
        return String.format("%02X", hex.length() / 2);
    }

    protected static String buildAuthorization(final double amount, final String ref) {
        final String CLA_INS = CommandCode.AUTHORIZATION.toString();
        // For 12.5 this gives "04" + "000000001250" + "49" + "0978": 20 hex characters, so the
        // length field is "0A".
        String DATA = BmpField.AMOUNT + ZvtUtil.formatAmount(amount) + BmpField.CC + "0978";

        if (!TextFormat.isEmpty(ref)) {
            String tlv_ref;
            try {
                tlv_ref = TlvTag.REFERENCE + encodeLength(ZvtUtil.toHexString(ref.getBytes("Cp437"))) + ZvtUtil.toHexString(ref.getBytes("Cp437"));
            } catch (UnsupportedEncodingException e) {
                logger.warn("Can't convert ref " + ref + " to CP437");
                tlv_ref = "" + TlvTag.REFERENCE + encodeLength("") + "";
            }
            // The container length covers the reference entry plus the fixed trailing element.
            DATA += BmpField.TLV_CONTAINER + encodeLength(tlv_ref + "1F36020100") + tlv_ref + "1F36020100";
        }

        return CLA_INS + encodeLength(DATA) + DATA;
    }

    protected static String buildEndOfDay() {
        return CommandCode.END_OF_DAY.toString() + encodeLength("123456") + "123456";
    }

    protected static String buildRegistration() {
        final String CLA_INS = CommandCode.REGISTRATION.toString();
        String DATA = "123456" + ConfigByte.toHexString();

        logger.info("Config byte: 0x" + ConfigByte.toHexString());

        // EUR Currency
        DATA += "0978";
        // Empty TLV container
        DATA += BmpField.TLV_CONTAINER + encodeLength("");

        return CLA_INS + encodeLength(DATA) + DATA;
    }
}
