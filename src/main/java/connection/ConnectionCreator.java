package connection;

import app.payment.data.Terminal;
import app.payment.data.TerminalConfig3;

/**
 * Creates the connection for one connection kind; registered with {@link TerminalConnectionFactory}.
 */
public interface ConnectionCreator {

    TerminalConnection create(Terminal terminal, TerminalConfig3 settings, TerminalConnector connector);
}
