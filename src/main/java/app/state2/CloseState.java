package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * State while a close command is in progress.
 */
public class CloseState extends BaseState {
    public CloseState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        // The timer is stopped before the close is restarted, and the machine then moves to
        // PrepareState.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseLogout();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void cancel() {
        // An abort is sent only for an active command. The cancel is always reported and the state
        // stays.
        if (getContext().hasPendingEvent()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    @Override
    public void stop() {
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void execute() {
        // Throwable is caught so the machine still reaches HandshakeState after a failed teardown.
        // Later steps are skipped.
        try {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingEvent();
            getContext().actionClearSleepState();
            getContext().setState(new HandshakeState(getContext()));
        } catch (Throwable throwable) {
            logger.log(Level.WARNING, "Exception", throwable);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void rewind() {
        // A requested stop wins over reissuing the close. The streams close and the machine moves
        // to PrepareState.
        if (getContext().isPendingCancel()) {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().actionSetPendingLogout();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // The skip is prepared before the close is reissued, then the machine moves to
        // ReconnectState.
        getContext().actionSetDefaultLoginRequest();
        getContext().actionSetPendingLogout();
        getContext().setState(new ReconnectState(getContext()));
    }

    @Override
    public void seek() {
        // DefaultState accepts only update and pause without throwing.
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
