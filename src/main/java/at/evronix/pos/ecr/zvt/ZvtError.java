/*
 * Turns a one-byte terminal result code into a code and a readable message. The constructor reads
 * the byte as unsigned 0 to 255: 0 and the listed failure codes get their own text, codes 1 to 99
 * get "-", and any other code keeps a null message. getCode returns the unsigned value, and
 * toString joins the hex code and the message.
 */
package at.evronix.pos.ecr.zvt;

/**
 * Result code from the terminal with its description.
 */
class ZvtError {

    /**
     * Stored as the raw signed byte; getCode and toString both present it as 0 to 255.
     */
    @SuppressWarnings({"NonFinalFieldReferencedInEquals", "NonFinalFieldReferencedInHashCode"})
    private byte code;
    /**
     * Stays null for codes of 100 or more that have no case below.
     */
    @SuppressWarnings({"NonFinalFieldReferencedInEquals", "NonFinalFieldReferencedInHashCode"})
    private String message;

    protected ZvtError(final byte code) {
        // Codes 1 to 99 get a placeholder text. No case in the switch lies in that range, so the
        // placeholder is never replaced. 0 is excluded here and handled by its own case.
        if (ZvtUtil.toUnsigned(code) > 0 && ZvtUtil.toUnsigned(code) < 100) {
            this.code = code;
            message = "-";
        }
        // Switching on the unsigned int lets labels from 0x80 to 0xFF match bytes Java holds as
        // negative: (byte) 0xFF is -1, read here as 255.
        switch (ZvtUtil.toUnsigned(code)) {
            // Every branch, including default, stores the byte, so code is set whatever the input.
            case 0x00:
                // 0 is left out of the range check above and gets its text only here.
                this.code = code;
                message = "no error";
                break;
            // 0x64 is 100, the first value past the range handled above, so from here on the text
            // comes only from this switch.
            case 0x64:
                this.code = code;
                message = "card not readable (LRC-/parity-error)";
                break;
            case 0x65:
                this.code = code;
                message = "card-data not present (neither track-data nor chip found)";
                break;
            case 0x66:
                this.code = code;
                message = "processing-error (also for problems with card-reader mechanism)";
                break;
            case 0x67:
                this.code = code;
                message = "function not permitted for ec- and Maestro-cards";
                break;
            case 0x68:
                this.code = code;
                message = "function not permitted for credit- and tank-cards";
                break;
            // 0x69 has no case, so a byte of 105 falls to default and its message stays null.
            case 0x6A:
                this.code = code;
                message = "turnover-file full";
                break;
            case 0x6B:
                this.code = code;
                message = "function deactivated (PT not registered)";
                break;
            case 0x6C:
                this.code = code;
                message = "abort via timeout or abort-key";
                break;
            // 0x6D is skipped as well and reaches default.
            case 0x6E:
                this.code = code;
                message = "card in blocked-list (response to command 06 E4)";
                break;
            case 0x6F:
                this.code = code;
                message = "wrong currency";
                break;
            case 0x71:
                this.code = code;
                message = "credit not sufficient (chip-card)";
                break;
            case 0x72:
                this.code = code;
                message = "chip error";
                break;
            case 0x73:
                this.code = code;
                message = "card-data incorrect (e.g. country-key check, checksum-error)";
                break;
            // 0x74 to 0x76 are absent, so a 0x75 byte leaves message null.
            case 0x77:
                this.code = code;
                message = "end-of-day batch not possible";
                break;
            case 0x78:
                this.code = code;
                message = "card expired";
                break;
            case 0x79:
                this.code = code;
                message = "card not yet valid";
                break;
            case 0x7A:
                this.code = code;
                message = "card unknown";
                break;
            case 0x7B:
                this.code = code;
                message = "fallback to magnetic stripe for girocard not possible";
                break;
            case 0x7C:
                this.code = code;
                message = "fallback to magnetic stripe not possible (used for non girocard cards)";
                break;
            case 0x7D:
                this.code = code;
                message = "communication error (communication module does not answer or is not present)";
                break;
            case 0x7E:
                this.code = code;
                message = "fallback to magnetic stripe not possible, debit advice possible (used only for girocard)";
                break;
            // 0x7F to 0x82 fall to default and keep a null message.
            case 0x83:
                this.code = code;
                message = "function not possible";
                break;
            // 0x84 has no case.
            case 0x85:
                this.code = code;
                message = "key missing";
                break;
            // 0x89 and 0xED share one branch through fall-through, so both yield the same text
            // even though their values are far apart.
            case 0x89:
            case 0xED:
                this.code = code;
                message = "PIN-pad defective";
                break;
            // 0x8A to 0x99 have no case and reach default.
            case 0x9A:
                this.code = code;
                message = "ZVT protocol error. e. g. parsing error, mandatory message element missing";
                break;
            case 0x9B:
                this.code = code;
                message = "error from dial-up/communication fault";
                break;
            case 0x9C:
                this.code = code;
                message = "please wait";
                break;
            case 0xA0:
                this.code = code;
                message = "receiver not ready";
                break;
            case 0xA1:
                this.code = code;
                message = "remote station does not respond";
                break;
            case 0xA3:
                this.code = code;
                message = "no connection";
                break;
            case 0xA4:
                this.code = code;
                message = "submission of Geldkarte not possible";
                break;
            case 0xB1:
                this.code = code;
                message = "memory full";
                break;
            case 0xB2:
                this.code = code;
                message = "merchant-journal full";
                break;
            case 0xB4:
                this.code = code;
                message = "already reversed";
                break;
            case 0xB5:
                this.code = code;
                message = "reversal not possible";
                break;
            case 0xB7:
                this.code = code;
                message = "pre-authorisation incorrect (amount too high) or amount wrong";
                break;
            case 0xB8:
                this.code = code;
                message = "error pre-authorisation";
                break;
            // Codes 0xB9 to 0xBE have no case and reach default.
            case 0xBF:
                this.code = code;
                message = "voltage supply to low (external power supply)";
                break;
            case 0xC0:
                this.code = code;
                message = "card locking mechanism defective";
                break;
            case 0xC1:
                this.code = code;
                message = "merchant-card locked";
                break;
            case 0xC2:
                this.code = code;
                message = "diagnosis required";
                break;
            case 0xC3:
                this.code = code;
                message = "maximum amount exceeded";
                break;
            case 0xC4:
                this.code = code;
                message = "card-profile invalid. New card-profiles must be loaded.";
                break;
            case 0xC5:
                this.code = code;
                message = "payment method not supported";
                break;
            case 0xC6:
                this.code = code;
                message = "currency not applicable";
                break;
            case 0xC8:
                this.code = code;
                message = "amount too small";
                break;
            case 0xC9:
                this.code = code;
                message = "max. transaction-amount too small";
                break;
            // 0xCA is not listed, so 202 reaches default.
            case 0xCB:
                this.code = code;
                message = "function only allowed in EURO";
                break;
            case 0xCC:
                this.code = code;
                message = "printer not ready";
                break;
            case 0xCD:
                this.code = code;
                message = "Cashback not possible";
                break;
            // 0xCE to 0xD1 have no case.
            case 0xD2:
                this.code = code;
                message = "function not permitted for service-cards/bank-customer-cards";
                break;
            // 0xD3 to 0xDB have no case and keep a null message.
            case 0xDC:
                this.code = code;
                message = "card inserted";
                break;
            case 0xDD:
                this.code = code;
                message = "error during card-eject (for motor-insertion reader)";
                break;
            case 0xDE:
                this.code = code;
                message = "error during card-insertion (for motor-insertion reader)";
                break;
            case 0xE0:
                this.code = code;
                message = "remote-maintenance activated";
                break;
            case 0xE2:
                this.code = code;
                message = "card-reader does not answer / card-reader defective";
                break;
            case 0xE3:
                this.code = code;
                message = "shutter closed";
                break;
            case 0xE4:
                this.code = code;
                message = "Terminal activation required";
                break;
            case 0xE7:
                this.code = code;
                message = "min. one goods-group not found";
                break;
            case 0xE8:
                this.code = code;
                message = "no goods-groups-table loaded";
                break;
            case 0xE9:
                this.code = code;
                message = "restriction-code not permitted";
                break;
            case 0xEA:
                this.code = code;
                message = "card-code not permitted (e.g. card not activated via Diagnosis)";
                break;
            case 0xEB:
                this.code = code;
                message = "function not executable (PIN-algorithm unknown)";
                break;
            case 0xEC:
                this.code = code;
                message = "PIN-processing not possible";
                break;
            case 0xF0:
                this.code = code;
                message = "open end-of-day batch present";
                break;
            case 0xF1:
                this.code = code;
                message = "ec-cash/Maestro offline error";
                break;
            case 0xF5:
                this.code = code;
                message = "OPT-error";
                break;
            case 0xF6:
                this.code = code;
                message = "OPT-data not available (= OPT personalisation required)";
                break;
            case 0xFA:
                this.code = code;
                message = "error transmitting offline-transactions (clearing error)";
                break;
            case 0xFB:
                this.code = code;
                message = "turnover data-set defective";
                break;
            case 0xFC:
                this.code = code;
                message = "necessary device not present or defective";
                break;
            case 0xFD:
                this.code = code;
                message = "baudrate not supported";
                break;
            case 0xFE:
                this.code = code;
                message = "register unknown";
                break;
            // (byte) 0xFF, stored as -1, ends here. getCode then returns 255, and toString prints
            // "FF - " followed by this text.
            case 0xFF:
                this.code = code;
                message = "system error (= other/unknown error), See TLV tags 1F16 and 1F17";
                break;
            // Reached by unlisted codes. For 1 to 99 the "-" set above survives; for 100 and above
            // message remains null, which toString prints as "null".
            default:
                this.code = code;
                break;
        }
    }

    /**
     * May return null; see the default branch.
     */
    protected String getMessage() {
        return message;
    }

    protected int getCode() {
        // Masks the stored byte, so the result always lies in 0 to 255.
        return ZvtUtil.toUnsigned(code);
    }

    @Override
    public String toString() {
        // %02X on a Byte prints the unsigned form, so a stored -100 prints "9C".
        return String.format("%02X - %s", code, message);
    }
}
