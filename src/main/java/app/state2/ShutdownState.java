package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * State whose restart, rewind and skip all hand a flush back to the context.
 */
public class ShutdownState extends BaseState {
    public ShutdownState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        // The timer is stopped before the flush restarts and the machine moves to SeekWaitState.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseRollback();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void cancel() {
        // An abort is sent only for an active command. The cancel is always reported.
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
        getContext().setState(new SeekWaitState(getContext()));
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
        // Catching Throwable means HandshakeState is reached even when teardown throws. Later
        // steps are then skipped.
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
        // A pending stop replaces the flush reissue. The streams close and the machine moves to
        // SeekWaitState.
        if (getContext().isPendingCancel()) {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new SeekWaitState(getContext()));
        } else {
            getContext().actionSetPendingRollback();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // The skip is prepared before the flush is reissued, then the machine moves to
        // StoppingState.
        getContext().actionSetDefaultLoginRequest();
        getContext().actionSetPendingRollback();
        getContext().setState(new StoppingState(getContext()));
    }

    @Override
    public void seek() {
        // After this, DefaultState throws for most events except update and pause.
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
