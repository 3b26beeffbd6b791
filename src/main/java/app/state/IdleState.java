package app.state;

import app.fsm.TerminalStateMachine;
import app.payment.data.TerminalException;

/**
 * Hub of the machine: each command event leads to its own state. timeout and the response events
 * are not overridden, so they throw IllegalStateException from BaseState.
 */
public class IdleState extends BaseState {
	
	/**
	 * Creates a state bound to the given context.
	 * 
	 * @param context the machine that will move to next state
	 */
	public IdleState(final TerminalStateMachine context) {
		super(context);
	}

	@Override
	public void enter() throws TerminalException {
		// Base enter runs first, then actionCancelTimeout, then actionClearTransaction, in that
		// order.
		super.enter();
		
		getContext().actionCancelTimeout();
		getContext().actionClearTransaction();
	}
	
	/**
	 * cancel and captureTransaction both call actionTransactionLookup but lead to AuthState and LinkState
	 * respectively.
	 */
	@Override
	public void cancel() throws TerminalException {
		getContext().actionTransactionLookup();
		getContext().setState(new AuthState(getContext()));
	}

	@Override
	public void balance() throws TerminalException {
		getContext().actionBatchClose();
		getContext().setState(new PollState(getContext()));
	}

	@Override
	public void refundReferenced() throws TerminalException {
		getContext().actionRefund();
		getContext().setState(new WaitState(getContext()));
	}

	/**
	 * Overrides the BaseState default, so actionAcquireTransaction and PrepareState replace
	 * actionErrorWrongState.
	 */
	@Override
	public void refundLookup() throws TerminalException {
		getContext().actionAcquireTransaction();
		getContext().setState(new PrepareState(getContext()));
	}

	/**
	 * authorizeDirectCommit and authorizeDirect share actionAuthorizeDirect but lead to SearchState and
	 * ScanState.
	 */
	@Override
	public void authorizeDirectCommit() throws TerminalException {
		getContext().actionAuthorizeDirect();
		getContext().setState(new SearchState(getContext()));
	}

	/**
	 * authorizeReferenced and authorizeReferencedCommit share actionAuthorizeReferenced but lead to SyncState
	 * and ReconnectState.
	 */
	@Override
	public void authorizeReferenced() throws TerminalException {
		getContext().actionAuthorizeReferenced();
		getContext().setState(new SyncState(getContext()));
	}

	@Override
	public void authorizeDirect() throws TerminalException {
		getContext().actionAuthorizeDirect();
		getContext().setState(new ScanState(getContext()));
	}

	@Override
	public void authorizeReferencedCommit() throws TerminalException {
		getContext().actionAuthorizeReferenced();
		getContext().setState(new ReconnectState(getContext()));
	}

	@Override
	public void captureTransaction() throws TerminalException {
		getContext().actionTransactionLookup();
		getContext().setState(new LinkState(getContext()));
	}

	@Override
	public void refundDirect() throws TerminalException {
		getContext().actionRefundDirect();
		getContext().setState(new StopState(getContext()));
	}
}
