package talteza.messages;

import xml.ElementAdapter;
import xml.XmlElement;

/**
 * Aid and ApplicationLabel attributes of a talteza:Application element. Each is null when absent and
 * is then omitted on output.
 */
public class Application extends ElementAdapter {

	public Application() {
	}
	public Application(XmlElement root) {
		
		if(hasAttribute(root,"Aid")) {
			aid = getAttribute(root,"Aid");
		}
		if(hasAttribute(root,"ApplicationLabel")) {
			applicationLabel = getAttribute(root,"ApplicationLabel");
		}
	}
	
	@Override
	public XmlElement toElement() {
		var root = new XmlElement("talteza:Application");
		
		if(aid!=null) {
			setAttribute(root,"Aid",aid);
		}
		if(applicationLabel!=null) {
			setAttribute(root,"ApplicationLabel",applicationLabel);
		}
		return root;
	}

	public String getAid() {
		return aid;
	}
	public String getApplicationLabel() {
		return applicationLabel;
	}

	private String aid = null;
	private String applicationLabel = null;
}
