package app.state2;

import app.convert.EventStateMachine;

/** A state other states move to; it keeps BaseState's handling of every event. */
public class ReconnectState extends BaseState {
    public ReconnectState(EventStateMachine context) {
        super(context);
    }
}
