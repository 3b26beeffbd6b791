/*
 * Translates between ErrorCode values and integer result codes through two lookup tables that are
 * built once, when the class loads. The first static block fills codeByResult for
 * ErrorCode-to-number lookups and the second fills resultByCode for the reverse. toCode reads the
 * first table; fromCode and fromCodeOrNull read the second. Nothing in this class writes to either
 * map after initialization, and the JVM finishes class initialization before any caller can run
 * these methods, so concurrent readers see the complete tables without locking. Both blocks hold
 * the same 141 pairs, so an entry added to one needs its mirror in the other, or lookups in one
 * direction will miss it.
 */
package app.terminal.codes;

import app.domain.ErrorCode;
import java.util.HashMap;
import java.util.Map;

/**
 * Two-way mapping between {@link ErrorCode} values and their numeric result codes.
 * Static only methods.
 * */
public final class ResultCodeMapper {

    /**
     * Keyed by ErrorCode and read only by toCode. Any ErrorCode constant that is never put here
     * has no numeric code, and toCode throws for it instead of returning a default. A HashMap
     * accepts a null key in get, which simply finds nothing.
     */
    private static final Map<ErrorCode, Integer> codeByResult = new HashMap<>();
    static {
        // OK is the only entry at 0, and every other code is 50 or higher, so comparing a result
        // with 0 separates success from every mapped failure. The numbers fall in blocks by
        // hundreds: 50-54, 100-107, 200-203, 250-252, 300-309, 400-416, 500-503, 550-552, 600-608,
        // 700-710 and 800-865.
        codeByResult.put(ErrorCode.OK, 0);
        // 50 to 54 is the first failure block. The values 55 to 99 have no entry, so fromCode
        // returns null for them.
        codeByResult.put(ErrorCode.API_CANCEL_ECR, 50);
        codeByResult.put(ErrorCode.API_INVALID_ANSWER, 51);
        codeByResult.put(ErrorCode.API_DISABLED_FEATURE, 52);
        codeByResult.put(ErrorCode.API_FUNCTION_DISALLOWED, 53);
        codeByResult.put(ErrorCode.API_PERSISTENCY_PROBLEM, 54);
        // The 100 to 107 run interleaves server and terminal entries in pairs for connect failure,
        // connection lost and timeout. The two disconnection codes, 104 and 105, sit between the
        // second and third pairs.
        codeByResult.put(ErrorCode.API_CONNECT_FAIL_SERVER, 100);
        codeByResult.put(ErrorCode.API_CONNECT_FAIL_TERMINAL, 101);
        codeByResult.put(ErrorCode.API_CONNECTION_LOST_SERVER, 102);
        codeByResult.put(ErrorCode.API_CONNECTION_LOST_TERMINAL, 103);
        codeByResult.put(ErrorCode.ETHERNET_DISCONNECTED, 104);
        codeByResult.put(ErrorCode.RS232_DISCONNECTED, 105);
        codeByResult.put(ErrorCode.API_TIMEOUT_SERVER, 106);
        codeByResult.put(ErrorCode.API_TIMEOUT_TERMINAL, 107);
        // The 600 block runs from 600 to 608 with no gaps, but its entries are not written in
        // numeric order.
        codeByResult.put(ErrorCode.TIM_TIMEOUT_ECR, 600);
        codeByResult.put(ErrorCode.TIM_CONNECT_FAIL_PAYMENT_HOST, 601);
        codeByResult.put(ErrorCode.TIM_CONNECTION_LOST_PAYMENT_HOST, 602);
        codeByResult.put(ErrorCode.TIM_TIMEOUT_ANSWER_RS232, 603);
        codeByResult.put(ErrorCode.TIM_COMMUNICATION_FAILURE, 604);
        codeByResult.put(ErrorCode.TIM_CONFIG_FAILURE, 605);
        codeByResult.put(ErrorCode.TIM_INIT_FAILURE, 606);
        // 608 is put before 607. A HashMap ignores insertion order, so this has no effect on
        // lookups, and the matching reverse entries below use the same pairs.
        codeByResult.put(ErrorCode.HOST_TIMEOUT_OUTCOME_UNKNOWN, 608);
        codeByResult.put(ErrorCode.THIRD_PARTY_APP_NOT_AVAILABLE, 607);
        // Server codes fall in two runs, 200 to 203 and 250 to 252. The values 204 to 249 have no
        // entry, so fromCode(210) returns null.
        codeByResult.put(ErrorCode.SERVER_INVALID_ANSWER, 200);
        codeByResult.put(ErrorCode.SERVER_INVALID_REQUEST, 201);
        codeByResult.put(ErrorCode.SERVER_DISABLED_FEATURE, 202);
        codeByResult.put(ErrorCode.SERVER_PERSISTENCY_PROBLEM, 203);
        codeByResult.put(ErrorCode.SERVER_CONNECT_FAIL_TERMINAL, 250);
        codeByResult.put(ErrorCode.SERVER_CONNECTION_LOST_TERMINAL, 251);
        codeByResult.put(ErrorCode.SERVER_TIMEOUT_TERMINAL, 252);
        // The 300 block runs from 300 to 309 with no gaps.
        codeByResult.put(ErrorCode.CCR_UNAVAILABLE, 300);
        codeByResult.put(ErrorCode.MCR_UNAVAILABLE, 301);
        codeByResult.put(ErrorCode.NFC_UNAVAILABLE, 302);
        codeByResult.put(ErrorCode.DISPLAY_UNAVAILABLE, 303);
        codeByResult.put(ErrorCode.PIN_PAD_UNAVAILABLE, 304);
        codeByResult.put(ErrorCode.RS232_UNAVAILABLE, 305);
        codeByResult.put(ErrorCode.RS232_NOT_CONFIGURED, 306);
        codeByResult.put(ErrorCode.SW_INSTALLATION_FAILED, 307);
        codeByResult.put(ErrorCode.SW_VERSION_NOT_SUITABLE, 308);
        codeByResult.put(ErrorCode.SW_AUTHENTICATION_FAILED, 309);
        // The 400 block runs without gaps from 400 to 416, seventeen entries, the longest run
        // below 800.
        codeByResult.put(ErrorCode.CARD_READER_ERROR_CCR, 400);
        codeByResult.put(ErrorCode.CARD_READER_ERROR_MCR, 401);
        codeByResult.put(ErrorCode.CARD_READER_ERROR_NFC, 402);
        codeByResult.put(ErrorCode.CARD_ERROR_CCR, 403);
        codeByResult.put(ErrorCode.CARD_ERROR_MCR, 404);
        codeByResult.put(ErrorCode.CARD_ERROR_NFC, 405);
        codeByResult.put(ErrorCode.CARD_READ_ERROR, 406);
        codeByResult.put(ErrorCode.CARD_READ_TIMEOUT, 407);
        codeByResult.put(ErrorCode.CARD_INSERTION_TIMEOUT, 408);
        codeByResult.put(ErrorCode.CARD_READER_KEYS_LOST, 409);
        codeByResult.put(ErrorCode.CARD_READER_SECURITY_ERROR, 410);
        codeByResult.put(ErrorCode.CARD_TIMEOUT, 411);
        codeByResult.put(ErrorCode.CARD_NOT_READABLE, 412);
        codeByResult.put(ErrorCode.CARD_INVALID_DATA, 413);
        codeByResult.put(ErrorCode.CARD_FUNCTION_NOT_FOUND, 414);
        codeByResult.put(ErrorCode.CARD_FUNCTION_NOT_ALLOWED, 415);
        codeByResult.put(ErrorCode.CARD_UNEXPECTEDLY_PRESENT_IN_READER, 416);
        // 500 to 503 and 550 to 552 form two short runs, so 504 to 549 and 553 to 599 map to
        // nothing.
        codeByResult.put(ErrorCode.PIN_PAD_SECURITY_ERROR, 500);
        codeByResult.put(ErrorCode.PIN_PAD_TAMPERED, 501);
        codeByResult.put(ErrorCode.PIN_PAD_KEYS_LOST, 502);
        codeByResult.put(ErrorCode.SERIAL_NUMBER_MISMATCH, 503);
        codeByResult.put(ErrorCode.CARDHOLDER_STOP, 550);
        codeByResult.put(ErrorCode.CARDHOLDER_TIMEOUT, 551);
        codeByResult.put(ErrorCode.CARD_REMOVED, 552);
        // The 700 block runs from 700 to 710 with no gaps, even where the constant names change
        // prefix at 706 to 708 and 710.
        codeByResult.put(ErrorCode.TALTEZA_GENERAL_ERROR, 700);
        codeByResult.put(ErrorCode.TALTEZA_INVALID_REQUEST, 701);
        codeByResult.put(ErrorCode.TALTEZA_WRONG_CASHIER, 702);
        codeByResult.put(ErrorCode.TALTEZA_WRONG_ECR_ID, 703);
        codeByResult.put(ErrorCode.TALTEZA_UNKNOWN_REFERENCE_NUMBER, 704);
        codeByResult.put(ErrorCode.TALTEZA_WRONG_STATE, 705);
        codeByResult.put(ErrorCode.BUSY_OTHER_CONTROLLER, 706);
        codeByResult.put(ErrorCode.BUSY_MAINTENANCE, 707);
        codeByResult.put(ErrorCode.REQUEST_PENDING, 708);
        codeByResult.put(ErrorCode.TALTEZA_UNSUPPORTED_REQUEST, 709);
        codeByResult.put(ErrorCode.TERMINAL_WAKEUP_FAILURE, 710);
        // The 800 block is the largest, 66 consecutive values from 800 to 865.
        codeByResult.put(ErrorCode.TRX_NO_COMMON_APPLICATIONS, 800);
        codeByResult.put(ErrorCode.TRX_LIMIT_EXCEEDED, 801);
        codeByResult.put(ErrorCode.TRX_NO_COMMON_CVM, 802);
        codeByResult.put(ErrorCode.DECLINED_CVM_FAILED, 803);
        codeByResult.put(ErrorCode.TRX_REFERRAL, 804);
        codeByResult.put(ErrorCode.TRX_INVALID_AUTH_RESPONSE, 805);
        codeByResult.put(ErrorCode.DECLINED_GENERIC, 806);
        codeByResult.put(ErrorCode.DECLINED_SALDO_TOO_LOW, 807);
        codeByResult.put(ErrorCode.DECLINED_WRONG_PIN, 808);
        codeByResult.put(ErrorCode.DECLINED_CARD_BLOCKED, 809);
        codeByResult.put(ErrorCode.DECLINED_SECURITY_ISSUE, 810);
        codeByResult.put(ErrorCode.DECLINED_USAGE_CONTROL, 811);
        codeByResult.put(ErrorCode.DECLINED_DOUBLE_TRANSACTION, 812);
        codeByResult.put(ErrorCode.DECLINED_GENERIC_FIRST_AC, 813);
        codeByResult.put(ErrorCode.DECLINED_GENERIC_SECOND_AC, 814);
        codeByResult.put(ErrorCode.TRX_COMMIT_TIMEOUT, 815);
        codeByResult.put(ErrorCode.TRX_ROLLBACK_IMPOSSIBLE, 816);
        codeByResult.put(ErrorCode.CASHBACK_AMOUNT_TOO_LOW, 817);
        codeByResult.put(ErrorCode.CASHBACK_AMOUNT_TOO_HIGH, 818);
        codeByResult.put(ErrorCode.BASKET_DECLINED, 819);
        codeByResult.put(ErrorCode.NO_TRX_IN_GROUP_EXCEEDED, 820);
        codeByResult.put(ErrorCode.UNSUPPORTED_CHARACTERS_IN_MESSAGE, 821);
        codeByResult.put(ErrorCode.LOYALTY_CHECK_IN_PENDING, 822);
        codeByResult.put(ErrorCode.DECLINED_CARD_ERROR, 823);
        codeByResult.put(ErrorCode.DECLINED_CARD_EXPIRED, 824);
        codeByResult.put(ErrorCode.DECLINED_TRX_INVALID, 825);
        codeByResult.put(ErrorCode.DECLINED_TRY_LATER, 826);
        codeByResult.put(ErrorCode.DECLINED_TRY_ANOTHER_INTERFACE, 827);
        codeByResult.put(ErrorCode.DECLINED_INVALID_MERCHANT, 828);
        codeByResult.put(ErrorCode.DECLINED_RESTRICTION_DECLINED, 829);
        codeByResult.put(ErrorCode.DECLINED_WRONG_CURRENCY, 830);
        codeByResult.put(ErrorCode.DECLINED_AUTOREVERSAL_PENDING, 831);
        codeByResult.put(ErrorCode.DECLINED_WRONG_CARD_NUMBER, 832);
        codeByResult.put(ErrorCode.DECLINED_WRONG_CARD_EXPIRY_DATE, 833);
        codeByResult.put(ErrorCode.DECLINED_RETRY_TEMPORARY_UNAVAILABLE, 834);
        codeByResult.put(ErrorCode.DECLINED_SERVICE_NOT_ALLOWED, 835);
        codeByResult.put(ErrorCode.DECLINED_CARDHOLDER_INFORMATION_ISSUE, 836);
        codeByResult.put(ErrorCode.DECLINED_REFERRAL_WRONG_AUTH_CODE, 837);
        codeByResult.put(ErrorCode.DECLINED_REFERRAL_WRONG_AMOUNT, 838);
        codeByResult.put(ErrorCode.DECLINED_REFERRAL_OTHER_REASON, 839);
        codeByResult.put(ErrorCode.DECLINED_CAPTURE_CARD_GENERIC, 840);
        codeByResult.put(ErrorCode.DECLINED_CAPTURE_CARD_INFO_TO_CLIENT, 841);
        codeByResult.put(ErrorCode.DECLINED_CAPTURE_CARD_ORDER_TO_CLIENT, 842);
        codeByResult.put(ErrorCode.DECLINED_CAPTURE_CARD_TIMEOUT_REMOVING_CARD, 843);
        codeByResult.put(ErrorCode.DECLINED_NOT_SUPPORTED, 844);
        codeByResult.put(ErrorCode.VALUE_OUT_OF_RANGE_IN_THIS_CONTEXT, 845);
        codeByResult.put(ErrorCode.VOUCHER_TYPE_NOT_AVAILABLE, 846);
        codeByResult.put(ErrorCode.TRANSACTION_MISMATCH, 847);
        codeByResult.put(ErrorCode.VOUCHER_CANNOT_BE_REVERSED, 848);
        codeByResult.put(ErrorCode.DECLINED_AMOUNT_INVALID, 849);
        codeByResult.put(ErrorCode.MOC_PRODUCTS_NOT_ALLOWED, 850);
        codeByResult.put(ErrorCode.MOC_INCORRECT_MILEAGE, 851);
        codeByResult.put(ErrorCode.MOC_INCORRECT_CAR_NUMBER, 852);
        codeByResult.put(ErrorCode.MOC_INCORRECT_DRIVER_CODE, 853);
        codeByResult.put(ErrorCode.MOC_INCORRECT_FLEET_ID, 854);
        codeByResult.put(ErrorCode.MOC_INCORRECT_ADDITIONAL_INFO, 855);
        codeByResult.put(ErrorCode.MOC_INCORRECT_EMPLOYEE_NUMBER, 856);
        codeByResult.put(ErrorCode.MOC_INCORRECT_COST_CENTRE, 857);
        codeByResult.put(ErrorCode.MOC_INCORRECT_PROJECT_NUMBER, 858);
        codeByResult.put(ErrorCode.MOC_INCORRECT_LICENSE_PLATE, 859);
        codeByResult.put(ErrorCode.MOC_INCORRECT_REFERENCE, 860);
        codeByResult.put(ErrorCode.CARD_BLACKLISTED, 861);
        codeByResult.put(ErrorCode.PRODUCT_NOT_SUPPORTED, 862);
        // This call and the next span two lines only because of their long constant names. Each is
        // still a single put of one key and one value.
        codeByResult.put(ErrorCode.NO_ACCOUNT_SELECTABLE_WITH_GIVEN_RESTRICTIONS,
                863);
        codeByResult.put(ErrorCode.TRANSACTION_TYPE_NOT_ALLOWED_FOR_SELECTED_ACCOUNT,
                864);
        codeByResult.put(ErrorCode.ACTION_NOT_ALLOWED_ON_THE_TRANSACTION, 865);
    }

    /**
     * Reverse table keyed by boxed Integer and read by fromCode and fromCodeOrNull. Static
     * initializers run top to bottom, and this declaration follows the block that fills
     * codeByResult. Moving the block below above this declaration would make its use of
     * resultByCode an illegal forward reference, which does not compile.
     */
    private static final Map<Integer, ErrorCode> resultByCode = new HashMap<>();
    static {
        // Each put here mirrors one in the block above, with key and value swapped. If two puts
        // shared a number, the later would silently replace the earlier and one ErrorCode would
        // become unreachable from its code, so every number must stay unique.
        resultByCode.put(0, ErrorCode.OK);
        resultByCode.put(50, ErrorCode.API_CANCEL_ECR);
        resultByCode.put(51, ErrorCode.API_INVALID_ANSWER);
        resultByCode.put(52, ErrorCode.API_DISABLED_FEATURE);
        resultByCode.put(53, ErrorCode.API_FUNCTION_DISALLOWED);
        resultByCode.put(54, ErrorCode.API_PERSISTENCY_PROBLEM);
        resultByCode.put(100, ErrorCode.API_CONNECT_FAIL_SERVER);
        resultByCode.put(101, ErrorCode.API_CONNECT_FAIL_TERMINAL);
        resultByCode.put(102, ErrorCode.API_CONNECTION_LOST_SERVER);
        resultByCode.put(103, ErrorCode.API_CONNECTION_LOST_TERMINAL);
        resultByCode.put(104, ErrorCode.ETHERNET_DISCONNECTED);
        resultByCode.put(105, ErrorCode.RS232_DISCONNECTED);
        resultByCode.put(106, ErrorCode.API_TIMEOUT_SERVER);
        resultByCode.put(107, ErrorCode.API_TIMEOUT_TERMINAL);
        // The 600 run mirrors the forward table, including its out-of-order 608 and 607 entries.
        resultByCode.put(600, ErrorCode.TIM_TIMEOUT_ECR);
        resultByCode.put(601, ErrorCode.TIM_CONNECT_FAIL_PAYMENT_HOST);
        resultByCode.put(602, ErrorCode.TIM_CONNECTION_LOST_PAYMENT_HOST);
        resultByCode.put(603, ErrorCode.TIM_TIMEOUT_ANSWER_RS232);
        resultByCode.put(604, ErrorCode.TIM_COMMUNICATION_FAILURE);
        resultByCode.put(605, ErrorCode.TIM_CONFIG_FAILURE);
        resultByCode.put(606, ErrorCode.TIM_INIT_FAILURE);
        // Same 608-before-607 order as above; either order yields the same map.
        resultByCode.put(608, ErrorCode.HOST_TIMEOUT_OUTCOME_UNKNOWN);
        resultByCode.put(607, ErrorCode.THIRD_PARTY_APP_NOT_AVAILABLE);
        resultByCode.put(200, ErrorCode.SERVER_INVALID_ANSWER);
        resultByCode.put(201, ErrorCode.SERVER_INVALID_REQUEST);
        resultByCode.put(202, ErrorCode.SERVER_DISABLED_FEATURE);
        resultByCode.put(203, ErrorCode.SERVER_PERSISTENCY_PROBLEM);
        resultByCode.put(250, ErrorCode.SERVER_CONNECT_FAIL_TERMINAL);
        resultByCode.put(251, ErrorCode.SERVER_CONNECTION_LOST_TERMINAL);
        resultByCode.put(252, ErrorCode.SERVER_TIMEOUT_TERMINAL);
        resultByCode.put(300, ErrorCode.CCR_UNAVAILABLE);
        resultByCode.put(301, ErrorCode.MCR_UNAVAILABLE);
        resultByCode.put(302, ErrorCode.NFC_UNAVAILABLE);
        resultByCode.put(303, ErrorCode.DISPLAY_UNAVAILABLE);
        resultByCode.put(304, ErrorCode.PIN_PAD_UNAVAILABLE);
        resultByCode.put(305, ErrorCode.RS232_UNAVAILABLE);
        resultByCode.put(306, ErrorCode.RS232_NOT_CONFIGURED);
        resultByCode.put(307, ErrorCode.SW_INSTALLATION_FAILED);
        resultByCode.put(308, ErrorCode.SW_VERSION_NOT_SUITABLE);
        resultByCode.put(309, ErrorCode.SW_AUTHENTICATION_FAILED);
        resultByCode.put(400, ErrorCode.CARD_READER_ERROR_CCR);
        resultByCode.put(401, ErrorCode.CARD_READER_ERROR_MCR);
        resultByCode.put(402, ErrorCode.CARD_READER_ERROR_NFC);
        resultByCode.put(403, ErrorCode.CARD_ERROR_CCR);
        resultByCode.put(404, ErrorCode.CARD_ERROR_MCR);
        resultByCode.put(405, ErrorCode.CARD_ERROR_NFC);
        resultByCode.put(406, ErrorCode.CARD_READ_ERROR);
        resultByCode.put(407, ErrorCode.CARD_READ_TIMEOUT);
        resultByCode.put(408, ErrorCode.CARD_INSERTION_TIMEOUT);
        resultByCode.put(409, ErrorCode.CARD_READER_KEYS_LOST);
        resultByCode.put(410, ErrorCode.CARD_READER_SECURITY_ERROR);
        resultByCode.put(411, ErrorCode.CARD_TIMEOUT);
        resultByCode.put(412, ErrorCode.CARD_NOT_READABLE);
        resultByCode.put(413, ErrorCode.CARD_INVALID_DATA);
        resultByCode.put(414, ErrorCode.CARD_FUNCTION_NOT_FOUND);
        resultByCode.put(415, ErrorCode.CARD_FUNCTION_NOT_ALLOWED);
        resultByCode.put(416, ErrorCode.CARD_UNEXPECTEDLY_PRESENT_IN_READER);
        resultByCode.put(500, ErrorCode.PIN_PAD_SECURITY_ERROR);
        resultByCode.put(501, ErrorCode.PIN_PAD_TAMPERED);
        resultByCode.put(502, ErrorCode.PIN_PAD_KEYS_LOST);
        resultByCode.put(503, ErrorCode.SERIAL_NUMBER_MISMATCH);
        resultByCode.put(550, ErrorCode.CARDHOLDER_STOP);
        resultByCode.put(551, ErrorCode.CARDHOLDER_TIMEOUT);
        resultByCode.put(552, ErrorCode.CARD_REMOVED);
        resultByCode.put(700, ErrorCode.TALTEZA_GENERAL_ERROR);
        resultByCode.put(701, ErrorCode.TALTEZA_INVALID_REQUEST);
        resultByCode.put(702, ErrorCode.TALTEZA_WRONG_CASHIER);
        resultByCode.put(703, ErrorCode.TALTEZA_WRONG_ECR_ID);
        resultByCode.put(704, ErrorCode.TALTEZA_UNKNOWN_REFERENCE_NUMBER);
        resultByCode.put(705, ErrorCode.TALTEZA_WRONG_STATE);
        resultByCode.put(706, ErrorCode.BUSY_OTHER_CONTROLLER);
        resultByCode.put(707, ErrorCode.BUSY_MAINTENANCE);
        resultByCode.put(708, ErrorCode.REQUEST_PENDING);
        resultByCode.put(709, ErrorCode.TALTEZA_UNSUPPORTED_REQUEST);
        resultByCode.put(710, ErrorCode.TERMINAL_WAKEUP_FAILURE);
        // Reverse of the 800 block: fromCode returns a non-null ErrorCode for every value from 800
        // through 865.
        resultByCode.put(800, ErrorCode.TRX_NO_COMMON_APPLICATIONS);
        resultByCode.put(801, ErrorCode.TRX_LIMIT_EXCEEDED);
        resultByCode.put(802, ErrorCode.TRX_NO_COMMON_CVM);
        resultByCode.put(803, ErrorCode.DECLINED_CVM_FAILED);
        resultByCode.put(804, ErrorCode.TRX_REFERRAL);
        resultByCode.put(805, ErrorCode.TRX_INVALID_AUTH_RESPONSE);
        resultByCode.put(806, ErrorCode.DECLINED_GENERIC);
        resultByCode.put(807, ErrorCode.DECLINED_SALDO_TOO_LOW);
        resultByCode.put(808, ErrorCode.DECLINED_WRONG_PIN);
        resultByCode.put(809, ErrorCode.DECLINED_CARD_BLOCKED);
        resultByCode.put(810, ErrorCode.DECLINED_SECURITY_ISSUE);
        resultByCode.put(811, ErrorCode.DECLINED_USAGE_CONTROL);
        resultByCode.put(812, ErrorCode.DECLINED_DOUBLE_TRANSACTION);
        resultByCode.put(813, ErrorCode.DECLINED_GENERIC_FIRST_AC);
        resultByCode.put(814, ErrorCode.DECLINED_GENERIC_SECOND_AC);
        resultByCode.put(815, ErrorCode.TRX_COMMIT_TIMEOUT);
        resultByCode.put(816, ErrorCode.TRX_ROLLBACK_IMPOSSIBLE);
        resultByCode.put(817, ErrorCode.CASHBACK_AMOUNT_TOO_LOW);
        resultByCode.put(818, ErrorCode.CASHBACK_AMOUNT_TOO_HIGH);
        resultByCode.put(819, ErrorCode.BASKET_DECLINED);
        resultByCode.put(820, ErrorCode.NO_TRX_IN_GROUP_EXCEEDED);
        resultByCode.put(821, ErrorCode.UNSUPPORTED_CHARACTERS_IN_MESSAGE);
        resultByCode.put(822, ErrorCode.LOYALTY_CHECK_IN_PENDING);
        resultByCode.put(823, ErrorCode.DECLINED_CARD_ERROR);
        resultByCode.put(824, ErrorCode.DECLINED_CARD_EXPIRED);
        resultByCode.put(825, ErrorCode.DECLINED_TRX_INVALID);
        resultByCode.put(826, ErrorCode.DECLINED_TRY_LATER);
        resultByCode.put(827, ErrorCode.DECLINED_TRY_ANOTHER_INTERFACE);
        resultByCode.put(828, ErrorCode.DECLINED_INVALID_MERCHANT);
        resultByCode.put(829, ErrorCode.DECLINED_RESTRICTION_DECLINED);
        resultByCode.put(830, ErrorCode.DECLINED_WRONG_CURRENCY);
        resultByCode.put(831, ErrorCode.DECLINED_AUTOREVERSAL_PENDING);
        resultByCode.put(832, ErrorCode.DECLINED_WRONG_CARD_NUMBER);
        resultByCode.put(833, ErrorCode.DECLINED_WRONG_CARD_EXPIRY_DATE);
        resultByCode.put(834, ErrorCode.DECLINED_RETRY_TEMPORARY_UNAVAILABLE);
        resultByCode.put(835, ErrorCode.DECLINED_SERVICE_NOT_ALLOWED);
        resultByCode.put(836, ErrorCode.DECLINED_CARDHOLDER_INFORMATION_ISSUE);
        resultByCode.put(837, ErrorCode.DECLINED_REFERRAL_WRONG_AUTH_CODE);
        resultByCode.put(838, ErrorCode.DECLINED_REFERRAL_WRONG_AMOUNT);
        resultByCode.put(839, ErrorCode.DECLINED_REFERRAL_OTHER_REASON);
        resultByCode.put(840, ErrorCode.DECLINED_CAPTURE_CARD_GENERIC);
        resultByCode.put(841, ErrorCode.DECLINED_CAPTURE_CARD_INFO_TO_CLIENT);
        resultByCode.put(842, ErrorCode.DECLINED_CAPTURE_CARD_ORDER_TO_CLIENT);
        resultByCode.put(843, ErrorCode.DECLINED_CAPTURE_CARD_TIMEOUT_REMOVING_CARD);
        resultByCode.put(844, ErrorCode.DECLINED_NOT_SUPPORTED);
        resultByCode.put(845, ErrorCode.VALUE_OUT_OF_RANGE_IN_THIS_CONTEXT);
        resultByCode.put(846, ErrorCode.VOUCHER_TYPE_NOT_AVAILABLE);
        resultByCode.put(847, ErrorCode.TRANSACTION_MISMATCH);
        resultByCode.put(848, ErrorCode.VOUCHER_CANNOT_BE_REVERSED);
        resultByCode.put(849, ErrorCode.DECLINED_AMOUNT_INVALID);
        resultByCode.put(850, ErrorCode.MOC_PRODUCTS_NOT_ALLOWED);
        resultByCode.put(851, ErrorCode.MOC_INCORRECT_MILEAGE);
        resultByCode.put(852, ErrorCode.MOC_INCORRECT_CAR_NUMBER);
        resultByCode.put(853, ErrorCode.MOC_INCORRECT_DRIVER_CODE);
        resultByCode.put(854, ErrorCode.MOC_INCORRECT_FLEET_ID);
        resultByCode.put(855, ErrorCode.MOC_INCORRECT_ADDITIONAL_INFO);
        resultByCode.put(856, ErrorCode.MOC_INCORRECT_EMPLOYEE_NUMBER);
        resultByCode.put(857, ErrorCode.MOC_INCORRECT_COST_CENTRE);
        resultByCode.put(858, ErrorCode.MOC_INCORRECT_PROJECT_NUMBER);
        resultByCode.put(859, ErrorCode.MOC_INCORRECT_LICENSE_PLATE);
        resultByCode.put(860, ErrorCode.MOC_INCORRECT_REFERENCE);
        resultByCode.put(861, ErrorCode.CARD_BLACKLISTED);
        resultByCode.put(862, ErrorCode.PRODUCT_NOT_SUPPORTED);
        resultByCode.put(863, ErrorCode.NO_ACCOUNT_SELECTABLE_WITH_GIVEN_RESTRICTIONS);
        resultByCode.put(864, ErrorCode.TRANSACTION_TYPE_NOT_ALLOWED_FOR_SELECTED_ACCOUNT);
        // Last entry. 865 is the highest code, so any larger number, and any negative one, finds
        // no entry.
        resultByCode.put(865, ErrorCode.ACTION_NOT_ALLOWED_ON_THE_TRANSACTION);
    }

    /**
     * Map ErrorCode to its numeric result code.
     * Throws a NullPointerException if the ErrorCode has no mapping.
     *
     * @param errorCode ErrorCode to transform
     * @return numeric result code
     * */
    public static int toCode(final ErrorCode errorCode) {
        // get returns an Integer, and unboxing it to the int return type throws
        // NullPointerException when no entry exists. A null argument takes the same path, since
        // get(null) finds no key here. Example: toCode(ErrorCode.CARD_REMOVED) finds 552 and
        // returns it, while a constant absent from codeByResult throws instead of yielding a
        // sentinel.
        return codeByResult.get(errorCode);
    }

    /**
     * Map numeric result code to ErrorCode.
     * The return value is null if the code has no mapping.
     *
     * @param code numeric result code to transform
     * @return {@link ErrorCode}
     * */
    public static ErrorCode fromCode(final int code) {
        // The int argument is autoboxed to Integer, and HashMap compares keys with equals, so
        // lookups work for every value, not only small cached ones. Example: fromCode(808) returns
        // DECLINED_WRONG_PIN, but fromCode(55), in the gap after 54, returns null, so callers must
        // check the result before dereferencing it.
        return resultByCode.get(code);
    }

    /**
     * Map numeric result code to ErrorCode.
     * The return value is null if the code has no mapping.
     *
     * @param code numeric result code to transform
     * @return {@link ErrorCode}
     * */
    public static ErrorCode fromCodeOrNull(final int code) {
        // Looks the key up twice, first with containsKey and then with get, and returns null when
        // the key is absent. Every value put into resultByCode is a named constant, so a present
        // key never yields null, and a null result here means only an unmapped code. Example:
        // fromCodeOrNull(999) returns null, and fromCodeOrNull(0) returns OK.
        return resultByCode.containsKey(code) ? resultByCode.get(code) : null;
    }
}
