package app.convert;

import app.state2.DefaultState;
import app.state2.IdleState2;

import java.io.IOException;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.payment.data.Terminal;
import app.payment.data.TerminalException;

import app.domain.ErrorCode;

/**
 * Abstract base that keeps one current PlayerState and forwards every event to it. An event
 * handler may fail with a TerminalException whose result code is REQUEST_PENDING or
 * TALTEZA_WRONG_STATE; that exception goes back to the caller and the state is left unchanged. Any
 * other failure is logged, and the machine moves to a new DefaultState.
 */
public abstract class EventStateMachine {
	
	/**
	 * This is passed as the source-class argument of entering/exiting. It does not select a
	 * Logger; the logger field does, and every method dereferences that field, so it must be
	 * assigned before any call.
	 */
	public static final String loggerName = "ea.a";
	/** Current state of the state machine. */
	protected PlayerState state;
	/** The logger. */
	protected Logger logger = null;
	
	
	public void start() {
		logger.entering(loggerName, "start");
		// Clearing the field first means setState skips exit() on whatever state was current. A
		// restart drops the old state without exiting it.
		state = null;
		// Every dispatch method dereferences state, so start() must run before any send* call.
		setState(new IdleState2(this));
		logger.exiting(loggerName, "start");
	}

	/**
	 * Sets current state.
	 *
	 * @param newState
	 *            New state
	 */
	public void setState(PlayerState newState) {
		// The state object is passed as a log parameter only at FINEST. At FINER the entry is
		// logged without it.
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(loggerName, "setState", newState);
		} else {
			logger.entering(loggerName, "setState");
		}

		// The check comes after the entering log but before any exit, so a null argument leaves
		// the current state in place and untouched, with no matching exiting log.
		if (newState == null) {
			throw new IllegalArgumentException("state is null");
		}

		// This is null only on the first transition after start(), where there is nothing to exit.
		if (state != null) {
			// A state whose exit() throws is never replaced by newState. newState is dropped, not
			// entered, and a DefaultState is requested in its place.
			try {
				state.exit();
			} catch (Throwable e) {
				logger.log(Level.WARNING,
						"Exit state failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				setState(new DefaultState(this));
				return;
			}
		}

		// The state is assigned before enter() runs. A nested setState from inside enter()
		// therefore sees newState as current and exits it first. Once this method returns, state
		// may already be a later state than newState.
		state = newState;

		// When enter() throws, newState is already current, so the DefaultState transition below
		// calls newState.exit() before entering DefaultState.
		try {
			newState.enter();
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Enter state failed on state " + newState.getClass().getName() + " with no Fail-State set", t);
			setState(new DefaultState(this));
		}

		logger.exiting(loggerName, "setState");
	}
	
	
	/**
	 * @throws TerminalException
	 * 
	 */
	public void sendDisconnected() throws TerminalException {
		// The trace uses the event name, not this method's name, so search logs for
		// "eventDisconnected".
		logger.entering(loggerName, "eventDisconnected");

		try {
			state.eventDisconnected();
		} catch (TerminalException e) {
			// These two result codes are the only failures returned to the caller. The current
			// state stays as it was and no fallback transition happens.
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			// state is read again after the handler ran. If the handler switched state before
			// throwing, the message names the state it switched to.
			logger.log(Level.WARNING,
					"Sending event eventDisconnected failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// The method then returns normally, so the caller cannot tell the event failed. The
			// early return also skips the exiting log.
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventDisconnected failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventDisconnected");
	}
	
	
	/**
	 * @throws TerminalException
	 * 
	 */
	public void sendConnected() throws TerminalException {
		// Forwards to state.eventConnected(). It follows the same rethrow and fallback rules as
		// sendDisconnected.
		logger.entering(loggerName, "eventConnected");

		try {
			state.eventConnected();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING, "Sending event eventConnected failed on state " + state.getClass().getName()
					+ " with no Fail-State set", e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING, "Sending event eventConnected failed on state " + state.getClass().getName()
					+ " with no Fail-State set", t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventConnected");
	}
	/**
	 * 
	 * @throws TerminalException
	 * 
	 */
	public void sendConnectFailed() throws TerminalException {
		// Forwards to state.eventConnectFailed(). Only REQUEST_PENDING and TALTEZA_WRONG_STATE reach
		// the caller.
		logger.entering(loggerName, "eventConnectFailed");

		try {
			state.eventConnectFailed();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventConnectFailed failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventConnectFailed failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventConnectFailed");
	}
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendTimeout() throws TerminalException {
		// Forwards to state.eventTimeout(). Other failures end in DefaultState.
		logger.entering(loggerName, "eventTimeout");

		try {
			state.eventTimeout();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventTimeout failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventTimeout failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventTimeout");
	}
	/**
	 * @throws TerminalException
	 */
	public void sendNotificationStatusChanged() throws TerminalException {
		// Forwards to state.eventNotificationStatusChanged(), with the same rethrow and fallback
		// rules.
		logger.entering(loggerName, "eventNotificationStatusChanged");

		try {
			state.eventNotificationStatusChanged();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationStatusChanged failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventNotificationStatusChanged failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventNotificationStatusChanged");
	}
	/**
	 * 
	 * @throws TerminalException
	 */

	public void sendKeepAliveTimeout() throws TerminalException {
		// Forwards to state.eventKeepAliveTimeout(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventKeepAliveTimeout");

		try {
			state.eventKeepAliveTimeout();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventKeepAliveTimeout failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventKeepAliveTimeout failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventKeepAliveTimeout");
	}
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendKeepAliveTimer() throws TerminalException {
		// Forwards to state.eventKeepAliveTimer(). Keep this distinct from eventKeepAliveTimeout
		// above; both exist on PlayerState.
		logger.entering(loggerName, "eventKeepAliveTimer");

		try {
			state.eventKeepAliveTimer();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventKeepAliveTimer failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventKeepAliveTimer failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventKeepAliveTimer");
	}
	
	/**
	 * 
	 * @throws TerminalException
	 */

	public void sendNotificationVasInfo() throws TerminalException {
		
		
		
		// Forwards to state.eventNotificationVasInfo(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventNotificationVasInfo");

		try {
			state.eventNotificationVasInfo();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationVasInfo failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventNotificationVasInfo failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventNotificationVasInfo");
	}
	
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendNotificationKeepAlive() throws TerminalException {
		// Forwards to state.eventNotificationKeepAlive(), with the same rethrow and fallback
		// rules.
		logger.entering(loggerName, "eventNotificationKeepAlive");

		try {
			state.eventNotificationKeepAlive();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationKeepAlive failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventNotificationKeepAlive failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventNotificationKeepAlive");
	}
	/**
	 * Forwards to state.eventResponseError(). A failure here is handled like any other event, not
	 * as a response error.
	 */
	public void sendResponseError() throws TerminalException {
		logger.entering(loggerName, "eventResponseError");

		try {
			state.eventResponseError();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseError failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventResponseError failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventResponseError");
	}
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendNotificationScreenshot() throws TerminalException {
		// Forwards to state.eventNotificationScreenshot(), with the same rethrow and fallback
		// rules.
		logger.entering(loggerName, "eventNotificationScreenshot");

		try {
			state.eventNotificationScreenshot();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationScreenshot failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventNotificationScreenshot failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventNotificationScreenshot");
	}
	
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendResponseBusy() throws TerminalException {
		// Forwards to state.eventResponseBusy(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventResponseBusy");

		try {
			state.eventResponseBusy();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseBusy failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventResponseBusy failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventResponseBusy");
	}
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendResponseInvalid() throws TerminalException {
		// Forwards to state.eventResponseInvalid(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventResponseInvalid");

		try {
			state.eventResponseInvalid();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseInvalid failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventResponseInvalid failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventResponseInvalid");
	}
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendResponseRequest() throws TerminalException {
		// Forwards to state.eventResponseRequest(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventResponseRequest");

		try {
			state.eventResponseRequest();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseRequest failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventResponseRequest failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventResponseRequest");
	}
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendResponseWrongState() throws TerminalException {
		// Forwards to state.eventResponseWrongState(). A TALTEZA_WRONG_STATE code thrown by the
		// handler is rethrown to the caller, not absorbed into DefaultState.
		logger.entering(loggerName, "eventResponseWrongState");

		try {
			state.eventResponseWrongState();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseWrongState failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventResponseWrongState failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventResponseWrongState");
	}
	/**
	 * 
	 * @throws TerminalException
	 * 
	 */
	public void sendNotificationDeferredAuth() throws TerminalException {
		// Forwards to state.eventNotificationDeferredAuth(), with the same rethrow and fallback
		// rules.
		logger.entering(loggerName, "eventNotificationDeferredAuth");

		try {
			state.eventNotificationDeferredAuth();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationDeferredAuth failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventNotificationDeferredAuth failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventNotificationDeferredAuth");
	}
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendNotificationThirdPartyAppData() throws TerminalException {
		// Forwards to state.eventNotificationThirdPartyAppData(), with the same rethrow and
		// fallback rules.
		logger.entering(loggerName, "eventNotificationThirdPartyAppData");

		try {
			state.eventNotificationThirdPartyAppData();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationThirdPartyAppData failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventNotificationThirdPartyAppData failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventNotificationThirdPartyAppData");
	}
	/**
	 *
	 * @throws TerminalException
	 */
	public void sendTransaction() throws TerminalException {
		// Forwards to state.eventTransaction(). A REQUEST_PENDING failure comes back to the caller
		// with the state unchanged.
		logger.entering(loggerName, "eventTransaction");

		try {
			state.eventTransaction();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventTransaction failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventTransaction failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventTransaction");
	}
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendBalance() throws TerminalException {
		// Forwards to state.eventBalance(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventBalance");

		try {
			state.eventBalance();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventBalance failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventBalance failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventBalance");
	}
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendCancel() throws TerminalException {
		logger.entering(loggerName, "eventCancel");

		try {
			// This event calls PlayerState.cancel(), not an eventCancel method. The trace still
			// logs it as "eventCancel".
			state.cancel();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventCancel failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventCancel failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventCancel");
	}
	
	
	
	/**
	 * Forwards to state.eventNotificationConfigurationChanged(), with the same rethrow and
	 * fallback rules.
	 */
	public void sendNotificationConfigurationChanged() throws TerminalException {
		logger.entering(loggerName, "eventNotificationConfigurationChanged");

		try {
			state.eventNotificationConfigurationChanged();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationConfigurationChanged failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventNotificationConfigurationChanged failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventNotificationConfigurationChanged");
	}
	
	/**
	 * Forwards to state.eventNotificationKeyPressed(), with the same rethrow and fallback rules.
	 */
	public void sendNotificationKeyPressed() throws TerminalException {
		logger.entering(loggerName, "eventNotificationKeyPressed");

		try {
			state.eventNotificationKeyPressed();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationKeyPressed failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventNotificationKeyPressed failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventNotificationKeyPressed");
	}
	
	
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendTrxStateBusyToIdle() throws TerminalException {
		// Forwards to state.eventTrxStateBusyToIdle(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventTrxStateBusyToIdle");

		try {
			state.eventTrxStateBusyToIdle();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventTrxStateBusyToIdle failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventTrxStateBusyToIdle failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventTrxStateBusyToIdle");
	}
	

	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendNotificationError() throws TerminalException {
		// Forwards to state.eventNotificationError(). A failure in this handler leads to
		// DefaultState like any other event.
		logger.entering(loggerName, "eventNotificationError");

		try {
			state.eventNotificationError();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationError failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventNotificationError failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventNotificationError");
	}
	
	/**
	 * 
	 * @throws TerminalException
	 */
	public void sendWokeUp() throws TerminalException {
		// Forwards to state.eventWokeUp(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventWokeUp");

		try {
			state.eventWokeUp();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventWokeUp failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Sending event eventWokeUp failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					t);
			setState(new DefaultState(this));
			return;
		}

		logger.exiting(loggerName, "eventWokeUp");
	}
	
	
	/**
	 * The concrete machine implements these hooks. Their throws clauses differ: a hook without one
	 * can fail only with an unchecked exception, so changing a clause changes what every caller
	 * must handle.
	 */
	public abstract void action1() throws TerminalException;
	public abstract void action53();
	public abstract void action105();
	public abstract void action157();
	public abstract boolean condition31();
	
	public abstract void action2() throws TerminalException;
	public abstract void action54();
	public abstract void action106();
	public abstract void action158();
	public abstract boolean condition32();

	public abstract void action3() throws TerminalException;
	public abstract void action55();
	public abstract void action107();
	public abstract void action159();
	public abstract boolean condition33();

	public abstract void action4();
	public abstract void action56();
	public abstract void action108() throws TerminalException;
	public abstract void action160();
	public abstract boolean condition34();
	
	public abstract void action5();
	/**
	 * This hook and action101 are the only ones declared to throw IOException.
	 */
	public abstract void action57() throws IOException;
	public abstract void action109() throws TerminalException;
	public abstract void action161();
	public abstract boolean condition35();
	
	public abstract void action6();
	public abstract void action58() throws TerminalException;
	public abstract void action110() throws TerminalException;
	public abstract void action162();
	public abstract boolean condition36();

	public abstract void action7();
	public abstract void action59();
	public abstract void action111() throws TerminalException;
	public abstract void action163();
	public abstract boolean condition37();

	public abstract void action8();
	public abstract void action60();
	public abstract void action112() throws TerminalException;
	public abstract void action164();
	public abstract boolean condition38();

	public abstract void action9() throws TerminalException;
	public abstract void action61();
	public abstract void action113() throws TerminalException;
	public abstract void action165();
	public abstract boolean condition39();

	public abstract void action10() throws TerminalException;
	public abstract void action62();
	public abstract void action114() throws TerminalException;
	public abstract void action166();
	public abstract boolean condition40();	
	
	public abstract void action11() ;
	public abstract void action63();
	public abstract void action115() throws TerminalException;
	public abstract void action167();
	public abstract boolean condition41();

	public abstract void action12();
	public abstract void action64();
	public abstract void action116();
	public abstract void action168();
	public abstract boolean condition42();
	
	public abstract void action13() throws TerminalException;
	public abstract void action65();
	public abstract void action117() throws TerminalException;
	public abstract void action169() throws TerminalException;
	public abstract boolean condition43();
	
	public abstract void action14();
	public abstract void action66();
	public abstract void action118();
	public abstract void action170() throws TerminalException;
	public abstract boolean condition44();
	
	public abstract void action15();
	public abstract void action67();
	public abstract void action119() throws TerminalException;
	public abstract void action171();
	public abstract boolean condition45();
	
	public abstract void action16();
	public abstract void action68();
	public abstract void action120();
	public abstract void action172();
	public abstract boolean condition46();
		
	public abstract void action17();
	public abstract void action69();
	public abstract void action121();
	public abstract void action173() throws TerminalException;
	public abstract boolean condition47();
	/**
	 * The concrete machine supplies the Terminal.
	 */
	public abstract Terminal getTerminal();
	
	public abstract void action18() throws TerminalException;
	public abstract void action70();
	public abstract void action122() throws TerminalException;
	public abstract void action174() throws TerminalException;
	public abstract boolean condition48();	
	
	public abstract void action19() throws TerminalException;
	public abstract void action71();
	public abstract void action123() throws TerminalException;
	public abstract void action175() throws TerminalException;
	public abstract boolean condition49();
	
	public abstract void action20() throws TerminalException;
	public abstract void action72();	
	public abstract void action124();
	public abstract void action176() throws TerminalException;
	public abstract boolean condition50();	

	public abstract void action21() throws TerminalException;
	public abstract void action73();
	public abstract void action125();
	public abstract void action177() throws TerminalException;
	public abstract boolean condition51();

	
	public abstract void action22() throws TerminalException;
	public abstract void action74();
	public abstract void action126();
	public abstract void action178() throws TerminalException;
	public abstract boolean condition52();
	
	
	/**
	 * This is the only hook declared to throw SocketException.
	 */
	public abstract void action23() throws SocketException;
	public abstract void action75();
	public abstract void action127();
	/**
	 * conditionN hooks return a boolean and declare no checked exception.
	 */
	public abstract boolean condition1();
	public abstract boolean condition53();
	
	public abstract void action24() throws TerminalException;
	public abstract void action76();
	public abstract void action128();
	public abstract boolean condition2();
	public abstract boolean condition54();
	
	public abstract void action25() throws TerminalException;
	public abstract void action77();
	public abstract void action129();
	public abstract boolean condition3();
	public abstract boolean condition55();
	
	public abstract void action26() throws TerminalException;
	public abstract void action78() throws TerminalException;
	public abstract void action130();
	public abstract boolean condition4();
	public abstract boolean condition56();

	public abstract void action27() throws TerminalException;
	public abstract void action79();
	public abstract void action131();
	public abstract boolean condition5();
	public abstract boolean condition57();

	public abstract void action28();
	public abstract void action80();
	public abstract void action132();
	public abstract boolean condition6();
	public abstract boolean condition58();

	public abstract void action29() throws TerminalException;
	public abstract void action81();
	public abstract void action133();
	public abstract boolean condition7();
	public abstract boolean condition59();

	public abstract void action30();
	public abstract void action82();
	public abstract void action134();
	public abstract boolean condition8();
	public abstract boolean condition60();

	public abstract void action31();
	public abstract void action83();
	public abstract void action135();
	public abstract boolean condition9();
	public abstract boolean condition61();

	public abstract void action32();
	public abstract void action84();
	public abstract void action136();
	public abstract boolean condition10();
	public abstract boolean condition62();

	public abstract void action33();
	public abstract void action85();
	public abstract void action137();
	public abstract boolean condition11();
	public abstract boolean condition63();

	public abstract void action34();
	public abstract void action86() throws TerminalException;
	public abstract void action138();
	public abstract boolean condition12();
	public abstract boolean condition64();

	public abstract void action35() throws TerminalException;
	public abstract void action87();
	public abstract void action139();
	public abstract boolean condition13();
	public abstract boolean condition65();

	public abstract void action36();
	public abstract void action88();
	public abstract void action140();
	public abstract boolean condition14();
	public abstract boolean condition66();

	public abstract void action37() throws TerminalException;
	public abstract void action89();
	public abstract void action141();
	public abstract boolean condition15();
	public abstract boolean condition67();

	public abstract void action38() throws TerminalException;
	public abstract void action90();
	public abstract void action142();
	public abstract boolean condition16();
	public abstract boolean condition68();

	public abstract void action39() throws TerminalException;
	public abstract void action91();
	public abstract void action143();
	public abstract boolean condition17();
	public abstract boolean condition69();

	public abstract void action40() throws TerminalException;
	public abstract void action92();
	public abstract void action144();
	public abstract boolean condition18();
	public abstract boolean condition70();

	public abstract void action41() throws TerminalException;
	public abstract void action93();
	public abstract void action145();
	public abstract boolean condition19();
	public abstract boolean condition71();

	public abstract void action42() throws TerminalException;
	public abstract void action94();
	public abstract void action146();
	public abstract boolean condition20();
	public abstract boolean condition72();

	public abstract void action43() throws TerminalException;
	public abstract void action95();
	public abstract void action147();
	public abstract boolean condition21();
	public abstract boolean condition73();

	public abstract void action44() throws TerminalException;
	public abstract void action96();
	public abstract void action148();
	public abstract boolean condition22();

	public abstract void action45() throws TerminalException;
	public abstract void action97();
	public abstract void action149();
	public abstract boolean condition23();

	public abstract void action46() throws TerminalException;
	public abstract void action98();
	public abstract void action150();
	public abstract boolean condition24();

	public abstract void action47();
	public abstract void action99();
	public abstract void action151();
	public abstract boolean condition25();

	public abstract void action48();
	public abstract void action100();
	public abstract void action152();
	public abstract boolean condition26();

	public abstract void action49() throws TerminalException;
	public abstract void action101() throws IOException;
	public abstract void action153();
	public abstract boolean condition27();

	public abstract void action50() throws TerminalException;
	public abstract void action102();
	public abstract void action154();
	public abstract boolean condition28();

	public abstract void action51() throws TerminalException;
	public abstract void action103();
	public abstract void action155();
	public abstract boolean condition29();

	public abstract void action52() throws TerminalException;
	public abstract void action104();
	public abstract void action156();
	public abstract boolean condition30();
}
