/*
 * Handles events for the state tied to starting checkout. restart answers with the start-checkout
 * response, clears the flag and moves to SeekWaitAltState. stop answers with an error and goes to
 * the same state. rewind chooses by the flag between failing the request and marking
 * start-checkout pending again for Amount. skip marks it pending and goes to StoppingAltState.
 * execute disconnects after a timeout error and returns to HandshakeState. Disconnect and close
 * are refused with a request-in-progress error.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class SettleState extends BaseState {
	

	public SettleState(EventStateMachine context)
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
		// Of the restart handlers in this group, this one also clears the flag, so a later rewind
		// in a following state sees it unset.
		getContext().actionCancelTimeout();
		getContext().actionProcessResponseStartCheckout();
		getContext().actionClearFlag();
		getContext().setState(new SeekWaitAltState(getContext()));
	}
	
	/**
	 * Cancel.
	 */
	@Override
	public void cancel()
	{
		// Cancel is forwarded only when features exist. The pending-cancel mark is cleared in
		// every case.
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
		// Clears timeout and pending marks, answers with an error and moves to SeekWaitAltState.
		getContext().actionCancelTimeout();
		getContext().actionClearPendingEvent();
		getContext().actionClearPendingCancel();
		getContext().actionProcessResponseError();
		getContext().setState(new SeekWaitAltState(getContext()));
	}

	/**
	 * Update.
	 * @throws TerminalException 
	 */
	@Override
	public void update()
		throws SocketException, TerminalException
	{
		// After the base update, any pending event and cancel are removed and the state is kept.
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
            // A throw from the timeout error or the disconnect is only logged. HandshakeState is
            // entered on both paths.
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
		// Flagged: the request fails with an error and SeekWaitAltState follows. Not flagged:
		// start-checkout is marked pending and Amount is entered, with the timeout not cancelled.
		if (getContext().isFlagged())
		{
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			getContext().actionCancelTimeout();
			getContext().actionProcessResponseError();
			context = getContext();
			state = new SeekWaitAltState(getContext());
		}
		else
		{
			getContext().actionSetPendingStartCheckout();
			context = getContext();
			state = new Amount(getContext());
		}
		context.setState(state);
	}
	
	@Override
	public void skip()
	{
		// Cancels the timeout and requeues start-checkout regardless of the flag, then goes to
		// StoppingAltState.
		getContext().actionCancelTimeout();
		getContext().actionSetPendingStartCheckout();
		getContext().setState(new StoppingAltState(getContext()));
	}
	
	@Override
	public void seek()
	{
		// Discards both pending marks and falls back to DefaultState.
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
