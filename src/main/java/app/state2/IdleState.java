package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;

/**
 * Waits for the connection that HandshakeState, IdleState2 or a reconnect opened: once connected
 * the features are requested; a failed connect goes back to HandshakeState.
 */
public class IdleState extends BaseState {
    public IdleState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() throws TerminalException {
        getContext().actionRequestFeatures();
        getContext().setState(new ActiveState(getContext()));
    }

    @Override
    public void retry() throws TerminalException {
        getContext().actionErrorConnectionLost();
        getContext().actionClearPendingEvent();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void disconnect() {
        getContext().actionSetPendingTransaction();
    }

    @Override
    public void close() {
        getContext().actionSetPendingBalance();
    }
}
