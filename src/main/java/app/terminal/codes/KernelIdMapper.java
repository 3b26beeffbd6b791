/*
 * Converts integer kernel codes into KernelId values through a code-to-kernel table that mirrors
 * codeByKey; both tables are filled once in the static initializer.
 */
package app.terminal.codes;

import app.domain.KernelId;
import java.util.HashMap;
import java.util.Map;

public final class KernelIdMapper {

    private static final Map<KernelId, Integer> codeByKey = new HashMap<>();
    private static final Map<Integer, KernelId> keyByCode;

    static {
        // Codes run from -2 to 7 with no gaps: there are two negative codes, ENTRY_POINT at 0, and
        // then each KERNELn at n.
        codeByKey.put(KernelId.KERNEL_PURE, -2);
        codeByKey.put(KernelId.EMV_CONTACT, -1);
        codeByKey.put(KernelId.ENTRY_POINT, 0);
        codeByKey.put(KernelId.KERNEL1, 1);
        codeByKey.put(KernelId.KERNEL2, 2);
        codeByKey.put(KernelId.KERNEL3, 3);
        codeByKey.put(KernelId.KERNEL4, 4);
        codeByKey.put(KernelId.KERNEL5, 5);
        codeByKey.put(KernelId.KERNEL6, 6);
        codeByKey.put(KernelId.KERNEL7, 7);

        keyByCode = new HashMap<>();
        keyByCode.put(-2, KernelId.KERNEL_PURE);
        keyByCode.put(-1, KernelId.EMV_CONTACT);
        keyByCode.put(0, KernelId.ENTRY_POINT);
        keyByCode.put(1, KernelId.KERNEL1);
        keyByCode.put(2, KernelId.KERNEL2);
        keyByCode.put(3, KernelId.KERNEL3);
        keyByCode.put(4, KernelId.KERNEL4);
        keyByCode.put(5, KernelId.KERNEL5);
        keyByCode.put(6, KernelId.KERNEL6);
        keyByCode.put(7, KernelId.KERNEL7);
    }

    /**
     * The int is boxed to an Integer key; codes outside -2..7, such as 8 or -3, return null, so
     * callers must check the result before use.
     */
    public static KernelId fromCode(int code) {
        return keyByCode.get(code);
    }
}
