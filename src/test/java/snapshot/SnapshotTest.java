/*
 * Checks that Triple's equals and hashCode compare the two data characters and the finder pattern,
 * nulls included, but ignore the boolean argument. It also checks toString's bracketed
 * "value(checksum) , value(checksum) : finder value" form, and that Snapshot equality ignores its
 * second argument but not its third.
 */
package snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

import java.util.List;

import org.junit.Test;

public class SnapshotTest {

    @Test
    public void equalityIgnoresFlagAndVersionButNotFrozen() {
        DataCharacter left = new DataCharacter(7, 3);
        DataCharacter right = new DataCharacter(9, 4);
        FinderPattern finder = new FinderPattern(2, new int[] {10, 20}, 10, 20, 5);
        Triple triple = new Triple(left, right, finder, false);

        assertEquals(triple, new Triple(left, right, finder, true));
        assertEquals(triple.hashCode(), new Triple(left, right, finder, true).hashCode());
        // A null right character differs from a set one, so null fields take part in the
        // comparison.
        assertNotEquals(triple, new Triple(left, null, finder, false));
        assertEquals(new Triple(null, null, null, false), new Triple(null, null, null, true));
        assertEquals("[ 7(3) , 9(4) : 2 ]", triple.toString());

        Snapshot snapshot = new Snapshot(List.of(triple), 1, false);
        assertEquals(snapshot, new Snapshot(List.of(triple), 2, false));
        // Changing only the third argument from false to true makes the snapshots unequal, while
        // the change from 1 to 2 above does not.
        assertNotEquals(snapshot, new Snapshot(List.of(triple), 1, true));
    }
}
