/*
 * Handles the three answers to CloseDialogMode, per PlayerState's mapping: restart (a response)
 * processes it and returns to PrepareState, rewind (busy) goes to WaitingState, and skip (wrong
 * state) goes to ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to CloseDialogMode. */
public class FlushState extends CloseState {
    public FlushState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseCloseDialogMode();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        // Marks CloseDialogMode as the pending request before the state changes.
        getContext().actionSetPendingCloseDialogMode();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingCloseDialogMode();
        getContext().setState(new ReconnectState(getContext()));
    }
}
