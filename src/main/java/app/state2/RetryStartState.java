/*
 * Waits for the reply to a change-settings request. restart processes the settings reply and stop
 * processes an error, and both then move to PrepareState. rewind either reports an error when
 * isFlagged is true or queues the settings request again and moves to WaitingState. skip cancels
 * the timeout, queues it again and moves to ReconnectState. Every update clears any pending event
 * or cancel, and disconnect and close get a request-in-progress error.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class RetryStartState extends BaseState {

    public RetryStartState(EventStateMachine context) {
        super(context);
    }

    //- START -----------------------------------------------------------------

    @Override
    public void start() {
        // Nothing to do.
    }


    //- RESTART ---------------------------------------------------------------

    @Override
    public void restart() {
        // The timeout is cancelled first, then the settings reply is processed and PrepareState
        // takes over.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseChangeSettings();
        getContext().setState(new PrepareState(getContext()));
    }

    //- CANCEL ----------------------------------------------------------------

    @Override
    public void cancel() {
        // The cancel goes on only when hasFeatures is true; the pending-cancel flag is cleared
        // either way.
        if(getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    //- STOP ------------------------------------------------------------------

    @Override
    public void stop() {
        // Error path: queue cleared, error response processed, then the same PrepareState as on
        // success.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new PrepareState(getContext()));
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // Events or cancels queued while the settings reply is outstanding are discarded on every
        // update.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
    }

    @Override
    public void disconnect() throws TerminalException {
        // A new request while this one is open is refused with a request-in-progress error.
        getContext().actionErrorRequestInProgress();
    }

    //- EXECUTE ---------------------------------------------------------------

    @Override
    public void execute() {
        // A timeout clears the queue, reports the error and disconnects; HandshakeState is set
        // even if one of these steps throws.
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
        // Example: if isFlagged is true, an error response is sent and the state is PrepareState;
        // if it is false, change-settings is queued again and WaitingState follows without
        // cancelling the timeout.
        if(getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().actionSetPendingChangeSettings();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    //- SKIP ------------------------------------------------------------------

    @Override
    public void skip() {
        // The timeout is cancelled before the request is queued again, so ReconnectState starts
        // without it.
        getContext().actionCancelTimeout();
        getContext().actionSetPendingChangeSettings();
        getContext().setState(new ReconnectState(getContext()));
    }

    //- SEEK ------------------------------------------------------------------

    @Override
    public void seek() {
        // Returns to DefaultState after dropping queued work, with no error response.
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
