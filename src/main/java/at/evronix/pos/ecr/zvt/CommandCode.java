/*
 * Names each ZVT command by its class and instruction byte; toString joins the two as four hex
 * digits for the start of a message.
 */
package at.evronix.pos.ecr.zvt;

/**
 * ZVT command codes, made of class and instruction byte.
 */
enum CommandCode {
    REGISTRATION(0x06, 0x00),
    AUTHORIZATION(0x06, 0x01),
    LOGOFF(0x06, 0x02),
    COMPLETION(0x06, 0x0F),
    REVERSAL(0x06, 0x30),
    PRINT_TEXTBLOCK(0x06, 0xD3),
    ABORT(0x06, 0xB0),
    ABORT_MESSAGE(0x06, 0x1E),
    INTERMEDIATE_STATUS(0x04, 0xFF),
    STATUS_INFORMATION(0x04, 0x0F),
    STATUS_ENQUIRY(0x05, 0x01),
    END_OF_DAY(0x06, 0x50),
    TURNOVER_TOTALS(0x06, 0x10),
    REFUND(0x06, 0x31),
    DIAGNOSIS(0x06, 0x70),
    REPEAT_RECEIPT(0x06, 0x20),
    PRE_AUTHORISATION(0x06, 0x22),
    BOOK_TOTAL(0x06, 0x24),
    PRE_AUTHORISATION_REVERSAL(0x06, 0x25),
    NEGATIVE_COMPLETION(0x84, 0xFF),
    /**
     * ABORT_MESSAGE and ERROR_MESSAGE share 06 1E, so both print "061E" and can't be told apart by
     * their code.
     */
    ERROR_MESSAGE(0x06, 0x1E),
    ;


    protected final int CLASS, INSTR;

    /**
     * @param clas  CLASS
     * @param instr INSTRUCTION
     */
    CommandCode(int clas, int instr) {
        CLASS = clas;
        INSTR = instr;
    }

    @Override
    public String toString() {
        // AUTHORIZATION, for example, prints "0601".
        return String.format("%02X%02X", CLASS, INSTR);
    }
}
