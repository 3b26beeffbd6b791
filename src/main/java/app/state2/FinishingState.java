/*
 * Processes the login reply and chooses the next state from the persistent state and the option
 * flags. restart checks dialog mode, open mode, the primary option and the secondary option in
 * that order; the first that applies wins, and the fallback reports login completed and moves to
 * ActiveState. A throw in one branch's steps leads to ErrorState4, while a throw elsewhere in
 * restart leads to HandshakeState2. Each update drops a queued login and re-arms the request
 * timeout. finish re-sends the stored request and re-arms the timeout. stop and rewind drop queued
 * work, send an error response and go to HandshakeState2.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class FinishingState extends BaseState {

    public FinishingState(EventStateMachine context) {
        super(context);
    }

    //- START -----------------------------------------------------------------

    @Override
    public void start() {
        // N/A
    }

    //- RESTART ---------------------------------------------------------------

    @Override
    public void restart() {
        try {
            // Dialog mode is checked before open mode, so when both report true the state is
            // PlayingState2.
            if(getContext().isPersistentStateInDialog()) {
                    try {
                        getContext().actionCancelTimeout();
                        getContext().actionProcessResponseLogin();
                        getContext().actionNotifyLoginCompleted();
                    } catch(Throwable e) {
                        // This catch and the matching ones below set ErrorState4 and return, so a
                        // branch whose steps throw never reaches its own setState.
                        logger.log(Level.WARNING, "Exception", e);
                        getContext().setState(new ErrorState4(getContext()));
                        return;
                    }
                getContext().setState(new PlayingState2(getContext()));
            } else if(getContext().isPersistentStateInOpen()) {
                    try {
                        getContext().actionCancelTimeout();
                        getContext().actionProcessResponseLogin();
                        getContext().actionNotifyLoginCompleted();
                    } catch(Throwable e) {
                        logger.log(Level.WARNING, "Exception", e);
                        getContext().setState(new ErrorState4(getContext()));
                        return;
                    }
                getContext().setState(new ReadyState3(getContext()));
            } else if(getContext().isPrimaryOptionSet() && !getContext().isApplicationInformationUnsupported()) {
                        try {
                            getContext().actionCancelTimeout();
                            getContext().actionProcessResponseLogin();
                            getContext().actionApplicationInformation();
                        } catch(Throwable e) {
                            logger.log(Level.WARNING, "Exception", e);
                            getContext().setState(new ErrorState4(getContext()));
                            return;
                        }
                    getContext().setState(new ClosingState(getContext()));
            } else if(getContext().isSecondaryOptionSet() && !getContext().isSystemInformationUnsupported()) {
                        try {
                            getContext().actionCancelTimeout();
                            getContext().actionProcessResponseLogin();
                            getContext().actionSystemInformation();
                        } catch(Throwable e) {
                            logger.log(Level.WARNING, "Exception", e);
                            getContext().setState(new ErrorState4(getContext()));
                            return;
                        }
                    getContext().setState(new RetryState2(getContext()));
            } else {
                    // This fallback has no inner catch, so a throw here falls to the outer catch
                    // and ends in HandshakeState2 rather than ErrorState4.
                    getContext().actionCancelTimeout();
                    getContext().actionProcessResponseLogin();
                    getContext().actionNotifyLoginCompleted();
                getContext().setState(new ActiveState(getContext()));
            }
        } catch(Throwable e) {
            // Also catches throws from the setState calls that follow each inner try.
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new HandshakeState2(getContext()));
        }
    }

    //- CANCEL ----------------------------------------------------------------

    @Override
    public void cancel() {
        // The cancel is sent on only when hasFeatures is true; the pending-cancel flag is cleared
        // in both cases.
        if(getContext().hasFeatures()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    //- STOP ------------------------------------------------------------------

    @Override
    public void stop() {
        // The pending cancel is cleared before the pending event here, the reverse of most states;
        // HandshakeState2 follows the error response.
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new HandshakeState2(getContext()));
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // Only a queued login is dropped, since this state is already handling one; other queued
        // events stay for later.
        if(getContext().isPendingLogin()) {
            getContext().actionClearPendingEvent();
        }

        // The request timeout is armed again on every update, not only once on entry.
        getContext().actionArmTimeoutRequest();
    }

    @Override
    public void disconnect() throws TerminalException {
        // A new request while the login is open gets a request-in-progress error.
        getContext().actionErrorRequestInProgress();
    }

    //- FLUSH -----------------------------------------------------------------

    @Override
    public void flush() {
        // N/A
    }

    //- EXECUTE ---------------------------------------------------------------

    @Override
    public void execute() {
        // N/A
    }

    //- REWIND ----------------------------------------------------------------

    @Override
    public void rewind() {
        // Same as stop without the timeout cancel: queue cleared, error response, HandshakeState2.
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new HandshakeState2(getContext()));
    }

    //- IDLE ------------------------------------------------------------------

    @Override
    public void onIdle() {
      // N/A
    }

    //- SKIP ------------------------------------------------------------------

    @Override
    public void skip() {
        // N/A
    }

    //- FINISH ----------------------------------------------------------------

    @Override
    public void finish() throws TerminalException {
        // The stored request is restored before the timeout is armed, so the timeout covers the
        // request being sent again.
        getContext().restoreSentRequest();
        getContext().actionArmTimeoutRequest();
    }

    //- SEEK ------------------------------------------------------------------
    @Override
    public void seek() {
        // Leaves for DefaultState after dropping queued work, without sending an error response.
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().setState(new DefaultState(getContext()));
    }

    //- CLOSE -----------------------------------------------------------------

    @Override
    public void close() throws TerminalException {
        // Refused in the same way as disconnect.
        getContext().actionErrorRequestInProgress();

    }
}
