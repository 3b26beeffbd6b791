package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * This has the same shape as BufferingState2, but stop, a confirmation and exhausted retries lead
 * to ActiveState2. Restart still leads to ActiveState or ProbeState.
 */
public class StoppingState2 extends BaseState {

    public StoppingState2(EventStateMachine context) {
        super(context);
    }

    /**
     * This is a no-op, so start is ignored here instead of throwing as in BaseState.
     */
    @Override
    public void start() {
    }

    @Override
    public void restart() throws TerminalException {
        // Probing happens only when it is required and no session is open. Both paths send the
        // activation request.
        if (getContext().isProbeRequired() && !getContext().isSessionOpen()) {
            getContext().stopResponseTimer();
            getContext().sendActivationRequest();
            getContext().startProbe();
            getContext().setState(new ProbeState(getContext()));
        } else {
            getContext().stopResponseTimer();
            getContext().sendActivationRequest();
            getContext().setState(new ActiveState(getContext()));
        }
    }

    @Override
    public void cancel() {
        // An abort is sent only on an open session. The cancellation is always reported and the
        // state is kept.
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
        getContext().setState(new ActiveState2(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        // The send and receive timers are stopped before the confirmation is handled. Without a
        // confirmation, nothing changes.
        if (getContext().isConfirmationReceived()) {
            getContext().stopSendTimer();
            getContext().stopReceiveTimer();
            getContext().handleConfirmation();
            getContext().setState(new ActiveState2(getContext()));
        }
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
        if (getContext().isRetryExhausted()) {
            getContext().stopReceiveTimer();
            getContext().stopSendTimer();
            getContext().stopResponseTimer();
            getContext().clearPendingRequest();
            getContext().setState(new ActiveState2(getContext()));
        } else {
            getContext().storeActivationRequest();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // The pending send is cancelled and the activation request stored only without an open
        // session. Both branches reach StoppingState.
        if (!getContext().isSessionOpen()) {
            getContext().cancelPendingSend();
            getContext().storeActivationRequest();
            getContext().setState(new StoppingState(getContext()));
        } else {
            getContext().setState(new StoppingState(getContext()));
        }
    }

    @Override
    public void finish() throws TerminalException {
        // Pending requests are flushed only on an open session. Otherwise finish does nothing.
        if (getContext().isSessionOpen()) {
            getContext().flushPendingRequests();
        }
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
