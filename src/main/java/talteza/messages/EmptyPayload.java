package talteza.messages;

import xml.ElementAdapter;

/**
 * Payload without any content.
 */
public class EmptyPayload extends ElementAdapter {

	//-- Constructors --
	public EmptyPayload() {
		// No fields or overrides; all behaviour comes from ElementAdapter.
		super();
	}
	
}
