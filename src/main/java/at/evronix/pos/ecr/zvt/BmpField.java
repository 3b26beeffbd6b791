/*
 * Lists the bitmap fields (BMPs) of the ZVT protocol, each with its one-byte id, an encoding tag
 * and a byte length. MessageBuilder concatenates these constants straight into hex message
 * strings, which works because toString yields the id as two uppercase hex digits. Fixed-size
 * entries carry their byte count. Entries typed LLVAR, LLLVAR or TLV carry 0, so their size comes
 * from the data and not from this table.
 */
package at.evronix.pos.ecr.zvt;

/**
 * This enum represents the supported ZVT bmps
 */
enum BmpField {
    TIMEOUT(0x01, "BIN", 1),
    MAX_STATUS_INFO(0x02, "BIN", 1),
    SERVICE_BYTE(0x03, "BIN", 1),
    /**
     * Six BCD bytes hold twelve digits, the width ZvtUtil.formatAmount pads amounts to.
     */
    AMOUNT(0x04, "BCD", 6),
    PUMP_NO(0x05, "BIN", 1),
    /**
     * MessageBuilder writes its own length byte after this id, computed from the container
     * contents.
     */
    TLV_CONTAINER(0x06, "TLV", 0),
    TRACE(0x0B, "BCD", 3),
    TIME(0x0C, "BCD", 3),
    DATE(0x0D, "BCD", 2),
    EXPIRE(0x0E, "BCD", 2),
    SEQ_NO(0x17, "BCD", 2),
    PAYMENT_TYPE(0x19, "BIN", 1),
    PAN(0x22, "LLVAR", 0),
    TRACK2(0x23, "LLVAR", 0),
    TRACK3(0x24, "LLVAR", 0),
    RESULT_CODE(0x27, "BIN", 1),
    TERMINAL_ID(0x29, "BCD", 4),
    VU_NUMBER(0x2A, "ASCII", 15),
    TRACK1(0x2D, "LLVAR", 0),
    CHIP_DATA(0x2E, "LLLVAR", 0),
    ORIGINAL_TRACE(0x37, "BCD", 3),
    CVC(0x3A, "BCD", 2),
    ADDITIONAL_TEXT(0x3C, "LLLVAR", 0),
    PASSWORD(0x3D, "BCD", 3),
    CC(0x49, "BCD", 2),
    INDIVIDUAL_TOTALS(0x60, "LLLVAR", 0),
    IMAGE_REQUEST(0x70, "INT", 4),
    IMAGE_SIZE(0x71, "INT", 4),
    IMAGE_MIME(0x72, "INT", 1),
    IMAGE_ENCODING(0x73, "INT", 1),
    IMAGE_CHUNK(0x74, "INT", 1),
    IMAGE_INDEX_CHUNK(0x75, "INT", 1),
    RECEIPT_NO(0x87, "BCD", 2),
    TURNOVER_TOTAL(0x88, "BCD", 3),
    CARD_TYPE(0x8A, "BIN", 1),
    CARD_NAME(0x8B, "LLVAR", 0),
    CARD_TYPE_ID(0x8C, "BIN", 1),
    GELDKARTE(0x9A, "LLLVAR", 0),
    RESULT_CODE_AS(0xA0, "BIN", 1),
    CHIP_DATA_EFID(0xA7, "LLVAR", 0),
    DATE1(0xAA, "BCD", 3),
    /**
     * Ids are not contiguous, so ordinal() cannot stand in for the id.
     */
    EF_INFO(0xAF, "LLLVAR", 0),
    AID_PARM(0xBA, "BIN", 5),
    ALGORITHM_KEY(0xD0, "BIN", 1),
    PIN_DATA(0xD1, "LLVAR", 0),
    CARD_OUTPUT_DIR(0xD2, "BIN", 1),
    DUKPT_KEY(0xD3, "BIN", 1),
    MIN_LENGTH_INPUT(0xE0, "BIN", 1),
    TEXT2_LINE1(0xE1, "LLVAR", 0),
    TEXT2_LINE2(0xE2, "LLVAR", 0),
    TEXT2_LINE3(0xE3, "LLVAR", 0),
    TEXT2_LINE4(0xE4, "LLVAR", 0),
    TEXT2_LINE5(0xE5, "LLVAR", 0),
    TEXT2_LINE6(0xE6, "LLVAR", 0),
    TEXT2_LINE7(0xE7, "LLVAR", 0),
    TEXT2_LINE8(0xE8, "LLVAR", 0),
    MAX_LENGTH_INPUT_1(0xE9, "BIN", 1),
    ECHO_INPUT(0xEA, "BIN", 1),
    MAC(0xEB, "BIN", 8),
    TEXT1_LINE1(0xF1, "LLVAR", 0),
    TEXT1_LINE2(0xF2, "LLVAR", 0),
    TEXT1_LINE3(0xF3, "LLVAR", 0),
    TEXT1_LINE4(0xF4, "LLVAR", 0),
    TEXT1_LINE5(0xF5, "LLVAR", 0),
    TEXT1_LINE6(0xF6, "LLVAR", 0),
    TEXT1_LINE7(0xF7, "LLVAR", 0),
    TEXT1_LINE8(0xF8, "LLVAR", 0),
    NO_BEEPS(0xF9, "BIN", 1),
    CARD_READER_ACTIVATION(0xFA, "BIN", 1),
    CONFIRM_INPUT(0xFB, "BIN", 1),
    DIALOG_CONTROL(0xFC, "BIN", 1),
    SELECT_DISPLAY(0xFD, "BIN", 1)
    ;

    protected final int BMP;
    protected final String type;
    /**
     * Not final, unlike the other two fields. Each enum constant exists once, so reassigning it
     * would change the value for every user of that constant.
     */
    protected int length;

    BmpField(int bmp, String s, int i) {
        BMP = bmp;
        type = s;
        length = i;
    }

    @Override
    public String toString() {
        // For example AMOUNT gives "04"; the width of two keeps the leading zero for ids below
        // 0x10.
        return String.format("%02X", BMP);
    }
}
