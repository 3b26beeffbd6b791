package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/**
 * The terminal answered busy and the request was kept: wait for the busy timeout or for the
 * terminal to turn idle, then send the kept request again.
 */
public class WaitingState extends BaseState {
    public WaitingState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().actionArmTimeoutBusy();
    }

    @Override
    public void abort() {
        getContext().setState(new ActiveState(getContext()));
    }

    @Override
    public void finish() {
        getContext().actionCancelTimeout();
        getContext().setState(new ActiveState(getContext()));
    }
}
