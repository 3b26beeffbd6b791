/*
 * Waits for the reply to a show-dialog request. restart processes that reply, while stop and skip
 * process an error, and all three end in PlayingState2. rewind reports an error when isFlagged is
 * true, otherwise it queues the show-dialog request again and moves to WaitingState. Every update
 * clears any pending event or cancel, and execute handles a timeout by disconnecting into
 * HandshakeState.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class VerifyState extends BaseState {

    public VerifyState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
        // Nothing to do.
    }

    //- RESTART ---------------------------------------------------------------

    @Override
    public void restart() {
        // The timeout is cancelled before the show-dialog reply is processed; PlayingState2
        // follows.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseShowDialog();
        getContext().setState(new PlayingState2(getContext()));
    }

    //- CANCEL ----------------------------------------------------------------

    @Override
    public void cancel() {
        // The cancel is sent on only when hasFeatures is true; the flag is cleared in both cases.
        if(getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    //- STOP ------------------------------------------------------------------

    @Override
    public void stop() {
        // Queue cleared and error response processed; the next state is PlayingState2, the same as
        // on success.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new PlayingState2(getContext()));
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // Anything queued while the dialog reply is outstanding is discarded on each update.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
    }

    @Override
    public void disconnect() throws TerminalException {
        // A second request while the dialog is open is answered with a request-in-progress error.
        getContext().actionErrorRequestInProgress();
    }

    //- EXECUTE ---------------------------------------------------------------

    @Override
    public void execute() {
        // HandshakeState is set on both the normal and the exception path; the catch only adds
        // logging.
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
        // Example: if isFlagged is true, an error response is sent and the state is PlayingState2;
        // if it is false, show-dialog is queued again and WaitingState follows, with the timeout
        // left armed.
        if(getContext().isFlagged()) {
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingCancel();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PlayingState2(getContext()));
        } else {
            getContext().actionSetPendingShowDialog();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    //- SKIP ------------------------------------------------------------------

    @Override
    public void skip() {
        // skip mirrors stop, so the show-dialog request is dropped, not queued again.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new PlayingState2(getContext()));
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
