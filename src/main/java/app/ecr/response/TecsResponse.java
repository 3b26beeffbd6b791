/*
 * Parses one fixed-width TecsClient response string into the inherited receipt fields, all inside
 * the constructor. Fields are cut at fixed character offsets in order: transaction data, result
 * code and text, card and brand data, and terminal identifiers. Then four semicolon-separated
 * key=value blocks (ECR data, receipt header, receipt footer, bonus) fill terminal info,
 * end-of-day totals and cardholder-verification flags. The 4-character length prefix decides
 * whether an extended tail past the fixed block is read. Any exception stops the parse there; if
 * no result code was set by then, code 9999 with an error text is stored.
 */
package app.ecr.response;

import at.evronix.pos.ecr.zvt.ZvtUtil;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import logging.Logger2;
import logging.LoggerFactory;
import receipt.TerminalReceipt;
import receipt.TransactionType;
import util.TextUtils;

public class TecsResponse extends TerminalReceipt {
    private static Logger2 log = LoggerFactory.getLogger();
    /**
     * Holds the four characters at offsets 24-27; it is set only by the constructor through the
     * private setter.
     */
    private String messageType; // Nachrichten-Typ

    public TecsResponse(final String raw) {
        log.info("Parsing TecsClient response");

        // This is the default; only a trimmed "L" type field or a MOTO footer entry replaces it.
        this.setTransactionType(TransactionType.UNKNOWN);
        String name, value;

        // Every cut assumes raw is long enough; a cut past its end throws
        // StringIndexOutOfBoundsException, and the outer catch keeps whatever was stored up to
        // that point.
        try {
            // Offsets 0-3 hold the length prefix, which is read only near the end; the receipt
            // header is characters 4 to 23.
            this.setReceiptHeader(raw.substring(4 , 24));
            log.info("TransactionId {" + this.getReceiptHeader() + "}");

            this.setMessageType(raw.substring(24, 28));
            log.info("MessageType {" + this.getMessageType() + "}");

            try {
                // A malformed 14-digit timestamp is only printed and leaves the date unset, so the
                // rest of the parse continues.
                this.setTransactionDate(new SimpleDateFormat("yyyyMMddHHmmss").parse(raw.substring(28, 42)));
                log.info("TransactionDate {" + this.getTransactionDate() + "}");
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A blank field leaves the PAN as inherited rather than setting an empty string.
            value = raw.substring(42, 51).trim();
            if (!"".equals(value)) this.setPan(value);
            log.info("AuthCode {" + this.getPan() + "}");

            value = raw.substring(51, 55);
            // Only these four codes set the merchant-copy flag; any other code, e.g. "0005",
            // leaves it as inherited.
            if ("0000".equals(value) || "8018".equals(value) || "8019".equals(value) || "8020".equals(value)) {
                this.setMerchantCopy(true);
            }

            this.setResultCode(value);
            log.info("ResponseCode {" + this.getResultCode() + "}");

            this.setPaymentDetail(raw.substring(55, 135).trim());
            log.info("ResponseText {" + this.getPaymentDetail() + "}");

            value = raw.substring(135, 137).trim();
            // Only the exact value "L" maps to PURCHASE; anything else keeps UNKNOWN unless a MOTO
            // footer entry applies later.
            if (value.equals("L"))
                this.setTransactionType(TransactionType.PURCHASE);
            log.info("TransactionType {" + this.getTransactionType() + " " + value + "}");

            // The 40-character card field is split at "_"; without an underscore nothing from it
            // is stored.
            String pan = raw.substring(137, 177).trim();
            String[] arr4 = pan.split("_");
            if (arr4.length > 1) {
                if (arr4[1].length() == 4) {
                    // A 4-character second part is split into halves and swapped around a slash,
                    // e.g. "2512" becomes "12/25".
                    this.setAddendum(arr4[1].substring(2) + "/" + arr4[1].substring(0, 2));
                }

                this.setBankAccountInfo(arr4[0]);

                // Mask all but the last four digits
                String tokenPan = arr4[0];
                // Keeps the last four characters and left-pads them to 16 with X, e.g.
                // "1234567890123456" gives "XXXXXXXXXXXX3456"; a first part shorter than four
                // characters throws here and ends the parse.
                this.setBankAccountInfoText(String.format("%1$16s", tokenPan.substring(tokenPan.length() - 4)).replace(" ", "X" ));
                log.info("Card {" + this.getBankAccountInfoText() + "}");

                // A token reference stores the whole trimmed field, underscore part included, as
                // the station id.
                if (pan.startsWith("REF")) {
                    // Parse card token
                    try {
                        this.setStationId(pan);
                        log.info("Token {" + this.getStationId() + "}");
                    } catch (Exception ex) {
                        log.warn("Can't parse card token! " + ex.getMessage());
                    }
                }
            }

            String brand = raw.substring(177, 217).trim();
            // The field is "acquirer;brand"; split always yields at least one element, so the
            // acquirer is always set, possibly to an empty string.
            String[] arr3 = brand.split(";");
            if (arr3.length > 0) this.setMerchantName(arr3[0]);
            log.info("Acquirer {" + this.getMerchantName() + "}");

            if (arr3.length > 1) this.setPaymentMethod(arr3[1]);
            log.info("Brand {" + this.getPaymentMethod() + "}");

            this.setVuNumber(raw.substring(217, 232).trim().intern());
            log.info("VU {" + this.getVuNumber() + "}");

            // todo operator
            this.setHostAddress(raw.substring(232, 244).trim());
            log.info("Operator {" + this.getHostAddress() + "}");

            this.setSerialNumber(raw.substring(244, 253).trim());
            log.info("Serial {" + this.getSerialNumber() + "}");

            // Characters 253-272 and 279-284 are not read; the six-character STAN is stored
            // untrimmed.
            this.setReferenceNumber(raw.substring(273, 279));
            log.info("STAN {" + this.getReferenceNumber() + "}");

            this.setServiceCode(raw.substring(285, 288).trim());
            log.info("ServiceCode {" + this.getServiceCode() + "}");


            // Each entry is matched by case-insensitive prefix against the branches in order, so
            // it fills at most one field; a failing entry is logged and skipped without stopping
            // the loop.
            String ecrdata = raw.substring(288, 538).trim();
            log.info("ECRData {" + ecrdata + "}");
            String[] arr2 = ecrdata.split(";");
            for (final String elem : arr2) {
                // Search for EOD data
                if (elem.toUpperCase().startsWith("EOD=TOTAL")) {
                    // Expects EOD=TOTAL:sales:amount:refunds:balance, e.g.
                    // "EOD=TOTAL:3:1500:1:200" gives 3 sales and 1 refund; a literal "0" amount
                    // becomes 0.0 without calling ZvtUtil, and fields set before a failing part
                    // keep their values.
                    String[] arr6 = elem.split(":");
                    try {
                        this.setSalesCount(Integer.parseInt(arr6[1]));
                        this.setAmount(arr6[2].equals("0") ? 0.0 : ZvtUtil.parseAmountValue(arr6[2]));
                        this.setRefundCount(Integer.parseInt(arr6[3]));
                        this.setBalanceAmount(arr6[4].equals("0") ? 0.0 : ZvtUtil.parseAmountValue(arr6[4]));
                    } catch (Exception ex) {
                        log.info("Can't parse EOD tx count or eod amount! " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("TID")) {
                    // Parse Terminal ID
                    try {
                        // Leading zeros are stripped, but an all-zero value keeps one zero:
                        // "TID=00012345" gives "12345" and "TID=0000" gives "0".
                        this.setTerminalCode(elem.split("=")[1].replaceFirst("^0+(?!$)", ""));
                    } catch (Exception ex) {
                        log.info("Can't parse TID " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("HOST")) {
                    // Parse Host system name
                    try {
                        this.setHostName(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse HOST " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("MEDIA")) {
                    // Parse current MEDIA NAME
                    try {
                        this.setMedia(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse MEDIA " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("NAT")) {
                    // Parse NAT Version
                    try {
                        this.setNatVersion(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse NAT " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("PKG")) {
                    // Parse PKG Version
                    try {
                        this.setPkgVersion(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse PKG " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("SPHS")) {
                    // Parse SPHS Version
                    try {
                        this.setFirmwareVersion(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse SPHS " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("TOTAL")) {
                    // Parse EoD Report amount
                    try {
                        this.setTotalAmount(ZvtUtil.parseAmountValue(elem.split("=")[1]));
                    } catch (Exception ex) {
                        log.info("Can't parse AMOUNT " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("TIP")) {
                    // Parse EoD Report tip amount
                    try {
                        this.setTipAmount(ZvtUtil.parseAmountValue(elem.split("=")[1]));
                    } catch (Exception ex) {
                        log.info("Can't parse TIP " + ex);
                    }
                }
            }

            // For ELV payments the card text is built from BLZ and KTO
            if(this.getPaymentMethod() != "") {
                if (this.getPaymentMethod().toUpperCase().equals("ELV") && ecrdata != "") {
                    if (ecrdata.toUpperCase().contains("BLZ") && ecrdata.toUpperCase().contains("KTO")) {
                        String blz = "";
                        String kto = "";
                        String[] arr5 = ecrdata.split(";");

                        for (final String elem : arr5) {
                            // Any entry containing BLZ or KTO anywhere, not only as a prefix,
                            // overwrites the value with the text after the first '='; an entry
                            // without '=' is taken whole.
                            if (elem.toUpperCase().contains("BLZ")) blz = elem.substring(elem.indexOf('=') + 1);
                            if (elem.toUpperCase().contains("KTO")) kto = elem.substring(elem.indexOf('=') + 1);
                        }

                        // For example BLZ=12345678 and KTO=987 give "12345678D987", replacing the
                        // masked card text set earlier.
                        this.setBankAccountInfoText(String.format("%1$sD%2$s", blz, kto));
                    }
                }
            }


            // These six fields are only logged, not stored on the receipt.
            String exchangeRate = raw.substring(538, 558).trim();
            log.info("ExchangeRate {" + exchangeRate + "}");

            String transactionAmount = raw.substring(558, 578).trim();
            log.info("TransactionAmount {" + transactionAmount + "}");

            String balanceAmount = raw.substring(578, 598).trim();
            log.info("BalanceAmount {" + balanceAmount + "}");

            String merchantName = raw.substring(598, 623).trim();
            log.info("MerchantName {" + merchantName + "}");

            String merchantAddress = raw.substring(623, 673).trim();
            log.info("MerchantAddress {" + merchantAddress + "}");

            String header = raw.substring(673, 773).trim();
            log.info("ReceiptHeader {" + header + "}");
            String[] arr1 = header.split(";");
            // Same prefix matching as the ECR data block, filling the terminal network settings.
            for (final String elem : arr1) {
                if (elem.toUpperCase().startsWith("IP")) {
                    // Parse Terminal IP Address
                    try {
                        this.setIpAddress(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse IP " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("SM")) {
                    // Parse Terminal IP Subnet Mask
                    try {
                        this.setSubnetMask(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse SM " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("GW")) {
                    // Parse Terminal IP Gateway Address
                    try {
                        this.setGateway(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse GW " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("MAC")) {
                    // Parse Terminal MAC Address
                    try {
                        this.setMacAddress(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse MAC " + ex);
                    }
                }
            }

            String footer = raw.substring(773, 873).trim();
            log.info("ReceiptFooter {" + footer + "}");
            String[] arr = footer.split(";");

            // Verification defaults are reset before the footer so its entries can override them;
            // later entries win, e.g. "SIGNATURE;PIN" ends with label PIN and no signature.
            setContactless(false);
            setSignatureRequired(false);
            setCardLabel("NO CVM");

            for (final String elem : arr) {
                // substring(4) skips "AID" and one separator character; an entry of exactly "AID"
                // throws and aborts the remaining parse.
                if (elem.toUpperCase().startsWith("AID")) {
                    // Parse following AID
                    this.setLocation(elem.substring(4).trim());
                }
                if (elem.toUpperCase().startsWith("AC:")) {
                    // Application cryptogram
                    this.setCrypto(elem.substring(3).trim());
                }
                // PIN sets only the label; the contactless flag is set only by CTLS.
                if (elem.toUpperCase().startsWith("PIN")) {
                    // PIN code is verified
                    this.setSignatureRequired(false);
                    this.setCardLabel("PIN");
                }
                if (elem.toUpperCase().startsWith("SIGNATURE")) {
                    // Signature verification is required
                    this.setSignatureRequired(true);
                    this.setCardLabel("SIGNATURE");
                }
                if (elem.toUpperCase().startsWith("NO CVM")) {
                    // No CardHolder Verification specified
                    this.setSignatureRequired(false);
                    this.setCardLabel("NO CVM");
                }
                // CTLS downgrades a SIGNATURE label to NO CVM but keeps PIN, e.g. "SIGNATURE;CTLS"
                // yields contactless, no signature and label NO CVM; a later SIGNATURE entry would
                // set both again.
                if (elem.toUpperCase().startsWith("CTLS")) {
                    // Contactless NFC payment use case
                    this.setContactless(true);
                    this.setSignatureRequired(false);
                    if(this.getCardLabel().toUpperCase().equals("SIGNATURE")) {
                        this.setCardLabel("NO CVM");
                    }

                }
                if (elem.toUpperCase().startsWith("MOTO")) {
                    // Mail Order Telephone Order transaction performed
                    this.setTransactionType(TransactionType.MOTO);
                }
            }

            // Contactless may also be reported in the ECR data
            if(ecrdata.toUpperCase().contains("CTLS")) {
                // A CTLS anywhere in the ECR data, even inside a value, sets contactless after the
                // footer loop and clears the signature requirement, but leaves the label
                // unchanged.
                this.setContactless(true);
                this.setSignatureRequired(false);
            }

            log.info("CTLS {" + this.isContactless() + "}");
            log.info("SIGNATURE {" + this.isSignatureRequired() + "}");
            log.info("CVM {" + this.getCardLabel() + "}");


            String bonus = raw.substring(873, 973).trim();
            log.info("BonusPoints {" + bonus + "}");
            String[] arr7 = bonus.split(";");
            for (final String elem : arr7) {
                if (elem.toUpperCase().startsWith("SN")) {
                    // Parse serial number
                    try {
                        // An SN entry overrides the serial number read from the fixed field
                        // earlier.
                        this.setSerialNumber(elem.split("=")[1]);
                    } catch (Exception ex) {
                        log.info("Can't parse SN " + ex);
                    }
                } else if (elem.toUpperCase().startsWith("SDK")) {
                    // Parse SDK Version
                    try {
                        String[] arr7h = elem.split("=");
                        try {
                            // The SDK value is stored as the fiscal id.
                            this.setFiscalId(arr7h[1]);
                        } catch (Exception ex) {
                            log.info("Can't parse SDK " + ex);
                        }
                    } catch (Exception ex) {
                        log.info("Can't parse SDK " + ex);
                    }
                }
            }

            String mdrFee = raw.substring(973, 993).trim();
            log.info("ExchangeFee {" + mdrFee + "}");

            // The length prefix is read last, so a non-numeric prefix throws only after all fixed
            // fields are stored.
            name = raw.substring(0, 4).trim();
            int dataLength = Integer.parseInt(name);

            // A length above 993 means a tail exists; reading starts at offset 997, and only one
            // tagged section is recognised by its leading tag.
            if (dataLength > 993) {
                log.info("Get extended length {" + dataLength + "}");
                name = raw.substring(997).trim();

                if (name.startsWith("RECON_DATA")) {
                    // substring(11) drops "RECON_DATA" and one separator character.
                    value = name.substring(11);
                    this.setEcrNote(value);
                    log.info("ReconData {" + value + "}");
                } else if (name.startsWith("MERCHANT_RECEIPT")) {
                    // 17 drops the 16-character tag and a separator; the receipt text is only
                    // logged.
                    value = name.substring(17);
                    log.info("MerchantReceipt {" + value + "}");
                } else if (name.startsWith("CUSTOMER_RECEIPT")) {
                    value = name.substring(17);
                    log.info("CustomerReceipt {" + value + "}");
                } else if (name.startsWith("EOD_DATA")) {
                    // Entities are unescaped before "EOD_DATA" and its separator are dropped, e.g.
                    // "EOD_DATA={&quot;a&quot;}" becomes {"a"}.
                    value = name.replace("&quot;", "\"");
                    value = value.substring(9);
                    log.info("EOD_DATA  {" + value + "}");
                    setItems(TextUtils.parseItems(value));
                }

            }
        } catch (Exception ex) {
            log.error(ex.getMessage() + " " + ex);
            // The fallback applies only if no result code was parsed, so a failure after offset 55
            // keeps the terminal's own code and text.
            if (this.getResultCode().isEmpty()) {
                this.setResultCode("9999");
                this.setPaymentDetail("Error during parse response message");
            }
        }
    }

    /**
     * This and the following overrides only call the superclass implementation.
     */
    @Override
    public void setLanguage(String language) {
        super.setLanguage(language);
    }

    @Override
    protected void setReference(String reference) {
        super.setReference(reference);
    }

    @Override
    protected void setTid(String tid) {
        super.setTid(tid);
    }

    @Override
    protected boolean isTidCheckNeeded() {
        return super.isTidCheckNeeded();
    }

    @Override
    protected void setTransactionType(TransactionType transactionType) {
        super.setTransactionType(transactionType);
    }

    private void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    protected String getMessageType() {
        return messageType;
    }

    @Override
    protected void setTotalAmount(double totalAmount) {
        super.setTotalAmount(totalAmount);
    }

    @Override
    protected void setTidSuffix(String tidSuffix) {
        super.setTidSuffix(tidSuffix);
    }

    @Override
    protected void setCurrency(String currency) {
        super.setCurrency(currency);
    }

    @Override
    protected String getTerminalCodeText() {
        // Returns getTerminalCode(), which the TID entry sets with its leading zeros stripped.
        return getTerminalCode();
    }

    @Override
    protected void setTidCheckNeeded(boolean tidCheckNeeded) {
        super.setTidCheckNeeded(tidCheckNeeded);
    }
}
