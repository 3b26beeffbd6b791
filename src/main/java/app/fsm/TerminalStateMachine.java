/*
 * Runs a payment terminal as a state machine whose events go to the current TerminalState. Each
 * public event method writes an entering trace record, calls the same-named method on
 * currentState, and writes an exiting record on success. Failures go through one shared policy
 * that either rethrows or moves to UnsupportedState. setState is the only transition path: it
 * calls exit on the old state, installs the new one, then calls enter, falling back to
 * UnsupportedState when either hook throws. start installs IdleState and must run before any
 * event, since currentState is null until then.
 */
package app.fsm;

import java.util.logging.Level;
import java.util.logging.Logger;

import app.payment.data.Terminal;
import app.payment.data.TerminalException;

import app.domain.ErrorCode;

import app.state.IdleState;
import app.state.UnsupportedState;

// Event methods forward to the current state; a failure other than a pending request or a
// wrong state moves the machine to UnsupportedState.
public abstract class TerminalStateMachine
{

	/**
	 * Leaves logger null, so a subclass constructor must assign a Logger before start or any
	 * event; otherwise the first logger call throws NullPointerException.
	 */
	public TerminalStateMachine()
	{
		logger = null;
	}

	public abstract boolean isAutoCommit();

	/**
	 * Rethrows REQUEST_PENDING and TALTEZA_WRONG_STATE and leaves the current state unchanged. Any
	 * other TerminalException or Throwable, including errors and runtime exceptions, is logged and
	 * swallowed. The machine then moves to UnsupportedState, and the call returns normally without
	 * an exiting trace record. Trace and log records carry the event name, such as
	 * eventAuthorizeDirect, not the Java method name.
	 */
	public void authorizeDirect() throws TerminalException
	{
		// java.util.logging writes entering and exiting records at FINER; when a pending or
		// wrong-state code is rethrown, this entering record has no matching exiting record.
		logger.entering(loggerName, "eventAuthorizeDirect");
		try
		{
			currentState.authorizeDirect();
		}
		catch (TerminalException ace)
		{
			// The codes are compared with ==, so only these two ErrorCode values escape; every
			// other result code falls through to the UnsupportedState move below.
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			// currentState is read again after the failed call, so if the state already moved the
			// machine with setState before throwing, the message names the newer state, not the
			// one that failed.
			logger.log(Level.WARNING,
					"Sending event eventAuthorizeDirect failed on state " + currentState.getClass().getName()
										+ " with no Fail-State set", ace);
			// This transition calls exit on the state that failed before UnsupportedState's enter
			// runs; if either hook throws, setState handles it with a further fallback instead of
			// passing it back here.
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			// The TerminalException clause comes first, so this one sees only other types, such as
			// a RuntimeException or an Error thrown from the state.
			logger.log(Level.WARNING,
					"Sending event eventAuthorizeDirect failed on state " + currentState.getClass().getName()
											+ " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventAuthorizeDirect");
	}

	/**
	 * Same policy as authorizeDirect for the commit variant; a state answering REQUEST_PENDING
	 * leaves the caller holding that exception while the machine keeps its state.
	 */
	public void authorizeDirectCommit() throws TerminalException
	{
		logger.entering(loggerName, "eventAuthorizeDirectCommit");
		try
		{
			currentState.authorizeDirectCommit();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventAuthorizeDirectCommit failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventAuthorizeDirectCommit failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventAuthorizeDirectCommit");
	}

	/**
	 * Same forwarding and failure handling as authorizeDirect; trace and log records use
	 * eventAuthorizeReferenced.
	 */
	public void authorizeReferenced() throws TerminalException
	{
		logger.entering(loggerName, "eventAuthorizeReferenced");
		try
		{
			currentState.authorizeReferenced();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventAuthorizeReferenced failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventAuthorizeReferenced failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventAuthorizeReferenced");
	}

	/**
	 * A TerminalException carrying any result code other than the two rethrown ones is logged at
	 * WARNING and ends in UnsupportedState, and the call returns normally.
	 */
	public void authorizeReferencedCommit() throws TerminalException
	{
		logger.entering(loggerName, "eventAuthorizeReferencedCommit");
		try
		{
			currentState.authorizeReferencedCommit();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventAuthorizeReferencedCommit failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventAuthorizeReferencedCommit failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventAuthorizeReferencedCommit");
	}

	/**
	 * Declared among the event methods, but no method in this class calls them; concrete machines
	 * implement them.
	 */
	public abstract void actionRefund() throws TerminalException;

	public abstract void actionRefundDirect() throws TerminalException;

	public abstract void actionTransactionLookup() throws TerminalException;

	/**
	 * As with every event here, a swallowed failure returns just like success, so the caller can
	 * tell them apart only from the state the machine is left in.
	 */
	public void balance() throws TerminalException
	{
		logger.entering(loggerName, "eventBalance");
		try
		{
			currentState.balance();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(
					Level.WARNING,
					"Sending event eventBalance failed on state " + currentState.getClass().getName()
											+ " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(
					Level.WARNING,
					"Sending event eventBalance failed on state " + currentState.getClass().getName()
											+ " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventBalance");
	}

	/**
	 * Whether a cancel is accepted depends only on the current state; a state that throws
	 * TALTEZA_WRONG_STATE rejects it without any transition.
	 */
	public void cancel() throws TerminalException
	{
		logger.entering(loggerName, "eventCancel");
		try
		{
			currentState.cancel();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(
					Level.WARNING,
					"Sending event eventCancel failed on state " + currentState.getClass().getName()
											+ " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(
					Level.WARNING,
					"Sending event eventCancel failed on state " + currentState.getClass().getName()
											+ " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventCancel");
	}

	/**
	 * Forwards capture to the state under the same rethrow-or-UnsupportedState policy.
	 */
	public void captureTransaction() throws TerminalException
	{
		logger.entering(loggerName, "eventCaptureTransaction");
		try
		{
			currentState.captureTransaction();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventCaptureTransaction failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventCaptureTransaction failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventCaptureTransaction");
	}

	/**
	 * Calls the state's refundDirect; the abstract actionRefundDirect is a separate hook and is
	 * not invoked here.
	 */
	public void refundDirect() throws TerminalException
	{
		logger.entering(loggerName, "eventRefundDirect");
		try
		{
			currentState.refundDirect();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventRefundDirect failed on state " + currentState.getClass().getName()
										+ " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventRefundDirect failed on state " + currentState.getClass().getName()
											+ " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventRefundDirect");
	}

	/**
	 * Calls the state's refundLookup; neither actionTransactionLookup nor actionRefund is called
	 * from this method.
	 */
	public void refundLookup() throws TerminalException
	{
		logger.entering(loggerName, "eventRefundLookup");
		try
		{
			currentState.refundLookup();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventRefundLookup failed on state " + currentState.getClass().getName()
										+ " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventRefundLookup failed on state " + currentState.getClass().getName()
											+ " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventRefundLookup");
	}

	/**
	 * A Throwable from the state here, such as an IllegalStateException, also ends in
	 * UnsupportedState and is not propagated.
	 */
	public void refundReferenced() throws TerminalException
	{
		logger.entering(loggerName, "eventRefundReferenced");
		try
		{
			currentState.refundReferenced();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventRefundReferenced failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventRefundReferenced failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventRefundReferenced");
	}

	/**
	 * The state method declares no checked exception, yet the same two-clause handling is kept, so
	 * a runtime failure still ends in UnsupportedState.
	 */
	public void responseError() throws TerminalException
	{
		logger.entering(loggerName, "eventResponseError");
		try
		{
			// responseError() declares no checked exception; this keeps the handler below legal
			if (false)
			{
				// The branch is constant false, so nothing is ever thrown; Java does not report if
				// (false) bodies as unreachable, so this compiles.
				throw (TerminalException) null;
			}
			currentState.responseError();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventResponseError failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventResponseError failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventResponseError");
	}

	/**
	 * The throws clause is needed only for the rethrow in the first handler, since the state
	 * method itself declares none.
	 */
	public void responseInvalid() throws TerminalException
	{
		logger.entering(loggerName, "eventResponseInvalid");
		try
		{
			// responseInvalid() declares no checked exception; this keeps the handler below legal
			if (false)
			{
				throw (TerminalException) null;
			}
			currentState.responseInvalid();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventResponseInvalid failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventResponseInvalid failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventResponseInvalid");
	}

	/**
	 * If the state calls setState while handling the response, that nested transition finishes
	 * before this method writes its exiting record.
	 */
	public void responseRequest() throws TerminalException
	{
		logger.entering(loggerName, "eventResponseRequest");
		try
		{
			currentState.responseRequest();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventResponseRequest failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventResponseRequest failed on state "
											+ currentState.getClass().getName() + " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventResponseRequest");
	}

	/**
	 * A timeout is handled like any other event, so a state that wants the caller to see a timeout
	 * error must throw one of the two rethrown codes; anything else is swallowed.
	 */
	public void timeout() throws TerminalException
	{
		logger.entering(loggerName, "eventTimeout");
		try
		{
			currentState.timeout();
		}
		catch (TerminalException ace)
		{
			if (ace.getResultCode() == ErrorCode.REQUEST_PENDING
				|| ace.getResultCode() == ErrorCode.TALTEZA_WRONG_STATE)
			{
				throw ace;
			}
			logger.log(Level.WARNING,
					"Sending event eventTimeout failed on state " + currentState.getClass().getName()
										+ " with no Fail-State set", ace);
			setState(new UnsupportedState(this));
			return;
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Sending event eventTimeout failed on state " + currentState.getClass().getName()
											+ " with no Fail-State set", throwable);
			setState(new UnsupportedState(this));
			return;
		}
		logger.exiting(loggerName, "eventTimeout");
	}

	public abstract Terminal getTerminal();

	/**
	 * Every fallback to UnsupportedState also goes through here, so exit and enter run for those
	 * moves too.
	 */
	public void setState(TerminalState terminalstate)
	{
		// The new state is attached to the trace record only when FINEST is enabled; otherwise the
		// record carries just the method name.
		if (logger.isLoggable(Level.FINEST))
		{
			logger.entering(loggerName, "setState", terminalstate);
		}
		else
		{
			logger.entering(loggerName, "setState");
		}
		// Checked before exit runs, so a null argument throws IllegalArgumentException with the
		// current state still installed and not exited.
		if (terminalstate == null)
		{
			throw new IllegalArgumentException("state is null");
		}
		// Null on the first transition from start and after a failed exit below; then no exit hook
		// is called.
		if (currentState != null)
		{
			try
			{
				currentState.exit();
			}
			catch (Throwable throwable)
			{
				logger.log(Level.WARNING, "Exit state failed on state " + currentState.getClass().getName()
													+ " with no Fail-State set", throwable);
				// Clearing first makes the nested setState skip exit on the state whose exit just
				// threw; otherwise that exit would run again, and a state whose exit always throws
				// would recurse until the stack overflows.
				currentState = null;
				setState(new UnsupportedState(this));
				return;
			}
		}
		// Installed before enter, so events or a setState call made from inside enter act on the
		// new state.
		currentState = terminalstate;
		try
		{
			terminalstate.enter();
		}
		catch (Throwable throwable)
		{
			logger.log(Level.WARNING,
					"Enter state failed on state " + terminalstate.getClass().getName() + " with no Fail-State set",
					throwable);
			// currentState already holds the failed state, so the nested call runs its exit before
			// entering UnsupportedState; no return follows, so two exiting records are written,
			// the nested one first.
			setState(new UnsupportedState(this));
		}
		logger.exiting(loggerName, "setState");
	}

	public void start()
	{
		logger.entering(loggerName, "start");
		// Dropping any earlier state means a restart skips its exit hook and enters IdleState
		// directly.
		currentState = null;
		setState(new IdleState(this));
		logger.exiting(loggerName, "start");
	}

	/**
	 * None of these hooks is called in this class. Only some declare TerminalException, so code
	 * calling actionCancelTimeout or actionErrorTimeout, for example, need not catch it.
	 */
	public abstract void actionAcquireTransaction() throws TerminalException;

	public abstract void actionArmTimeoutCommit();

	public abstract void actionAuthorizeDirect() throws TerminalException;

	public abstract void actionAuthorizeReferenced() throws TerminalException;

	public abstract void actionBatchClose() throws TerminalException;

	public abstract void actionCancel() throws TerminalException;

	public abstract void actionCancelTimeout();

	public abstract void actionCapture() throws TerminalException;

	public abstract void actionCheckTransactionCancelable();

	public abstract void actionCheckTransactionCapturable();

	public abstract void actionClearTransaction();

	public abstract void actionErrorRequestFailed();

	public abstract void actionErrorRequestInProgress() throws TerminalException;

	public abstract void actionErrorTimeout();

	public abstract void actionErrorWrongState() throws TerminalException;

	public abstract void actionNotifyTransactionCompleted();

	public abstract void actionProcessResponseAcquireTransaction();

	public abstract void actionProcessResponseAuthorizeDirect();

	public abstract void actionProcessResponseAuthorizeReferenced();

	public abstract void actionProcessResponseBatchClose();

	public abstract void actionProcessResponseCancel();

	public abstract void actionProcessResponseCapture() throws TerminalException;

	public abstract void actionProcessResponseError();

	public abstract void actionProcessResponseRefund();

	public abstract void actionProcessResponseRefundDirect();

	public abstract void actionProcessResponseTransactionLookup();

	/**
	 * Passed as the source class of entering and exiting records; the warning records from
	 * logger.log do not use it.
	 */
	public static final String loggerName = "ca.a";
	/**
	 * setState stores null only briefly after a failed exit, so this is null only before the first
	 * transition and briefly inside start or setState.
	 */
	protected TerminalState currentState;
	protected Logger logger;

}
