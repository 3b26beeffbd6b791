/*
 * Adds abstract key name and key value accessors to TaltezaRequest. getLongValue throws unless a
 * subclass overrides it.
 */
package xml;

public abstract class KeyedElementAdapter extends TaltezaRequest
{
	public Long getLongValue()
	{
		throw new IllegalArgumentException("Missing required implementation");
	}

	public abstract String getKeyName();

	public abstract String getKeyValue();
}
