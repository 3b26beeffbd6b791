package app.state2;

import app.convert.EventStateMachine;

/** A state other states move to; it keeps BaseState's handling of every event. */
public class LinkClosedState extends BaseState {
    public LinkClosedState(EventStateMachine context) {
        super(context);
    }
}
