/*
 * Holds the fields of one request, turns them into the fixed-width text message that TecsClient
 * writes to the socket, and then fills gaps in each parsed reply. Callers set fields, call
 * buildMessage once, and pass each received message to toResponse. buildMessage changes state: it
 * folds the tip into amount, may switch the card entry mode and writes the TIP extra field. As a
 * result, toResponse afterwards sees the total including tip, and a second call would add the tip
 * again.
 */
package app.ecr.response;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import receipt.TerminalReceipt;
import text.TextFormat;

class TecsRequest {

    TransactionType transactionType;
    String cardNumber;
    /**
     * Holds the base amount until buildMessage adds the tip; after that it holds the total.
     */
    double amount;
    double tip;
    String currency;
    /**
     * Written as an 8-digit zero-padded number and copied to the response as its tid.
     */
    long transactionId;
    String originalTransactionId;
    String terminalId;
    String reference = ""; // A maximum of 20 alphanumeric characters with the following special characters are allowed in the booking number: - _ + * # . ( ) /% !" $% \ / =? : , ; {[]} ~ < > |
    String extraFields = "";
    Date timestampDate;
    /**
     * Initialised together with timestampDate in one expression, so both reflect construction
     * time. The leading 0000 is literal text, since digits are not pattern letters. setTimestamp
     * replaces only this string; the 14-digit date field still comes from timestampDate.
     */
    String timestamp = new SimpleDateFormat("0000yyyyMMddHHmmssSS").format(timestampDate = new Date());
    String invoiceNumber = "";
    String traceNumber = "";
    String merchantId = "";
    /**
     * Written with %02d, so it must parse as an integer.
     */
    String sequenceNumber = "01";
    ProcessingMode cardEntryMode = ProcessingMode.FACE2FACE;
    String language = "EN";

    public TecsRequest(){

    }

    /**
     * Concatenates fixed-width fields in a fixed order and prefixes them with four digits giving
     * the field length plus 4, the same convention splitResponses reads; 600 characters of fields
     * give "0604". Any failure is rethrown as IllegalStateException.
     */
    public String buildMessage(){
        String trailer = "";

        String fieldsAsString = new String();

        try {
            // Re-parsing and padding to 20 digits keeps this field at 20 characters even when the
            // milliseconds run to three digits. A non-numeric value from setTimestamp throws here,
            // and the method then throws an IllegalStateException.
            fieldsAsString += String.format("%020d", Long.parseLong(this.timestamp));

            fieldsAsString += this.transactionType.getCode();

            fieldsAsString += new SimpleDateFormat("yyyyMMddHHmmss").format(this.timestampDate);

            // "7" becomes "07"; a non-numeric value throws and fails the build.
            fieldsAsString += String.format("%02d", Integer.valueOf(this.getSequenceNumber()));

            // hsag ends up "0" without track data, "1" for a capture, and "2" for card tokens,
            // gratuities, cancellations and credit notes that have an original id. isPreAuth
            // records that track data was written.
            String hsag = "0";
            boolean isPreAuth = false;
            // A card token takes precedence over every transaction-type branch.
            if (!TextFormat.isBlank(cardNumber)) {
                fieldsAsString += String.format("%1$-40s", cardNumber);
                setCardEntryMode(ProcessingMode.MOTO);
                hsag = "2";
                isPreAuth = true;
            } else if (transactionType.equals(TransactionType.CAPTURE)) {
                // original transaction id as track data
                fieldsAsString += String.format("%1$-40s", "TXID" + originalTransactionId);
                // CAPTURE and CANCELLATION share code 0013 but are distinct constants, so they
                // reach different branches and get different hsag values.
                hsag = "1";
                isPreAuth = true;
            } else if (transactionType.equals(TransactionType.GRATUITY) || transactionType.equals(TransactionType.CANCELLATION)) {
                // original transaction id as track data
                fieldsAsString += String.format("%1$-40s", "TXID" + originalTransactionId);
                isPreAuth = true;
                hsag = "2";
            } else if (transactionType.equals(TransactionType.CREDIT_NOTE)) {
                if (!TextFormat.isBlank(originalTransactionId)) {
                    // original transaction id as track data, padded with zeros
                    fieldsAsString += String.format("%1$-40s", String.format("TXID%1$20s_%2$2s_%3$8s", originalTransactionId, this.sequenceNumber, this.transactionId).replace(' ', '0'));
                    setCardEntryMode(ProcessingMode.MOTO);
                    hsag = "2";
                    isPreAuth = true;
                }
            } else if (transactionType.equals(TransactionType.PURCHASE) && this.getAmount() == 0) {
                // A zero-amount purchase without a token is sent with AVT entry mode.
                setCardEntryMode(ProcessingMode.AVT);
            }

            // card number left blank unless track data was written
            fieldsAsString += isPreAuth ? "" : "                                        ";
            // expiry date left blank
            fieldsAsString += "    ";

            // Amount 10.0 with tip 2.5 leaves amount 12.5, which is written as "00000001250", and
            // the extra field becomes "TIP=250;".
            setAmount(new BigDecimal(this.amount).add(BigDecimal.valueOf(tip)).doubleValue());
            fieldsAsString += new DecimalFormat("00000000000").format(BigDecimal.valueOf(this.amount).movePointRight(2));
            // Only a positive tip writes the extra field; otherwise it keeps its current value,
            // empty by default.
            if (this.getTip() > 0) {
                setExtraFields("TIP=" + (int) Math.round(this.getTip() * 100) + ";");
            }

            // A null currency throws too. Either way no message is returned.
            if (3 == this.currency.length()) {
                fieldsAsString += this.currency;
            } else {
                throw new Exception("Invalid length for currency field! Must be 3 chars.");
            }

            // 3600000 becomes "03600000".
            fieldsAsString += new DecimalFormat("00000000").format(transactionId);
            // The %-Ns formats pad but do not truncate, so each value must fit its width to keep
            // later fields in place.
            fieldsAsString += String.format("%-20s", this.reference);
            fieldsAsString += String.format("%-39s", invoiceNumber);
            fieldsAsString += String.format("%-13s", traceNumber);
            fieldsAsString += String.format("%-9s"+"", merchantId);

            fieldsAsString += hsag;
            fieldsAsString += String.format("%-8s", terminalId);
            fieldsAsString += String.format("%-250s", extraFields);
            fieldsAsString += language;
            // The currency appears a second time here, after the language.
            fieldsAsString += currency;

            fieldsAsString += "01";
            fieldsAsString += cardEntryMode.getCode();
            fieldsAsString += String.format("%-50s", "");
            // finished fields

            trailer = new DecimalFormat("0000").format(fieldsAsString.length()+4) + fieldsAsString;

        } catch (Exception e) {
            e.printStackTrace();
            // no partial message is returned
            throw new IllegalStateException("Could not build request message", e);
        }

        return trailer;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getLanguage() {
        return language;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Builds a TecsResponse from one raw message and fills gaps from the request. A zero total or
     * tip takes the request's value, which after buildMessage is the total including tip.
     * Currency, reference, language and sequence number always come from the request.
     * tidCheckNeeded is set when the reply's terminal code text is non-empty and differs from the
     * transaction id, for example "3600001" against 3600000.
     */
    public TerminalReceipt toResponse(String responseString) {
        TecsResponse response = new TecsResponse(responseString);
        if (response.getTotalAmount() == 0){
            response.setTotalAmount(this.getAmount());
        }
        if (response.getTipAmount() == 0) {
            response.setTipAmount(this.getTip());
        }
        response.setCurrency(this.getCurrency());
        response.setTid(this.getTransactionId()+"");

        if (response.getTerminalCodeText() != null && !response.getTerminalCodeText().isEmpty() &&
                (! response.getTerminalCodeText().equals(this.getTransactionId()+""))){
            response.setTidCheckNeeded(true);
        }

        response.setReference(this.getReference());
        response.setTidSuffix(this.getSequenceNumber());
        response.setLanguage(getLanguage());

        return response;
    }

    public String getSequenceNumber() {
        return sequenceNumber;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public double getTip() {
        return tip;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    protected void setExtraFields(String extraFields) {
        this.extraFields = extraFields;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    public void setTerminalId(String terminalId) {this.terminalId = terminalId;}

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSequenceNumber(String sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setTransactionId(long transactionId) {this.transactionId = transactionId;}

    public void setTip(double tip) {
        this.tip = tip;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setCardEntryMode(ProcessingMode cardEntryMode) {
        this.cardEntryMode = cardEntryMode;
    }

}
