/*
 * Reacts to the terminal's answer to ReceiptRequest. restart cancels the timeout, processes the
 * reply and goes idle in PrepareState. rewind and skip both mark ReceiptRequest pending again,
 * then wait in WaitingState or log in anew through ReconnectState.
 */
package app.state2;

import app.convert.EventStateMachine;

/** Waits for the terminal's reply to ReceiptRequest. */
public class PrintState extends CloseState {
    public PrintState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseReceiptRequest();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void rewind() {
        getContext().actionSetPendingReceiptRequest();
        getContext().setState(new WaitingState(getContext()));
    }

    @Override
    public void skip() {
        getContext().actionCancelTimeout();
        getContext().actionSetPendingReceiptRequest();
        getContext().setState(new ReconnectState(getContext()));
    }
}
