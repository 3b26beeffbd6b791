/*
 * Handles the three answers to InitTransaction, per PlayerState's mapping: restart (a response)
 * processes it and returns to PrepareState, rewind (busy) goes to WaitingState, and skip (wrong
 * state) goes to ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to InitTransaction. */
public class ExecutionState extends CloseState {
    public ExecutionState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseInitTransaction();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        // Marks InitTransaction as the pending request before the state changes.
        getContext().actionSetPendingInitTransaction();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingInitTransaction();
        getContext().setState(new ReconnectState(getContext()));
    }
}
