package app.state;

import java.util.logging.Logger;

import app.fsm.TerminalState;
import app.fsm.TerminalStateMachine;
import app.payment.data.Terminal;

/**
 * State that rejects every event; entering it falls back to the idle state.
 */
public class UnsupportedState implements TerminalState {
	private final TerminalStateMachine context;

	/**
	 * Creates a state bound to the given context.
	 * 
	 * @param context the machine that will move to next state
	 */
	public UnsupportedState(final TerminalStateMachine context) {
		if (context == null)
			throw new IllegalArgumentException("context is null");

		this.context = context;

		// Uses the same logger naming as BaseState. It needs context.getTerminal() to be non-null and
		// the package name to be at least as long as Terminal.PACKAGE_NAME.
		this.logger = Logger.getLogger(context.getTerminal().getLoggerName()
				+ getClass().getPackage().getName()
						.substring(Terminal.PACKAGE_NAME.length()));
	}
	
	public TerminalStateMachine getContext() {
		return this.context;
	}

	/**
	 * Calls actionErrorRequestFailed, then hands over to a new IdleState straight away. This class
	 * does not extend BaseState, so nothing is inherited.
	 */
	@Override
	public void enter() {
		getContext().actionErrorRequestFailed();
		getContext().setState(new IdleState(getContext()));
	}

	/**
	 * Every event throws IllegalStateException here, refundLookup included. The
	 * actionErrorWrongState default in BaseState does not apply.
	 */
	@Override
	public void timeout() {
		throw new IllegalStateException("...");
	}

	@Override
	public void authorizeDirect() {
		throw new IllegalStateException("...");
	}

	@Override
	public void responseError() {
		throw new IllegalStateException("...");
	}

	@Override
	public void responseRequest() {
		throw new IllegalStateException("...");
	}

	@Override
	public void balance() {
		throw new IllegalStateException("...");
	}

	@Override
	public void responseInvalid() {
		throw new IllegalStateException("...");
	}

	@Override
	public void cancel() {
		throw new IllegalStateException("...");
	}

	@Override
	public void refundReferenced() {
		throw new IllegalStateException("...");
	}

	@Override
	public void refundLookup() {
		throw new IllegalStateException("...");
	}

	@Override
	public void authorizeDirectCommit() {
		throw new IllegalStateException("...");
	}

	@Override
	public void authorizeReferenced() {
		throw new IllegalStateException("...");
	}

	@Override
	public void authorizeReferencedCommit() {
		throw new IllegalStateException("...");
	}

	@Override
	public void captureTransaction() {
		throw new IllegalStateException("...");
	}

	@Override
	public void refundDirect() {
		throw new IllegalStateException("...");
	}

	/**
	 * Leaving this state does nothing.
	 */
	@Override
	public void exit() {
	}

	@Override
	public String toString() {
		return getClass().getCanonicalName();
	}

	protected Logger logger = null;
}
