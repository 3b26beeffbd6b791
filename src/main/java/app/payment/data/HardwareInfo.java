/*
 * Holds one hardware unit's details: its DeviceType, serial number, product and firmware versions,
 * TamperState, production and last cleaning Timestamps, imsi, imei and iccid, address and
 * description. All twelve fields are final and private, set once in the constructor, and in the
 * code shown are read only by toString, which prints each of them.
 */
package app.payment.data;

import app.domain.DeviceType;
import app.domain.TamperState;

public class HardwareInfo
{
    private final DeviceType hardwareType;
    private final String serialNumber;
    private final Timestamp productionDate;
    private final String productVersion;
    private final String firmwareVersion;
    private final TamperState securityStatus;
    private final Timestamp lastCleaningDate;
    private final String imsi;
    private final String imei;
    private final String iccid;
    private final String hardwareAddress;
    private final String hardwareDescription;

    /**
     * No argument is checked, so any field may hold null exactly as passed in; the order of the
     * three trailing identifier strings matches the field order, and swapping them compiles
     * silently.
     */
    public HardwareInfo(DeviceType hardwareType, String serialNumber,
            Timestamp productionDate, String productVersion,
            String firmwareVersion, TamperState securityStatus,
            Timestamp lastCleaningDate, String imsi, String imei, String iccid,
            String hardwareAddress, String hardwareDescription)
    {
        super();
        this.hardwareType = hardwareType;
        this.serialNumber = serialNumber;
        this.productionDate = productionDate;
        this.productVersion = productVersion;
        this.firmwareVersion = firmwareVersion;
        this.securityStatus = securityStatus;
        this.lastCleaningDate = lastCleaningDate;
        this.imsi = imsi;
        this.imei = imei;
        this.iccid = iccid;
        this.hardwareAddress = hardwareAddress;
        this.hardwareDescription = hardwareDescription;
    }

    @Override
    public String toString()
    {
        // Null fields print as the text null; the Timestamps and enums appear through their own
        // toString.
        return this.getClass().getCanonicalName() + "(hardwareType=" + hardwareType
                + " serialNumber=" + serialNumber + " productionDate="
                + productionDate + " productVersion=" + productVersion
                + " firmwareVersion=" + firmwareVersion + " securityStatus="
                + securityStatus + " lastCleaningDate=" + lastCleaningDate
                + " imsi=" + imsi + " imei=" + imei + " iccid=" + iccid
                + " hardwareAddress=" + hardwareAddress
                + " hardwareDescription=" + hardwareDescription + ")";
    }
}
