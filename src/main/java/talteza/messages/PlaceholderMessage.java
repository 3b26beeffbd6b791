package talteza.messages;

import xml.ElementAdapter;

/**
 * Has no fields or constructor logic; everything comes from ElementAdapter.
 */
public class PlaceholderMessage extends ElementAdapter {

    public PlaceholderMessage() {
    }
    
    
}
