/*
 * Handles events for the state tied to the application information response. restart, stop and
 * skip branch on isRestartRequired. With a restart required they disconnect and go to
 * HandshakeState, or to HandshakeState2 if any step in that path throws. Without one, restart
 * processes the response and goes to HandshakeState2, while stop and skip send an error and park
 * in PendingState. update leaves for HandshakeState2 in offline mode. rewind chooses by the flag
 * between PendingState and Amount. execute always ends in HandshakeState.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ProbeState extends BaseState {
	

	public ProbeState(EventStateMachine context)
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
		EventStateMachine machine;
		BaseState state;
		// Both branches cancel the timeout and process the application information response. Only
		// the restart branch also disconnects, and it is the only branch with a catch.
		if (getContext().isRestartRequired())
		{
			try
			{
				getContext().actionCancelTimeout();
				getContext().actionProcessResponseApplicationInformation();
				getContext().actionDisconnect();
			}
			catch (Throwable ioe)
			{
				// A throw from any of the three calls is logged and leads to HandshakeState2, the
				// same target as the no-restart branch, instead of HandshakeState.
				logger.log(Level.WARNING, "Exception", ioe);
				machine = getContext();
				state = new HandshakeState2(getContext());
				machine.setState(state);
				return;
			}
			
			machine = getContext();
			state = new HandshakeState(getContext());
		}
		else
		{
			getContext().actionCancelTimeout();
			getContext().actionProcessResponseApplicationInformation();
			machine = getContext();
			state = new HandshakeState2(getContext());
		}
		machine.setState(state);
	}
	
	/**
	 * Cancel.
	 */
	@Override
	public void cancel()
	{
		// actionCancel is called only when features exist. The pending-cancel mark is cleared in
		// both cases.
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
		EventStateMachine machine;
		BaseState state;
		// Restart required: clear pending marks, answer with an error, disconnect and go to
		// HandshakeState, or to HandshakeState2 if a step throws. Otherwise cancel the timeout,
		// clear the marks, answer with an error and wait in PendingState.
		if (getContext().isRestartRequired())
		{
			try
			{
				getContext().actionClearPendingEvent();
				getContext().actionClearPendingCancel();
				getContext().actionProcessResponseError();
				getContext().actionDisconnect();
			}
			catch (Throwable ioe)
			{
				logger.log(Level.WARNING, "Exception", ioe);
				machine = getContext();
				state = new HandshakeState2(getContext());
				machine.setState(state);
				return;
			}
			
			machine = getContext();
			state = new HandshakeState(getContext());
		}
		else
		{
			getContext().actionCancelTimeout();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			machine = getContext();
			state = new PendingState(getContext());
		}
		machine.setState(state);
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
		
		// Offline mode is checked first, so it wins over legacy mode. Offline clears both marks
		// and the flag and moves to HandshakeState2. Legacy only clears the marks and stays here.
		// With neither mode, only the base update runs.
		if (getContext().isOfflineMode())
		{
			getContext().actionClearPendingCancel();
			getContext().actionClearPendingEvent();
			getContext().actionClearFlag();
			getContext().setState(new HandshakeState2(getContext()));
		}
		else if (getContext().isLegacyMode())
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
		}
	}
	
	/**
	 * Disconnect.
	 */
	@Override
	public void disconnect()
		throws TerminalException
	{
		// Refuses a disconnect with a request-in-progress error.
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
            // A throw from the timeout error or the disconnect is logged, and HandshakeState is
            // entered either way.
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
		// When flagged, the request is answered with an error and PendingState follows. When not
		// flagged, application information is marked pending again and Amount is entered without
		// touching the timeout.
		if (getContext().isFlagged())
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionCancelTimeout();
			getContext().actionProcessResponseError();
			context = getContext();
			state = new PendingState(getContext());
		}
		else
		{
			getContext().actionSetPendingApplicationInformation();
			context = getContext();
			state = new Amount(getContext());
		}
		context.setState(state);
	}
	
	@Override
	public void skip()
	{
		EventStateMachine machine;
		BaseState state;
		// skip follows the same steps and targets as stop in both branches.
		if (getContext().isRestartRequired())
		{
			try
			{
				getContext().actionClearPendingEvent();
				getContext().actionClearPendingCancel();
				getContext().actionProcessResponseError();
				getContext().actionDisconnect();
			}
			catch (Throwable ioe)
			{
				logger.log(Level.WARNING, "Exception", ioe);
				machine = getContext();
				state = new HandshakeState2(getContext());
				machine.setState(state);
				return;
			}
			
			machine = getContext();
			state = new HandshakeState(getContext());
		}
		else
		{
			getContext().actionCancelTimeout();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionProcessResponseError();
			machine = getContext();
			state = new PendingState(getContext());
		}
		machine.setState(state);
	}
	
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
		// Closing is refused in this state with a request-in-progress error.
		getContext().actionErrorRequestInProgress();
	}
}
