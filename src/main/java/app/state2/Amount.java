package app.state2;

import app.convert.EventStateMachine;

/** The terminal answered busy: the request is kept until the terminal is idle again. */
public class Amount extends WaitingState {
    public Amount(EventStateMachine context) {
        super(context);
    }
}
