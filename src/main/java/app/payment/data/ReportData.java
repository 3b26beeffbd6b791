/*
 * Snapshots report contents at construction. Receipt lines and loyalty entries are rebuilt one by
 * one through their copy constructors into unmodifiable lists, and parameters are copied into a
 * new list. Null arguments stay null rather than becoming empty.
 */
package app.payment.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportData {
    private final List<ReceiptLine> primaryEntries;
    private final List<LoyaltyInfo> secondaryEntries;
    private final Boolean enabled;
    private final List<ParameterMap> extras;

    public ReportData(List<ReceiptLine> receiptLines, List<LoyaltyInfo> loyaltyInfos, Boolean enabled, List<ParameterMap> parameters) {
        if (receiptLines != null) {
            List<ReceiptLine> copy = new ArrayList<>();
            for (ReceiptLine item : receiptLines) {
                // Because the list is new, adding or removing items in the caller's list later
                // does not change this one.
                ReceiptLine copyItem = new ReceiptLine(item);
                copy.add(copyItem);
            }

            primaryEntries = Collections.unmodifiableList(copy);
        } else {
            primaryEntries = null;
        }

        if (loyaltyInfos != null) {
            List<LoyaltyInfo> copy = new ArrayList<>();
            for (LoyaltyInfo item : loyaltyInfos) {
                LoyaltyInfo copyItem = new LoyaltyInfo(item);
                copy.add(copyItem);
            }

            secondaryEntries = Collections.unmodifiableList(copy);
        } else {
            secondaryEntries = null;
        }
        this.enabled = enabled;
        if (parameters != null) {
            // A new, modifiable ArrayList holding the same ParameterMap references, with no
            // per-element copies.
            this.extras = new ArrayList<>(parameters);
        } else {
            this.extras = null;
        }
    }
}
