package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/**
 * Waits for the terminal's reply to a transaction. A reply that must be committed by the ECR
 * (not auto-committed, and of a type that takes a commit) leaves the commit pending.
 */
public class ActivationState extends CloseState {
    public ActivationState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().actionArmTimeoutLongRequest();
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseTransaction();
        if (!getContext().isCommitNotRequired() && !getContext().isAutoCommit()) {
            getContext().actionSetPendingCommit();
        }
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        getContext().actionSetPendingTransaction();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingTransaction();
        getContext().setState(new ReconnectState(getContext()));
    }
}
