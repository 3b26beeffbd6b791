package app.state;

import app.fsm.TerminalStateMachine;
import app.payment.data.TerminalException;

/**
 * Entered after responseRequest in SearchState, ReconnectState, LinkState, StopState and
 * WaitState. responseRequest is not overridden, so BaseState throws IllegalStateException for it.
 */
public class DownloadState extends BaseState {

	/**
	 * Creates a state bound to the given context.
	 * 
	 * @param context the machine that will move to next state
	 */
	public DownloadState(final TerminalStateMachine context) {
		super(context);
	}

	/**
	 * The only timeout that leads to PairingState rather than IdleState; responseInvalid2 runs
	 * first.
	 */
	@Override
	public void timeout() throws TerminalException {
		getContext().responseInvalid2();
		getContext().setState(new PairingState(getContext()));
	}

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

	/**
	 * The authorized path calls balance2 and moves on to UploadState. Otherwise the machine's
	 * enter, timeout2 and refundDirect2 run in that order, and this state stays current.
	 */
	@Override
	public void enter() throws TerminalException {
		super.enter();
		
		if (getContext().isAuthorized()) {
			getContext().balance2();
			getContext().setState(new UploadState(getContext()));
			
		} else {
			getContext().enter();
			getContext().timeout2();
			getContext().refundDirect2();
		}
	}
}
