/*
 * Error state that decides how to recover from a failed request. restart reports login completed
 * and either disconnects into HandshakeState when a restart is required or returns to
 * AwaitingInputState. stop, rewind and skip each drop queued work, send an error response and go
 * to DefaultState. Each update clears any pending event, pending cancel and timeout, so nothing
 * starts while this state holds.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

public class ErrorState4 extends BaseState {

    public ErrorState4(EventStateMachine context) {
        super(context);
    }

    //- RESTART ---------------------------------------------------------------

    @Override
    public void restart() {
        // Example: if a restart is required, the sequence is cancel timeout, clear event, notify
        // login, disconnect, then HandshakeState; otherwise the same steps without the disconnect
        // lead to AwaitingInputState.
        if (getContext().isRestartRequired()) {
                getContext().actionCancelTimeout();
                getContext().actionClearPendingEvent();
                getContext().actionNotifyLoginCompleted();
                getContext().actionDisconnect();
            getContext().setState(new HandshakeState(getContext()));
        } else {
                getContext().actionCancelTimeout();
                getContext().actionClearPendingEvent();
                getContext().actionNotifyLoginCompleted();
            getContext().setState(new AwaitingInputState(getContext()));
        }
    }

    //- STOP ------------------------------------------------------------------

    @Override
    public void stop() {
        // The timeout is cancelled before the error response is processed, then DefaultState takes
        // over.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new DefaultState(getContext()));
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // All three are cleared on every update, so any request or cancel queued while this state
        // holds is lost and no timeout stays armed.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionCancelTimeout();
    }

    //- REWIND ----------------------------------------------------------------

    @Override
    public void rewind() {
        // Same sequence and target as stop.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new DefaultState(getContext()));
    }

    //- SKIP ------------------------------------------------------------------

    @Override
    public void skip() {
        // Same sequence and target as stop and rewind.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new DefaultState(getContext()));
    }
}
