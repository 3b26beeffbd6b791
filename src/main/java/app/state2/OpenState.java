package app.state2;

import app.convert.EventStateMachine;

/** A state other states move to; it keeps BaseState's handling of every event. */
public class OpenState extends BaseState {
    public OpenState(EventStateMachine context) {
        super(context);
    }
}
