/*
 * Holds two DataCharacter values and a FinderPattern from the ZXing RSS decoder, plus a flag.
 * Equality and hashing cover the three objects with null handling. The flag is kept out of both,
 * and only isSecondNull reads it indirectly through second.
 */
package snapshot;

import com.google.zxing.oned.rss.DataCharacter;
import com.google.zxing.oned.rss.FinderPattern;

final class Triple {
    private final DataCharacter first;
    private final DataCharacter second;
    private final FinderPattern third;
    private final boolean flag;

    Triple(DataCharacter first, DataCharacter second, FinderPattern third, boolean flag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * Null counts as equal only to null; otherwise the result comes from a's equals.
     */
    private static boolean equalOrBothNull(Object a, Object b) {
        if(a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * A null field adds 0 to the hash instead of throwing.
     */
    private static int hashOrZero(Object a) {
        if(a == null) {
            return 0;
        }
        return a.hashCode();
    }

    FinderPattern getThird() {
        return third;
    }

    DataCharacter getFirst() {
        return first;
    }

    DataCharacter getSecond() {
        return second;
    }

    /**
     * Compares first, second and third field by field. The flag is not compared, so triples that
     * differ only in flag are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Triple)) {
            return false;
        }
        Triple other = (Triple)obj;
        return equalOrBothNull(first, other.first) &&
                equalOrBothNull(second, other.second) &&
                equalOrBothNull(third, other.third);
    }

    public boolean isSecondNull() {
        return second == null;
    }

    /**
     * XORs the three field hashes, which agrees with equals because both leave out the flag. XOR
     * ignores order, so swapping first and second gives the same hash.
     */
    @Override
    public int hashCode() {
        return hashOrZero(first)^
                hashOrZero(second)^
                hashOrZero(third);
    }

    @Override
    public String toString() {
        // third is printed through getValue, or as the literal null when absent; first and second
        // go through StringBuilder's own null handling.
        return new StringBuilder("[ ").
                append(first).append(" , ").
                append(second).
                append(" : ").
                append(third == null ? "null" : third.getValue()).
                append(" ]").
                toString();
    }
}
