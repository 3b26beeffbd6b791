/*
 * After the base update, connects and enters IdleState when the context has a pending event.
 * Otherwise it enters HandshakeState without connecting.
 */
package app.state2;

import app.convert.EventStateMachine;
import app.payment.data.TerminalException;
import java.net.SocketException;

public class IdleState2 extends BaseState {
    public IdleState2(EventStateMachine context) {
        super(context);
    }

    @Override
    public void update() throws SocketException, TerminalException {
        super.update();
        if (getContext().hasPendingEvent()) {
            getContext().actionConnect();
            getContext().setState(new IdleState(getContext()));
        } else if (!getContext().hasPendingEvent()) {
            getContext().setState(new HandshakeState(getContext()));
        }
    }
}
