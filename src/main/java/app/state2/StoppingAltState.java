package app.state2;

import app.convert.EventStateMachine;

/** The terminal answered in the wrong state: log in again, then send the kept request. */
public class StoppingAltState extends ReconnectState {
    public StoppingAltState(EventStateMachine context) {
        super(context);
    }
}
