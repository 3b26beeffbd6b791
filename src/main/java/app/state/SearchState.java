package app.state;

import app.fsm.TerminalStateMachine;
import app.payment.data.TerminalException;

/**
 * Entered from IdleState.authorizeDirectCommit. Timeout and the error responses return to
 * IdleState. Other commands call authorizeDirect2 and stay, and refundLookup falls to BaseState.
 */
public class SearchState extends BaseState {
	
	/**
	 * Creates a state bound to the given context.
	 * 
	 * @param context the machine that will move to next state
	 */
	public SearchState(final TerminalStateMachine context) {
		super(context);
	}

	@Override
	public void timeout() {
		getContext().authorizeReferencedCommit2();
		getContext().setState(new IdleState(getContext()));
	}

	@Override
	public void responseRequest() {
		// Unlike ScanState, a successful response continues to DownloadState after reset instead
		// of returning to IdleState.
		getContext().reset();
		getContext().setState(new DownloadState(getContext()));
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
