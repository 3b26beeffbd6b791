package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

public class Features extends ElementAdapter {

	/**
	 * Wraps each talteza:Feature child. With none, the list is empty, not null, and toElement writes
	 * a bare talteza:Features element.
	 */
	public Features(XmlElement root) {
		
		for(XmlElement item : getElements(root,"talteza:Feature")) {
			features.add(new Feature(item));
		}
	}
				
	@Override
	public XmlElement toElement() {
		
		var root = new XmlElement("talteza:Features");
		
		for(Feature item : features) {
			addElement(root,"talteza:Feature",item);
		}
		
		return root;
	}
	
	public List<Feature> getFeatures() {
		return features;
	}

	private final List<Feature> features = new ArrayList<>();
	
}
