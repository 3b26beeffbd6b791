/*
 * Tracks a close-reader request and can resend it. retry() repeats the request while the context
 * reports a repeat request, entering a fresh RetryState each time. Once none is left, it gives up
 * with a timeout error, a disconnect and HandshakeState. restart() processes the close-reader
 * response and stop() an error response, and both lead to SeekWaitState. Unlike the other request
 * states shown, update() also clears the flag and skip() ends the request instead of marking it
 * pending again.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class RetryState extends BaseState {
    public RetryState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void retry() throws TerminalException {
        // For example, while a repeat request exists, each retry() resends it and installs a new
        // RetryState, so the next retry() checks again. Once hasRepeatRequest() is false, the
        // request is abandoned.
        if (getContext().hasRepeatRequest()) {
            getContext().actionRepeatRequest();
            getContext().setState(new RetryState(getContext()));
        } else {
            // These are the same steps as execute() but without a catch. An exception such as
            // TerminalException from one of the actions reaches the caller, and this method makes
            // no transition.
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorTimeout();
            getContext().actionDisconnect();
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void restart() {
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseCloseReader();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void cancel() {
        // The cancel is forwarded only when the context has features; the pending-cancel mark is
        // dropped in every case.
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
        // This method sets no new state; after the base update it drops both pending marks and
        // also clears the flag.
        super.update();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionClearFlag();
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void execute() {
        // Catching any Throwable still moves the context to HandshakeState; the failure is logged
        // at WARNING and the remaining actions are skipped.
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
        // the close-reader request pending again and moves to WaitingState.
        if (getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new SeekWaitState(getContext()));
        } else {
            getContext().actionSetPendingCloseReader();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // skip() does not mark the request pending again. It ends it with an error response and
        // SeekWaitState, the same steps as stop().
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new SeekWaitState(getContext()));
    }

    @Override
    public void seek() {
        // No response is processed; both marks are dropped and DefaultState follows, where most
        // events throw.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
