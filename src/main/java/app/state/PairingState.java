package app.state;

import app.fsm.TerminalStateMachine;
import app.payment.data.TerminalException;

/**
 * Entered from DownloadState on timeout. Timeout and the three response events return to
 * IdleState. Every other command calls actionErrorRequestInProgress and stays here.
 */
public class PairingState extends BaseState {

	/**
	 * Creates a state bound to the given context.
	 * 
	 * @param context the machine that will move to next state
	 */
	public PairingState(final TerminalStateMachine context) {
		super(context);
	}

	@Override
	public void timeout() {
		getContext().actionErrorTimeout();
		getContext().setState(new IdleState(getContext()));
	}

	@Override
	public void responseRequest() {
		// The cancel answer is processed before actionErrorTimeout, and both run before the switch
		// to IdleState.
		getContext().actionProcessResponseCancel();
		getContext().actionErrorTimeout();
		getContext().setState(new IdleState(getContext()));
	}

	/**
	 * Command events are not acted on here. They call actionErrorRequestInProgress and keep this state
	 * current.
	 */
	@Override
	public void cancel() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	/**
	 * fail runs before the state switch, matching the responseError path of the sibling states.
	 */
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
	public void captureTransaction() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void refundDirect() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}

	@Override
	public void authorizeReferencedCommit() throws TerminalException {
		getContext().actionErrorRequestInProgress();
	}
}
