package app.state2;

import app.convert.EventStateMachine;

/** Connecting to the terminal; connected, the session goes on as in HandshakeState. */
public class IdleState extends BaseState {
    public IdleState(EventStateMachine context) {
        super(context);
    }

    @Override
    public void start() {
        getContext().setState(new AwaitingInputState(getContext()));
    }

    @Override
    public void retry() {
        getContext().actionClearPendingEvent();
        getContext().setState(new HandshakeState(getContext()));
    }
}
