package app.state;

import app.fsm.TerminalStateMachine;
import app.payment.data.TerminalException;

/**
 * Entered from IdleState.cancel. Timeout and the error responses return to IdleState. Other
 * commands call authorizeDirect2 and stay, and refundLookup falls to BaseState.
 */
public class AuthState extends BaseState {

	/**
	 * Creates a state bound to the given context.
	 * 
	 * @param context the machine that will move to next state
	 */
	public AuthState(final TerminalStateMachine context) {
		super(context);
	}

	@Override
	public void timeout() {
		getContext().authorizeReferencedCommit2();
		getContext().setState(new IdleState(getContext()));
	}

	@Override
	public void responseRequest() throws TerminalException {
		// wake, refundReferenced2 and responseInvalid2 run in this order. If responseInvalid2
		// throws TerminalException, the switch to ResetState does not happen.
		getContext().wake();
		getContext().refundReferenced2();
		getContext().responseInvalid2();
		getContext().setState(new ResetState(getContext()));
	}

	/**
	 * Commands arriving here do not change state; each calls authorizeDirect2.
	 */
	@Override
	public void cancel() throws TerminalException {
		getContext().authorizeDirect2();
	}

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
	public void authorizeReferencedCommit() throws TerminalException {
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
}
