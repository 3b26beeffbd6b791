/*
 * Handles the three answers to Balance, per PlayerState's mapping: restart (a response) processes
 * it and returns to PrepareState, rewind (busy) goes to WaitingState, and skip (wrong state) goes
 * to ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to Balance. */
public class OpenState extends CloseState {
    public OpenState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseBalance();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        // Marks Balance as the pending request before the state changes.
        getContext().actionSetPendingBalance();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingBalance();
        getContext().setState(new ReconnectState(getContext()));
    }
}
