package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/** The terminal is busy: the pending request waits until it reports idle, or fails as busy when the busy time runs out. */
public class CancelWaitState extends BaseState {
    public CancelWaitState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().actionArmTimeoutBusy();
    }

    @Override
    public void finish() {
        getContext().actionCancelTimeout();
        getContext().setState(new ActiveState(getContext()));
    }

    @Override
    public void abort() {
        getContext().actionErrorBusy();
        getContext().actionClearPendingEvent();
        getContext().setState(new ActiveState(getContext()));
    }
}
