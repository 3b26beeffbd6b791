package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

/**
 * State while a read command is in progress.
 */
public class ReadState2 extends BaseState {
    public ReadState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
    }

    @Override
    public void restart() {
        // Unlike most sibling states, restart here reports idle and returns to HandshakeState
        // rather than waiting.
        getContext().actionCancelTimeout();
        getContext().actionProcessResponseReceiptRequest();
        getContext().actionClearSleepState();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void cancel() {
        // Abort only for an active command. The cancel notification is sent in every case.
        if (getContext().hasPendingEvent()) {
            getContext().actionCancel();
        }
        getContext().actionClearPendingCancel();
    }

    @Override
    public void stop() {
        getContext().actionCancelTimeout();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().actionProcessResponseError();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }

    @Override
    public void execute() {
        // Throwable is caught so a failed teardown still reaches HandshakeState. Steps after the
        // failing one are skipped.
        try {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionClearPendingEvent();
            getContext().actionClearSleepState();
            getContext().setState(new HandshakeState(getContext()));
        } catch (Throwable throwable) {
            logger.log(Level.WARNING, "Exception", throwable);
            getContext().setState(new HandshakeState(getContext()));
        }
    }

    @Override
    public void rewind() {
        // With a stop requested, the read is not reissued. The streams close and the machine moves
        // to PrepareState.
        if (getContext().isPendingCancel()) {
            getContext().actionClearPendingCancel();
            getContext().actionClearPendingEvent();
            getContext().actionCancelTimeout();
            getContext().actionProcessResponseError();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().actionSetPendingReceiptRequest();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // The skip is prepared before the read is reissued, and the machine then moves to
        // ReconnectState.
        getContext().actionSetDefaultLoginRequest();
        getContext().actionSetPendingReceiptRequest();
        getContext().setState(new ReconnectState(getContext()));
    }

    @Override
    public void seek() {
        // DefaultState accepts only update and pause without throwing.
        getContext().actionClearPendingCancel();
        getContext().actionClearPendingEvent();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().actionErrorRequestInProgress();
    }
}
