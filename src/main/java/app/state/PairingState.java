package app.state;

import app.fsm.TerminalStateMachine;
import app.payment.data.TerminalException;

/**
 * Entered from DownloadState on timeout. Timeout and the three response events return to
 * IdleState. Every other command calls authorizeDirect2 and stays here.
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
		getContext().authorizeReferencedCommit2();
		getContext().setState(new IdleState(getContext()));
	}

	@Override
	public void responseRequest() {
		// login runs before authorizeReferencedCommit2, and both run before the switch to
		// IdleState.
		getContext().login();
		getContext().authorizeReferencedCommit2();
		getContext().setState(new IdleState(getContext()));
	}

	/**
	 * Command events are not acted on here. They call authorizeDirect2 and keep this state
	 * current.
	 */
	@Override
	public void cancel() throws TerminalException {
		getContext().authorizeDirect2();
	}

	/**
	 * fail runs before the state switch, matching the responseError path of the sibling states.
	 */
	@Override
	public void responseError() {
		getContext().fail();
		getContext().setState(new IdleState(getContext()));
	}

	@Override
	public void responseInvalid() {
		getContext().authorizeReferenced2();
		getContext().setState(new IdleState(getContext()));
	}

	@Override
	public void balance() throws TerminalException {
		getContext().authorizeDirect2();
	}

	@Override
	public void refundReferenced() throws TerminalException {
		getContext().authorizeDirect2();
	}

	@Override
	public void authorizeDirectCommit() throws TerminalException {
		getContext().authorizeDirect2();
	}

	@Override
	public void authorizeReferenced() throws TerminalException {
		getContext().authorizeDirect2();
	}

	@Override
	public void authorizeDirect() throws TerminalException {
		getContext().authorizeDirect2();
	}

	@Override
	public void captureTransaction() throws TerminalException {
		getContext().authorizeDirect2();
	}

	@Override
	public void refundDirect() throws TerminalException {
		getContext().authorizeDirect2();
	}

	@Override
	public void authorizeReferencedCommit() throws TerminalException {
		getContext().authorizeDirect2();
	}
}
