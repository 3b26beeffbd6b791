package app.state;

import java.util.logging.Logger;

import app.fsm.TerminalState;
import app.fsm.TerminalStateMachine;
import app.payment.data.Terminal;
import app.payment.data.TerminalException;

/**
 * Base for the states: events a state does not handle throw an
 * IllegalStateException.
 */
public abstract class BaseState implements TerminalState {

	/**
	 * Creates a state bound to the given context.
	 * 
	 * @param context the machine that will move to next state
	 */
	public BaseState(final TerminalStateMachine context) {
		if (context == null)
			throw new IllegalArgumentException("context is null");

		this.context = context;

		// Runs during construction, so the machine must already hold a state. The package name
		// must also be at least as long as Terminal.PACKAGE_NAME, or substring throws.
		this.logger = Logger.getLogger(context.getTerminal().getLoggerName()
				+ getClass().getPackage().getName()
						.substring(Terminal.PACKAGE_NAME.length()));
	}
	
	public TerminalStateMachine getContext() {
		return this.context;
	}

	@Override
	public void timeout() throws TerminalException {
		throw new IllegalStateException("...");
	}

	@Override
	public void responseRequest() throws TerminalException {
		throw new IllegalStateException("...");
	}

	@Override
	public void responseError() {
		throw new IllegalStateException("...");
	}

	@Override
	public void responseInvalid() {
		throw new IllegalStateException("...");
	}

	/**
	 * Unlike the other defaults, refundLookup is handled here. It calls actionErrorWrongState and
	 * leaves the current state unchanged.
	 */
	@Override
	public void refundLookup() throws TerminalException {
		getContext().actionErrorWrongState();
	}

	/**
	 * enter and exit do nothing by default. Overrides of enter call super.enter first.
	 */
	@Override
	public void exit() {}

	@Override
	public void enter() throws TerminalException {}
	
	@Override
	public String toString() {
		return getClass().getCanonicalName();
	}

	protected Logger logger = null;
	private final TerminalStateMachine context;
}
