/*
 * Handles events for the state tied to opening a maintenance window. restart sends the
 * open-maintenance-window response and stop sends an error, and both move to SeekWaitState.
 * rewind, depending on the flag, either fails the request or marks the maintenance window pending
 * again and enters Amount. skip marks it pending and goes to StoppingState. execute disconnects
 * after a timeout error and returns to HandshakeState. A disconnect or close attempt is refused
 * with a request-in-progress error.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ReadyState2 extends BaseState {
	

	public ReadyState2(EventStateMachine context)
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
		// The timeout is cancelled before the maintenance-window response is processed, and the
		// new state is installed after it.
		getContext().actionCancelTimeout();
		getContext().actionProcessResponseOpenMaintenanceWindow();
		getContext().setState(new SeekWaitState(getContext()));
	}
	
	/**
	 * Cancel.
	 */
	@Override
	public void cancel()
	{
		// actionCancel depends on features. Clearing the pending-cancel mark does not.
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
		// Drops everything pending, reports an error response and moves on to SeekWaitState.
		getContext().actionCancelTimeout();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new SeekWaitState(getContext()));
	}

	/**
	 * Update.
	 * @throws TerminalException 
	 */
	@Override
	public void update()
		throws SocketException, TerminalException
	{
		// After the base update the pending event and cancel are discarded, and no transition
		// happens.
		super.update();
		
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
	}
	
	/**
	 * Disconnect.
	 */
	@Override
	public void disconnect()
		throws TerminalException
	{
		// Disconnecting is not allowed here; a request-in-progress error is raised.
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
            // Both the timeout error and the disconnect are guarded. A throw is logged, and
            // HandshakeState is set regardless.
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
		EventStateMachine context;
		BaseState state;
		// If flagged, everything pending is dropped, an error is sent and SeekWaitState follows.
		// If not, the maintenance window is marked pending and Amount is entered without
		// cancelling the timeout.
		if (getContext().isFlagged())
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionCancelTimeout();
			getContext().actionProcessResponseError();
			context = getContext();
			state = new SeekWaitState(getContext());
		}
		else
		{
			getContext().actionSetPendingOpenMaintenanceWindow();
			context = getContext();
			state = new Amount(getContext());
		}
		context.setState(state);
	}
	
	@Override
	public void skip()
	{
		// Always cancels the timeout and marks the maintenance window pending before
		// StoppingState.
		getContext().actionCancelTimeout();
		getContext().actionSetPendingOpenMaintenanceWindow();
		getContext().setState(new StoppingState(getContext()));
	}
	
	@Override
	public void seek()
	{
		// Clears both pending marks and goes back to DefaultState.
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
