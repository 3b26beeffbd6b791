/*
 * Parses a reference string whose first two characters select its kind and whose remainder is kept
 * as the value.
 */
package payment.routing;

public class TransactionReference {
    public enum ReferenceType {
        TID_TRANSSEQ,
        ACQID_TRANSREF,
        PAN_HASH,
        PAR,
        TOKEN_PAN,
    }

    private final ReferenceType type;
    private final String value;

    /**
     * Null or a prefix other than "00" to "04" throws IllegalArgumentException; a string shorter
     * than two characters throws StringIndexOutOfBoundsException. For example, "01ABC" gives
     * ACQID_TRANSREF with value "ABC", and "00" alone gives an empty value.
     */
    public TransactionReference(String value) {
        if (value == null)
            throw new IllegalArgumentException();

        switch (value.substring(0, 2)) {
            case "00": type = ReferenceType.TID_TRANSSEQ;
                        break;
            case "01": type = ReferenceType.ACQID_TRANSREF;
                        break;
            case "02": type = ReferenceType.PAN_HASH;
                        break;
            case "03": type = ReferenceType.PAR;
                        break;
            case "04": type = ReferenceType.TOKEN_PAN;
                        break;
            default:    throw new IllegalArgumentException();
        }

        this.value = value.substring(2);
    }

    public ReferenceType getType() {
        return type;
    }
}
