/*
 * Waits for the application-information reply that FinishingState requests before switching here,
 * and decides what follows login. restart processes that reply, then either sends a
 * system-information request and moves to RetryState2 or reports login completed and moves to
 * ActiveState. stop and rewind drop queued work, report an error response and go to ErrorState4,
 * while seek drops it quietly and goes to DefaultState. execute handles a timeout by disconnecting
 * into HandshakeState, and disconnect and close are refused with a request-in-progress error.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class ClosingState extends BaseState {

    public ClosingState(EventStateMachine context) {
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
        try {
            // Example: secondary option set and system information supported gives reply
            // processed, system information requested, RetryState2; secondary option not set gives
            // reply processed, login completed, ActiveState.
            if (getContext().isSecondaryOptionSet() && !getContext().isSystemInformationUnsupported()) {
                        try {
                            getContext().actionCancelTimeout();
                            getContext().actionProcessResponseApplicationInformation();
                            getContext().actionSystemInformation();
                        } catch(Throwable e) {
                            logger.log(Level.WARNING, "Exception", e);
                            getContext().setState(new ErrorState4(getContext()));
                            return;
                        }
                    getContext().setState(new RetryState2(getContext()));
            } else {
                    getContext().actionCancelTimeout();
                    getContext().actionProcessResponseApplicationInformation();
                    getContext().actionNotifyLoginCompleted();
                getContext().setState(new ActiveState(getContext()));
            }
        } catch(Throwable e) {
            // The outer catch covers the else branch and both setState calls; it also ends in
            // ErrorState4, so restart ends there whenever a step throws.
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new ErrorState4(getContext()));
        }
    }

    //- CANCEL ----------------------------------------------------------------

    @Override
    public void cancel() {
        // The cancel is sent on only when hasFeatures is true; the pending-cancel flag is cleared
        // either way so it is not applied again later.
        if(getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    //- STOP ------------------------------------------------------------------

    @Override
    public void stop() {
        // The timeout is cancelled before the queued work is dropped and the error response is
        // processed; ErrorState4 then takes over.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new ErrorState4(getContext()));
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
    }

    @Override
    public void disconnect() throws TerminalException {
        // A disconnect while this exchange is open gets a request-in-progress error and leaves the
        // state unchanged.
        getContext().actionErrorRequestInProgress();
    }

    //- EXECUTE ---------------------------------------------------------------

    @Override
    public void execute() {
        try {
            // Timeout handling: queued work is dropped, a timeout error is raised and the link is
            // disconnected; HandshakeState follows whether or not one of these steps throws,
            // because the catch sets the same state.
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
        // Same cleanup as stop, except that the timeout is not cancelled here.
        getContext().actionClearPendingEvent();
        getContext().actionClearPendingCancel();
        getContext().actionProcessResponseError();
        getContext().setState(new ErrorState4(getContext()));
    }

    //- SKIP ------------------------------------------------------------------

    @Override
    public void skip() {
        // actionCancel is called only when hasFeatures is false; no flag is cleared and the state
        // does not change.
        if(!getContext().hasFeatures()) {
            getContext().actionCancel();
        }
    }

    //- FINISH ----------------------------------------------------------------

    @Override
    public void finish() throws TerminalException {
        // The timeout is cancelled only when a restart is required; the application-information
        // request is issued in both cases.
        if(getContext().isRestartRequired()) {
            getContext().actionCancelTimeout();
        }
        getContext().actionApplicationInformation();
    }

    //- SEEK ------------------------------------------------------------------

    @Override
    public void seek() {
        // Leaves for DefaultState after dropping queued work, without sending an error response.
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
