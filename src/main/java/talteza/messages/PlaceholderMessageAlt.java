package talteza.messages;

import xml.ElementAdapter;

/**
 * Like PlaceholderMessage, declares no fields and adds nothing to ElementAdapter.
 */
public class PlaceholderMessageAlt extends ElementAdapter {

    public PlaceholderMessageAlt() {
    }
    
    
}
