/*
 * Overrides only update. After the base update it routes the machine to SeekWaitState, clearing
 * the sleep state, timeout and pending marks, when the context reports sleeping, and otherwise to
 * SyncState.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

public class HandshakeState3 extends BaseState {
	

	public HandshakeState3(EventStateMachine context)
	{
		super(context);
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
		
		EventStateMachine machine;
		BaseState state;
		// A wake from sleep skips the synchronisation step entirely.
		if (getContext().isSleeping())
		{
			getContext().actionClearSleepState();
			getContext().actionCancelTimeout();
			getContext().actionClearPendingEvent();
			getContext().actionClearPendingCancel();
			machine = getContext();
			state = new SeekWaitState(getContext());
		}
		else
		{
			machine = getContext();
			state = new SyncState(getContext());
		}
		machine.setState(state);
	}
}
