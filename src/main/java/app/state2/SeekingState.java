package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * Restart sends a prepare request and moves to PrepareState. Disconnect and close go to
 * handleInterruption instead of the base unexpected-event path.
 */
public class SeekingState extends BaseState {

    public SeekingState(EventStateMachine context) {
        super(context);
    }

    /**
     * This is a no-op, so start is ignored here instead of throwing as in BaseState.
     */
    @Override
    public void start() {
    }

    @Override
    public void restart() {
        getContext().stopResponseTimer();
        getContext().sendPrepareRequest();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void cancel() {
        // An abort goes out only on an open session. The cancellation is reported either way and
        // the state is kept.
        if (getContext().isSessionOpen()) {
            getContext().sendAbort();
        }
        getContext().notifyCancelled();
    }

    @Override
    public void stop() {
        getContext().stopResponseTimer();
        getContext().stopReceiveTimer();
        getContext().stopSendTimer();
        getContext().clearPendingRequest();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().stopReceiveTimer();
        getContext().stopSendTimer();
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().handleInterruption();
    }

    @Override
    public void execute() {
        try {
            getContext().stopReceiveTimer();
            getContext().stopSendTimer();
            getContext().closeConnection();
            getContext().clearSession();
            getContext().setState(new HandshakeState(getContext()));
        } catch (Throwable e) {
            logger.log(Level.WARNING, "Exception", e);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void rewind() {
        // Once retries are exhausted, this gives up the same way stop does. Otherwise the prepare
        // request is kept and the state moves to WaitingState.
        if (getContext().isRetryExhausted()) {
            getContext().stopReceiveTimer();
            getContext().stopSendTimer();
            getContext().stopResponseTimer();
            getContext().clearPendingRequest();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().storePrepareRequest();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // The pending send is cancelled before the request is stored, whether or not a session is
        // open.
        getContext().cancelPendingSend();
        getContext().storePrepareRequest();
        getContext().setState(new ReconnectState(getContext()));
    }

    @Override
    public void seek() {
        getContext().stopReceiveTimer();
        getContext().stopSendTimer();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().handleInterruption();
    }
}
