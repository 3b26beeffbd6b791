/*
 * Decides on update whether to leave. It always clears the flag first. With a restart required it
 * arms a busy-retry timeout and goes to RetryState, unless legacy or simulation mode is on, in
 * which case it goes straight to SeekWaitState. With no restart required it stays. mute leaves for
 * SeekWaitState only in silent mode, and enable clears the flag and returns to HandshakeState3.
 * execute reports a timeout, disconnects and ends in HandshakeState.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class SyncState extends BaseState {
	

	public SyncState(EventStateMachine context)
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
	 * Cancel.
	 */
	@Override
	public void cancel()
	{
		// actionCancel is sent only with features present. The pending-cancel mark is cleared
		// every time.
		if (getContext().hasFeatures())
		{
			getContext().actionCancel();
		}
		getContext().actionClearPendingCancel();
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
		
		// The flag is cleared on every update, before any of the restart checks.
		getContext().actionClearFlag();
		
		// Example: restart required with simulation mode on → the first test fails and the second
		// passes → SeekWaitState, with no busy-retry timeout armed.
		if (getContext().isRestartRequired() && !getContext().isLegacyMode() && !getContext().isSimulationMode())
		{
			getContext().actionArmTimeoutBusyRetry();
			getContext().setState(new RetryState(getContext()));
		}
		else if (getContext().isRestartRequired())
		{
			getContext().setState(new SeekWaitState(getContext()));
		}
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
	 * Mute.
	 */
	@Override
	public void mute()
	{
		// Outside silent mode, mute has no effect and the machine stays in SyncState.
		if (getContext().isSilentMode())
		{
			getContext().actionClearFlag();
			getContext().actionCancelTimeout();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().setState(new SeekWaitState(getContext()));
		}
	}
	
	@Override
	public void enable()
		throws TerminalException
	{
		// Clears the flag before returning to HandshakeState3, which will route to SyncState or
		// SeekWaitState on its next update.
		getContext().actionClearFlag();
		getContext().setState(new HandshakeState3(getContext()));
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
