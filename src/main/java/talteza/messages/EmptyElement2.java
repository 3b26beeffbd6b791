package talteza.messages;

import xml.ElementAdapter;

// Element without content of its own; relies entirely on ElementAdapter.
public class EmptyElement2 extends ElementAdapter {

}
