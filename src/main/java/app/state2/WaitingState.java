package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/** The terminal answered busy: the request sent is kept and waits until the terminal reports idle. */
public class WaitingState extends CancelWaitState {
    public WaitingState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        getContext().restoreSentRequest();
        super.update();
    }
}
