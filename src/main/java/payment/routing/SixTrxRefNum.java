/*
 * Parses, holds and formats colon-separated transaction references of four fields: a numeric
 * source code, a numeric transaction id, a numeric reference-type code and a free-text suffix.
 * Parsing maps the codes to the SixSource and SixRefType enums, and toString maps them back. The
 * static helpers each parse a string and then read fixed character ranges of the suffix according
 * to the reference type, returning null for types they do not handle. RouteSelector builds one
 * from the request to choose a SaferPay rule.
 */
package payment.routing;

/**
 * Transaction Reference Number
 * <p>
 * This class allows to easily decode the reference number format "source:trxId:refType:suffix".
 * This struct allows to handle both Saferpay IDs and proprietary IDs.
 */
public class SixTrxRefNum {

    private final SixSource source;
    private final long trxId;
    private final SixRefType refType;
    private final String suffix;

    /**
     * Constructs the Reference from the String representation
     */
    public SixTrxRefNum(String trxRefNum) {
        // split without a limit drops trailing empty fields, so "1:5:1:" yields three fields and
        // is rejected, as is a suffix containing a colon; non-numeric codes make parseInt or
        // parseLong throw NumberFormatException, itself an IllegalArgumentException.
        final String[] fields = trxRefNum.split(":");
        if (fields.length != 4) {
            throw new java.lang.IllegalArgumentException(
                    String.format("SixTrxRefNum Invalid format: '%s'", trxRefNum));
        }

        /* Parse Source */
        int sourceId = Integer.parseInt(fields[0]);
        // 0 maps to SOURCE_SPECIAL, 1 to SOURCE_SIX, 2 to SOURCE_EP2; any other code, e.g. 3 or
        // -1, is rejected with the whole input in the message.
        switch (sourceId) {
            case 0:
                this.source = SixSource.SOURCE_SPECIAL;
                break;
            case 1:
                this.source = SixSource.SOURCE_SIX;
                break;
            case 2:
                this.source = SixSource.SOURCE_EP2;
                break;
            default:
                throw new java.lang.IllegalArgumentException(
                        String.format("SixTrxRefNum: Invalid SourceID: '%s'", trxRefNum));
        }

        /* Parse trxID */
        this.trxId = Long.parseLong(fields[1]);

        /* Parse Ref Type */
        int trxRefType = Integer.parseInt(fields[2]);
        // Codes 1 to 4 map to the constants in declaration order; 0 or 5 is rejected.
        switch (trxRefType) {
            case 1:
                this.refType = SixRefType.REFTYPE_REF_NUM;
                break;
            case 2:
                this.refType = SixRefType.REFTYPE_TID_SEQ_CNT;
                break;
            case 3:
                this.refType = SixRefType.REFTYPE_SAFERPAY;
                break;
            case 4:
                this.refType = SixRefType.REFTYPE_COMBINED;
                break;
            default:
                throw new java.lang.IllegalArgumentException(
                        String.format("SixTrxRefNum: Invalid TrxRefType: '%s'", trxRefNum));
        }

        /* Suffix */
        this.suffix = fields[3];
    }

    /**
     * Simple constructor
     *
     * @param source    Where the ID comes from?
     * @param trxId     The ID
     * @param refType   Which type has the reference
     * @param suffix    Actual stored value of the reference
     **/
    public SixTrxRefNum(SixSource source, long trxId, SixRefType refType, String suffix) {
        // Nothing is checked here; a null source or refType is stored and makes toString throw
        // NullPointerException at its switch.
        this.source = source;
        this.trxId = trxId;
        this.refType = refType;
        this.suffix = suffix;
    }

    public static long trxIdOf(String transRef) {
        // Reads the second field; the suffix is ignored, unlike trxIdFromRef.
        return (new SixTrxRefNum(transRef)).getTrxId();
    }

    public static Long resolveAcqTrxId(String transRef, String acqTransRef, Long acqTrxId) {
        // Precedence: an explicit id wins, then characters 2 to 12 of acqTransRef, then the second
        // field of transRef, else null. Example: acqTransRef "0100000000042ABC" gives
        // "00000000042" and so 42, the same width paymentRefOf writes. Any failure on acqTransRef,
        // including a string under 13 characters, becomes IllegalArgumentException; failures on
        // transRef are not rewrapped.
        if (acqTrxId != null) {
            return acqTrxId;
        }
        if (acqTransRef != null) {
            try {
                String acqIdStr = acqTransRef.substring(2, 13);
                return Long.parseLong(acqIdStr);
            } catch (Exception ex) {
                throw new java.lang.IllegalArgumentException(
                        String.format("AcqTransRef: Invalid format: '%s'", acqTransRef));
            }
        }
        if (transRef != null) {
            return trxIdOf(transRef);
        }
        return null;
    }

    public static String paymentRefOf(String transRef) {
        final SixTrxRefNum ref = new SixTrxRefNum(transRef);

        switch (ref.getRefType()) {
            case REFTYPE_REF_NUM:
                // "01", then the id zero-padded to 11 digits, then the suffix: "1:42:1:ABC" gives
                // "0100000000042ABC".
                return String.format("01%011d%s", ref.getTrxId(), ref.getSuffix());
            case REFTYPE_COMBINED:
                try {
                    // COMBINED suffixes are read as three ranges across these helpers: characters
                    // 0 to 7, 8 to 15, and 16 onward; here only the part from 16 is appended.
                    return String.format("01%011d%s", ref.getTrxId(), ref.getSuffix().substring(16));
                } catch (Exception ex) {
                    throw new java.lang.IllegalArgumentException(
                            String.format("SixTrxRefNum: Invalid format (TransRef): '%s'", transRef));
                }
            default:
                return null;
        }
    }

    public static String paymentRefOr(String transRef, String defaultValue) {
        // Only a null transRef or a null result falls back to the default; a malformed transRef
        // still throws.
        String res = null;
        if (transRef != null) {
            res = paymentRefOf(transRef);
        }
        if (res != null) {
            return res;
        }
        return defaultValue;
    }

    /**
     * Unlike trxIdOf this reads the suffix, not the second field: "1:42:1:777" gives 777 here and
     * 42 from trxIdOf.
     */
    public static Long trxIdFromRef(String transRef) {
        final SixTrxRefNum ref = new SixTrxRefNum(transRef);

        switch (ref.getRefType()) {
            case REFTYPE_REF_NUM:
                return Long.parseLong(ref.getSuffix());
            case REFTYPE_COMBINED:
                try {
                    return Long.parseLong(ref.getSuffix().substring(16));
                } catch (Exception ex) {
                    throw new java.lang.IllegalArgumentException(
                            String.format("SixTrxRefNum: Invalid format (TransRef): '%s'", transRef));
                }
            default:
                return null;
        }
    }

    public static Long trxIdOr(String transRef, Long defaultValue) {
        Long res = null;
        if (transRef != null) {
            res = trxIdFromRef(transRef);
        }
        return (res != null) ? res : defaultValue;
    }

    public static Long trxSeqOf(String transRef) {
        final SixTrxRefNum ref = new SixTrxRefNum(transRef);

        switch (ref.getRefType()) {
            case REFTYPE_TID_SEQ_CNT:
                // TID_SEQ_CNT takes everything after the first 8 characters, COMBINED only
                // characters 8 to 15; suffix "1234567800000042" gives 42.
                return Long.parseLong(ref.getSuffix().substring(8));
            case REFTYPE_COMBINED:
                try {
                    return Long.parseLong(ref.getSuffix().substring(8, 16));
                } catch (Exception ex) {
                    throw new java.lang.IllegalArgumentException(
                            String.format("SixTrxRefNum: Invalid format (TransSeq): '%s'", transRef));
                }
            default:
                return null;
        }
    }

    public static Long trxSeqOr(String transRef, Long defaultValue) {
        Long res = null;
        if (transRef != null) {
            res = trxSeqOf(transRef);
        }
        return (res != null) ? res : defaultValue;
    }

    public static String tidSeqKeyOf(String transRef) {
        final SixTrxRefNum ref = new SixTrxRefNum(transRef);

        switch (ref.getRefType()) {
            case REFTYPE_TID_SEQ_CNT:
                // Builds "00", then the first 8 characters, then the sequence without leading
                // zeros: suffix "1234567800000042" gives "001234567842"; for TID_SEQ_CNT a short
                // suffix throws without being rewrapped.
                return "00" + ref.getSuffix().substring(0, 8) + Long.parseLong(ref.getSuffix().substring(8));
            case REFTYPE_COMBINED:
                try {
                    return "00" + ref.getSuffix().substring(0, 8) + Long.parseLong(ref.getSuffix().substring(8, 16));
                } catch (Exception ex) {
                    throw new java.lang.IllegalArgumentException(
                            String.format("SixTrxRefNum: Invalid format (TID + TransSeq): '%s'", transRef));
                }
            default:
                return null;
        }
    }

    public static String tidSeqKeyOr(String transRef, String defaultValue) {
        String res = null;
        if (transRef != null) {
            res = tidSeqKeyOf(transRef);
        }
        return (res != null) ? res : defaultValue;
    }

    public long getTrxId() {
        return trxId;
    }

    public SixRefType getRefType() {
        return refType;
    }

    public String getSuffix() {
        return suffix;
    }

    public SixSource getSource() {
        return source;
    }

    @Override
    public String toString() {
        // Inverse of the parsing constructor but not byte-exact: "01:042:1:ABC" parses and prints
        // back as "1:42:1:ABC".
        final String[] fields = new String[4];
        switch (this.source) {
            case SOURCE_SIX:
                fields[0] = "1";
                break;
            case SOURCE_EP2:
                fields[0] = "2";
                break;
            case SOURCE_SPECIAL:
                fields[0] = "0";
                break;
        }

        fields[1] = String.format("%d", this.getTrxId());

        switch (this.refType) {
            case REFTYPE_REF_NUM:
                fields[2] = "1";
                break;
            case REFTYPE_TID_SEQ_CNT:
                fields[2] = "2";
                break;
            case REFTYPE_SAFERPAY:
                fields[2] = "3";
                break;
            case REFTYPE_COMBINED:
                fields[2] = "4";
                break;
        }

        fields[3] = this.suffix;

        return String.format("%s:%s:%s:%s", fields[0], fields[1], fields[2], fields[3]);
    }

    /**
     * The numeric codes for these constants are assigned by explicit switches in this class, not
     * by ordinal().
     */
    public enum SixRefType {
        REFTYPE_REF_NUM,
        REFTYPE_TID_SEQ_CNT,
        REFTYPE_SAFERPAY,
        REFTYPE_COMBINED
    }

    public enum SixSource {
        SOURCE_SIX,
        SOURCE_EP2,
        SOURCE_SPECIAL
    }
}
