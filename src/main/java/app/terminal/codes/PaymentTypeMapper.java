/*
 * Gives the text label for a PaymentType from a forward table; the reverse table is filled in the
 * same static block with the mirrored pairs.
 */
package app.terminal.codes;

import app.domain.PaymentType;
import java.util.HashMap;
import java.util.Map;

public final class PaymentTypeMapper {

    private static final Map<PaymentType, String> labelByKey = new HashMap<>();
    private static final Map<String, PaymentType> keyByLabel;

    static {
        // Labels follow the constant names in upper camel case, so RECURRING_FIXED becomes
        // "RecurringFixed".
        labelByKey.put(PaymentType.INSTALLMENT, "Installment");
        labelByKey.put(PaymentType.RECURRING, "Recurring");
        labelByKey.put(PaymentType.UNSCHEDULED, "Unscheduled");
        labelByKey.put(PaymentType.RECURRING_FIXED, "RecurringFixed");

        keyByLabel = new HashMap<>();
        keyByLabel.put("Installment", PaymentType.INSTALLMENT);
        keyByLabel.put("Recurring", PaymentType.RECURRING);
        keyByLabel.put("Unscheduled", PaymentType.UNSCHEDULED);
        keyByLabel.put("RecurringFixed", PaymentType.RECURRING_FIXED);
    }

    /**
     * A PaymentType with no entry, or null, returns null instead of a label.
     */
    public static String nameOf(PaymentType t) {
        return labelByKey.get(t);
    }
}
