package config;

import app.payment.data.Terminal;

/**
 * The settings a terminal backend runs with; {@link app.payment.data.Terminal#getSettings()} hands
 * out the {@link app.payment.data.TerminalConfig3} snapshot taken from the user's TerminalConfig2.
 */
public interface TerminalSettings {

    /**
     * Cut from the front of a component's package name to form its logger name.
     */
    String BASE_PACKAGE = Terminal.PACKAGE_NAME;
}
