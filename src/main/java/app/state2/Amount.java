package app.state2;

import app.convert.EventStateMachine;

/** A state other states move to; it keeps BaseState's handling of every event. */
public class Amount extends BaseState {
    public Amount(EventStateMachine context) {
        super(context);
    }
}
