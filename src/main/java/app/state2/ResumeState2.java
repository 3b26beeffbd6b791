/*
 * Tracks an open-reader request while it is in progress. restart() processes the open-reader
 * response and stop() an error response, and both lead to SeekWaitState rather than PrepareState.
 * execute() reports a timeout, disconnects and ends in HandshakeState. rewind() and skip() mark
 * the open-reader request pending again, and skip() moves to StoppingState. disconnect() and
 * close() are refused with a request-in-progress error.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ResumeState2 extends BaseState {
    public ResumeState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseOpenReader();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void cancel() {
        // The cancel goes to the terminal only when the context has features, and the
        // pending-cancel mark is always dropped.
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
        // No transition is made here; after the base update the pending event and cancel marks are
        // dropped.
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
        // Any Throwable is logged at WARNING and HandshakeState is set anyway. Actions after the
        // failing one do not run.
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
        // A set flag ends the request with an error response and SeekWaitState. A clear flag marks
        // the open-reader request pending again and moves to WaitingState.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new SeekWaitState(getContext()));
        } else {
            getContext().actionSetPendingOpenReader();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // skip() marks the open-reader request pending again regardless of the flag, and moves to
        // StoppingState rather than ReconnectState.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingOpenReader();
        getContext().setState(new StoppingState(getContext()));
    }

    @Override
    public void seek() {
        // Both marks are dropped without processing a response, and DefaultState follows, where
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
