package talteza.messages;

import java.util.ArrayList;
import java.util.List;
import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Holds every talteza:Statistic child in source order. With no such children the list is empty and
 * toElement writes a bare element.
 */
public class StatisticsList extends ElementAdapter {
	private final List<Statistic> statistics = new ArrayList<Statistic>();

	public StatisticsList(XmlElement elem) {
		for(XmlElement elemChild:getElements(elem,"talteza:Statistic"))
			statistics.add(new Statistic(elemChild));
	}
	
	@Override
	public XmlElement toElement() {
		XmlElement elem = new XmlElement("talteza:StatisticsList");
		for(Statistic statistic:statistics)
			addElement(elem,"talteza:Statistic",statistic);
		return elem;
	}
	
	/**
	 * Returns the backing list itself, so edits through it change what toElement writes.
	 */
	public List<Statistic> getStatistics() {
		return statistics;
	}
}
