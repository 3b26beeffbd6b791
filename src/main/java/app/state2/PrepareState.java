package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/** Reached after a reply was handled: the session is ready again and the pending request runs. */
public class PrepareState extends BaseState {
    public PrepareState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().setState(new ActiveState(getContext()));
    }
}
