package xml;

/**
 * Base of the Saferpay authorization requests: a Payload under the name they use.
 */
public abstract class RequestBase extends Payload {
}
