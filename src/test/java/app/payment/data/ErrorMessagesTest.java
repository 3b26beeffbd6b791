/*
 * Checks that ErrorMessages gives the text of an ErrorCode in a language regardless of the
 * language's case, falls back to the first column for languages without texts, and that
 * findMessage has an English text for each code.
 */
package app.payment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.domain.ErrorCode;
import org.junit.Test;

public class ErrorMessagesTest {

    @Test
    public void givesTheTextOfACodeFromTheShippedTable() {
        assertEquals("Connecting to the terminal failed",
                ErrorMessages.getMessage(ErrorCode.API_CONNECT_FAIL_TERMINAL, "en"));
        assertEquals("Terminal in wrong state", ErrorMessages.getMessage(ErrorCode.TALTEZA_WRONG_STATE, "EN"));
    }

    @Test
    public void aLanguageWithoutTextsFallsBackToTheFirstColumn() {
        assertEquals("Declined: wrong PIN", ErrorMessages.getMessage(ErrorCode.DECLINED_WRONG_PIN, "de"));
        // An empty language code takes the same fallback as an unknown one.
        assertEquals("Declined: wrong PIN", ErrorMessages.getMessage(ErrorCode.DECLINED_WRONG_PIN, ""));
    }

    @Test
    public void everyCodeHasAText() {
        for (ErrorCode code : ErrorCode.values()) {
            // The code's name labels the failure.
            assertNotNull(code.name(), ErrorMessages.findMessage(code, "en"));
        }
    }
}
