/*
 * Collects descriptive attributes into a talteza:EcrInfo element for outgoing messages. It is
 * write-only, with setters but no getters and no constructor that reads an element. Each setter
 * stores its value unchanged, and toElement adds one attribute per non-null field, so an instance
 * with nothing set produces a bare element with no attributes. Setting a field back to null
 * removes it from later output.
 */
package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

public class EcrInfo extends ElementAdapter {
    /**
     * Every field starts null, which means omitted, while an empty string is not null and is
     * written as an empty attribute.
     */
    private String ecrInfoType = null;
    private String ecrInfoName = null;
    private String ecrInfoManufacturerName = null;
    private String ecrInfoVers = null;
    private String ecrInfoSerialNumber = null;
    private String ecrInfoArchitecture = null;
    private String remoteIp = null;
    private String integratorSolution = null;
    public EcrInfo() {
    }
    @Override
    public XmlElement toElement() {
        // Attributes are added in field order, and each one is checked on its own, so any subset
        // of the eight can appear.
        XmlElement result = new XmlElement("talteza:EcrInfo");
        if (ecrInfoType != null) {
            setAttribute(result, "EcrInfoType", ecrInfoType);
        }
        if (ecrInfoName != null) {
            setAttribute(result, "EcrInfoName", ecrInfoName);
        }
        if (ecrInfoManufacturerName != null) {
            setAttribute(result, "EcrInfoManufacturerName", ecrInfoManufacturerName);
        }
        if (ecrInfoVers != null) {
            setAttribute(result, "EcrInfoVers", ecrInfoVers);
        }
        if (ecrInfoSerialNumber != null) {
            setAttribute(result, "EcrInfoSerialNumber", ecrInfoSerialNumber);
        }
        if (ecrInfoArchitecture != null) {
            setAttribute(result, "EcrInfoArchitecture", ecrInfoArchitecture);
        }
        // RemoteIp is passed on as given with no format check, so whatever string the caller sets
        // is what the element carries.
        if (remoteIp != null) {
            setAttribute(result, "RemoteIp", remoteIp);
        }
        if (integratorSolution != null) {
            setAttribute(result, "IntegratorSolution", integratorSolution);
        }
        return result;
    }
    public void setEcrInfoArchitecture(String ecrInfoArchitecture) {
        this.ecrInfoArchitecture = ecrInfoArchitecture;
    }
    public void setEcrInfoManufacturerName(String ecrInfoManufacturerName) {
        this.ecrInfoManufacturerName = ecrInfoManufacturerName;
    }
    public void setEcrInfoName(String ecrInfoName) {
        this.ecrInfoName = ecrInfoName;
    }
    public void setEcrInfoSerialNumber(String ecrInfoSerialNumber) {
        this.ecrInfoSerialNumber = ecrInfoSerialNumber;
    }
    public void setEcrInfoType(String ecrInfoType) {
        this.ecrInfoType = ecrInfoType;
    }
    public void setEcrInfoVers(String ecrInfoVers) {
        this.ecrInfoVers = ecrInfoVers;
    }
    public void setIntegratorSolution(String integratorSolution) {
        this.integratorSolution = integratorSolution;
    }
    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }
}
