package app.state2;

import app.convert.EventStateMachine;

/** A state other states move to; it keeps BaseState's handling of every event. */
public class ReadyState3 extends BaseState {
    public ReadyState3(EventStateMachine context) {
        super(context);
    }
}
