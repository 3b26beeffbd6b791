package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/** The terminal answered in the wrong state: log in again, then send the kept request. */
public class ReconnectState extends BaseState {
    public ReconnectState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().restoreSentRequest();
        getContext().actionSetDefaultLoginRequest();
        getContext().actionLogin();
        getContext().setState(new FinishingState(getContext()));
    }
}
