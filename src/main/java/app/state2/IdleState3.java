/*
 * Waits after a feature request; LinkState enters this state once actionRequestFeatures succeeds.
 * restart processes the feature response, logs in and goes to FinishingState, falling back to
 * LinkClosedState if any of these steps throws. stop and rewind answer with an error and go to
 * LinkClosedState. update arms the request timeout, and finish also sends the feature request
 * again. flush, execute, onIdle and skip do nothing in this state.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class IdleState3 extends BaseState {
	

	public IdleState3(EventStateMachine context)
	{
		super(context);
	}
	
	/**
	 * Start.
	 */
	@Override
	public void start()
	{
		// ignore start
	}
	
	/** 
	 * Restart.
	 */
	@Override
	public void restart()
	{
		// Any throw while processing the feature response or logging in is logged, and the machine
		// goes to LinkClosedState instead of FinishingState.
		try
		{
			getContext().actionCancelTimeout();
			getContext().actionProcessResponseFeatureRequest();
			getContext().actionLogin();
			getContext().setState(new FinishingState(getContext()));
		}
		catch (Throwable ioe)
		{
			logger.log(Level.WARNING, "Exception", ioe);
			getContext().setState(new LinkClosedState(getContext()));
		}
	}
	
	/**
	 * Cancel.
	 */
	@Override
	public void cancel()
	{
		// actionCancel runs only if features are present. The pending-cancel mark is always
		// cleared.
		if (getContext().hasFeatures())
		{
			getContext().actionCancel();
		}
		getContext().actionClearPendingCancel();
	}
	
	/**
	 * Stop.
	 */
	@Override
	public void stop()
	{
		// An error response is sent after clearing the timeout and pending marks, and the link
		// state becomes LinkClosedState.
		getContext().actionCancelTimeout();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new LinkClosedState(getContext()));
	}

	/**
	 * Update.
	 * @throws TerminalException 
	 */
	@Override
	public void update()
		throws SocketException, TerminalException
	{
		super.update();
		
		// The request timeout is armed on every update, after the base update.
		getContext().actionArmTimeoutRequest();
	}
	
	/**
	 * Disconnect.
	 */
	@Override
	public void disconnect()
		throws TerminalException
	{
		getContext().actionErrorRequestInProgress();
	}
	
	/**
	 * Flush.
	 */
	@Override
	public void flush()
	{
		// ignore
	}
	
    /**
     * Execute.
     */
    @Override
    public void execute()
    {
        // ignore
    }
	
	@Override
	public void onIdle()
	{
		
	}
	
	@Override
	public void skip()
	{

	}
	
	/**
	 * Rewind.
	 */
	@Override
	public void rewind()
	{
		// There is no flag check here. Pending marks are cleared, an error is reported and
		// LinkClosedState follows, and the timeout is not cancelled.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new LinkClosedState(getContext()));
	}
	
	/**
	 * Finish.
	 */
	@Override
	public void finish()
		throws TerminalException
	{
		// Sends the feature request again and re-arms the request timeout. The machine stays in
		// IdleState3.
		getContext().actionRequestFeatures();
		getContext().actionArmTimeoutRequest();
	}
	
	@Override
	public void seek()
	{
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().setState(new DefaultState(getContext()));
	}
	
	@Override
	public void close()
		throws TerminalException
	{
		getContext().actionErrorRequestInProgress();
	}
}
