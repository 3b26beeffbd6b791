package xml;

/**
 * Base of the Saferpay request and response DTOs that are sent as a whole: a Payload under the
 * name they use.
 */
public abstract class NodeObjectAdapter extends Payload {
}
