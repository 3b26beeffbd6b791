package xml;

/**
 * A request as the session state machine holds it; every request message is a
 * KeyedElementAdapter, which extends this.
 */
public abstract class TaltezaRequest extends ElementAdapter
{
	public abstract Long getLongValue();

	public abstract String getKeyName();

	public abstract String getKeyValue();
}
