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
        getContext().stopTimeoutTimer();
        getContext().restartRead();
        getContext().notifyIdle();
        getContext().setState(new HandshakeState(getContext()));
    }

    @Override
    public void cancel() {
        // Abort only for an active command. The cancel notification is sent in every case.
        if (getContext().isCommandActive()) {
            getContext().sendAbort();
        }
        getContext().notifyCancelled();
    }

    @Override
    public void stop() {
        getContext().stopTimeoutTimer();
        getContext().closeInput();
        getContext().closeOutput();
        getContext().notifyStopped();
        getContext().setState(new PrepareState(getContext()));
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().closeInput();
        getContext().closeOutput();
    }

    @Override
    public void disconnect() throws TerminalException {
        getContext().requestDisconnect();
    }

    @Override
    public void execute() {
        // Throwable is caught so a failed teardown still reaches HandshakeState. Steps after the
        // failing one are skipped.
        try {
            getContext().closeInput();
            getContext().closeOutput();
            getContext().releaseSession();
            getContext().notifyIdle();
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
        if (getContext().isStopRequested()) {
            getContext().closeInput();
            getContext().closeOutput();
            getContext().stopTimeoutTimer();
            getContext().notifyStopped();
            getContext().setState(new PrepareState(getContext()));
        } else {
            getContext().reissueRead();
            getContext().setState(new WaitingState(getContext()));
        }
    }

    @Override
    public void skip() {
        // The skip is prepared before the read is reissued, and the machine then moves to
        // ReconnectState.
        getContext().prepareSkip();
        getContext().reissueRead();
        getContext().setState(new ReconnectState(getContext()));
    }

    @Override
    public void seek() {
        // DefaultState accepts only update and pause without throwing.
        getContext().closeInput();
        getContext().closeOutput();
        getContext().setState(new DefaultState(getContext()));
    }

    @Override
    public void close() throws TerminalException {
        getContext().requestDisconnect();
    }
}
