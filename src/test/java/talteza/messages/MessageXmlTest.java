/*
 * Builds request, response and notification messages, writes them to XML text with XmlWriter or
 * IndentedXmlWriter, parses them back with XmlReader, and checks the attributes, child order and
 * typed values that survive. Responses and notifications are also read from literal XML and
 * written again, so both directions of each message class are exercised. The last test shows that
 * a malformed document raises DataFormatException and leaves the same reader able to parse the
 * next one.
 */
package talteza.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.zip.DataFormatException;

import org.junit.Test;

import xml.IndentedXmlWriter;
import xml.XmlElement;
import xml.XmlReader;
import xml.XmlWriter;

/**
 * Messages written to XML text with the project's writers and read back with its reader.
 */
public class MessageXmlTest {

    /**
     * A commit response carrying the attributes the accessors read, an empty Repeat attribute, and
     * one nested receipt under PrintData.
     */
    private static final String COMMIT_RESPONSE = "<?xml version='1.0' encoding='UTF-8'?>"
            + "<talteza:Response xmlns:talteza='http://www.worldline.com/' FunctionGroup='FinTransaction'"
            + " Function='Commit' SequenceNumber='7' ResultCode='0' Repeat=''>"
            + "<talteza:PrintData><talteza:Receipt Recipient='Cardholder'>Total CHF 12.50</talteza:Receipt>"
            + "</talteza:PrintData></talteza:Response>";

    @Test
    public void requestKeepsAttributesAndNestedElements() {
        Amount amount = new Amount();
        amount.setValue(1250L);
        amount.setCurrency("CHF");
        amount.setExponent(2L);
        PurchaseRequest request = new PurchaseRequest();
        request.setSequenceNumber(7L);
        request.setUsrId(3L);
        request.setAmount(amount);

        XmlElement root = new XmlReader().parse(new XmlWriter(true, true).toXml(request.toElement()));

        assertEquals("talteza:Request", root.getName());
        assertEquals("FinTransaction", root.getAttributes().get("FunctionGroup"));
        assertEquals("Purchase", root.getAttributes().get("Function"));
        assertEquals("7", root.getAttributes().get("SequenceNumber"));
        // UsrId must be the first child and Amount the second, so the writer keeps a fixed child
        // order.
        assertEquals("talteza:UsrId", root.getChildren().get(0).getName());
        assertEquals("3", root.getChildren().get(0).getText());
        // The Amount is rebuilt from its parsed element, so the value, currency and exponent all
        // come back as Long or String.
        Amount read = new Amount(root.getChildren().get(1));
        assertEquals(Long.valueOf(1250), read.getValue());
        assertEquals("CHF", read.getCurrency());
        assertEquals(Long.valueOf(2), read.getExponent());
    }

    @Test
    public void responseReadsAttributesAndNestedElementsAndWritesThemBack() {
        PrintResponse response = new PrintResponse(new XmlReader().parse(COMMIT_RESPONSE));
        // The indented writer adds whitespace between elements, but reading it back must give the
        // same receipt text and attributes as the compact original.
        PrintResponse again = new PrintResponse(new XmlReader().parse(new IndentedXmlWriter().write(response.toElement())));

        for (PrintResponse r : new PrintResponse[] { response, again }) {
            // On this response, getKeyName gives the Function attribute, getKeyValue the
            // FunctionGroup, and getLongValue the sequence number.
            assertEquals("Commit", r.getKeyName());
            assertEquals("FinTransaction", r.getKeyValue());
            assertEquals(Long.valueOf(7), r.getLongValue());
            Receipt receipt = r.getPrintData().getReceipts().get(0);
            assertEquals("Cardholder", receipt.getRecipient());
            assertEquals("Total CHF 12.50", receipt.getText());
        }
    }

    @Test
    public void missingOptionalElementStaysNull() {
        PrintResponse response = new PrintResponse(new XmlReader().parse(
                COMMIT_RESPONSE.replaceAll("<talteza:PrintData>.*</talteza:PrintData>", "")));

        assertEquals(Long.valueOf(7), response.getLongValue());
        assertNull(response.getPrintData());
        // A null PrintData is left out when writing, so the element has no children at all.
        assertTrue(response.toElement().getChildren().isEmpty());
    }

    @Test
    public void notificationReadsAttributesAndNestedElements() {
        String text = "<talteza:Notification xmlns:talteza='http://www.worldline.com/' FunctionGroup='Status'"
                + " Function='Error' ResultCode='255'><talteza:ErrorMessage>Commit timeout</talteza:ErrorMessage>"
                + "<talteza:NativeError ErrorCode='17' ErrorSource='EFT'/></talteza:Notification>";
        XmlElement written = new Notification4(new XmlReader().parse(text)).toElement();
        // The notification is read, written without flags, and read again, so every check after
        // this one covers both the reader and the writer.
        Notification4 notification = new Notification4(new XmlReader().parse(new XmlWriter(false, false).toXml(written)));

        // The base Notification class reads FunctionGroup from the same written element.
        assertEquals("Status", new Notification(written).getFunctionGroup());
        assertEquals("Error", notification.getKeyName());
        assertEquals(Long.valueOf(255), notification.getResultCode());
        assertEquals("Commit timeout", notification.getErrorMessage());
        // The NativeError child's ErrorCode attribute comes back as a Long.
        assertEquals(Long.valueOf(17), notification.getNativeError().getErrorCode());
    }

    @Test
    public void malformedDocumentFailsAndTheReaderRecovers() {
        XmlReader reader = new XmlReader();
        try {
            // PrintData is opened but never closed before Response ends.
            reader.parse("<talteza:Response xmlns:talteza='http://www.worldline.com/'><talteza:PrintData></talteza:Response>");
            // fail throws an AssertionError, which is an Error rather than an Exception, so the
            // catch below can't swallow it.
            fail("malformed XML was accepted");
        } catch (Exception e) {
            assertTrue(e instanceof DataFormatException);
        }
        // After the failure the same reader parses a valid document, so a failed parse leaves
        // behind no state that breaks the next one.
        assertEquals("talteza:Response", reader.parse(COMMIT_RESPONSE).getName());
    }
}
