package xml;

/**
 * A Saferpay request body as SaferpayClient.sendRequest sends it: a NodeValueAdapter whose node
 * is the JSON root.
 */
public abstract class Payload extends NodeValueAdapter {

	public Node toPayload()
	{
		return toNode();
	}
}
