/*
 * Chooses the next state after login completes, based on the persisted state. retry, stop and
 * rewind share one decision that checks, in order: persistent-open without features (flag cleared,
 * ActiveState), persistent-in-dialog (PlayingState2), restart required (WaitingState), and
 * otherwise PendingState. Every branch cancels the timeout and sends the login-completed
 * notification before switching. A throw inside one of the first three branches leads to
 * ErrorState4. A throw in the default branch, or in the checks themselves, is caught by the outer
 * handler and leads to PendingState. restart always ends in PendingState after processing the
 * system information response.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class RetryState2 extends BaseState {
	

	public RetryState2(EventStateMachine context)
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
	 * Retry.
	 */
	@Override
	public void retry()
	{
        try
        {
            // The order of checks matters. A persistent-open state with features present skips
            // this branch and falls through to the dialog, restart and default checks.
            if (getContext().isPersistentStateInOpen() && !getContext().hasFeatures())
            {
                // This inner try catches failures in the branch's actions, sends the machine to
                // ErrorState4 and returns, so the outer catch never sees them.
                try
                {
                    getContext().actionCancelTimeout();
                    getContext().actionNotifyLoginCompleted();
                    // Only this branch also clears the flag, just before ActiveState is entered.
                    getContext().actionClearFlag();
                }
                catch (Throwable ioe)
                {
                    logger.log(Level.WARNING, "Exception", ioe);
                    getContext().setState(new ErrorState4(getContext()));
                    return;
                }
                
                getContext().setState(new ActiveState(getContext()));
            }
            else if (getContext().isPersistentStateInDialog())
            {
                try
                {
                    getContext().actionCancelTimeout();
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable ioe)
                {
                    logger.log(Level.WARNING, "Exception", ioe);
                    getContext().setState(new ErrorState4(getContext()));
                    return;
                }

                getContext().setState(new PlayingState2(getContext()));
            }
            else if (getContext().isRestartRequired())
            {
                try
                {
                    getContext().actionCancelTimeout();
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable ioe)
                {
                    logger.log(Level.WARNING, "Exception", ioe);
                    getContext().setState(new ErrorState4(getContext()));
                    return;
                }
                getContext().setState(new WaitingState(getContext()));
            }
            else
            {
                // The default branch has no inner try, so a throw here goes to the outer catch and
                // yields PendingState instead of ErrorState4.
                getContext().actionCancelTimeout();
                getContext().actionNotifyLoginCompleted();
                getContext().setState(new PendingState(getContext()));
            }
        }
        catch (Throwable ioe)
        {
            // Also handles throws from the isPersistentState and isRestartRequired checks and from
            // the default branch. Both lead to PendingState.
            logger.log(Level.WARNING, "Exception", ioe);
            getContext().setState(new PendingState(getContext()));
        }
	}
	
	/**
	 * Cancel.
	 */
	@Override
	public void cancel()
	{
		// actionCancel is called only with features present. The pending-cancel mark is always
		// cleared.
		if (getContext().hasFeatures())
		{
			getContext().actionCancel();
		}
		getContext().actionClearPendingCancel();
	}
	
	/**
	 * Restart.
	 */
	@Override
	public void restart()
	{
		// Whether processing the system information response and sending the login notice succeed
		// or throw, the machine ends in PendingState. A throw is only logged.
		try
		{
			getContext().actionCancelTimeout();
			getContext().actionProcessResponseSystemInformation();
			getContext().actionNotifyLoginCompleted();
			getContext().setState(new PendingState(getContext()));
		}
		catch (Throwable ioe)
		{
			logger.log(Level.WARNING, "Exception", ioe);
			getContext().setState(new PendingState(getContext()));
		}
	}
	
	/**
	 * Stop.
	 */
	@Override
	public void stop()
	{
        try
        {
            // stop runs the same four-way decision as retry, with identical targets and error
            // handling.
            if (getContext().isPersistentStateInOpen() && !getContext().hasFeatures())
            {
                // As in retry, a failure in this branch sends the machine to ErrorState4 and
                // returns early.
                try
                {
                    getContext().actionCancelTimeout();
                    getContext().actionNotifyLoginCompleted();
                    getContext().actionClearFlag();
                }
                catch (Throwable ioe)
                {
                    logger.log(Level.WARNING, "Exception", ioe);
                    getContext().setState(new ErrorState4(getContext()));
                    return;
                }
                
                getContext().setState(new ActiveState(getContext()));
            }
            else if (getContext().isPersistentStateInDialog())
            {
                try
                {
                    getContext().actionCancelTimeout();
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable ioe)
                {
                    logger.log(Level.WARNING, "Exception", ioe);
                    getContext().setState(new ErrorState4(getContext()));
                    return;
                }

                getContext().setState(new PlayingState2(getContext()));
            }
            else if (getContext().isRestartRequired())
            {
                try
                {
                    getContext().actionCancelTimeout();
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable ioe)
                {
                    logger.log(Level.WARNING, "Exception", ioe);
                    getContext().setState(new ErrorState4(getContext()));
                    return;
                }
                getContext().setState(new WaitingState(getContext()));
            }
            else
            {
                getContext().actionCancelTimeout();
                getContext().actionNotifyLoginCompleted();
                getContext().setState(new PendingState(getContext()));
            }
        }
        catch (Throwable ioe)
        {
            logger.log(Level.WARNING, "Exception", ioe);
            getContext().setState(new PendingState(getContext()));
        }
	}

	/**
	 * Update.
	 * @throws TerminalException 
	 */
	@Override
	public void update()
		throws SocketException, TerminalException
	{
		// Only the base update runs. Pending marks are left alone in this state.
		super.update();
	}
	
	/**
	 * Disconnect.
	 */
	@Override
	public void disconnect()
		throws TerminalException
	{
		// A disconnect is refused with a request-in-progress error.
		getContext().actionErrorRequestInProgress();
	}
	
    /**
     * Execute.
     */
    @Override
    public void execute()
    {
        try
        {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            // A timeout error followed by a disconnect. Any throw is logged, and HandshakeState
            // follows on both paths.
            getContext().actionErrorTimeout();
            getContext().actionDisconnect();
            getContext().setState(new HandshakeState(getContext()));
        }
        catch (Throwable ioe)
        {
            logger.log(Level.WARNING, "Exception", ioe);
            getContext().setState(new HandshakeState(getContext()));
        }
    }
	
	/**
	 * Rewind.
	 */
	@Override
	public void rewind()
	{
        try
        {
            // rewind uses the same decision as retry and stop, so all three events lead to the
            // same next state for the same context.
            if (getContext().isPersistentStateInOpen() && !getContext().hasFeatures())
            {
                try
                {
                    getContext().actionCancelTimeout();
                    getContext().actionNotifyLoginCompleted();
                    getContext().actionClearFlag();
                }
                catch (Throwable ioe)
                {
                    logger.log(Level.WARNING, "Exception", ioe);
                    getContext().setState(new ErrorState4(getContext()));
                    return;
                }
                
                getContext().setState(new ActiveState(getContext()));
            }
            else if (getContext().isPersistentStateInDialog())
            {
                try
                {
                    // Dialog branch of the shared decision. A failure here goes to ErrorState4
                    // rather than PendingState.
                    getContext().actionCancelTimeout();
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable ioe)
                {
                    logger.log(Level.WARNING, "Exception", ioe);
                    getContext().setState(new ErrorState4(getContext()));
                    return;
                }

                getContext().setState(new PlayingState2(getContext()));
            }
            else if (getContext().isRestartRequired())
            {
                try
                {
                    getContext().actionCancelTimeout();
                    getContext().actionNotifyLoginCompleted();
                }
                catch (Throwable ioe)
                {
                    logger.log(Level.WARNING, "Exception", ioe);
                    getContext().setState(new ErrorState4(getContext()));
                    return;
                }
                getContext().setState(new WaitingState(getContext()));
            }
            else
            {
                getContext().actionCancelTimeout();
                getContext().actionNotifyLoginCompleted();
                getContext().setState(new PendingState(getContext()));
            }
        }
        catch (Throwable ioe)
        {
            logger.log(Level.WARNING, "Exception", ioe);
            getContext().setState(new PendingState(getContext()));
        }
	}
	
	/**
	 * Skip.
	 */
	@Override
	public void skip()
	{
		// Without features the sent request is restored and the state is kept. With features, skip
		// does nothing.
		if (!getContext().hasFeatures())
		{
			getContext().restoreSentRequest();
		}
	}
	
	/**
	 * Finish.
	 */
	@Override
	public void finish()
		throws TerminalException
	{
		// The pending event is cleared only when a cancel is pending, while the pending-cancel
		// mark is cleared every time. Example: event and cancel both pending → both cleared; only
		// the event pending → the event is kept.
		if (getContext().isPendingCancel())
		{
			getContext().actionClearPendingEvent();
		}
		getContext().actionClearPendingCancel();
	}
	
	/**
	 * Seek.
	 */
	@Override
	public void seek()
	{
		// Drops both pending marks and returns to DefaultState.
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().setState(new DefaultState(getContext()));
	}
	
	/**
	 * Close.
	 */
	@Override
	public void close()
		throws TerminalException
	{
		// Closing is refused with a request-in-progress error.
		getContext().actionErrorRequestInProgress();
	}
}
