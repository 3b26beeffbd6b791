/*
 * Handles events for the state tied to device maintenance. restart answers with the device
 * maintenance response and moves to PlayingState2. stop, skip and a flagged rewind all send an
 * error response and also end in PlayingState2. An unflagged rewind instead marks device
 * maintenance pending and enters Amount. execute reports a timeout, disconnects and returns to
 * HandshakeState. Disconnect and close are refused with a request-in-progress error. Each
 * transition wraps the same shared EventStateMachine in a new state object.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.io.IOException;
import java.net.SocketException;
import java.util.logging.Level;

public class ReadyAltState extends BaseState {
	

	public ReadyAltState(EventStateMachine context)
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
		throws IOException
	{
		// Nothing here catches, so an IOException raised by these calls reaches the caller before
		// any new state is installed.
		getContext().actionCancelTimeout();
		getContext().actionProcessResponseDeviceMaintenance();
		getContext().setState(new PlayingState2(getContext()));
	}
	
	/**
	 * Cancel.
	 */
	@Override
	public void cancel()
	{
		// Cancel goes out only when features exist. The pending-cancel mark is cleared
		// unconditionally.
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
		// Clears timeout and pending marks before the error response, then continues in
		// PlayingState2.
		getContext().actionCancelTimeout();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new PlayingState2(getContext()));
	}

	/**
	 * Update.
	 * @throws TerminalException 
	 */
	@Override
	public void update()
		throws SocketException, TerminalException
	{
		// The base update runs first. Pending event and cancel are then dropped while the state
		// stays the same.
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
		// A disconnect is answered with a request-in-progress error.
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
            // Failures from the timeout error or the disconnect are only logged. HandshakeState is
            // the result on both paths.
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
		// Flagged requests end with an error and PlayingState2. Unflagged ones mark device
		// maintenance pending again and move to Amount, with the timeout still running.
		if (getContext().isFlagged())
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionCancelTimeout();
			getContext().actionProcessResponseError();
			context = getContext();
			state = new PlayingState2(getContext());
		}
		else
		{
			getContext().actionSetPendingDeviceMaintenance();
			context = getContext();
			state = new Amount(getContext());
		}
		context.setState(state);
	}
	
	@Override
	public void skip()
	{
		// Unlike the other skip handlers that requeue their request, this one does not mark device
		// maintenance pending. It sends an error and goes to PlayingState2, exactly like stop.
		getContext().actionCancelTimeout();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new PlayingState2(getContext()));
	}
	
	@Override
	public void seek()
	{
		// Resets both pending marks and returns to DefaultState.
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
