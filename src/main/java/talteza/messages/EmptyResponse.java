package talteza.messages;

import xml.KeyedElementAdapter;

/**
 * Carries no fields. All behaviour comes from KeyedElementAdapter.
 */
public class EmptyResponse
extends KeyedElementAdapter
{
	public EmptyResponse()
	{
	}

}
