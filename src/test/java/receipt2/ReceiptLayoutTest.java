/*
 * Builds a Terminal from an in-memory config and passes a single purchase's receipt items through
 * ResultEnricher.enrich, then checks the laid-out receipt text. The terminal's items must produce
 * a cardholder receipt and a merchant receipt, in that order. Both must keep every line within 40
 * characters and show the amount and terminal id as aligned label lines. A second run checks that
 * a negative amount smaller than one unit keeps its minus sign.
 */
package receipt2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.domain.ConnectMode;
import app.domain.ReceiptRecipient;
import app.domain.TransactionField;
import app.domain.TransactionType2;
import app.payment.data.PrintData;
import app.payment.data.ReceiptData;
import app.payment.data.ReceiptItem;
import app.payment.data.ReceiptValue;
import app.payment.data.ResultEnricher;
import app.payment.data.Terminal;
import app.payment.data.TerminalConfig2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

public class ReceiptLayoutTest {

    @Test
    public void laysOutTheTerminalsReceiptItems() {
        String savedPath = TerminalConfig2.configFilePath;
        // The static path is swapped only while the TerminalConfig2 constructor runs and put back
        // straight away, so later tests still see the saved path.
        TerminalConfig2.configFilePath = "no-TimApi.cfg";
        TerminalConfig2 config = new TerminalConfig2();
        TerminalConfig2.configFilePath = savedPath;
        config.setConnectionMode(ConnectMode.ON_FIX_IP);
        config.setConnectionIPString("127.0.0.1");
        Terminal terminal = new Terminal(config);

        // Amounts come in minor units as text: "1250" with CHF must appear as 12.50. The date item
        // is marked for the merchant only.
        List<ReceiptItem> items = Arrays.asList(
                new ReceiptItem(TransactionField.AMOUNT, ReceiptRecipient.BOTH, "1250"),
                new ReceiptItem(TransactionField.CURRENCY, ReceiptRecipient.BOTH, "CHF"),
                new ReceiptItem(TransactionField.TRM_ID, ReceiptRecipient.BOTH, "12345678"),
                new ReceiptItem(TransactionField.TIME_STAMP_DATE, ReceiptRecipient.MERCHANT, "20261216"));
        // The PrintData starts with no receipts, so every receipt checked below is one that enrich
        // laid out.
        PrintData printData = ResultEnricher.enrich(terminal, new PrintData(new ArrayList<ReceiptValue>(),
                Collections.singletonList(new ReceiptData(TransactionType2.PURCHASE, items))));

        List<ReceiptValue> receipts = printData.getReceipts();
        assertEquals(2, receipts.size());
        for (ReceiptValue receipt : receipts) {
            String text = receipt.getValue();
            for (String line : text.split("\n")) {
                assertTrue(line, line.length() <= 40);
            }
            assertTrue(text, text.contains("Purchase"));
            // The pattern allows an optional colon and any run of spaces between label and amount,
            // so padding to the right edge doesn't matter, but the line must stand alone.
            assertTrue(text, text.matches("(?s).*\nTotal-EFT CHF:? +12\\.50\n.*"));
            assertTrue(text, text.matches("(?s).*\nTrm-Id: +12345678\n.*"));
        }
        // the cardholder's receipt comes first; the date is a merchant item
        assertTrue(!receipts.get(0).getValue().contains("16.12.2026"));
        // Only the merchant's copy shows the merchant-only date, formatted as day, month and year
        // separated by dots.
        assertTrue(receipts.get(1).getValue().contains("16.12.2026"));

        // a refund below one unit keeps its sign
        items = Arrays.asList(new ReceiptItem(TransactionField.AMOUNT, ReceiptRecipient.BOTH, "-5"),
                new ReceiptItem(TransactionField.CURRENCY, ReceiptRecipient.BOTH, "CHF"));
        String refund = ResultEnricher.enrich(terminal, new PrintData(new ArrayList<ReceiptValue>(),
                Collections.singletonList(new ReceiptData(TransactionType2.PURCHASE, items)))).getReceipts().get(0).getValue();
        // Worked: "-5" minor units becomes -0.05. A formatter that split off the whole part would
        // lose the sign, because the whole part is zero.
        assertTrue(refund, refund.matches("(?s).*\nTotal-EFT CHF:? +-0\\.05\n.*"));
    }
}
