/*
 * Handles the terminal's answer to a transaction info request: a reply is processed and the
 * session goes idle in PrepareState, a busy answer keeps the request pending in WaitingState, and
 * a wrong-state answer keeps it and logs in again through ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to TransactionInfoRequest. */
public class TransferState extends CloseState {
    public TransferState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        // The reply has arrived, so the request timeout is cancelled before the reply is
        // processed.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseTransactionInfoRequest();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        getContext().actionSetPendingTransactionInfoRequest();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingTransactionInfoRequest();
        getContext().setState(new ReconnectState(getContext()));
    }
}
