package app.state2;

import app.convert.EventStateMachine;

/** A state other states move to; it keeps BaseState's handling of every event. */
public class PendingState extends BaseState {
    public PendingState(EventStateMachine context) {
        super(context);
    }
}
