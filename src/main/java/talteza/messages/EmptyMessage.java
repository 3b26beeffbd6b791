package talteza.messages;

import xml.ElementAdapter;

/**
 * Declares nothing itself, and all behaviour comes from ElementAdapter.
 */
public class EmptyMessage extends ElementAdapter {
}
