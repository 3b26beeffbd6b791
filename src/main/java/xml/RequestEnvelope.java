package xml;

/**
 * A NodeAdapter whose node is a whole request or response body of the omnichannel API.
 */
public abstract class RequestEnvelope extends NodeAdapter {

	public Node getRootNode()
	{
		return toNode();
	}
}
