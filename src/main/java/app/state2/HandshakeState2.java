/*
 * Short recovery step that runs entirely in update. When a restart is required it clears queued
 * work, disconnects and goes to HandshakeState. Otherwise it clears queued work and returns to
 * AwaitingInputState.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;
import java.util.logging.Level;

public class HandshakeState2 extends BaseState {

    public HandshakeState2(EventStateMachine context) {
        super(context);
    }

    //- UPDATE ----------------------------------------------------------------

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();

        // Example: if a restart is required, the state is HandshakeState after the disconnect, and
        // HandshakeState even if clearing or disconnecting throws.
        if (getContext().isRestartRequired()) {
                try {
                    getContext().actionClearPendingEvent();
                    getContext().actionClearPendingCancel();
                    getContext().actionDisconnect();
                } catch(Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
                    getContext().setState(new HandshakeState(getContext()));
                    return;
                }
            getContext().setState(new HandshakeState(getContext()));
        } else {
                // This clear sits outside the try, so a throw here leaves update without a state
                // change; only a failure to clear the pending event falls back to DefaultState.
                getContext().actionClearPendingCancel();
                try {
                    getContext().actionClearPendingEvent();
                } catch(Throwable e) {
                    logger.log(Level.WARNING, "Exception", e);
                    getContext().setState(new DefaultState(getContext()));
                    return;
                }
            getContext().setState(new AwaitingInputState(getContext()));
        }
    }
}
