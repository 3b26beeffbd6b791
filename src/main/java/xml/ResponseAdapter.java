package xml;

/**
 * Base of the Saferpay response DTOs: a NodeValueAdapter under the name they use.
 */
public abstract class ResponseAdapter extends NodeValueAdapter {
}
