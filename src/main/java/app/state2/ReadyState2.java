package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * One state of the EventStateMachine. Each handler works only through the context, and it moves
 * the machine on by installing a fresh state object with setState.
 */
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
		// The retry count is reset before SeekWaitState is installed, so that state starts with a
		// cleared count.
		getContext().actionCancelTimeout();
		getContext().actionClearFlag();
		getContext().setState(new SeekWaitState(getContext()));
	}
	
	/**
	 * Cancel.
	 */
	@Override
	public void cancel()
	{
		// hangUp runs only while a call is active. releaseCall runs in both cases.
		if (getContext().hasPendingEvent())
		{
			getContext().actionDisconnect();
		}
		getContext().actionClearPendingCancel();
	}
	
	/**
	 * Stop.
	 */
	@Override
	public void stop()
	{
		getContext().actionCancelTimeout();
		getContext().actionCancelTimeout();
		getContext().actionDisconnect();
		getContext().actionErrorConnectionLost();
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
		// The base update runs first. The connection is then torn down, but the state does not
		// change.
		super.update();
		
		getContext().actionCancelTimeout();
		getContext().actionDisconnect();
	}
	
	/**
	 * Disconnect.
	 */
	@Override
	public void disconnect()
		throws TerminalException
	{
		// This only reports the error. The machine stays in this state.
		getContext().actionErrorInvalidResponse();
	}
	
    /**
     * Execute.
     */
    @Override
    public void execute()
    {
        // If any cleanup step throws, the catch logs the Throwable at WARNING. The machine ends in
        // HandshakeState either way.
        try
        {
            getContext().actionCancelTimeout();
            getContext().actionDisconnect();
            getContext().actionClearPendingEvent();
            getContext().actionErrorTimeout();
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
		// When connected, the connection is torn down and the machine goes to SeekWaitState.
		// Otherwise the next open is only queued and the machine goes to Amount.
		if (getContext().isOpenConnection())
		{
			getContext().actionCancelTimeout();
			getContext().actionDisconnect();
			getContext().actionCancelTimeout();
			getContext().actionErrorConnectionLost();
			context = getContext();
			state = new SeekWaitState(getContext());
		}
		else
		{
			getContext().actionSetPendingOpenReader();
			context = getContext();
			state = new Amount(getContext());
		}
		context.setState(state);
	}
	
	@Override
	public void skip()
	{
		// The buffer is cleared and the next open queued before StoppingState takes over.
		getContext().actionClearPendingCancel();
		getContext().actionSetPendingOpenReader();
		getContext().setState(new StoppingState(getContext()));
	}
	
	@Override
	public void seek()
	{
		// Unlike stop, this neither stops timers nor calls notifyClosed.
		getContext().actionCancelTimeout();
		getContext().actionDisconnect();
		getContext().setState(new DefaultState(getContext()));
	}
	
	@Override
	public void close()
		throws TerminalException
	{
		getContext().actionErrorInvalidResponse();
	}
}
