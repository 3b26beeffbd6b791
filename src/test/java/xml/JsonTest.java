/*
 * Checks that JsonParser and JsonSerializer convert between JSON text and Node trees. The
 * round-trip test parses text into Nodes, writes it back, then parses that output again to check
 * that strings, numbers, booleans and arrays survive. The other two tests check failures:
 * malformed text gives a ParseException with its offset, and serializing a member with a null name
 * throws IllegalArgumentException.
 */
package xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.text.ParseException;
import org.junit.Test;

public class JsonTest {

    /**
     * Returns the first child with the given name, or fails the test with that name when no child
     * matches.
     */
    private static Node child(Node parent, String name) {
        for (Node c : parent.getChildren()) if (name.equals(c.getName())) return c;
        throw new AssertionError(name);
    }

    @Test
    public void jsonTextToNodeAndBack() throws Exception {
        String json = "{\"Amount\":{\"Value\":\"1000\",\"CurrencyCode\":\"CHF\"},\"Lifetime\":1600,\"Success\":true,\"Brands\":[\"VISA\",2]}";
        Node root = new JsonParser().parse(json);
        assertEquals("1000", child(child(root, "Amount"), "Value").getValue());
        // Whole JSON numbers come back as Long, so 1600 is compared with 1600L, while the quoted
        // "1000" stays a String.
        assertEquals(1600L, child(root, "Lifetime").getValue());
        assertEquals(Boolean.TRUE, child(root, "Success").getValue());
        Node brands = child(root, "Brands");
        assertFalse(brands.isObject());
        assertEquals(2L, brands.getChildren().get(1).getValue());

        String back = new JsonSerializer().serialize(root);
        Node again = new JsonParser().parse(back);
        assertEquals("CHF", child(child(again, "Amount"), "CurrencyCode").getValue());
        assertEquals("VISA", child(again, "Brands").getChildren().get(0).getValue());
        assertEquals(1600L, child(again, "Lifetime").getValue());
    }

    @Test
    public void malformedJsonThrowsWithPosition() {
        try {
            new JsonParser().parse("{\"a\":}");
            fail();
        } catch (ParseException e) {
            // In {"a":} the '}' stands at index 5, where a value was expected, so the parser
            // reports offset 5.
            assertEquals(5, e.getErrorOffset());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void unnamedObjectMemberIsRefused() {
        Node root = new Node(null);
        root.getChildren().add(new Node(null, "x"));
        new JsonSerializer().serialize(root);
    }
}
