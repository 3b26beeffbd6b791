/*
 * Waits for the reply to a device-maintenance request and can resend it. retry either repeats the
 * request, staying in a fresh ResumingState2, or gives up by disconnecting into HandshakeState.
 * restart processes the maintenance reply and stop processes an error, and both then move to
 * SeekWaitState. rewind and skip can queue the maintenance request again, leading to WaitingState
 * or StoppingState. Every update clears any pending event or cancel.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ResumingState2 extends BaseState {

    public ResumingState2(EventStateMachine context) {
        super(context);
    }

    //- START -----------------------------------------------------------------

    @Override
    public void start() {
        // Nothing to do.
    }

    //- RETRY -----------------------------------------------------------------

    @Override
    public void retry() throws TerminalException {
        // Example: if hasRepeatRequest is true, the request is sent again and a new ResumingState2
        // waits for its reply; if it is false, the same timeout path as execute runs, except that
        // a throw here is not caught and propagates to the caller.
        if(getContext().hasRepeatRequest()) {
            getContext().actionRepeatRequest();
            getContext().setState(new ResumingState2(getContext()));
        } else {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorTimeout();
            getContext().actionDisconnect();
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    //- RESTART ---------------------------------------------------------------

    @Override
    public void restart() {
        // The timeout is cancelled before the maintenance reply is processed; SeekWaitState
        // follows.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseDeviceMaintenance();
        getContext().setState(new SeekWaitState(getContext()));
    }

    //- CANCEL ----------------------------------------------------------------

    @Override
    public void cancel() {
        // The cancel is sent on only when hasFeatures is true; the pending-cancel flag is cleared
        // regardless.
        if(getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    //- STOP ------------------------------------------------------------------

    @Override
    public void stop() {
        // Error response instead of the maintenance reply, but the same next state as restart.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new SeekWaitState(getContext()));
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // Anything queued during maintenance is dropped on each update rather than held for later.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
    }

    @Override
    public void disconnect() throws TerminalException {
        // A second request while maintenance is open gets a request-in-progress error.
        getContext().actionErrorRequestInProgress();
    }

    //- EXECUTE ---------------------------------------------------------------

    @Override
    public void execute() {
        // Unlike the give-up branch of retry, failures here are caught and logged, and
        // HandshakeState is set either way.
        try {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionErrorTimeout();
            getContext().actionDisconnect();
            getContext().setState(new HandshakeState(getContext()));
        } catch(Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    //- REWIND ----------------------------------------------------------------

    @Override
    public void rewind() {
        // Example: if isFlagged is true, an error response is sent and the state is SeekWaitState;
        // if it is false, device maintenance is queued again and WaitingState follows, with the
        // timeout still armed.
        if(getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new SeekWaitState(getContext()));
        } else {
            getContext().actionSetPendingDeviceMaintenance();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    //- SKIP ------------------------------------------------------------------

    @Override
    public void skip() {
        // The timeout is cancelled before maintenance is queued again, then StoppingState takes
        // over.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingDeviceMaintenance();
        getContext().setState(new StoppingState(getContext()));
    }

    //- SEEK ------------------------------------------------------------------

    @Override
    public void seek() {
        // Drops queued work and returns to DefaultState with no error response.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().setState(new DefaultState(getContext()));
    }

    //- CLOSE -----------------------------------------------------------------

    @Override
    public void close() throws TerminalException {
        // Refused in the same way as disconnect.
        getContext().actionErrorRequestInProgress();
    }
}
