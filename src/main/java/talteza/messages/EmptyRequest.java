package talteza.messages;

import xml.ElementAdapter;

/**
 * Carries no fields. All behaviour comes from ElementAdapter.
 */
public class EmptyRequest
extends ElementAdapter
{
	public EmptyRequest()
	{
	}

}
