/*
 * Converts between an XML list element and CertificateData objects: the constructor wraps each
 * matching child in document order, and toElement writes them back in that order.
 */
package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Wraps repeated talteza:CertificatonData children. Reading and writing use the same spelling, so a
 * list round-trips.
 */
public class CertificateDataList extends ElementAdapter {
    /**
     * Filled only by the constructor; with no matching children it stays empty, and toElement then
     * emits an empty list element.
     */
    private final List<CertificateData> certificateDataList = new ArrayList<CertificateData>();

    public CertificateDataList(XmlElement elt) {
	for(XmlElement ce: getChildren(elt, "talteza:CertificatonData")) {
	    certificateDataList.add(new CertificateData(ce));
	}
    }

    @Override
    public XmlElement toElement() {
	XmlElement root = new XmlElement("talteza:CertificatonDataList");

	for(CertificateData cd: certificateDataList) {
	    addChild(root, "talteza:CertificatonData", cd);
	}
	
	return root;
    }
}
