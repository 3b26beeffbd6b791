/*
 * Handles the three answers to BalanceInquiry, per PlayerState's mapping: restart (a response)
 * processes it and returns to PrepareState, rewind (busy) goes to WaitingState, and skip (wrong
 * state) goes to ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to BalanceInquiry. */
public class InitState extends CloseState {
    public InitState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseBalanceInquiry();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        // Marks BalanceInquiry as the pending request before the state changes.
        getContext().actionSetPendingBalanceInquiry();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingBalanceInquiry();
        getContext().setState(new ReconnectState(getContext()));
    }
}
