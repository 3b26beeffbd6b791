/*
 * Reacts to the terminal's answer to CounterRequest. restart cancels the timeout, processes the
 * reply and goes idle in PrepareState. rewind and skip both mark CounterRequest pending again,
 * then wait in WaitingState or log in anew through ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to CounterRequest. */
public class ReportState extends CloseState {
    public ReportState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseCounterRequest();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        getContext().actionSetPendingCounterRequest();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingCounterRequest();
        getContext().setState(new ReconnectState(getContext()));
    }
}
