package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * State while an error command is in progress.
 */
public class ErrorState3 extends BaseState {
    public ErrorState3(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        // The timer is stopped before the error restarts, and the machine then moves to
        // PrepareState.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseDeactivate();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void cancel() {
        // An abort is sent only for an active command. The cancel is reported regardless and the
        // state is kept.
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
        // Throwable is caught so a failing teardown still ends in HandshakeState. Later steps are
        // skipped.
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
        // A pending stop wins over reissuing the error. The streams close and the machine moves to
        // PrepareState.
        if (getContext().isPendingCancel()) {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().actionSetPendingDeactivate();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // The skip is prepared before the error is reissued, then the machine moves to
        // ReconnectState.
        getContext().actionSetDefaultLoginRequest();
        getContext().actionSetPendingDeactivate();
        getContext().setState(new ReconnectState(getContext()));
    }

    @Override
    public void seek() {
        // DefaultState throws IllegalStateException for most events that follow.
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
