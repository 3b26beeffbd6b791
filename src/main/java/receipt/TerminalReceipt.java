/*
 * Holds the data of one payment terminal transaction or administrative run and renders it as a
 * fixed-width text receipt. Protected setters fill the fields, public getters expose them, and
 * formatReceipt lays them out by transaction type: a batch close or batch totals body, a diagnosis
 * body, or a payment body with amounts and an optional signature line. getSignatureText and
 * getCustomerSignatureText prefer text supplied through setSignature, setCustomerSignature or
 * addLine, and fall back to formatReceipt only when defaults are not suppressed. formatReceipt
 * passes its language code to the static ReceiptLabels.setLanguage before any label is read.
 */
package receipt;

import java.io.InputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import app.ecr.response.TransactionData;
import text.ReceiptLabels;
import text.TextFormat;
import logging.Logger2;
import logging.LoggerFactory;

public class TerminalReceipt {

    /**
     * Header lines passed as customLines when getSignatureText or getCustomerSignatureText fall
     * back to formatReceipt; when null, formatReceipt prints no custom-line block.
     */
    private static String[] defaultLines;
    protected static Logger2 logger = LoggerFactory.getLogger();

    /**
     * Appended to the TID with a hyphen when not empty; unlike the other string fields it starts
     * out null.
     */
    private String tidSuffix;
    private String batchNumber;
    private double fee;
    /**
     * Single store behind both setAmount/getAmount and setTotalAmount/getTotalAmount; getAmount
     * returns it raw while getTotalAmount rounds it to two decimals.
     */
    private double totalAmount;
    /**
     * On batch receipts printed beside the refund count and subtracted from the amount to give the
     * net line.
     */
    private double balanceAmount;
    private double tipAmount;
    /**
     * Time and date formats for the date/time line: 24-hour time and a day-first date.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Chooses merchant or customer layout throughout formatReceipt: merchant copies get batch
     * details, diagnosis data, mandate text and the signature line, customer copies get the
     * payment detail block.
     */
    private boolean merchantCopy = false;
    private String receiptHeader = "";
    private String resultCode = "";
    private String paymentDetail = "";
    private Date transactionDate = new Date();
    private String pan = "";
    private String addendum = "";
    private String bankAccountInfo = "";
    private TransactionType transactionType = TransactionType.UNKNOWN;
    private String merchantName = "";
    private String vuNumber = "";
    private String hostAddress = "";
    private String serialNumber = "";
    private String referenceNumber = "";
    private String serviceCode = "";
    private String cardKind = "";
    private String tid = "";
    private String terminalCode = "";
    private String paymentMethod = "";
    private String location = "";
    private String crypto = "";
    /**
     * Starts true; setSignature and setCustomerSignature only ever set it to true, so only
     * setSignatureRequired can clear it.
     */
    private boolean signatureRequired = true;
    private String currency = "";
    private String reference = "";
    private String cardLabel = "";
    private boolean contactless = false;
    /**
     * Language code that the fallback paths in getSignatureText and getCustomerSignatureText pass
     * to formatReceipt.
     */
    private String language = "EN";
    /**
     * Terminal-supplied merchant receipt text; when non-empty it wins over the collected lines and
     * over a generated receipt.
     */
    private String signature = "";
    private String customerSignature = "";
    private String natVersion = "";
    /**
     * When true, formatReceipt returns the stored receipt texts instead of building one, and the
     * two text getters do not fall back to formatReceipt, so the methods cannot call each other in
     * a loop.
     */
    private boolean suppressDefaults = false;

    private int salesCount = 0;
    private int refundCount = 0;
    private String hostName = "";
    private String media = "";
    private String ipAddress = "";
    private String subnetMask = "";
    private String gateway = "";
    private String pkgVersion = "";
    private String fiscalId = "";
    private String firmwareVersion = "";
    private String macAddress = "";
    private String ecrVersion = "";
    private String stationId = "";
    /**
     * On a merchant diagnosis receipt adds a warning line and the terminal code row.
     */
    private boolean tidCheckNeeded = false;
    private String ecrNote = "";

    /**
     * Per-item totals for batch receipts; on the merchant copy each entry gets its own block
     * before the overall totals.
     */
    private List<TransactionData> items = new ArrayList<TransactionData>();
    /**
     * Receipt text lines collected by addLine and joined without separators by joinLines.
     */
    private List<String> lines = new ArrayList<String>();


    /**
     * Reads the terminal id from a properties resource on the class path. If the resource is
     * absent, getResourceAsStream yields null and load throws, which is caught and logged, leaving
     * tid as the empty string; if the resource lacks the key, getProperty returns null and tid
     * becomes null.
     */
    public TerminalReceipt() {
        Properties prop = new Properties();

        try (InputStream in = getClass().getClassLoader().getResourceAsStream("evronix.properties")) {
            prop.load(in);
            tid = prop.getProperty("tid");
        } catch (Exception e) {
            logger.error("Response - evronix.properties file not found!");
        }
    }

    protected void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public String getMedia() {
        return media;
    }

    protected void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostAddress() {
        return hostAddress;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getBankAccountInfo() {
        return bankAccountInfo;
    }

    protected void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getPkgVersion() {
        return pkgVersion;
    }

    /**
     * Stores the terminal's receipt text; a payload containing the German or English word for
     * signature, in any letter case, marks a signature as required. A null payload throws at
     * toUpperCase.
     */
    protected void setSignature(String signaturePayload) {
        signature = signaturePayload;
        if (signaturePayload.toUpperCase().contains("UNTERSCHRIFT")
            || signaturePayload.toUpperCase().contains("SIGNATURE")) {
            setSignatureRequired(true);
        }
    }

    /**
     * Returns the same field as getReferenceNumber.
     */
    public String getReferenceNumberValue() {
        return referenceNumber;
    }

    protected void setMedia(String media) {
        this.media = media;
    }

    public String getEcrNote() {
        return ecrNote;
    }

    protected void setMerchantCopy(boolean merchantCopy) {
        this.merchantCopy = merchantCopy;
    }

    public String getReference() {
        return reference;
    }

    protected void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    public String getResultCode() {
        return resultCode;
    }

    protected void setBankAccountInfo(String bankAccountInfo) {
        this.bankAccountInfo = bankAccountInfo;
    }

    public String getPaymentDetail() {
        return paymentDetail;
    }

    protected void setPkgVersion(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }

    protected void setEcrNote(String ecrNote) {
        this.ecrNote = ecrNote;
    }

    protected void setReference(String reference) {
        this.reference = reference;
    }

    protected void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    protected void setPaymentDetail(String paymentDetail) {
        this.paymentDetail = paymentDetail;
    }

    public String getFiscalId() {
        return fiscalId;
    }

    protected void setFiscalId(String fiscalId) {
        this.fiscalId = fiscalId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    protected void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    protected void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    protected void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getNatVersion() {
        return natVersion;
    }

    protected void setNatVersion(String natVersion) {
        this.natVersion = natVersion;
    }

    public String getTid() {
        return tid;
    }

    protected void setTid(String tid) {
        this.tid = tid;
    }

    public String getGateway() {
        return gateway;
    }

    protected void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * Alias of getTid: the value from the properties resource unless setTid replaced it.
     */
    public String getTerminalId() {
        return getTid();
    }

    public String getIpAddress() {
        return ipAddress;
    }

    protected void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    protected void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    /**
     * formatReceipt sees only the rounded value, both in its tip-greater-than-zero tests and in
     * the amount subtraction; a stored tip of 0.004 rounds to 0.0 and so prints no tip line.
     */
    public double getTipAmount() {
        // BigDecimal.valueOf takes the double's decimal value, so 2.675 becomes 2.68 under
        // HALF_EVEN.
        BigDecimal bd = BigDecimal.valueOf(tipAmount);
        bd = bd.setScale(2, RoundingMode.HALF_EVEN);
        return bd.doubleValue();
    }

    public void setTipAmount(double tipAmount) {
        this.tipAmount = tipAmount;
    }

    /**
     * Returns totalAmount unrounded, unlike getTotalAmount; the batch totals use this one.
     */
    public double getAmount() {
        return totalAmount;
    }

    /**
     * Writes the same field as setTotalAmount.
     */
    protected void setAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getBalanceAmount() {
        return balanceAmount;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public int getRefundCount() {
        return refundCount;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    protected void setBalanceAmount(double balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    /**
     * Builds the receipt top-down into a StringWriter: optional custom lines, VU and TID, header
     * and title, date and time, one of three bodies, then a common footer. The type argument picks
     * the title and, when defaults are suppressed, which stored text is returned; the body layout
     * follows transactionType and merchantCopy.
     */
    public String formatReceipt(ReceiptType type, String[] customLines, String languageCode, int maxCols) {
        // With defaults suppressed the stored text is returned as is; the getters do not call back
        // here while the flag is set.
        if (isSuppressDefaults()) {
            return type == ReceiptType.SALES ? getSignatureText() : getCustomerSignatureText();
        }
        // Must run before any ReceiptLabels lookup below so every label comes in the requested
        // language.
        ReceiptLabels.setLanguage(languageCode);
        // Width has a floor of 27 columns: maxCols 20 yields 27 with a warning, maxCols 32 yields
        // 32.
        int cols = 27;
        if (maxCols >= 27) {
            cols = maxCols;
        } else {
            logger.warn("Min width -> 27 cols!");
        }
        StringWriter stringWriter = new StringWriter();
        // Each custom line is cut to the width and centered, and one blank line follows the block;
        // a null array prints nothing, while an empty array still prints the blank line.
        if (customLines != null) {
            for (String line : customLines) {
                stringWriter.write(TextFormat.center(TextFormat.truncate(line, cols), cols));
                stringWriter.write(System.lineSeparator());
            }
            stringWriter.write(System.lineSeparator());
        }

        // The suffix is appended only when non-empty, giving for example TID 12345678-01.
        String tidText = "TID " + getTid();
        if (!TextFormat.isEmpty(getTidSuffix())) {
            tidText = tidText + "-" + getTidSuffix();
        }

        String vuText = "";
        String tidLine;
        // The VU number is parsed as a long, so leading zeros drop: 000123 prints as VU 123. A
        // value that does not parse is logged, vuText stays empty, and the TID alone is padded
        // across the full width.
        if (!TextFormat.isEmpty(getVuNumber())) {
            try {
                vuText = "VU " + Long.parseLong(getVuNumber());
            } catch (Exception e) {
                logger.error("VU is not set");
            }
            // VU and TID share one line when they fit
            if (vuText.length() + tidText.length() <= cols) {
                // With cols 27, VU 123 (6 characters) plus TID 12345678 (12) makes 18, so both
                // share a line and the TID fills the remaining 21 columns.
                stringWriter.write(vuText);
                tidLine = TextFormat.padLeft(tidText, cols - vuText.length());
            } else {
                // Too long together: VU and TID each get their own centered line.
                stringWriter.write(TextFormat.center(vuText, cols));
                stringWriter.write(System.lineSeparator());
                tidLine = TextFormat.center(tidText, cols);
            }
        } else {
            tidLine = TextFormat.center(tidText, cols);
        }
        stringWriter.write(tidLine);
        stringWriter.write(System.lineSeparator());
        stringWriter.write(System.lineSeparator());

        // An empty header label prints no line.
        String headerText = ReceiptLabels.getHeader();
        if (headerText.isEmpty() == false) {
            stringWriter.write(TextFormat.center(headerText, cols));
            stringWriter.write(System.lineSeparator());
        }

        stringWriter.write(TextFormat.center(ReceiptLabels.getTitle(type), cols));
        stringWriter.write(System.lineSeparator());
        // Date on the left, time on the right across the width: cols 27 gives %-14s%13s, since
        // Math.round(13.5) is 14 and cols / 2 is integer 13; cols 32 gives 16 and 16.
        stringWriter.write(String.format("%-" + (int) Math.round(cols / 2.0) + "s%" + Math.round(cols / 2) + "s",
                dateFormat.format(getTransactionDate()), timeFormat.format(getTransactionDate())));
        stringWriter.write(System.lineSeparator());

        TransactionType kind = this.transactionType;
        String footerLine;
        // Batch body: type text and receipt header, then on the merchant copy either a
        // no-transactions line, when amount and balance are both zero, or per-item blocks followed
        // by overall totals.
        if (kind == TransactionType.CLOSE_BATCH || kind == TransactionType.BATCH_TOTALS) {
            stringWriter.write(String.format("%s", ReceiptLabels.getTransactionTypeText(getTransactionType())));
            stringWriter.append(System.lineSeparator());
            stringWriter.write(TextFormat.padLeft(getReceiptHeader(), cols));
            stringWriter.write(System.lineSeparator());
            stringWriter.write(System.lineSeparator());

            if (this.merchantCopy == true) {
                if (getAmount() == 0 && getBalanceAmount() == 0) {
                    stringWriter.append(TextFormat.center(ReceiptLabels.getNoTransactionsText(), cols));
                } else {
                    // Always two decimals with at least one integer digit, so 5 prints 5.00 and
                    // 0.5 prints 0.50; a third decimal is rounded half-even, DecimalFormat's
                    // default.
                    DecimalFormat df = new DecimalFormat("0.00");
                    // One block per item: auth code, count, optional tip, total, transaction
                    // count, cashback total and a dash rule, all sized with maxCols rather than
                    // cols.
                    for (TransactionData item : getItems()) {
                        stringWriter.write(TextFormat.center(item.getAuthCode(), maxCols));
                        stringWriter.write(System.lineSeparator());
                        String label = ReceiptLabels.getSalesCountLabel();
                        stringWriter.write(label);
                        stringWriter.write(TextFormat.padLeft(TextFormat.padLeft(item.getBatchNumber() + "", maxCols - label.length()), maxCols - label.length()));
                        stringWriter.write(System.lineSeparator());

                        // Tip row only for items with a positive tip.
                        if (item.getTipAmount() > 0) {
                            String tipLabel = ReceiptLabels.getTipLabel();
                            stringWriter.write(tipLabel);
                            // The amount sits in a 10-column field after EUR, for example EUR plus
                            // 12.50 right-aligned in ten columns, and the whole is padded to the
                            // width left after the label.
                            stringWriter.write(TextFormat.padLeft("EUR" + TextFormat.padLeft(df.format(item.getTipAmount()), 10), maxCols - tipLabel.length()));
                            stringWriter.write(System.lineSeparator());
                        }


                        String text = ReceiptLabels.getTotalLabel();
                        stringWriter.write(text);
                        stringWriter.write(TextFormat.padLeft("EUR" + TextFormat.padLeft(df.format(item.getTotalAmount()), 10), maxCols - text.length()));
                        stringWriter.write(System.lineSeparator());

                        String refundLabel = ReceiptLabels.getRefundCountLabel();
                        stringWriter.write(refundLabel);
                        stringWriter.write(TextFormat.padLeft(TextFormat.padLeft(item.getTransactionCount() + "", maxCols - refundLabel.length()), maxCols - refundLabel.length()));
                        stringWriter.write(System.lineSeparator());

                        String refundcountLabel = ReceiptLabels.getTotalLabel();
                        stringWriter.write(refundcountLabel);
                        stringWriter.write(TextFormat.padLeft("EUR" + TextFormat.padLeft(df.format(item.getCashbackAmount()), 10), maxCols - refundcountLabel.length()));
                        stringWriter.write(System.lineSeparator());
                        stringWriter.write(TextFormat.repeat('-', maxCols));
                        stringWriter.write(System.lineSeparator());
                    }
                    stringWriter.write(TextFormat.center(ReceiptLabels.getTotalsHeading(), maxCols));
                    stringWriter.write(System.lineSeparator());
                    String text = ReceiptLabels.getSalesCountLabel();
                    stringWriter.write(text);
                    // Counts are right-aligned in a 10-column field, then padded out to the width
                    // left after the label.
                    stringWriter.append(TextFormat.padLeft(TextFormat.padLeft(getSalesCount() + "", 10), cols - text.length()));
                    stringWriter.append(System.lineSeparator());
                    text = ReceiptLabels.getTotalLabel();
                    stringWriter.write(text);
                    stringWriter.append(TextFormat.padLeft("EUR" + TextFormat.padLeft(df.format(getAmount()), 10), cols - text.length()));
                    stringWriter.append(System.lineSeparator());
                    stringWriter.write(TextFormat.padLeft("-------------", cols));
                    stringWriter.append(System.lineSeparator());
                    text = ReceiptLabels.getRefundCountLabel();
                    stringWriter.write(text);
                    stringWriter.append(TextFormat.padLeft(TextFormat.padLeft(getRefundCount() + "", 10), cols - text.length()));
                    stringWriter.append(System.lineSeparator());
                    text = ReceiptLabels.getTotalLabel();
                    stringWriter.write(text);
                    stringWriter.append(TextFormat.padLeft("EUR" + TextFormat.padLeft(df.format(getBalanceAmount()), 10), cols - text.length()));
                    stringWriter.append(System.lineSeparator());
                    stringWriter.write(TextFormat.padLeft("-------------", cols));
                    stringWriter.append(System.lineSeparator());
                    // Net line is amount minus balance: 100.00 and 20.00 give EUR 80.00; the
                    // two-decimal format does the final rounding.
                    BigDecimal bd = BigDecimal.valueOf((getAmount() - getBalanceAmount()));
                    stringWriter.append(TextFormat.padLeft("EUR" + TextFormat.padLeft(df.format(bd.doubleValue()), 10), cols));
                    stringWriter.append(System.lineSeparator());
                    stringWriter.write(TextFormat.padLeft("=============", cols));
                }

                stringWriter.append(System.lineSeparator());
                stringWriter.append(System.lineSeparator());
            }
            // The customer copy label gets one more line break after it than the merchant label.
            if (this.merchantCopy == true) {

                stringWriter.write(TextFormat.center(ReceiptLabels.getMerchantCopyText(), cols));
            } else {
                stringWriter.write(TextFormat.center(ReceiptLabels.getCustomerCopyText(), cols));
                stringWriter.append(System.lineSeparator());
            }
            stringWriter.write(System.lineSeparator());

            if (this.merchantCopy == false) {
                // Payment detail shows only on the customer copy and only when longer than two
                // characters.
                if (getPaymentDetail().length() > 2) {
                    stringWriter.write(System.lineSeparator());
                    // break the text into lines of the receipt width
                    String signature = getPaymentDetail().toUpperCase().replaceAll("(.{" + cols + "})", "$1" + System.lineSeparator());
                    // The regex puts a line separator after each run of cols characters, and its
                    // dot stops at existing line breaks, so counting restarts there; with cols 27
                    // a 60-character detail splits into 27, 27 and 6.
                    stringWriter.write(TextFormat.center(signature, cols));
                    stringWriter.write(System.lineSeparator());
                }
            }

            // The result code closes the body, for example (RC 00).
            footerLine = "(RC " + getResultCode() + ")";
            stringWriter.write(TextFormat.center(footerLine, cols));
        } else if (kind == TransactionType.DIAGNOSIS) {
            stringWriter.write(String.format("%s", ReceiptLabels.getTransactionTypeText(getTransactionType())));
            stringWriter.append(System.lineSeparator());
            stringWriter.write(TextFormat.padLeft(getReceiptHeader(), cols));
            stringWriter.write(System.lineSeparator());
            stringWriter.write(System.lineSeparator());

            if (this.merchantCopy == true) {
                // The TID row appears only when a TID check was flagged.
                if (isTidCheckNeeded() == true) {
                    stringWriter.write(TextFormat.center("CHECK Terminal-ID (TID)!", cols));
                    stringWriter.append(System.lineSeparator());
                    stringWriter.write(System.lineSeparator());
                    stringWriter.write("TID:");
                    String header = getTerminalCodeText().isEmpty() ? "N/A" : getTerminalCodeText();
                    stringWriter.write(TextFormat.padLeft(header, cols - 4));
                    stringWriter.write(System.lineSeparator());
                }
                // Each row pads its value into the width left after the label, whose length is
                // subtracted as a literal: MEDIA: is 6 characters, hence cols - 6. Empty values
                // print N/A.
                stringWriter.write("MEDIA:");
                String header = getMedia().isEmpty() ? "N/A" : getMedia();
                stringWriter.write(TextFormat.padLeft(header, cols - 6));
                stringWriter.write(System.lineSeparator());
                stringWriter.write("HOST:");
                header = getHostName().isEmpty() ? "N/A" : getHostName();
                stringWriter.write(TextFormat.padLeft(header, cols - 5));
                stringWriter.write(System.lineSeparator());
                stringWriter.write("IP Address:");
                header = getIpAddress().isEmpty() ? "N/A" : getIpAddress();
                stringWriter.write(TextFormat.padLeft(header, cols - 11));
                stringWriter.write(System.lineSeparator());
                stringWriter.write("Subnet-Mask:");
                header = getSubnetMask().isEmpty() ? "N/A" : getSubnetMask();
                stringWriter.write(TextFormat.padLeft(header, cols - 12));
                stringWriter.write(System.lineSeparator());
                stringWriter.write("Gateway:");
                header = getGateway().isEmpty() ? "N/A" : getGateway();
                stringWriter.write(TextFormat.padLeft(header, cols - 8));
                stringWriter.write(System.lineSeparator());
                stringWriter.write("SN:");
                header = getSerialNumber().isEmpty() ? "N/A" : getSerialNumber();
                stringWriter.write(TextFormat.padLeft(header, cols - 3));
                stringWriter.write(System.lineSeparator());
                stringWriter.write("MAC:");
                header = getMacAddress().isEmpty() ? "N/A" : getMacAddress();
                stringWriter.write(TextFormat.padLeft(header, cols - 4));
                stringWriter.write(System.lineSeparator());
                stringWriter.write("SW (NAT/PS):");
                // Version rows prefix V to non-empty values, so 1.2 prints V1.2.
                header = getNatVersion().isEmpty() ? "N/A" : "V" + getNatVersion();
                stringWriter.write(TextFormat.padLeft(header, cols - 12));
                stringWriter.write(System.lineSeparator());
                stringWriter.write("SW (PKG):");
                header = getPkgVersion().isEmpty() ? "N/A" : "V" + getPkgVersion();
                stringWriter.write(TextFormat.padLeft(header, cols - 9));
                stringWriter.write(System.lineSeparator());
                stringWriter.write("FW:");
                header = getFirmwareVersion().isEmpty() ? "N/A" : "V" + getFirmwareVersion();
                stringWriter.write(TextFormat.padLeft(header, cols - 3));
                stringWriter.write(System.lineSeparator());
                stringWriter.write(System.lineSeparator());
                footerLine = ReceiptLabels.getMerchantCopyText();
            } else {
                footerLine = ReceiptLabels.getCustomerCopyText();
            }

            stringWriter.write(TextFormat.center(footerLine, cols));
            stringWriter.write(System.lineSeparator());

            // Same customer-only payment detail block as in the batch body.
            if (this.merchantCopy == false) {
                if (getPaymentDetail().length() > 2) {
                    stringWriter.write(System.lineSeparator());
                    String signature = getPaymentDetail().toUpperCase().replaceAll("(.{" + cols + "})", "$1" + System.lineSeparator());
                    stringWriter.write(TextFormat.center(signature, cols));
                    stringWriter.write(System.lineSeparator());
                }
            }

            footerLine = "(RC " + getResultCode() + ")";
            stringWriter.write(TextFormat.center(footerLine, cols));
        } else {
            // Reference number and PAN rows: the label is padded to cols - 11 and the value
            // right-aligned in the last 11 columns; an empty value prints no row.
            if (TextFormat.isEmpty(getReferenceNumber()) == false) {
                stringWriter.write(TextFormat.padLeft(ReceiptLabels.getReferenceNumberLabel() + ":", cols - 11));
                stringWriter.write(TextFormat.padLeft(getReferenceNumber(), 11));
                stringWriter.write(System.lineSeparator());
            }
            if (TextFormat.isEmpty(getPan()) == false) {
                stringWriter.write(TextFormat.padLeft(ReceiptLabels.getPanLabel() + ":", cols - 11));
                stringWriter.write(TextFormat.padLeft(getPan(), 11));
                stringWriter.write(System.lineSeparator());
            }

            if (TextFormat.isEmpty(getReference()) == false) {
                String rightText;
                // References over 10 characters keep their full length on the right and the label
                // gets what remains; shorter ones use the 11-column field, so ABC123 is padded to
                // 11.
                if (getReference().length() > 10) {
                    stringWriter.write(TextFormat.padLeft(ReceiptLabels.getReferenceLabel() + ": ", cols - getReference().length()));
                    rightText = getReference();
                } else {
                    stringWriter.write(TextFormat.padLeft(ReceiptLabels.getReferenceLabel() + ":", cols - 11));
                    rightText = TextFormat.padLeft(getReference(), 11);
                }
                stringWriter.write(rightText);
                stringWriter.write(System.lineSeparator());
            }

            if (TextFormat.isEmpty(getCrypto()) == false) {
                // The crypto value keeps its full length at the right edge and the label is padded
                // into the rest.
                stringWriter.write(TextFormat.padLeft("Crypto: ", cols - getCrypto().length()));
                stringWriter.write(getCrypto());
                stringWriter.write(System.lineSeparator());
            }
            stringWriter.write(System.lineSeparator());

            stringWriter.write(String.format("%s", ReceiptLabels.getTransactionTypeText(getTransactionType())));
            stringWriter.append(System.lineSeparator());

            // Payment method on the left, location on the right; when their lengths together reach
            // the width, the location moves to its own line, for example with cols 27 a
            // 10-character method and a 17-character location wrap.
            if (TextFormat.isEmpty(getPaymentMethod()) == false || TextFormat.isEmpty(getLocation()) == false) {
                String left = TextFormat.isEmpty(getPaymentMethod()) == false ? getPaymentMethod() : "";
                String leftText = TextFormat.isEmpty(getLocation()) == false ? getLocation() : "";
                stringWriter.write(left.toUpperCase());
                String rightText = left.length() + leftText.length() >= cols
                        ? System.lineSeparator() + leftText.toUpperCase()
                        : TextFormat.padLeft(leftText, cols - left.length());
                stringWriter.write(rightText);
                stringWriter.write(System.lineSeparator());
            }

            // direct debit: bank code and account number separated by "D"
            if (getPaymentMethod().isEmpty() == false && getPaymentMethod().equals("ELV")
                    && getBankAccountInfoText().split("D").length == 2) {
                // split drops trailing empty strings, so 12345D yields one part and these rows are
                // skipped, while 12345D678 yields 12345 and 678. Both fields are fixed at 16
                // columns regardless of cols.
                stringWriter.write(String.format("%1$-16s", new Object[]{"Bankleitzahl:"}));
                stringWriter.write(String.format("%1$16s", new Object[]{getBankAccountInfoText().split("D")[0]}));
                stringWriter.write(System.lineSeparator());
                stringWriter.write(String.format("%1$-16s", new Object[]{"Konto:"}));
                stringWriter.write(String.format("%1$16s", new Object[]{getBankAccountInfoText().split("D")[1]}));
                stringWriter.write(System.lineSeparator());
            }

            // The raw bank account text is also printed, with the addendum padded into the rest of
            // the line.
            if (TextFormat.isEmpty(getBankAccountInfoText()) == false) {
                stringWriter.write(getBankAccountInfoText());
                stringWriter.write(TextFormat.padLeft(TextFormat.isEmpty(getAddendum()) == false ? getAddendum() : "", cols - getBankAccountInfoText().length()));
                stringWriter.write(System.lineSeparator());
            }

            // Card label on the left and, for contactless payments, the contactless label padded
            // into the rest.
            String cardText = TextFormat.isEmpty(getCardLabel()) == false ? getCardLabel() : "";
            String contactlessText = isContactless() ? ReceiptLabels.getContactlessText() : "";
            stringWriter.write(cardText);
            stringWriter.write(TextFormat.padLeft(contactlessText, cols - cardText.length()));
            stringWriter.write(System.lineSeparator());

            // SVC plus the service code on the left and the receipt header on the right; with no
            // service code the header gets the full width.
            String stationRightValue = "";
            if (TextFormat.isEmpty(getServiceCode()) == false) {
                stationRightValue = "SVC" + getServiceCode();
            }

            stringWriter.write(stationRightValue);
            stringWriter.write(TextFormat.padLeft(getReceiptHeader(), cols - stationRightValue.length()));
            stringWriter.write(System.lineSeparator());
            stringWriter.write(System.lineSeparator());

            DecimalFormat df = new DecimalFormat("0.00");
            // The amount line shows the base without the tip: total 25.00 with tip 3.00 prints
            // 22.00, then the tip, a rule and 25.00. With no tip the total prints once. Both
            // getters round to two places first.
            double amount = getTipAmount() > 0 ? getTotalAmount() - getTipAmount() : getTotalAmount();
            String label = ReceiptLabels.getAmountLabel();
            stringWriter.write(label);
            stringWriter.append(
                    TextFormat.padLeft("EUR" + TextFormat.padLeft(df.format(amount), 9), cols - label.length()));
            stringWriter.append(System.lineSeparator());

            if (getTipAmount() > 0) {
                String tipLabel = ReceiptLabels.getTipLabel();
                stringWriter.write(tipLabel);
                stringWriter.append(
                        TextFormat.padLeft("EUR" + TextFormat.padLeft(df.format(getTipAmount()), 9), cols - tipLabel.length()));
                stringWriter.append(System.lineSeparator());
                stringWriter.write(TextFormat.padLeft("------------", cols));
                stringWriter.append(System.lineSeparator());
                stringWriter.append(
                        TextFormat.padLeft("EUR" + TextFormat.padLeft(df.format(getTotalAmount()), 9), cols));
                stringWriter.append(System.lineSeparator());
            }

            // A double rule closes the amount block whether or not a tip was shown.
            stringWriter.write(TextFormat.padLeft("============", cols));
            stringWriter.append(System.lineSeparator());
            stringWriter.write(System.lineSeparator());

            String copyText;
            // The merchant label is written by the shared write below; the customer branch writes
            // its label directly and substitutes a line break, which gives it one extra blank
            // line.
            if (this.merchantCopy == true) {
                copyText = TextFormat.center(ReceiptLabels.getMerchantCopyText(), cols);
            } else {
                stringWriter.write(TextFormat.center(ReceiptLabels.getCustomerCopyText(), cols));
                copyText = System.lineSeparator();
            }

            stringWriter.write(copyText);
            stringWriter.write(System.lineSeparator());

            String signature;
            // Customer copy only: payment detail longer than two characters, wrapped at the
            // receipt width as in the other bodies.
            if (this.merchantCopy == false && getPaymentDetail().length() > 2) {
                signature = getPaymentDetail().toUpperCase().replaceAll("(.{" + cols + "})", "$1" + System.lineSeparator());
                stringWriter.write(TextFormat.center(signature, cols));
                stringWriter.write(System.lineSeparator());
            }

            footerLine = "(RC " + getResultCode() + ")";
            stringWriter.write(TextFormat.center(footerLine, cols));

            // direct debit mandate text on the merchant copy of an ELV purchase
            if (getPaymentMethod().isEmpty() == false && getPaymentMethod().equals("ELV")
                    && getTransactionType() == TransactionType.PURCHASE && isMerchantCopy() == true) {
                // The German direct-debit mandate text uses fixed 32-column left-justified fields
                // and newline characters rather than cols and the platform line separator.
                stringWriter.write(System.lineSeparator());
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Ich erm\u00e4chtige hiermit"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Musterbank / Payterm, "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"widerruflich, den oben "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"ausgewiesenen Rechnungsbetrag "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"von meinem genannten Konto "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"mittels Lastschrift einzuziehen. "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Damit ist auch meine "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"kontof\u00fchrende Bank erm\u00e4chtigt, "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"die Lastschriften einzul\u00f6sen, "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"wobei f\u00fcr diese keine "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Verpflichtung zur Einl\u00f6sung "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"besteht, insbesondere dann, wenn"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"mein Konto die erforderliche "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Deckung nicht aufweist. Ich "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"habe das Recht, innerhalb von 56 "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Kalendertagen ab Abbuchungstag "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"ohne Angabe von Gr\u00fcnden die "}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"R\u00fcckbuchung bei meiner Bank zu "}));
                stringWriter.write(String.format("%1$-32s", new Object[]{"veranlassen."}));
                stringWriter.write("\n");
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Ich erm\u00e4chtige mein"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Kreditinstitut, das durch die"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"oben angegebene Bankleitzahl"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"bezeichnet ist, bei"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Nichteinl\u00f6sung der Lastschrift"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"oder bei Widerspruch gegen die"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Lastschrift dem Unternehmen"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"oder Payterm AG auf Aufforderung"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"meinen Namen, mein Geburtsdatum"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"und meine Anschrift mitzuteilen,"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"damit das Unternehmen seinen"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"Anspruch gegen mich geltend"}));
                stringWriter.write(String.format("%1$-32s\n", new Object[]{"machen kann."}));
                stringWriter.write(System.lineSeparator());
            }

            // Signature area, only on a merchant copy with signatureRequired set: three blank
            // lines, a rule and the signature label.
            if (isSignatureRequired() == true && this.merchantCopy == true) {
                footerLine = ReceiptLabels.getSignatureLabel();

                stringWriter.write(System.lineSeparator());
                stringWriter.write(System.lineSeparator());
                stringWriter.write(System.lineSeparator());
                stringWriter.write(TextFormat.center("___________________________", cols));
                stringWriter.write(System.lineSeparator());
                stringWriter.write(TextFormat.center(footerLine, cols));
            }
        }

        // Common footer for all three bodies: blank lines, a fixed web address line and the ECR
        // version.
        stringWriter.write(System.lineSeparator());
        stringWriter.write(System.lineSeparator());
        stringWriter.write(TextFormat.center("www.payterm.example", cols));
        stringWriter.write(System.lineSeparator());
        String versionValue = VersionInfo.getVersion();
        // Without a version from VersionInfo the line reads ECR V-DEBUG.
        String version = versionValue == null ? "-DEBUG" : versionValue;
        footerLine = "ECR V" + version;
        stringWriter.write(TextFormat.center(footerLine, cols));
        stringWriter.write(System.lineSeparator());
        stringWriter.write(System.lineSeparator());

        return stringWriter.toString();
    }

    public String getReceiptHeader() {
        return receiptHeader;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    protected void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public String getCrypto() {
        return crypto;
    }

    public String getVuNumber() {
        return vuNumber;
    }

    protected void setRefundCount(int refundCount) {
        this.refundCount = refundCount;
    }

    /**
     * Concatenates the collected lines in order with no separator; the result is empty when none
     * were added and is never null.
     */
    protected String joinLines() {
        String text = "";
        for (String item : lines) {
            text += item;
        }
        return text;
    }

    /**
     * The administrative receipt lines the terminal printed, joined.
     */
    public String getAdditionalText() {
        return joinLines();
    }

    public boolean isContactless() {
        return contactless;
    }

    protected void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    /**
     * Rounds the shared total field to two places half-even on each call; the payment body uses
     * this getter.
     */
    public double getTotalAmount() {
        BigDecimal bd = BigDecimal.valueOf(totalAmount);
        bd = bd.setScale(2, RoundingMode.HALF_EVEN);
        return bd.doubleValue();
    }

    protected boolean isTidCheckNeeded() {
        return tidCheckNeeded;
    }

    protected void setReceiptHeader(String receiptHeader) {
        this.receiptHeader = receiptHeader;
    }

    public String getLocation() {
        return location;
    }

    public boolean isMerchantCopy() {
        return merchantCopy;
    }

    protected void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    protected void setVuNumber(String vuNumber) {
        this.vuNumber = vuNumber;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    protected boolean isSuppressDefaults() {
        return suppressDefaults;
    }

    protected void setSuppressDefaults(boolean suppressDefaults) {
        this.suppressDefaults = suppressDefaults;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    protected void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    protected void setCrypto(String crypto) {
        this.crypto = crypto;
    }

    /**
     * Writes the same field as setAmount.
     */
    protected void setTotalAmount(double totalamount) {
        this.totalAmount = totalamount;
    }

    /**
     * Returns the same field as getBankAccountInfo; the payment body splits and prints this value.
     */
    public String getBankAccountInfoText() {
        return bankAccountInfo;
    }

    public String getStationId() {
        return stationId;
    }

    public String getTidSuffix() {
        return tidSuffix;
    }

    public String getEcrVersion() {
        return ecrVersion;
    }

    public String getBatchNumber() {
        return batchNumber;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the stored customer text, or builds a CUSTOMER receipt at 27 columns in the current
     * language when that text is null or empty and defaults are not suppressed; with defaults
     * suppressed an empty or null value is returned as is.
     */
    public String getCustomerSignatureText() {
        if ((customerSignature == null || customerSignature.isEmpty()) && !isSuppressDefaults()) {
            return formatReceipt(ReceiptType.CUSTOMER, defaultLines, getLanguage(), 27);
        }
        return customerSignature;
    }

    /**
     * Picks, in order: the stored signature text, the joined lines, an empty string when defaults
     * are suppressed, else a SALES receipt generated at 27 columns in the current language.
     */
    public String getSignatureText() {
        if ((signature != null && !signature.isEmpty()) || !joinLines().isEmpty() || isSuppressDefaults()) {
            if (signature != null && !signature.isEmpty()) {
                return signature;
            } else if (joinLines() != null && !joinLines().isEmpty()) {
                return joinLines();
            }
            return "";
        }
        return formatReceipt(ReceiptType.SALES, defaultLines, getLanguage(), 27);
    }

    public List<TransactionData> getItems() {
        return items;
    }

    public String getAddendum() {
        return addendum;
    }

    public double getFee() {
        return fee;
    }

    protected String getTerminalCode() {
        return terminalCode;
    }

    /**
     * Value shown in the diagnosis TID row, with N/A when empty.
     */
    protected String getTerminalCodeText() {
        return getTerminalCode();
    }

    public String getHostName() {
        return hostName;
    }

    public String getLanguage() {
        return language;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getCardKind() {
        return cardKind;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getPan() {
        return pan;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * Added lines feed getSignatureText whenever no signature text is set.
     */
    protected void addLine(String line) {
        this.lines.add(line);
    }

    protected void setLocation(String location) {
        this.location = location;
    }

    protected void setPan(String pan) {
        this.pan = pan;
    }

    protected void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    protected void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    /**
     * Writes the same field as setBankAccountInfo.
     */
    protected void setBankAccountInfoText(String bankAccountInfo) {
        this.bankAccountInfo = bankAccountInfo;
    }

    protected void setStationId(String stationId) {
        this.stationId = stationId;
    }

    protected void setTidSuffix(String tidSuffix) {
        this.tidSuffix = tidSuffix;
    }

    protected void setContactless(boolean contactless) {
        this.contactless = contactless;
    }

    protected void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Stores the terminal's customer receipt text and, like setSignature, marks a signature as
     * required when the payload contains either word for signature; a null payload throws at
     * toUpperCase.
     */
    protected void setCustomerSignature(String customerSignaturePayload) {
        customerSignature = customerSignaturePayload;
        if (customerSignaturePayload.toUpperCase().contains("UNTERSCHRIFT")
            || customerSignaturePayload.toUpperCase().contains("SIGNATURE")) {
            setSignatureRequired(true);
        }
    }

    protected void setTidCheckNeeded(boolean tidCheckNeeded) {
        this.tidCheckNeeded = tidCheckNeeded;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in getItems and in
     * batch receipts.
     */
    protected void setItems(List<TransactionData> items) {
        this.items = items;
    }

    protected void setAddendum(String addendum) {
        this.addendum = addendum;
    }

    /**
     * Printed with a V prefix in the diagnosis FW row, or N/A when empty.
     */
    protected void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
}
