package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

/**
 * Connecting, the feature request or the login failed: the running request fails, the connection
 * is closed and the session starts over from HandshakeState.
 */
public class LinkClosedState extends BaseState {
    public LinkClosedState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        getContext().actionCancelTimeout();
        getContext().actionClearPendingEvent();
        getContext().actionSendErrorResponseDisconnect();
        getContext().actionDisconnect();
        getContext().setState(new HandshakeState(getContext()));
    }
}
