package app.state2;

import app.convert.EventStateMachine;

/** The dialog session continues on a connection that stays open. */
public class ConnectedState extends BaseState {
    public ConnectedState(EventStateMachine context) {
        super(context);
    }
}
