/*
 * Decodes ZVT terminal APDUs into the receipt fields inherited from TerminalReceipt. parseApdu
 * dispatches on the class and instruction bytes. Completion, status-information and
 * print-text-block messages go through parseBmps, which consumes the data bytes field by field,
 * passes TLV containers to parseTlvContainer, and falls back to parseSoftwareVersion for bytes it
 * cannot match. Result codes from every path end in a result code and payment detail, and a zero
 * code enables the merchant copy. Each call returns the same instance and only overwrites fields
 * present in that APDU, so values build up across successive messages, along with three linked
 * action flags and notifications to the registered status listeners.
 */
package at.evronix.pos.ecr.zvt;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import logging.Logger2;
import logging.LoggerFactory;
import receipt.ApduException;
import receipt.TerminalReceipt;
import receipt.TransactionType;

public class ZvtApduParser extends TerminalReceipt
{
    private static Logger2 log2 = LoggerFactory.getLogger();
    /**
     * signatureRequired2, pinRequired and completed are kept in step by the private setters below.
     * Each setter stores its own value and sets the other two flags to its negation, so after any
     * one setter at most one flag is true.
     */
    private boolean signatureRequired2 = false;
    private boolean pinRequired = false;
    private boolean completed = false;
    private boolean terminalIdValid = false;
    /**
     * Holds the CARD_TYPE field content as the hex text produced for it in parseBmps.
     */
    private String cardType = "";
    /**
     * Holds the RESULT_CODE_AS field content as hex text, without decoding it.
     */
    private String resultCodeAs;
    /**
     * Static, so the setting is shared by every parser instance. It is passed to
     * ZvtUtil.decodeLines only when a customer receipt is finished in parseTlvContainer.
     */
    protected static boolean compactPrint = true;


    /**
     * Each intermediate status APDU is delivered to every listener in this list, in list order.
     */
    private List<StatusListener> listeners = new ArrayList<StatusListener>();

    /**
     * Defaults hold until the terminal reports otherwise. There is no merchant copy until a zero
     * result code arrives, a signature is required until the CVM says otherwise, and the card is
     * not read contactless.
     */
    public ZvtApduParser() {
        super();
        setMerchantCopy(false);
        setSignatureRequired(true);
        setContactless(false);
        setSuppressDefaults(true);
    }

    /**
     * The given list replaces the default one and is stored as passed, so listeners the caller
     * adds to it later are also notified.
     */
    protected ZvtApduParser(List<StatusListener> listeners) {
        this();
        this.listeners = listeners;
    }

    /**
     * Reads the data part of an APDU as a sequence of BMP fields. Each field is a tag byte, an
     * optional length prefix and content. Fields are removed from the front of a working list as
     * they are consumed, until the list is empty or the first remaining byte matches no known BMP.
     */
    private void parseBmps(byte[] apdu) throws ApduException {
        // An APDU of three bytes or fewer carries no data, so nothing is parsed.
        if (apdu.length > 3) {
            int n = 3;
            LinkedList<Byte> apduList = new LinkedList<Byte>();
            // 0xFF as length byte: two further length bytes follow
            if (ZvtUtil.toUnsigned(apdu[2]) == 255) {
                n = 5;
            }
            // The data bytes are copied into a linked list so that consumed fields can be removed
            // from the front.
            while (n < apdu.length) {
                apduList.add(apdu[n]);
                ++n;
            }
            boolean bmpFound = true;
            do {
                bmpFound = false;
                if (apduList.isEmpty()) break;
                for (BmpField bmp : BmpField.values()) {
                    String bmpAsHex;
                    // The tag byte is compared as an unsigned value, so tags of 0x80 and above can
                    // match.
                    if (ZvtUtil.toUnsigned(apduList.get(0)) != bmp.BMP) continue;
                    bmpFound = true;
                    // For LLVAR the two length bytes are printed with %X and every F is stripped,
                    // so F1 F2 becomes "F1F2", then "12", and the content length is 12. The result
                    // is stored in the enum constant's length. Types not handled here keep the
                    // length already held by the constant.
                    if (bmp.type == "LLVAR") {
                        requireBytes(apduList.size(), 3);
                        bmpAsHex = String.format("%X%X", apduList.get(1), apduList.get(2));
                        apduList.subList(1, 3).clear();
                        bmp.length = parseLength(bmpAsHex);
                    } else if (bmp.type == "LLLVAR") {
                        requireBytes(apduList.size(), 4);
                        bmpAsHex = String.format("%X%X%X", apduList.get(1), apduList.get(2), apduList.get(3));
                        apduList.subList(1, 4).clear();
                        bmp.length = parseLength(bmpAsHex);
                    } else if (bmp.type == "TLV") {
                        requireBytes(apduList.size(), 2);
                        if (ZvtUtil.toUnsigned(apduList.get(1)) < 129) {
                            bmp.length = ZvtUtil.toUnsigned(apduList.get(1));
                            apduList.subList(1, 2).clear();
                        } else if (ZvtUtil.toUnsigned(apduList.get(1)) == 129) {
                            requireBytes(apduList.size(), 3);
                            bmp.length = ZvtUtil.toUnsigned(apduList.get(2));
                            apduList.subList(1, 3).clear();
                        } else if (ZvtUtil.toUnsigned(apduList.get(1)) == 130) {
                            requireBytes(apduList.size(), 4);
                            bmp.length = ZvtUtil.toUnsigned(apduList.get(2)) * 256 + ZvtUtil.toUnsigned(apduList.get(3));
                            apduList.subList(1, 4).clear();
                        }
                        log2.debug("TLV-length: " + bmp.length);
                    }
                    if (bmp.length < 0) {
                        throw new ApduException(new ParseException("Invalid BMP length: " + bmp.length, 0));
                    }
                    // The tag byte is still at index 0, so a field needs its length plus one byte.
                    // Otherwise the field is rejected before any sublist call can go out of range.
                    requireBytes(apduList.size(), bmp.length + 1);
                    // The content is copied before the field is cleared from the working list,
                    // because parseTlvContainer consumes the list it is given.
                    LinkedList<Byte> bmpContent = new LinkedList<Byte>(apduList.subList(1, bmp.length + 1));
                    String stringValue = ZvtUtil.toHexString(ZvtUtil.toByteArray(bmpContent));
                    apduList.subList(0, bmp.length + 1).clear();
                    switch (bmp) {
                        case AMOUNT: {
                            double amount = ZvtUtil.parseAmount(stringValue);
                            log2.info("BMP: " + BmpField.AMOUNT + ", Amount: " + amount);
                            setTotalAmount(amount);
                            break;
                        }
                        case RESULT_CODE_AS: {
                            log2.info("BMP: " + BmpField.RESULT_CODE_AS + ", RC from AS: " + stringValue);
                            this.setResultCodeAs(stringValue);
                            break;
                        }
                        // The DATE field holds only month and day, so the current year is appended
                        // before parsing. The time of day is taken from the transaction date
                        // already set, or from now. The two parts are joined into one "HHmmss
                        // MMddyy" string and parsed back, so a DATE field never overwrites a time
                        // set by an earlier TIME field.
                        case DATE: {
                            try {
                                Date transactionDate = this.getTransactionDate();
                                if (transactionDate == null) {
                                    transactionDate = new Date();
                                }
                                SimpleDateFormat df = new SimpleDateFormat();
                                df.applyPattern("MMddyy");
                                int year = Calendar.getInstance().get(Calendar.YEAR);
                                Date parsedDate = df.parse(stringValue + year);
                                String dateStr = String.format("%tH%tM%tS %tm%td%ty", transactionDate, transactionDate, transactionDate, parsedDate, parsedDate, parsedDate);
                                df.applyPattern("HHmmss MMddyy");
                                this.setTransactionDate(df.parse(dateStr));
                                df.applyPattern("dd.MM.yyyy");
                                log2.info("BMP: " + BmpField.DATE + ", Date: " + df.format(this.getTransactionDate()));
                            }
                            catch (ParseException e) {
                                throw new ApduException(e);
                            }
                            break;
                        }
                        // Mirrors the DATE case. The time comes from the field, and the day, month
                        // and year are kept from the existing transaction date, or from today if
                        // none is set. This makes DATE and TIME independent of the order they
                        // arrive in.
                        case TIME: {
                            Date transactionDate = this.getTransactionDate();
                            if (transactionDate == null) {
                                transactionDate = new Date();
                            }
                            try {
                                SimpleDateFormat df = new SimpleDateFormat();
                                df.applyPattern("HHmmss");
                                Date parsedTime = df.parse(stringValue);
                                String dateStr = String.format("%tH%tM%tS %tm%td%ty", parsedTime, parsedTime, parsedTime, transactionDate, transactionDate, transactionDate);
                                df.applyPattern("HHmmss MMddyy");
                                this.setTransactionDate(df.parse(dateStr));
                                df.applyPattern("HH:mm:ss");
                                log2.info("BMP: " + BmpField.TIME + ", Time: " + df.format(this.getTransactionDate()));
                            }
                            catch (ParseException e) {
                                throw new ApduException(e);
                            }
                            break;
                        }
                        case PAN: {
                            log2.info("BMP: " + BmpField.PAN + ", PAN: " + stringValue);
                            this.setBankAccountInfo(stringValue);
                            break;
                        }
                        case CARD_NAME: {
                            // The content hex is turned back into text, and trailing padding
                            // blanks are trimmed before it becomes the payment method.
                            String cardNameHex = ZvtUtil.hexToAscii(stringValue);
                            String cardName = cardNameHex.trim();
                            log2.info("BMP: " + BmpField.CARD_NAME + ", Cardname: " + cardName);
                            this.setPaymentMethod(cardName);
                            break;
                        }
                        case CC: {
                            log2.info("BMP: " + BmpField.CC + ", CC: " + stringValue);
                            this.setCrypto(stringValue);
                            break;
                        }
                        // The content hex is read as one byte value to look up the error text. For
                        // a single-byte field, "00" decodes to 0, and only that code enables the
                        // merchant copy.
                        case RESULT_CODE: {
                            String resultCode = new ZvtError((byte)Integer.parseInt(stringValue, 16)).getMessage();
                            log2.info("BMP: " + BmpField.RESULT_CODE + ", RC: " + stringValue + " - " + resultCode);
                            this.setResultCode(stringValue);
                            this.setPaymentDetail(resultCode);
                            if (Integer.decode("0x" + stringValue) != 0) break;
                            this.setMerchantCopy(true);
                            break;
                        }
                        case TERMINAL_ID: {
                            this.setTid(stringValue);
                            // The stored terminal id is checked against isValidTerminalId. The
                            // result is kept in terminalIdValid, and an id that fails is still
                            // stored.
                            this.setTerminalIdValid(this.isValidTerminalId(this.getTid()));
                            log2.info("BMP: " + BmpField.TERMINAL_ID + ", TERMINAL ID: " + stringValue + " (" + this.terminalIdValid + ")");
                            break;
                        }
                        case CARD_TYPE: {
                            log2.info("BMP: " + BmpField.CARD_TYPE + ", Cardtype: " + stringValue);
                            this.setCardType(stringValue);
                            break;
                        }
                        case EXPIRE: {
                            log2.info("BMP: " + BmpField.EXPIRE + ", EXP: " + stringValue);
                            this.setAddendum(stringValue);
                            break;
                        }
                        case RECEIPT_NO: {
                            log2.info("BMP: " + BmpField.RECEIPT_NO + ", Receipt#: " + stringValue);
                            this.setReferenceNumber(stringValue);
                            break;
                        }
                        case TRACE: {
                            log2.info("BMP: " + BmpField.TRACE + ", Trace#: " + stringValue);
                            this.setReceiptHeader(stringValue);
                            break;
                        }
                        // parseTlvContainer reads past its input without its own bounds checks.
                        // Any index error inside it, including one raised by a short value array,
                        // surfaces here as an ApduException.
                        case TLV_CONTAINER: {
                            try {
                                this.parseTlvContainer(bmpContent);
                            }
                            catch (IndexOutOfBoundsException e) {
                                throw new ApduException(new ParseException("Malformed TLV container: " + e.getMessage(), 0));
                            }
                        }
                    }
                    // Stops scanning the BMP list after the first match, so the do-while starts
                    // again with the next byte.
                    break;
                }
                // When no BMP matches, the remaining bytes are tried as a software-version block.
                // Because bmpFound is false either way, the loop then ends, and any unmatched
                // bytes that follow are only logged.
                if (bmpFound || this.parseSoftwareVersion(apduList)) continue;
                log2.warn("Can't parse all BMPs: " + ZvtUtil.toHexString(ZvtUtil.toByteArray(apduList)));
            } while (apduList.size() > 0 && bmpFound);
        }
    }

    /**
     * Negative counts are rejected as well as counts larger than what is available.
     */
    private static void requireBytes(int available, int count) throws ApduException {
        if (count < 0 || available < count) {
            throw new ApduException(new ParseException("APDU data too short: " + available + " < " + count, 0));
        }
    }

    /**
     * Every F is stripped and the rest is read as a decimal number, e.g. "F3F2" gives 32. Anything
     * that is still not a decimal number becomes an ApduException.
     */
    private static int parseLength(String lengthHex) throws ApduException {
        try {
            return Integer.parseInt(lengthHex.replaceAll("F", ""));
        }
        catch (NumberFormatException e) {
            throw new ApduException(new ParseException("Invalid length field: " + lengthHex, 0));
        }
    }

    /**
     * Tries to read the remaining bytes as a three-byte length in the same F-prefixed form as
     * LLLVAR, then that many CP437 text bytes as the version, then one result-code byte. It works
     * on a copy, so the caller's list is unchanged. It returns true only when these parts use up
     * every byte. The version and result code are stored even when false is returned because bytes
     * remain.
     */
    private boolean parseSoftwareVersion(List<Byte> apdu) {
        List<Byte> apduCopy = new ArrayList<Byte>(apdu);
        try {
            // Fewer than three bytes, or a length text that is not decimal, raise exceptions that
            // are caught below and turned into false.
            String lengthstr = String.format("%X%X%X", apduCopy.get(0), apduCopy.get(1), apduCopy.get(2));
            apduCopy.subList(0, 3).clear();
            int len = Integer.parseInt(lengthstr.replaceAll("F", ""));
            byte[] bValue = new byte[len];
            for (int n = 0; n < len; ++n) {
                bValue[n] = apduCopy.get(n);
            }
            try {
                String nat_version = new String(bValue, "CP437");
                log2.info("SW-Version: " + nat_version);
                this.setNatVersion(nat_version);
            }
            catch (UnsupportedEncodingException e) {
                log2.error(e.getMessage());
            }
            apduCopy.subList(0, len + 0).clear();
            // Only the first remaining byte is used as the result code. It is then removed, so
            // that the emptiness check below sees any extra bytes.
            this.parseResultCode(apduCopy);
            apduCopy.subList(0, 1).clear();
        }
        catch (NumberFormatException | IndexOutOfBoundsException e) {
            return false;
        }
        if (apduCopy.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Only the first element is read. The code is stored as unpadded hex, so 0x05 is stored as "5"
     * while 0x6C is stored as "6C".
     */
    private void parseResultCode(List<Byte> apdu) {
        ZvtError error = new ZvtError(apdu.get(0));
        log2.info(String.format("RC: %2X - %s", error.getCode(), error.getMessage()));
        this.setResultCode(String.format("%X", error.getCode()));
        this.setPaymentDetail(error.getMessage());
        if (error.getCode() == 0) {
            this.setMerchantCopy(true);
        }
    }

    /**
     * The status byte is the fourth APDU byte, after class, instruction and length. parseApdu
     * checks the length before calling this.
     */
    private void notifyIntermediateStatus(byte[] apdu) {
        log2.debug("Intermediate Status Information: " + apdu[3]);
        for (StatusListener listener : this.listeners) {
            listener.onStatus(new ZvtStatus(apdu[3]));
        }
    }

    /**
     * Walks a BER-TLV byte list in place, removing each tag, length and primitive value as it
     * goes. Text lines are collected until a receipt-end tag, and the receipt type seen before
     * that decides which receipt field gets them. The lines list is not emptied when a receipt
     * ends.
     */
    private void parseTlvContainer(List<Byte> apdu) {
        log2.debug("parsing TLV-container " + ZvtUtil.toHexString(ZvtUtil.toByteArray(apdu)));
        boolean merchantReceipt = false;
        boolean customerReceipt = false;
        List<byte[]> lines = new LinkedList<byte[]>();
        while (apdu.size() > 0) {
            int tag;
            int TLVlen = 0;
            int t = 1;
            // bit 6 of the first tag byte marks a constructed object
            boolean constructed = BitSet.valueOf(new byte[]{apdu.get(0)}).get(5);
            tag = apdu.get(0);
            // A first byte of 0x1F or 0xFF starts a multi-byte tag. Its bytes are concatenated into one
            // value, e.g. 1F 10 gives tag 0x1F10.
            if (apdu.get(0).byteValue() == 31 || ZvtUtil.toUnsigned(apdu.get(0)) == 255) {
                tag = ZvtUtil.toUnsigned(apdu.get(0));
                // multi-byte tag: further tag bytes follow while bit 8 is set
                BitSet tagByte;
                do {
                    tagByte = BitSet.valueOf(new byte[]{apdu.get(t)});
                    tag = Integer.parseInt(String.format("%02X", tag) + String.format("%02X", apdu.get(t)), 16);
                    ++t;
                } while (tagByte.get(7));
            }
            // Drops the t tag bytes, which is one byte for a single-byte tag.
            apdu.subList(0, t).clear();
            if (ZvtUtil.toUnsigned(apdu.get(0)) < 129) {
                TLVlen = ZvtUtil.toUnsigned(apdu.get(0));
                apdu.subList(0, 1).clear();
            } else if (ZvtUtil.toUnsigned(apdu.get(0)) == 129) {
                TLVlen = ZvtUtil.toUnsigned(apdu.get(1));
                apdu.subList(0, 2).clear();
            } else if (ZvtUtil.toUnsigned(apdu.get(0)) == 130) {
                TLVlen = ZvtUtil.toUnsigned(apdu.get(1)) * 256 + ZvtUtil.toUnsigned(apdu.get(2));
                apdu.subList(0, 3).clear();
            }
            byte[] value = new byte[TLVlen];
            for (int i = 0; i < TLVlen; ++i) {
                value[i] = apdu.get(i).byteValue();
            }
            // For a constructed object the value bytes stay in the list. The next iterations then
            // parse its nested objects as ordinary entries, and the copy in value is used only for
            // logging.
            if (!constructed) {
                apdu.subList(0, TLVlen).clear();
            }
            log2.debug("Tag: " + String.format("%02X", tag) + " len: " + TLVlen + " Constructed: " + constructed + " Values: " + ZvtUtil.toHexString(value));
            // Text lines are only collected here. They are turned into a receipt when the
            // receipt-end tag arrives.
            if (tag == TlvTag.TEXT_LINES.TAG) {
                lines.add(value);
                continue;
            }
            if (tag == TlvTag.APPLICATION_ID.TAG) {
                this.setLocation(ZvtUtil.toHexString(value));
                log2.info("APP ID: " + this.getLocation());
                continue;
            }
            if (tag == TlvTag.APPLICATION_PREFFERED_NAME.TAG) {
                String pref_appname = ZvtUtil.decodeCp437(value);
                log2.info("PREF APP NAME: " + pref_appname);
                this.setLocation(pref_appname);
                continue;
            }
            // 1 marks the card as not contactless. 2 marks it contactless and drops the signature
            // requirement. Other values change nothing.
            if (tag == TlvTag.CARD_TECHNOLOGY.TAG) {
                switch (value[0]) {
                    case 1: {
                        this.setContactless(false);
                        break;
                    }
                    case 2: {
                        this.setContactless(true);
                        this.setSignatureRequired(false);
                    }
                }
                log2.info("CTLS: " + this.isContactless());
                continue;
            }
            if (tag == TlvTag.CARDHOLDER_AUTHENTICATION.TAG) {
                String cardLabel;
                // Maps the CVM byte to a card label and the signature requirement. 0, 2, 3, 4 and
                // -1 (0xFF) clear the requirement, and 1, 5, 6 and 7 set it. Any other value
                // leaves both the label and the requirement as they were.
                switch (value[0]) {
                    case 0: {
                        cardLabel = "NO CVM";
                        this.setCardLabel(cardLabel);
                        this.setSignatureRequired(false);
                        break;
                    }
                    case 3: {
                        cardLabel = "OFFLINE ENCRYPTED PIN";
                        this.setCardLabel(cardLabel);
                        this.setSignatureRequired(false);
                        break;
                    }
                    case 4: {
                        cardLabel = "OFFLINE PIN";
                        this.setCardLabel(cardLabel);
                        this.setSignatureRequired(false);
                        break;
                    }
                    case 1: {
                        cardLabel = "SIGNATURE";
                        this.setCardLabel(cardLabel);
                        this.setSignatureRequired(true);
                        break;
                    }
                    case 2: {
                        this.setCardLabel("ONLINE PIN");
                        this.setSignatureRequired(false);
                        break;
                    }
                    case 5: 
                    case 6: {
                        this.setCardLabel("OFFLINE PIN + SIGNATURE");
                        this.setSignatureRequired(true);
                        break;
                    }
                    case 7: {
                        cardLabel = "ONLINE PIN + SIGNATURE";
                        this.setCardLabel(cardLabel);
                        this.setSignatureRequired(true);
                        break;
                    }
                    case -1: {
                        this.setCardLabel("ONLINE PIN");
                        this.setSignatureRequired(false);
                    }
                }
                log2.info("CVM: " + this.getCardLabel());
                log2.info("SIGNATURE: " + this.isSignatureRequired());
                continue;
            }
            if (tag == TlvTag.REFERENCE.TAG) {
                this.setReference(ZvtUtil.hexToAscii(ZvtUtil.toHexString(value)));
                log2.info("Reference: " + this.getReference());
                continue;
            }
            if (tag == TlvTag.TRACE_NUMBER_LONG.TAG) {
                log2.info("Tracenumber long format: " + ZvtUtil.toHexString(value));
                this.setReceiptHeader(ZvtUtil.toHexString(value));
                continue;
            }
            // Type 1 clears the customer flag, 2 sets it, and 3 marks a merchant or administrative
            // receipt. The flags persist for the rest of this container.
            if (tag == TlvTag.RECEIPT_TYPE.TAG) {
                if (value[0] == 1) {
                    customerReceipt = false;
                    continue;
                }
                if (value[0] == 2) {
                    customerReceipt = true;
                    continue;
                }
                if (value[0] != 3) continue;
                merchantReceipt = true;
                continue;
            }
            if (tag != TlvTag.RECEIPT_END.TAG) continue;
            // A customer receipt takes precedence even if type 3 was also seen. It is decoded with
            // ZvtUtil.decodeLines and the shared compactPrint setting.
            if (customerReceipt) {
                this.setCustomerSignature(ZvtUtil.decodeLines(lines, compactPrint));
                log2.debug("set customer receipt");
                continue;
            }
            // With type 3 and no customer flag, the decoded lines are added as a line rather than
            // replacing a field.
            if (merchantReceipt) {
                this.addLine(ZvtUtil.decodeResponse(lines));
                log2.debug("set administrative receipt");
                continue;
            }
            if (customerReceipt) continue;
            // With neither flag set, the collected lines become the merchant receipt through
            // setSignature.
            this.setSignature(ZvtUtil.decodeResponse(lines));
            log2.debug("set merchant receipt");
        }
    }

    /**
     * Setting signatureRequired2 true leaves pinRequired and completed false, and setting it false
     * makes both true.
     */
    private void setSignatureRequired2(boolean signatureRequired2) {
        this.signatureRequired2 = signatureRequired2;
        this.pinRequired = !this.signatureRequired2;
        this.completed = !this.signatureRequired2;
    }

    private void setPinRequired(boolean pinRequired) {
        this.pinRequired = pinRequired;
        this.signatureRequired2 = !this.pinRequired;
        this.completed = !this.pinRequired;
    }

    private void setTerminalIdValid(boolean terminalIdValid) {
        this.terminalIdValid = terminalIdValid;
    }

    /**
     * With requireAction true all three flags become false, and with false all three become true.
     * This is the one setter that does not leave the flags mutually exclusive.
     */
    private void resetFlags(boolean requireAction) {
        this.completed = !requireAction;
        this.signatureRequired2 = !requireAction;
        this.pinRequired = !requireAction;
    }

    private void setResultCodeAs(String resultCodeAs) {
        this.resultCodeAs = resultCodeAs;
    }

    private void setCompleted(boolean completed) {
        this.completed = completed;
        this.signatureRequired2 = !completed;
        this.pinRequired = !completed;
    }

    private void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public String getSignatureText() {
        return super.getSignatureText();
    }

    @Override
    public String getBankAccountInfo() {
        return super.getBankAccountInfo();
    }

    @Override
    public String getReferenceNumberValue() {
        return super.getReferenceNumberValue();
    }

    @Override
    protected void setMerchantCopy(boolean merchantCopy) {
        super.setMerchantCopy(merchantCopy);
    }

    @Override
    public String getReference() {
        return super.getReference();
    }

    @Override
    public String getResultCode() {
        return super.getResultCode();
    }

    @Override
    public String getPaymentDetail() {
        return super.getPaymentDetail();
    }

    @Override
    protected void setReference(String reference) {
        super.setReference(reference);
    }

    @Override
    protected void setResultCode(String resultCode) {
        super.setResultCode(resultCode);
    }

    @Override
    public String getReferenceNumber() {
        return super.getReferenceNumber();
    }

    @Override
    protected void setPaymentDetail(String paymentDetail) {
        super.setPaymentDetail(paymentDetail);
    }

    @Override
    public String getTid() {
        return super.getTid();
    }

    @Override
    public String getAdditionalText() {
        return super.getAdditionalText();
    }

    @Override
    public Date getTransactionDate() {
        return super.getTransactionDate();
    }

    @Override
    public String getReceiptHeader() {
        return super.getReceiptHeader();
    }

    @Override
    public double getTotalAmount() {
        return super.getTotalAmount();
    }

    @Override
    public String getLocation() {
        return super.getLocation();
    }

    @Override
    protected void setTransactionType(TransactionType transactionType) {
        super.setTransactionType(transactionType);
    }

    @Override
    public String getPaymentMethod() {
        return super.getPaymentMethod();
    }

    @Override
    public String getCardLabel() {
        return super.getCardLabel();
    }

    /**
     * Accepts exactly eight digits that start with "00" and have 0, 1, 3 or 4 as the third digit,
     * e.g. "00312345" passes and "00212345" fails.
     */
    protected boolean isValidTerminalId(String terminalId) {
        return terminalId.matches("[0][0][0134][0-9]{5,5}");
    }

    @Override
    public String getBankAccountInfoText() {
        return super.getBankAccountInfoText();
    }

    protected boolean isSignatureRequired2() {
        return this.signatureRequired2;
    }

    protected boolean isPinRequired() {
        return this.pinRequired;
    }

    protected boolean isTerminalIdValid() {
        return this.terminalIdValid;
    }

    /**
     * Entry point for one APDU received from the terminal. Bytes 0 and 1 are the class and
     * instruction. The checks below are separate ifs, not else-ifs, so an APDU matching more than
     * one command code runs every matching branch in this order.
     */
    public ZvtApduParser parseApdu(byte[] apdu) throws ApduException {
        log2.debug("APDU: " + ZvtUtil.toHexString(apdu));
        requireBytes(apdu.length, 2);
        int apduClass = ZvtUtil.toUnsigned(apdu[0]);
        int apduTag = ZvtUtil.toUnsigned(apdu[1]);
        if (apduClass == CommandCode.COMPLETION.CLASS && apduTag == CommandCode.COMPLETION.INSTR) {
            log2.debug("Parsing completion 060F");
            this.parseBmps(apdu);
            // After a completion the flags read pinRequired true, signatureRequired2 false and
            // completed false.
            this.setPinRequired(true);
        }
        if (apduClass == CommandCode.ABORT_MESSAGE.CLASS && apduTag == CommandCode.ABORT_MESSAGE.INSTR) {
            this.setSignatureRequired2(true);
        }
        if (apduClass == CommandCode.STATUS_INFORMATION.CLASS && apduTag == CommandCode.STATUS_INFORMATION.INSTR) {
            log2.debug("Parsing status information 040F");
            this.parseBmps(apdu);
            // After status information only completed is true.
            this.setCompleted(true);
        }
        if (apduClass == CommandCode.PRINT_TEXTBLOCK.CLASS && apduTag == CommandCode.PRINT_TEXTBLOCK.INSTR) {
            log2.debug("Parsing print text block 06D3");
            this.parseBmps(apdu);
        }
        if (apduClass == CommandCode.INTERMEDIATE_STATUS.CLASS && apduTag == CommandCode.INTERMEDIATE_STATUS.INSTR) {
            log2.debug("Parsing intermediate status information 04FF");
            requireBytes(apdu.length, 4);
            this.notifyIntermediateStatus(apdu);
            // An intermediate status clears all three flags.
            this.resetFlags(true);
        }
        if (apduClass == CommandCode.ERROR_MESSAGE.CLASS && apduTag == CommandCode.ERROR_MESSAGE.INSTR) {
            // The error code is the fourth byte, so at least four bytes are required before
            // reading it.
            requireBytes(apdu.length, 4);
            Byte[] msg = new Byte[]{Byte.valueOf(apdu[3])};
            log2.debug("Parsing error message");
            this.parseResultCode(Arrays.asList(msg));
        }
        // Any instruction byte above zero with this class counts as a negative completion. The
        // instruction byte itself is the result code, and signatureRequired2 is set as for an
        // abort.
        if (apduClass == CommandCode.NEGATIVE_COMPLETION.CLASS && apduTag > 0) {
            Byte[] msg = new Byte[]{Byte.valueOf(apdu[1])};
            log2.debug("Parsing negative completion");
            this.parseResultCode(Arrays.asList(msg));
            this.setSignatureRequired2(true);
        }
        return this;
    }

    @Override
    public String getCurrency() {
        return super.getCurrency();
    }

    @Override
    public String getCustomerSignatureText() {
        return super.getCustomerSignatureText();
    }

    @Override
    public String getAddendum() {
        return super.getAddendum();
    }

    @Override
    public String toString() {
        // Expects a transaction date to be set, because the date is formatted directly.
        return "Ok: " + this.isMerchantCopy() + " TransactionDate: " + new SimpleDateFormat().format(this.getTransactionDate());
    }
}
