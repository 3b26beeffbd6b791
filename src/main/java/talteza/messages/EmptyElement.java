package talteza.messages;

import xml.ElementAdapter;

/**
 * Declares nothing of its own; all behaviour comes from ElementAdapter.
 */
public class EmptyElement extends ElementAdapter {
}
