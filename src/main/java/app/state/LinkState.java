package app.state;

import app.fsm.TerminalStateMachine;
import app.payment.data.TerminalException;

/**
 * Entered from IdleState.captureTransaction. Timeout and the error responses return to IdleState.
 * Other commands call actionErrorRequestInProgress and stay, and refundLookup falls to BaseState.
 */
public class LinkState extends BaseState {

	/**
	 * Creates a state bound to the given context.
	 * 
	 * @param context the machine that will move to next state
	 */
	public LinkState(final TerminalStateMachine context) {
		super(context);
	}

	@Override
	public void timeout() {
		getContext().actionErrorTimeout();
		getContext().setState(new IdleState(getContext()));
	}

	@Override
	public void responseRequest() {
		// The lookup answer is processed, then actionCheckTransactionCapturable, before moving on to
		// DownloadState instead of back to IdleState.
		getContext().actionProcessResponseTransactionLookup();
		getContext().actionCheckTransactionCapturable();

		getContext().setState(new DownloadState(getContext()));
	}

	/**
	 * Commands arriving here do not change state; each calls actionErrorRequestInProgress.
	 */
	@Override
	public void cancel() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void responseError() {
		getContext().actionProcessResponseError();
		getContext().setState(new IdleState(getContext()));
	}

	@Override
	public void responseInvalid() {
		getContext().actionErrorRequestFailed();
		getContext().setState(new IdleState(getContext()));
	}

	@Override
	public void balance() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void refundReferenced() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeDirectCommit() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeReferenced() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeDirect() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeReferencedCommit() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void captureTransaction() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void refundDirect() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}
}
