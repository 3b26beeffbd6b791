/*
 * Routes every incoming event through a state machine whose current PlayerState object handles it.
 * All transitions go through setState, which calls pause() on the outgoing state, installs the new
 * state and then calls its update(). Each public send method writes an entry trace and calls one
 * handler on the current state. A TerminalException coded REQUEST_PENDING or TALTEZA_WRONG_STATE
 * goes back to the caller, and every other failure ends in a fresh DefaultState through setState.
 * A subclass must assign logger before any call, and start() must run before events are sent,
 * because both fields begin null. The abstract hooks at the end carry no logic here; concrete
 * subclasses supply them.
 */
package app.convert;

import app.state2.DefaultState;
import app.state2.IdleState2;

import java.io.IOException;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.payment.data.Terminal;
import config.TerminalSettings;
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
	 * Passed as the source-class argument of each entering and exiting trace call below, so the
	 * traces carry this fixed name rather than the runtime subclass name. The warning log calls do
	 * not use it.
	 */
	public static final String loggerName = "ea.a";
	/** Current state of the state machine. */
	protected PlayerState state;
	/** The logger. */
	protected Logger logger = null;
	
	
	/**
	 * Starts or restarts the machine in IdleState2. logger must already be non-null, because the
	 * first statement uses it and the field is declared null, so a subclass has to assign it
	 * before this call.
	 */
	public void start() {
		logger.entering(loggerName, "start");
		// Clearing the field first makes setState skip pause(), so a restart drops whatever state
		// was current without giving it an exit call.
		state = null;
		// The new state gets this machine as its constructor argument. If its update() throws,
		// setState moves on to a DefaultState, so start() can end outside IdleState2.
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
		// Puts newState into the entry trace only when FINEST is enabled. At coarser levels the
		// entry is traced without the argument.
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(loggerName, "setState", newState);
		} else {
			logger.entering(loggerName, "setState");
		}

		// Checked before the current state is touched, so a null argument throws
		// IllegalArgumentException and leaves the old state installed and not paused.
		if (newState == null) {
			throw new IllegalArgumentException("state is null");
		}

		// This is null only on the first transition after start() or after a failed exit, where there is nothing to exit.
		if (state != null) {
			try {
				// The outgoing state gets its exit call while it is still current. newState is not
				// assigned until this call returns normally.
				state.pause();
			} catch (Throwable e) {
				logger.log(Level.WARNING,
						"Exit state failed on state " + state.getClass().getName() + " with no Fail-State set", e);
				// Cleared before the fallback so that the nested setState finds no current state
				// and does not call pause() again on the state that just failed.
				state = null;
				// Falls back to a new DefaultState in place of newState, so the requested state is
				// never assigned and its update() never runs. Example: a move from state A to
				// state B where A.pause() throws leaves a DefaultState current and B untouched.
				setState(new DefaultState(this));
				// Returning here also skips this call's exit trace; only the nested call writes
				// one.
				return;
			}
		}

		// Assigned before update(), so any setState call made during newState.update() treats
		// newState as the outgoing state and calls pause() on it.
		state = newState;

		try {
			// The entry call runs with newState already current. Whatever it throws, including an
			// Error, is caught below instead of reaching the caller.
			newState.update();
		} catch (Throwable t) {
			logger.log(Level.WARNING,
					"Enter state failed on state " + newState.getClass().getName() + " with no Fail-State set", t);
			// newState is still current here, so the nested call first pauses the state whose
			// update() failed and then enters a fresh DefaultState. If that pause() also throws,
			// the nested call takes the path above, clears the field and enters another
			// DefaultState.
			setState(new DefaultState(this));
		}

		// Also reached after a failed update(). In that case the exit is traced twice, once by the
		// nested call and once here.
		logger.exiting(loggerName, "setState");
	}
	
	
	/**
	 * @throws TerminalException
	 * 
	 */
	public void sendDisconnected() throws TerminalException {
		// Traced under the event name, not the Java method name, so a search of the trace log must
		// use eventDisconnected.
		logger.entering(loggerName, "eventDisconnected");

		try {
			// Needs a non-null state, so start() must have run. If the handler calls setState
			// before it throws, the catch blocks below see the newer state, not the one that
			// received the event.
			state.handleFailure();
		} catch (TerminalException e) {
			// Only these two result codes escape to the caller, with the state left as it is and
			// no fallback. Example: a handler that throws with REQUEST_PENDING passes the same
			// exception object to the caller; one that throws with any other code is logged and
			// replaced by a DefaultState, and the caller gets a normal return.
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			// Logged before setState, so the message names the class of the failing state rather
			// than the DefaultState that replaces it.
			logger.log(Level.WARNING,
					"Sending event eventDisconnected failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// A new DefaultState instance is built for each fallback. setState calls pause() on
			// the failing state first, and the return then skips this method's exit trace.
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

		// Traced only when the handler returned normally; the rethrow path and the fallback path
		// both leave without an exit trace.
		logger.exiting(loggerName, "eventDisconnected");
	}
	
	
	/**
	 * @throws TerminalException
	 * 
	 */
	public void sendConnected() throws TerminalException {
		// Forwards eventConnected to state.start(). It follows the same rethrow and fallback rules as
		// sendDisconnected.
		logger.entering(loggerName, "eventConnected");

		try {
			// This is the PlayerState handler named start(), not this class's start(), so it does
			// not reset the machine or pass through IdleState2.
			state.start();
		} catch (TerminalException e) {
			// Uses == on the values from getResultCode(), so the test is a match by reference
			// against the two ErrorCode constants.
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING, "Sending event eventConnected failed on state " + state.getClass().getName()
					+ " with no Fail-State set", e);
			// If the handler had already switched states before it threw, this fallback pauses
			// that newer state, which is what setState sees as current.
			setState(new DefaultState(this));
			return;
		} catch (Throwable t) {
			logger.log(Level.WARNING, "Sending event eventConnected failed on state " + state.getClass().getName()
					+ " with no Fail-State set", t);
			setState(new DefaultState(this));
			return;
		}

		// Skipped on both failure paths, so a missing exit trace for eventConnected is the log
		// sign of a rethrow or a fallback.
		logger.exiting(loggerName, "eventConnected");
	}
	/**
	 * 
	 * @throws TerminalException
	 * 
	 */
	public void sendConnectFailed() throws TerminalException {
		// Forwards eventConnectFailed to state.retry(). Only REQUEST_PENDING and TALTEZA_WRONG_STATE reach
		// the caller.
		logger.entering(loggerName, "eventConnectFailed");

		try {
			// retry() can run on any current state, including a DefaultState left by an earlier
			// fallback; what it does there depends only on that state's class.
			state.retry();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventConnectFailed failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Example: retry() throws a TerminalException with a code other than the two above.
			// The machine ends in a DefaultState and this method returns normally, so the caller
			// sees no error.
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
		// Forwards eventTimeout to state.abort(). Other failures end in DefaultState.
		logger.entering(loggerName, "eventTimeout");

		try {
			// The caller gets a normal return both when abort() succeeds and when it fails into
			// DefaultState. Only the current state afterwards, or the warning log, tells the two
			// outcomes apart.
			state.abort();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventTimeout failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Fallback from the timeout event. If pause() on the failing state also throws,
			// setState still ends in a DefaultState, so this line cannot leave the field null.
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

		// Exit trace of the timeout event, written only when abort() returned normally.
		logger.exiting(loggerName, "eventTimeout");
	}
	/**
	 * @throws TerminalException
	 */
	public void sendNotificationStatusChanged() throws TerminalException {
		// Forwards eventNotificationStatusChanged to state.enable(), with the same rethrow and fallback
		// rules.
		logger.entering(loggerName, "eventNotificationStatusChanged");

		try {
			// The handler takes no arguments, so this method passes no payload for the
			// notification into the state.
			state.enable();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationStatusChanged failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// The same fallback as the other events; no state-specific recovery happens here.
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
		// Forwards eventKeepAliveTimeout to state.execute(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventKeepAliveTimeout");

		try {
			// Nothing here synchronizes access to the state field, so events, including
			// timer-driven ones like this, must be sent from one thread at a time.
			state.execute();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventKeepAliveTimeout failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// A keep-alive timeout that fails in its handler is treated like any other failure:
			// warning, then a fresh DefaultState.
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
		// Forwards eventKeepAliveTimer to state.flush(). Keep this distinct from eventKeepAliveTimeout
		// above; both exist on PlayerState.
		logger.entering(loggerName, "eventKeepAliveTimer");

		try {
			// flush() is called on whatever state is current; no check on the state's class comes
			// first.
			state.flush();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventKeepAliveTimer failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// The fallback for the timer event is the same as for the timeout event above; the two
			// differ only in handler and trace name.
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
		
		
		
		// Forwards eventNotificationVasInfo to state.pauseAudio(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventNotificationVasInfo");

		try {
			// pauseAudio() is the handler for this notification; the event-to-handler mapping
			// exists only in these send methods, so changing it means editing the method here.
			state.pauseAudio();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationVasInfo failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Example: pauseAudio() throws an IllegalStateException. The Throwable branch below,
			// not this one, logs it, and the result is the same: DefaultState and a normal return.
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
		// Forwards eventNotificationKeepAlive to state.onIdle(), with the same rethrow and fallback
		// rules.
		logger.entering(loggerName, "eventNotificationKeepAlive");

		try {
			// onIdle() runs on the current state, which after a fallback may be a DefaultState
			// rather than any idle state.
			state.onIdle();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationKeepAlive failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// The warning text names the state class read after the handler threw, which setState
			// then replaces.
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
	 * Forwards eventResponseError to state.stop(). A failure here is handled like any other event, not
	 * as a response error.
	 */
	public void sendResponseError() throws TerminalException {
		logger.entering(loggerName, "eventResponseError");

		try {
			// stop() is the handler here; it is a PlayerState method and ends nothing in this
			// class.
			state.stop();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseError failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Fallback from the error response; the caller of sendResponseError gets no exception
			// unless the code is one of the two rethrown ones.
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
		// Forwards eventNotificationScreenshot to state.sync(), with the same rethrow and fallback
		// rules.
		logger.entering(loggerName, "eventNotificationScreenshot");

		try {
			// sync() handles the screenshot notification; this method passes no data to it.
			state.sync();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationScreenshot failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Same fallback as the other events, so a failure here leaves the machine in a
			// DefaultState.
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
		// Forwards eventResponseBusy to state.rewind(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventResponseBusy");

		try {
			// rewind() handles the busy response; a REQUEST_PENDING thrown from it reaches the
			// caller with the state unchanged.
			state.rewind();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseBusy failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// If the busy handler fails with any other code, the machine enters a DefaultState.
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
		// Forwards eventResponseInvalid to state.seek(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventResponseInvalid");

		try {
			// seek() handles the invalid response; its failures follow the same two-way split as
			// every send method.
			state.seek();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseInvalid failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Fallback for the invalid response; the warning includes the caught exception as the
			// log record's thrown value.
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
		// Forwards eventResponseRequest to state.restart(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventResponseRequest");

		try {
			// restart() here is the PlayerState handler; it does not call this class's start(), so
			// the machine is not reset to IdleState2.
			state.restart();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseRequest failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Fallback for the request response; the state that failed is paused inside setState
			// before DefaultState is entered.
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
		// Forwards eventResponseWrongState to state.skip(). A TALTEZA_WRONG_STATE code thrown by the
		// handler is rethrown to the caller, not absorbed into DefaultState.
		logger.entering(loggerName, "eventResponseWrongState");

		try {
			// skip() handles the wrong-state response. Its outcome does not depend on which event
			// arrived, only on the result code of what it throws.
			state.skip();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventResponseWrongState failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Reached for every TerminalException code other than the two rethrown ones.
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
		// Forwards eventNotificationDeferredAuth to state.stopPlayback(), with the same rethrow and fallback
		// rules.
		logger.entering(loggerName, "eventNotificationDeferredAuth");

		try {
			// stopPlayback() handles the deferred-authorization notification; this method adds no
			// payload.
			state.stopPlayback();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationDeferredAuth failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Fallback for the deferred-authorization notification, with the warning naming the
			// failing state's class.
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
		// Forwards eventNotificationThirdPartyAppData to state.mute(), with the same rethrow and
		// fallback rules.
		logger.entering(loggerName, "eventNotificationThirdPartyAppData");

		try {
			// mute() handles the third-party app data notification; the data itself is not passed
			// through this method.
			state.mute();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationThirdPartyAppData failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// The same fallback; the caller gets a normal return.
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
		// Forwards eventTransaction to state.disconnect(). A REQUEST_PENDING failure comes back to the caller
		// with the state unchanged.
		logger.entering(loggerName, "eventTransaction");

		try {
			// disconnect() on the state handles the transaction event; despite its name, this
			// method calls nothing on the connection.
			state.disconnect();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventTransaction failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Example: disconnect() throws with a code other than REQUEST_PENDING or
			// TALTEZA_WRONG_STATE. The warning is logged, setState pauses the current state, a new
			// DefaultState is entered, and the method returns.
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
		// Forwards eventBalance to state.close(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventBalance");

		try {
			// close() handles the balance event; the state field is not cleared by it, only
			// setState changes it.
			state.close();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventBalance failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Fallback for the balance event, as in the other send methods.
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
		// Forwards eventCancel to state.cancel(). The same rethrow and fallback rules apply, so
		// only the two listed codes reach the caller.
		logger.entering(loggerName, "eventCancel");

		try {
			// Called on the current state with no check on its class; a state that cannot cancel
			// decides for itself whether to throw.
			state.cancel();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventCancel failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// A failed cancel ends in a DefaultState, the same as any other failed event.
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
	 * Forwards eventNotificationConfigurationChanged to state.unmute(), with the same rethrow and
	 * fallback rules.
	 */
	public void sendNotificationConfigurationChanged() throws TerminalException {
		logger.entering(loggerName, "eventNotificationConfigurationChanged");

		try {
			// unmute() handles the configuration-change notification; no configuration values pass
			// through this method.
			state.unmute();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationConfigurationChanged failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Fallback for the configuration change; pause() on the failing state runs inside
			// setState first.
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
	 * Forwards eventNotificationKeyPressed to state.reset(), with the same rethrow and fallback rules.
	 */
	public void sendNotificationKeyPressed() throws TerminalException {
		logger.entering(loggerName, "eventNotificationKeyPressed");

		try {
			// reset() is the state's handler for the key press; it does not reset this machine,
			// which only start() does.
			state.reset();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventNotificationKeyPressed failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Fallback for the key press, as in the other send methods.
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
		// Forwards eventTrxStateBusyToIdle to state.finish(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventTrxStateBusyToIdle");

		try {
			// finish() handles the busy-to-idle transaction event; any move to another state is up
			// to that handler calling setState.
			state.finish();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventTrxStateBusyToIdle failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Failure of the busy-to-idle handler leaves the machine in a DefaultState.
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
		// Forwards eventNotificationError to state.disable(). A failure in this handler leads to
		// DefaultState like any other event.
		logger.entering(loggerName, "eventNotificationError");

		try {
			// disable() handles the error notification. If it fails, the failure is handled like
			// any other event's, not as a second error.
			state.disable();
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
		// Forwards eventWokeUp to state.onReady(), with the same rethrow and fallback rules.
		logger.entering(loggerName, "eventWokeUp");

		try {
			// onReady() handles the wake-up event on the current state.
			state.onReady();
		} catch (TerminalException e) {
			if (e.getResultCode() == ErrorCode.REQUEST_PENDING || e.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE) {
				throw e;
			}

			logger.log(Level.WARNING,
					"Sending event eventWokeUp failed on state " + state.getClass().getName()
							+ " with no Fail-State set",
					e);
			// Fallback for the wake-up event; as in every send method, the caller sees an
			// exception only for the two listed codes.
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

		// Last send method; every send method uses the same catch structure, so a change to the
		// rethrow rule must be repeated in each of them.
		logger.exiting(loggerName, "eventWokeUp");
	}
	
	
	/**
	 * From here on the class declares only abstract hooks with no bodies. A concrete subclass must
	 * implement each one, and no method of this class calls any of them.
	 */
	public abstract void actionActivate() throws TerminalException;
	public abstract void actionNotifySystemInformationCompleted();
	public abstract void actionProcessResponseSystemInformation();
	public abstract void actionSetPendingReconciliation();
	/**
	 * Boolean queries like this one read data held by the subclass; this class has only the state
	 * and logger fields and the loggerName constant.
	 */
	public abstract boolean isPendingDeactivate();
	
	/**
	 * Hooks that declare TerminalException pass its result code to their caller. If that caller is
	 * a handler run from a send method, REQUEST_PENDING and TALTEZA_WRONG_STATE reach the send
	 * method's caller, and other codes lead to DefaultState.
	 */
	public abstract void actionActivateServiceMenu() throws TerminalException;
	public abstract void actionProcessNotificationConfigurationChanged();
	public abstract void actionProcessResponseTerminalStatus();
	public abstract void actionSetPendingReconfig();
	public abstract boolean isPendingDeviceMaintenance();

	public abstract void actionApplicationInformation() throws TerminalException;
	public abstract void actionProcessNotificationDeferredAuth();
	public abstract void actionProcessResponseTransaction();
	public abstract void actionSetPendingRollback();
	public abstract boolean isPendingEjectCard();

	/**
	 * Hooks without a throws clause can still fail with unchecked exceptions. If such an exception
	 * escapes a handler, the Throwable branch of the send method catches it.
	 */
	public abstract void actionArmTimeoutBusy();
	public abstract void actionProcessNotificationError();
	public abstract void actionProvideLoyaltyBasket() throws TerminalException;
	public abstract void actionSetPendingSendCardCommand();
	public abstract boolean isPendingFinishCheckout();
	
	public abstract void actionArmTimeoutBusyRetry();
	/**
	 * This hook and actionProcessResponseShowSignatureCapture are the only ones declared to throw IOException.
	 */
	public abstract void actionProcessNotificationScreenshot() throws IOException;
	public abstract void actionProvideVasResult() throws TerminalException;
	public abstract void actionSetPendingShowDialog();
	public abstract boolean isPendingHardwareInformation();
	
	/**
	 * The timeout-arming hooks take no duration argument, so any duration comes from the subclass.
	 */
	public abstract void actionArmTimeoutLongRequest();
	public abstract void actionProcessNotificationStatusChanged() throws TerminalException;
	public abstract void actionReboot() throws TerminalException;
	public abstract void actionSetPendingShowSignatureCapture();
	public abstract boolean isPendingInitTransaction();

	public abstract void actionArmTimeoutRequest();
	public abstract void actionProcessNotificationKeyPressed();
	public abstract void actionReceiptRequest() throws TerminalException;
	public abstract void actionSetPendingSoftwareUpdate();
	public abstract boolean isPendingInitTransactionWithDialog();

	public abstract void actionArmTimeoutWakeupDisconnect();
	public abstract void actionProcessNotificationThirdPartyAppData();
	public abstract void actionReconciliation() throws TerminalException;
	public abstract void actionSetPendingStartCheckout();
	public abstract boolean isPendingLogin();

	public abstract void actionBalance() throws TerminalException;
	public abstract void actionProcessNotificationVasInfo();
	public abstract void actionReconfig() throws TerminalException;
	public abstract void actionSetPendingSystemInformation();
	public abstract boolean isPendingLogout();

	public abstract void actionBalanceInquiry() throws TerminalException;
	public abstract void actionProcessResponseActivate();
	public abstract void actionRepeatRequest() throws TerminalException;
	public abstract void actionSetPendingTransaction();
	public abstract boolean isPendingLoyaltyData();	
	
	public abstract void actionCancel() ;
	public abstract void actionProcessResponseActivateServiceMenu();
	public abstract void actionRequestFeatures() throws TerminalException;
	public abstract void actionSetPendingTransactionInfoRequest();
	public abstract boolean isPendingMobileTopup();

	public abstract void actionCancelTimeout();
	public abstract void actionProcessResponseApplicationInformation();
	public abstract void actionProcessResponseTransactionInfoRequest();
	public abstract void actionSimulateCloseDialogModeCompleted();
	public abstract boolean isPendingMobileTopupIssuerInfo();
	
	public abstract void actionChangeSettings() throws TerminalException;
	public abstract void actionProcessResponseBalance();
	public abstract void actionRollback() throws TerminalException;
	public abstract void actionShowDialog() throws TerminalException;
	public abstract boolean isPendingOpenDialogMode();
	
	public abstract void actionClearFlag();
	public abstract void actionProcessResponseBalanceInquiry();
	public abstract void actionSendErrorResponseDisconnect();
	public abstract void actionShowSignatureCapture() throws TerminalException;
	public abstract boolean isPendingOpenMaintenanceWindow();
	
	public abstract void actionClearPendingCancel();
	public abstract void actionProcessResponseChangeSettings();
	public abstract void actionSendCardCommand() throws TerminalException;
	public abstract void actionSimulateLogoutCompleted();
	public abstract boolean isPendingOpenReader();
	
	public abstract void actionClearPendingEvent();
	public abstract void actionProcessResponseClientIdentification();
	public abstract void actionSendKeepAliveNotification();
	/**
	 * Declared like the other hooks but named without the action prefix; it has no body here.
	 */
	public abstract void restoreSentRequest();
	public abstract boolean isPendingPrintOnTerminal();
		
	public abstract void actionClearSleepState();
	public abstract void actionProcessResponseCloseDialogMode();
	public abstract void actionSetFlag();
	public abstract void actionSoftwareUpdate() throws TerminalException;
	public abstract boolean isPendingProvideLoyaltyBasket();
	/**
	 * Returns the Terminal and TerminalSettings objects the subclass works with. This class never
	 * calls either getter.
	 */
	public abstract Terminal getTerminal();
	public abstract TerminalSettings getSettings();
	
	public abstract void actionClientIdentification() throws TerminalException;
	public abstract void actionProcessResponseCloseMaintenanceWindow();
	public abstract void actionSendWakeupNotification() throws TerminalException;
	public abstract void actionStartCheckout() throws TerminalException;
	public abstract boolean isPendingProvideVasResult();	
	
	public abstract void actionCloseDialogMode() throws TerminalException;
	public abstract void actionProcessResponseCloseReader();
	public abstract void actionSetDefaultLoginRequest() throws TerminalException;
	public abstract void actionSystemInformation() throws TerminalException;
	public abstract boolean isPendingReboot();
	
	public abstract void actionCloseMaintenanceWindow() throws TerminalException;
	public abstract void actionProcessResponseCommit();	
	public abstract void actionSetPendingActivate();
	public abstract void actionTerminalStatus() throws TerminalException;
	public abstract boolean isPendingReceiptRequest();	

	public abstract void actionCloseReader() throws TerminalException;
	public abstract void actionProcessResponseCounterRequest();
	public abstract void actionSetPendingActivateServiceMenu();
	public abstract void actionTransaction() throws TerminalException;
	public abstract boolean isPendingReconciliation();

	
	public abstract void actionCommit() throws TerminalException;
	public abstract void actionProcessResponseDccRates();
	public abstract void actionSetPendingApplicationInformation();
	public abstract void actionTransactionInfoRequest() throws TerminalException;
	public abstract boolean isPendingReconfig();
	
	
	/**
	 * The only hook declared to throw SocketException. That is not a TerminalException, so if it
	 * escapes a handler during a send method, it goes to the Throwable branch and ends in
	 * DefaultState.
	 */
	public abstract void actionConnect() throws SocketException;
	public abstract void actionProcessResponseDeactivate();
	public abstract void actionSetPendingBalance();
	public abstract boolean hasFeatures();
	public abstract boolean isPendingRollback();
	
	public abstract void actionCounterRequest() throws TerminalException;
	public abstract void actionProcessResponseDeviceMaintenance();
	public abstract void actionSetPendingBalanceInquiry();
	/**
	 * What counts as a pending event or a repeat request is left to the subclass; this class keeps
	 * no queue.
	 */
	public abstract boolean hasPendingEvent();
	public abstract boolean isPendingSendCardCommand();
	
	public abstract void actionDccRates() throws TerminalException;
	public abstract void actionProcessResponseEjectCard();
	public abstract void actionSetPendingCancel();
	public abstract boolean hasRepeatRequest();
	public abstract boolean isPendingShowDialog();
	
	public abstract void actionDeactivate() throws TerminalException;
	/**
	 * Unlike most actionProcessResponse hooks, this one and actionProcessResponseMobileTopup
	 * declare TerminalException.
	 */
	public abstract void actionProcessResponseFeatureRequest() throws TerminalException;
	public abstract void actionSetPendingChangeSettings();
	public abstract boolean isAdditionalOptionSupported();
	public abstract boolean isPendingShowSignatureCapture();

	public abstract void actionDeviceMaintenance() throws TerminalException;
	public abstract void actionProcessResponseError();
	public abstract void actionSetPendingClientIdentification();
	public abstract boolean isApplicationInformationUnsupported();
	public abstract boolean isPendingSoftwareUpdate();

	public abstract void actionDisconnect();
	public abstract void actionProcessResponseFinishCheckout();
	public abstract void actionSetPendingCloseDialogMode();
	public abstract boolean isAutoCommit();
	public abstract boolean isPendingStartCheckout();

	public abstract void actionEjectCard() throws TerminalException;
	public abstract void actionProcessResponseHardwareInformation();
	public abstract void actionSetPendingCloseMaintenanceWindow();
	public abstract boolean isAutoCommitMandatory();
	public abstract boolean isPendingSystemInformation();

	public abstract void actionErrorBusy();
	public abstract void actionProcessResponseInitTransaction();
	public abstract void actionSetPendingCloseReader();
	public abstract boolean isAutoCommitSupported();
	public abstract boolean isPendingTransaction();

	public abstract void actionErrorCancelledByEcr();
	public abstract void actionProcessResponseInitTransactionWithDialog();
	public abstract void actionSetPendingCommit();
	public abstract boolean isCommitNotRequired();
	public abstract boolean isPendingTransactionInfoRequest();

	public abstract void actionErrorConnectionLost();
	public abstract void actionProcessResponseLogin();
	public abstract void actionSetPendingCounterRequest();
	public abstract boolean isCommitTimeoutNotification();
	public abstract boolean isPersistentStateInDialog();

	public abstract void actionErrorInvalidResponse();
	public abstract void actionProcessResponseLogout();
	public abstract void actionSetPendingDccRates();
	public abstract boolean isDialogConnection();
	public abstract boolean isPersistentStateInOpen();

	public abstract void actionErrorNotificationCommitTimeout();
	public abstract void actionProcessResponseMobileTopup() throws TerminalException;
	public abstract void actionSetPendingDeactivate();
	public abstract boolean isExternalPrinter();
	public abstract boolean isPrimaryOptionSet();

	/**
	 * Of the actionError hooks, only this one and actionErrorWrongState declare TerminalException;
	 * the others declare nothing.
	 */
	public abstract void actionErrorRequestInProgress() throws TerminalException;
	public abstract void actionProcessResponseLoyaltyData();
	public abstract void actionSetPendingDeviceMaintenance();
	public abstract boolean isFlagged();
	public abstract boolean isRecentlyMarked();

	public abstract void actionErrorTimeout();
	public abstract void actionProcessResponseMobileTopupIssuerInfo();
	public abstract void actionSetPendingEjectCard();
	public abstract boolean isLegacyMode();
	public abstract boolean isRestartRequired();

	public abstract void actionErrorWrongState() throws TerminalException;
	public abstract void actionProcessResponseOpenDialogMode();
	public abstract void actionSetPendingFinishCheckout();
	public abstract boolean isOfflineMode();
	public abstract boolean isSecondaryOptionSet();

	public abstract void actionFinishCheckout() throws TerminalException;
	public abstract void actionProcessResponseOpenMaintenanceWindow();
	public abstract void actionSetPendingHardwareInformation();
	public abstract boolean isOpenConnection();
	public abstract boolean isSilentMode();

	public abstract void actionHardwareInformation() throws TerminalException;
	public abstract void actionProcessResponseOpenReader();
	public abstract void actionSetPendingInitTransaction();
	public abstract boolean isPendingActivate();
	public abstract boolean isSimulationMode();

	public abstract void actionInitTransaction() throws TerminalException;
	public abstract void actionProcessResponsePrintOnTerminal();
	public abstract void actionSetPendingInitTransactionWithDialog();
	public abstract boolean isPendingActivateServiceMenu();
	public abstract boolean isSleeping();

	public abstract void actionInitTransactionWithDialog() throws TerminalException;
	public abstract void actionProcessResponseProvideLoyaltyBasket();
	public abstract void actionSetPendingLogout();
	public abstract boolean isPendingApplicationInformation();
	public abstract boolean isSystemInformationUnsupported();

	public abstract void actionLogin() throws TerminalException;
	public abstract void actionProcessResponseProvideVasResult();
	public abstract void actionSetPendingLoyaltyData();
	public abstract boolean isPendingBalance();
	public abstract boolean isTerminalBusy();

	public abstract void actionLogout() throws TerminalException;
	public abstract void actionProcessResponseReboot();
	public abstract void actionSetPendingMobileTopup();
	public abstract boolean isPendingBalanceInquiry();
	public abstract boolean isTerminalIdle();

	public abstract void actionLoyaltyData() throws TerminalException;
	public abstract void actionProcessResponseReceiptRequest();
	public abstract void actionSetPendingMobileTopupIssuerInfo();
	public abstract boolean isPendingCancel();

	public abstract void actionMobileTopup() throws TerminalException;
	public abstract void actionProcessResponseReconciliation();
	public abstract void actionSetPendingOpenDialogMode();
	public abstract boolean isPendingChangeSettings();

	public abstract void actionMobileTopupIssuerInfo() throws TerminalException;
	public abstract void actionProcessResponseReconfig();
	public abstract void actionSetPendingOpenMaintenanceWindow();
	public abstract boolean isPendingClientIdentification();

	public abstract void actionMarkTime();
	public abstract void actionProcessResponseRollback();
	public abstract void actionSetPendingOpenReader();
	public abstract boolean isPendingCloseDialogMode();

	public abstract void actionNotifyLoginCompleted();
	public abstract void actionProcessResponseSendCardCommand();
	public abstract void actionSetPendingPrintOnTerminal();
	public abstract boolean isPendingCloseMaintenanceWindow();

	public abstract void actionOpenDialogMode() throws TerminalException;
	public abstract void actionProcessResponseShowSignatureCapture() throws IOException;
	public abstract void actionSetPendingProvideLoyaltyBasket();
	public abstract boolean isPendingCloseReader();

	public abstract void actionOpenMaintenanceWindow() throws TerminalException;
	public abstract void actionProcessResponseShowDialog();
	public abstract void actionSetPendingProvideVasResult();
	public abstract boolean isPendingCommit();

	public abstract void actionOpenReader() throws TerminalException;
	public abstract void actionProcessResponseSoftwareUpdate();
	public abstract void actionSetPendingReboot();
	public abstract boolean isPendingCounterRequest();

	/**
	 * Adding a hook anywhere in this block forces every concrete subclass to implement it before
	 * it compiles.
	 */
	public abstract void actionPrintOnTerminal() throws TerminalException;
	public abstract void actionProcessResponseStartCheckout();
	public abstract void actionSetPendingReceiptRequest();
	public abstract boolean isPendingDccRates();
}
