/*
 * Resolves an activate exchange. restart processes the activate response and moves to ActiveState,
 * or first requests application information and moves to ProbeState when a restart is required and
 * no features are present. stop and a flagged rewind report an error response and also land in
 * ActiveState. An unflagged rewind queues activate again and parks in WaitingState. execute tears
 * the connection down to the handshake, and finish may repeat the last request.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class BufferingState2 extends BaseState {

    public BufferingState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() throws TerminalException {
        // Example: restart required and no features goes to ProbeState. Restart required with
        // features, or no restart required, goes to ActiveState. Both paths cancel the timeout and
        // process the activate response first.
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
        // actionCancel is sent only when features are present. The pending cancel is cleared in
        // either case, and the state does not change.
        if (getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    @Override
    public void stop() {
        // Clears pending work before reporting the error response, then moves on to ActiveState
        // rather than the handshake used by BaseState.stop.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new ActiveState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        // Runs BaseState.update, which is empty there.
        super.update();
        // Only a required restart triggers the move to ActiveState. Otherwise update leaves the
        // state and all pending data untouched.
        if (getContext().isRestartRequired()) {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionClearFlag();
            getContext().setState(new ActiveState(getContext()));
        }
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void execute() {
        // Differs from BaseState.execute: it clears the pending event, does not cancel the
        // timeout, and reports the timeout before disconnecting. The catch still forces
        // HandshakeState.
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
        // When flagged, this ends like stop. When not flagged, activate is marked pending and
        // WaitingState takes over, with the timeout left running.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new ActiveState(getContext()));
        } else {
            getContext().actionSetPendingActivate();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // Both branches move to ReconnectState. Only without features is the timeout cancelled and
        // activate marked pending beforehand.
        if (!getContext().hasFeatures()) {
            getContext().actionCancelTimeout();
            getContext().actionSetPendingActivate();
            getContext().setState(new ReconnectState(getContext()));
        } else {
            getContext().setState(new ReconnectState(getContext()));
        }
    }

    @Override
    public void finish() throws TerminalException {
        // Does nothing unless the context reports a request to repeat.
        if (getContext().hasRepeatRequest()) {
            getContext().actionRepeatRequest();
        }
    }

    @Override
    public void seek() {
        // Unlike BaseState.seek, this also clears the pending event and leaves the timeout
        // running.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
