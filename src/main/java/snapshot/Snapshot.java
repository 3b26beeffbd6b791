/*
 * Wraps a list of Triple entries with a version number and a frozen flag. Equality and hashing use
 * the items and the flag but not the version, so two snapshots at different versions with the same
 * items and flag compare equal.
 */
package snapshot;

import java.util.ArrayList;
import java.util.List;

final class Snapshot {
    private final List<Triple> items;
    private final int version;
    private final boolean frozen;

    Snapshot(List<Triple> items, int version, boolean frozen) {
        this.items = new ArrayList<>(items); // defensive Copy
        this.version = version;
        this.frozen = frozen;
    }

    List<Triple> getItems()
    {
        return items;
    }

    int getVersion() {
        return version;
    }

    /**
     * Uses List.equals, so order matters and each Triple is compared by its own equals. The frozen
     * flag plays no part here.
     */
    boolean itemsEqual(List<Triple> existing)
    {
        return items.equals(existing);
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Snapshot)) {
            return false;
        }
        Snapshot other = (Snapshot)obj;
        return items.equals(other.getItems()) &&
                frozen == other.frozen;
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal snapshots get equal hashes.
        return items.hashCode()^
               ((Boolean)frozen).hashCode();
    }

    @Override
    public String toString() {
        // Shows only the items; the version and the frozen flag are left out.
        return new StringBuilder("{ ")
                .append(items)
                .append(" }")
                .toString();
    }
}
