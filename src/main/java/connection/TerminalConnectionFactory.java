/*
 * Maps a connection kind name to a factory that wraps its ConnectionCreator. register and
 * getFactory are synchronized on the class, so a registration made on one thread is seen by a
 * lookup on another. createConnection only delegates to the wrapped creator.
 */
package connection;

import java.util.HashMap;
import java.util.Map;

import app.payment.data.Terminal;
import app.payment.data.TerminalConfig3;

/**
 * Keeps one {@link ConnectionCreator} per connection kind ("socket", "pcl", "intent").
 */
public final class TerminalConnectionFactory {

    private static final Map<String, TerminalConnectionFactory> factories = new HashMap<>();

    private final ConnectionCreator creator;

    private TerminalConnectionFactory(ConnectionCreator creator) {
        this.creator = creator;
    }

    public static synchronized void register(String name, ConnectionCreator creator) {
        // Registering a name a second time replaces the earlier creator, because HashMap.put
        // overwrites the existing entry.
        factories.put(name, new TerminalConnectionFactory(creator));
    }

    /**
     * Returns null when nothing is registered under the name.
     */
    public static synchronized TerminalConnectionFactory getFactory(String name) {
        return factories.get(name);
    }

    public TerminalConnection createConnection(Terminal terminal, TerminalConfig3 settings, TerminalConnector connector) {
        return creator.create(terminal, settings, connector);
    }
}
