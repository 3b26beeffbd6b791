package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * Handlers for the ready phase. Restart, stop, skip and a loaded rewind all lead to PlayingState2.
 */
public class ReadyState extends BaseState {

    public ReadyState(EventStateMachine context) {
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
        // The timeout is cancelled before the restart, so PlayingState2 starts without it.
        getContext().cancelTimeout();
        getContext().restartReady();
        getContext().setState(new PlayingState2(getContext()));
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
        getContext().setState(new PlayingState2(getContext()));
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // After the base update, queued data in both directions is dropped each time.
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
        // A loaded context stops fully and goes to PlayingState2. Otherwise only the ready step is
        // reverted, and the queues and timeout are left as they are.
        if(getContext().isLoaded()) {
            getContext().clearOutgoing();
            getContext().clearIncoming();
            getContext().cancelTimeout();
            getContext().notifyStopped();
            getContext().setState(new PlayingState2(getContext()));
        } else {
            getContext().revertReady();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    //- SKIP ------------------------------------------------------------------

    @Override
    public void skip() {
        // Skip does exactly what stop does, with the same target state.
        getContext().cancelTimeout();
        getContext().clearOutgoing();
        getContext().clearIncoming();
        getContext().notifyStopped();
        getContext().setState(new PlayingState2(getContext()));
    }

    //- SEEK ------------------------------------------------------------------

    @Override
    public void seek() {
        // Both queues are emptied but the timeout keeps running.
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
