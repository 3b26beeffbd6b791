package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * Handlers for the connecting phase.
 */
public class ConnectingState extends BaseState {

    public ConnectingState(EventStateMachine context) {
        super(context);
    }

    //- START ------------------------------------------------------------------

    @Override
    public void start() {
        // Nothing to do.
    }

    //- RESTART ---------------------------------------------------------------

    @Override
    public void restart() {
        // The timeout is cancelled before the restart, so PrepareState starts without it.
        getContext().cancelTimeout();
        getContext().restartConnecting();
        getContext().setState(new PrepareState(getContext()));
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
        getContext().setState(new PrepareState(getContext()));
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
        // startTimeout is skipped, so no timeout is armed by this call.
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
        // A loaded context stops fully. Otherwise only the connect step is reverted, and the
        // queues and timeout stay as they are.
        if(getContext().isLoaded()) {
            getContext().clearOutgoing();
            getContext().clearIncoming();
            getContext().cancelTimeout();
            getContext().notifyStopped();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().revertConnecting();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    //- SKIP ------------------------------------------------------------------

    @Override
    public void skip() {
        // The listener is told before the revert. The timeout and queues are not touched.
        getContext().notifySkipped();
        getContext().revertConnecting();
        getContext().setState(new ReconnectState(getContext()));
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
