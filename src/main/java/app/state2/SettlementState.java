/*
 * Reacts to the terminal's answer to a commit. update arms the request timeout once the base
 * update has run. restart processes the reply and goes idle in PrepareState. rewind and skip mark
 * the commit pending for WaitingState or ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/**
 * Waits for the terminal's reply to a commit. When the terminal takes request repetitions, a
 * commit left unanswered is sent again before the session gives up.
 */
public class SettlementState extends CloseState {
    public SettlementState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseCommit();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void abort() throws TerminalException {
        // When a repetition is available, the machine stays in this state: the commit goes out
        // again and the timeout is rearmed, so the next abort is handled here again. Otherwise
        // CloseState's abort decides what happens.
        if (getContext().hasRepeatRequest()) {
            getContext().actionRepeatRequest();
            getContext().actionArmTimeoutRequest();
        } else {
            super.abort();
        }
    }

    @Override
    public void rewind() {
        getContext().actionSetPendingCommit();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingCommit();
        getContext().setState(new ReconnectState(getContext()));
    }
}
