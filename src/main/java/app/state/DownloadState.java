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
	 * The only timeout that leads to PairingState rather than IdleState; actionCancel runs
	 * first.
	 */
	@Override
	public void timeout() throws TerminalException {
		getContext().actionCancel();
		getContext().setState(new PairingState(getContext()));
	}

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

	/**
	 * With auto-commit it calls actionCapture and moves on to UploadState. Otherwise
	 * actionCancelTimeout, actionArmTimeoutCommit and actionNotifyTransactionCompleted run in that
	 * order, and this state stays current.
	 */
	@Override
	public void enter() throws TerminalException {
		super.enter();
		
		if (getContext().isAutoCommit()) {
			getContext().actionCapture();
			getContext().setState(new UploadState(getContext()));
			
		} else {
			getContext().actionCancelTimeout();
			getContext().actionArmTimeoutCommit();
			getContext().actionNotifyTransactionCompleted();
		}
	}
}
