package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * Handlers for the resuming phase, including retry.
 */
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
        // While resuming is still in progress, the state is replaced by a fresh instance of
        // itself. Otherwise the request is resent with empty queues and a new timeout.
        if(getContext().isStillResuming()) {
            getContext().continueResuming();
            getContext().setState(new ResumingState2(getContext()));
        } else {
            getContext().clearOutgoing();
            getContext().clearIncoming();
            // Failures from resendRequest propagate as TerminalException and are not caught here.
            // The state then stays ResumingState2.
            getContext().resendRequest();
            getContext().startTimeout();
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    //- RESTART ---------------------------------------------------------------

    @Override
    public void restart() {
        // The timeout is cancelled before the restart, so SeekWaitState starts without it.
        getContext().cancelTimeout();
        getContext().restartResuming();
        getContext().setState(new SeekWaitState(getContext()));
    }

    //- CANCEL ----------------------------------------------------------------

    @Override
    public void cancel() {
        // The cancel notice goes out only during an active session. The operation is aborted
        // either way.
        if(getContext().isSessionActive()) {
            getContext().notifyCancelled();
        }
        getContext().abortOperation();
    }

    //- STOP ------------------------------------------------------------------

    @Override
    public void stop() {
        getContext().cancelTimeout();
        getContext().clearOutgoing();
        getContext().clearIncoming();
        getContext().notifyStopped();
        getContext().setState(new SeekWaitState(getContext()));
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // After the base update, queued data in both directions is dropped.
        getContext().clearOutgoing();
        getContext().clearIncoming();
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().closeConnection();
    }

    //- EXECUTE ---------------------------------------------------------------

    @Override
    public void execute() {
        // Any failure is only logged and still leads to HandshakeState. If openConnection throws,
        // startTimeout is skipped.
        try {
            getContext().clearOutgoing();
            getContext().clearIncoming();
            getContext().openConnection();
            getContext().startTimeout();
            getContext().setState(new HandshakeState(getContext()));
        } catch(Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    //- REWIND ----------------------------------------------------------------

    @Override
    public void rewind() {
        // A loaded context stops fully. Otherwise only the resume is reverted and the state moves
        // to WaitingState.
        if(getContext().isLoaded()) {
            getContext().clearOutgoing();
            getContext().clearIncoming();
            getContext().cancelTimeout();
            getContext().notifyStopped();
            getContext().setState(new SeekWaitState(getContext()));
        } else {
            getContext().revertResuming();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    //- SKIP ------------------------------------------------------------------

    @Override
    public void skip() {
        // Skip reverts the resume and goes to StoppingState, leaving the timeout and queues as
        // they are.
        getContext().notifySkipped();
        getContext().revertResuming();
        getContext().setState(new StoppingState(getContext()));
    }

    //- SEEK ------------------------------------------------------------------

    @Override
    public void seek() {
        getContext().clearOutgoing();
        getContext().clearIncoming();
        getContext().setState(new DefaultState(getContext()));
    }

    //- CLOSE -----------------------------------------------------------------

    @Override
    public void close() throws TerminalException {
        getContext().closeConnection();
    }
}
