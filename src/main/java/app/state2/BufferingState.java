package app.state2;

import app.convert.EventStateMachine;

/** The terminal answered in the wrong state: log in again, then send the kept request. */
public class BufferingState extends ReconnectState {
    public BufferingState(EventStateMachine context) {
        super(context);
    }
}
