package talteza.messages;

import xml.ElementAdapter;

/**
 * Carries no fields of its own; all behaviour comes from ElementAdapter.
 */
public class EmptyMessage2 extends ElementAdapter {

	public EmptyMessage2() {
	}
}
