/*
 * On update, after the base update, decides how to bring the link up. In offline mode it
 * disconnects, cancels the timeout and goes to LinkClosedState. With features already known it
 * logs in and goes to FinishingState. Otherwise it requests features and waits in IdleState3. A
 * throw from login or the feature request is logged and also leads to LinkClosedState.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class LinkState extends BaseState {
	

	public LinkState(EventStateMachine context)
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
		if (getContext().isOfflineMode())
		{
			getContext().actionDisconnect();
			getContext().actionCancelTimeout();
			getContext().actionClearPendingEvent();
			machine = getContext();
			state = new LinkClosedState(getContext());
		}
		else if (getContext().hasFeatures())
		{
			try
			{
				getContext().actionLogin();
			}
			catch (Throwable ioe)
			{
				logger.log(Level.WARNING, "Exception", ioe);
				// The early return keeps the shared setState at the end from running again with an
				// unset choice.
				machine = getContext();
				state = new LinkClosedState(getContext());
				machine.setState(state);
				return;
			}
			
			machine = getContext();
			state = new FinishingState(getContext());
		}
		else
		{
			try
			{
				getContext().actionRequestFeatures();
			}
			catch (Throwable ioe)
			{
				logger.log(Level.WARNING, "Exception", ioe);
				machine = getContext();
				state = new LinkClosedState(getContext());
				machine.setState(state);
				return;
			}
			
			machine = getContext();
			state = new IdleState3(getContext());
		}
		machine.setState(state);
	}
}
