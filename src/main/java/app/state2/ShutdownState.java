/*
 * Tracks an activate-service-menu request while it is in progress. restart() processes that
 * response and stop() an error response, and both lead to SeekWaitState. execute() reports a
 * timeout, disconnects and ends in HandshakeState. rewind() and skip() mark the
 * activate-service-menu request pending again, and skip() moves to StoppingState. disconnect() and
 * close() are refused with a request-in-progress error while the request is open.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ShutdownState extends BaseState {
    public ShutdownState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseActivateServiceMenu();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void cancel() {
        // The cancel is sent only when the context has features, yet the pending-cancel mark is
        // always dropped.
        if (getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    @Override
    public void stop() {
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        // This method makes no transition; after the base update it only drops the pending event
        // and cancel marks.
        super.update();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void execute() {
        // Any Throwable from these actions is logged at WARNING and HandshakeState is still set,
        // so the context does not stay here. Steps after the failure are skipped.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorTimeout();
            getContext().actionDisconnect();
            getContext().setState(new HandshakeState(getContext()));
        } catch (Throwable throwable) {
            logger.log(Level.WARNING, "Exception", throwable);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void rewind() {
        // With the flag set, the request ends with an error response and SeekWaitState. With it
        // clear, the activate-service-menu request is marked pending again and WaitingState
        // follows.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new SeekWaitState(getContext()));
        } else {
            getContext().actionSetPendingActivateServiceMenu();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // skip() marks the request pending again without looking at the flag, and moves to
        // StoppingState.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingActivateServiceMenu();
        getContext().setState(new StoppingState(getContext()));
    }

    @Override
    public void seek() {
        // Both marks are dropped without any response processing, and DefaultState follows, where
        // most events throw.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
