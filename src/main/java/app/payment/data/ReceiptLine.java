package app.payment.data;

import app.domain.CampaignFailure;
import app.domain.Currency;

/**
 * Immutable once constructed. None of the arguments are checked, so label, code and option may be
 * null.
 */
public class ReceiptLine {

    /**
     * Constructor to build a ReceiptLine with the provided arguments.
     *
     * @param amount  of type int
     * @param label  of type String
     * @param code  of type Currency
     * @param quantity  of type int
     * @param option  of type CampaignFailure
     */
    public ReceiptLine(int amount, String label, Currency code, int quantity, CampaignFailure option) {
        this.amount = amount;
        this.label = label;
        this.code = code;
        this.quantity = quantity;
        this.option = option;
    }
    /**
     * Copy constructor to build a ReceiptLine which is a copy of
     *             the one provided as parameter.
     *
     * @param receiptLine  of type ReceiptLine
     */
    public ReceiptLine(ReceiptLine receiptLine) {
        this.amount = receiptLine.amount;
        this.label = receiptLine.label;
        this.code = receiptLine.code;
        this.quantity = receiptLine.quantity;
        this.option = receiptLine.option;
    }

    public int getAmount() {
        return amount;
    }
    public String getLabel() {
        return label;
    }
    public CampaignFailure getOption() {
        return option;
    }
    public Currency getCode() {
        return code;
    }
    public int getQuantity() {
        return quantity;
    }

    private final int amount;
    private final String label;
    private final Currency code;
    private final int quantity;
    private final CampaignFailure option;


}
