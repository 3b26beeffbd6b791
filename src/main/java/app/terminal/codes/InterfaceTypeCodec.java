/*
 * Resolves interface labels to interface type values through a static table filled once when the
 * class initializes.
 */
package app.terminal.codes;

import java.util.HashMap;
import java.util.Map;

import app.domain.InterfaceType;

public final class InterfaceTypeCodec {
    private static final Map<InterfaceType, String> labelsByInterface = new HashMap<>();
    private static final Map<String, InterfaceType> interfacesByLabel;

    static {
        labelsByInterface.put(InterfaceType.EP2, "ep2");
        labelsByInterface.put(InterfaceType.EV, "ev");
        labelsByInterface.put(InterfaceType.VM, "vm");
        // Unlike the all-lowercase labels above, this one starts with a digit and mixes case, and
        // lookups must match it exactly.
        labelsByInterface.put(InterfaceType.V3CXML, "3CXml");

        interfacesByLabel = new HashMap<>();
        interfacesByLabel.put("ep2", InterfaceType.EP2);
        interfacesByLabel.put("ev", InterfaceType.EV);
        interfacesByLabel.put("vm", InterfaceType.VM);
        interfacesByLabel.put("3CXml", InterfaceType.V3CXML);
    }

    public static InterfaceType fromLabel(String label) {
        return interfacesByLabel.get(label);
    }

    /**
     * Gives the same results as fromLabel. The key check returns null for absent or null labels,
     * which plain get would also return, so "EP2" yields null from both methods.
     */
    public static InterfaceType fromLabelOrNull(String label) {
        if (!interfacesByLabel.containsKey(label)) return null;
        return interfacesByLabel.get(label);
    }
}
