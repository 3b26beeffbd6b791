/*
 * Translates component types to their names through a fixed map filled once in a static block;
 * nameOf is the only accessor and returns null for any component type without an entry.
 */
package app.terminal.codes;

import app.domain.ComponentType;
import java.util.HashMap;
import java.util.Map;

import static app.domain.ComponentType.*;

public final class MessageTypes {
    private final static Map<ComponentType, String> nameByType = new HashMap<>();
    static {
        nameByType.put(OS, "Os");
        nameByType.put(ECR_APPLICATION, "EcrApplication");
        nameByType.put(EFT_API, "EftAPI");
        nameByType.put(EFT_MODULE, "EftModule");
    }
    private final static Map<String, ComponentType> typeByName = new HashMap<>();
    static {
        typeByName.put("Os", OS);
        typeByName.put("EcrApplication", ECR_APPLICATION);
        typeByName.put("EftAPI", EFT_API);
        typeByName.put("EftModule", EFT_MODULE);
    }
    /**
     * Plain HashMap lookup: ECR_APPLICATION gives "EcrApplication", and null or an unmapped type
     * gives null.
     */
    public static String nameOf(ComponentType componentType) {
        return nameByType.get(componentType);
    }
}
