/*
 * Bundles a device snapshot: hardware entries, strings keyed by KernelId, by PrintData and by
 * name, plus a revision number and a completeness flag. Every value is fixed in the constructor
 * and none can be changed through this object.
 */
package app.payment.data;

import app.domain.KernelId;
import app.domain.PrintData;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeviceReport
{
    private final List<HardwareInfo> hardwares;
    private final Map<KernelId, String> kernelVersions;
    private final Map<PrintData, String> settings;
    private final Map<String, String> statistics;
    final int revision;
    final boolean complete;

    public DeviceReport(List<HardwareInfo> hardwares,
            Map<KernelId, String> kernelVersions,
            Map<PrintData, String> settings, Map<String, String> statistics, int revision,
            boolean complete)
    {
        // Each collection is wrapped in a read-only view, not copied, so changes made through the
        // caller's own reference still show; a null argument throws NullPointerException.
        this.hardwares = Collections.unmodifiableList(hardwares);
        this.kernelVersions = Collections.unmodifiableMap(kernelVersions);
        this.settings = Collections.unmodifiableMap(settings);
        this.statistics = Collections.unmodifiableMap(statistics);
        this.revision = revision;
        this.complete = complete;
    }

    @Override
    public String toString()
    {
        // revision and complete are not part of the text form.
        return this.getClass().getCanonicalName() + "(hardwares="
                + hardwares + " kernelVersions=" + kernelVersions
                + " settings=" + settings + " statistics=" + statistics + ")";
    }
}
