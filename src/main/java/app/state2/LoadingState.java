/*
 * Handles the three answers to Reconciliation, per PlayerState's mapping: restart (a response)
 * processes it and returns to PrepareState, rewind (busy) goes to WaitingState, and skip (wrong
 * state) goes to ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to Reconciliation. */
public class LoadingState extends CloseState {
    public LoadingState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseReconciliation();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        // Marks Reconciliation as the pending request before the state changes.
        getContext().actionSetPendingReconciliation();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingReconciliation();
        getContext().setState(new ReconnectState(getContext()));
    }
}
