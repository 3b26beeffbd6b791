/*
 * Reacts to the terminal's answer to HardwareInformation. restart cancels the timeout, processes
 * the reply and goes idle in PrepareState. rewind and skip both mark HardwareInformation pending
 * again, then wait in WaitingState or log in anew through ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to HardwareInformation. */
public class QueryState extends CloseState {
    public QueryState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseHardwareInformation();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        getContext().actionSetPendingHardwareInformation();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingHardwareInformation();
        getContext().setState(new ReconnectState(getContext()));
    }
}
