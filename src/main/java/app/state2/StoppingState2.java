/*
 * Resolves an activate exchange, like BufferingState2 but with different targets. restart goes to
 * ActiveState, or to ProbeState after requesting application information when a restart is
 * required and no features are present. stop, a restart-required update and a flagged rewind go to
 * ActiveState2 instead. An unflagged rewind re-queues activate for WaitingState, skip moves to
 * StoppingState, and finish may repeat the last request.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class StoppingState2 extends BaseState {

    public StoppingState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() throws TerminalException {
        // Example: restart required and no features leads to ProbeState; any other combination
        // leads to ActiveState. Both paths first cancel the timeout and process the activate
        // response.
        if (getContext().isRestartRequired() && !getContext().hasFeatures()) {
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseActivate();
            getContext().actionApplicationInformation();
            getContext().setState(new ProbeState(getContext()));
        } else {
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseActivate();
            getContext().setState(new ActiveState(getContext()));
        }
    }

    @Override
    public void cancel() {
        // The cancel is forwarded only with features present. The pending cancel is always
        // cleared, and the state stays.
        if (getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    @Override
    public void stop() {
        // Clears pending work and reports the error response, then installs ActiveState2, not the
        // ActiveState used by restart.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new ActiveState2(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        // Only a required restart causes a transition; otherwise update changes nothing after the
        // empty BaseState.update.
        if (getContext().isRestartRequired()) {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionClearFlag();
            getContext().setState(new ActiveState2(getContext()));
        }
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void execute() {
        // Reports the timeout before disconnecting. A throwable is logged, and HandshakeState is
        // installed in both paths.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorTimeout();
            getContext().actionDisconnect();
            getContext().setState(new HandshakeState(getContext()));
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void rewind() {
        // When flagged, this matches stop and lands in ActiveState2. When not flagged, activate is
        // queued for WaitingState.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new ActiveState2(getContext()));
        } else {
            getContext().actionSetPendingActivate();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // Both branches install StoppingState. Only without features is the timeout cancelled and
        // activate queued first.
        if (!getContext().hasFeatures()) {
            getContext().actionCancelTimeout();
            getContext().actionSetPendingActivate();
            getContext().setState(new StoppingState(getContext()));
        } else {
            getContext().setState(new StoppingState(getContext()));
        }
    }

    @Override
    public void finish() throws TerminalException {
        // Repeats a request only when the context reports one to repeat; otherwise finish does
        // nothing.
        if (getContext().hasRepeatRequest()) {
            getContext().actionRepeatRequest();
        }
    }

    @Override
    public void seek() {
        // Clears pending work, keeps the timeout and connection, and falls back to DefaultState.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
