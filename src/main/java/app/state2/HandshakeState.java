/*
 * Resting state that waits for work before it connects. disconnect() and close() mark a
 * transaction or balance request pending and connect. seek() connects only for a pending event on
 * a terminal that is not sleeping. All three then move to IdleState. start() moves to
 * AwaitingInputState, update() clears every mark, and cancel and several other events are ignored.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

public class HandshakeState extends BaseState {

    public HandshakeState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
        getContext().setState(new AwaitingInputState(getContext()));
    }

    @Override
    public void cancel() {
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().actionClearPendingEvent();
        getContext().actionCancelTimeout();
        getContext().actionClearFlag();
        getContext().actionClearPendingCancel();
        getContext().actionClearSleepState();
    }

    @Override
    public void disconnect() throws SocketException {
        // Unlike ActiveState.disconnect, the transaction is only marked pending here; the
        // connection is opened first and IdleState follows.
        getContext().actionSetPendingTransaction();
        getContext().actionConnect();
        getContext().setState(new IdleState(getContext()));
    }

    @Override
    public void handleFailure() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void execute() {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void seek() throws SocketException {
        // Without a pending event, or while the terminal sleeps, seek() leaves everything as it
        // is.
        if (getContext().hasPendingEvent()
                && !getContext().isSleeping()) {
            getContext().actionClearFlag();
            getContext().actionConnect();
            getContext().setState(new IdleState(getContext()));
        }
    }

    @Override
    public void close() throws SocketException {
        getContext().actionSetPendingBalance();
        getContext().actionConnect();
        getContext().setState(new IdleState(getContext()));
    }
}
